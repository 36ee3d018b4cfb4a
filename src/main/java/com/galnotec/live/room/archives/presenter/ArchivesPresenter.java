/*
 * Loads a user's profile card for a room, turns its button codes into PowerManager actions for the
 * view, and runs those actions when tapped. requestCard fetches the card through ArchivesV2Model,
 * stores it in cardUser, resets the fan-count offset and then calls showButtons, which fills the
 * shared actions list. runAction records the tapped view in actionViews before executing, so the
 * bus handler set up in onViewCreate can later find that view, change its label and color, and
 * replace the action in place. cardUser must be set before runAction runs or a bus event arrives,
 * since both read it without a null check.
 */
package com.galnotec.live.room.archives.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.library.bus.RxBusExKt;
import com.cq.library.logger.XLog;
import com.cq2.user.lib.FUser;
import com.galnotec.live.user.base.Xiu8User;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.room.archives.bean.CardUserBen;
import com.galnotec.live.room.archives.bean.IPowerData;
import com.galnotec.live.room.archives.model.ArchivesV2Model;
import com.galnotec.live.room.archives.power.PowerManager;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.archives.view.IArchivesView_V1;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.room.zt.FRoomManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class ArchivesPresenter extends V3Presenter<IArchivesView_V1> {
    public long userId;
    public long roomId;
    public CardUserBen cardUser;
    /**
     * Offset added to cardUser.getFansCount() after follow events; reset to 0 when a fresh card
     * arrives, because the fetched count is then the new baseline.
     */
    private int fansDelta;
    /**
     * Maps an action to the view last passed to runAction for it; keyed by the IPowerAction enum,
     * so each action holds at most one view.
     */
    public final EnumMap<PowerManager.IPowerAction, View> actionViews = new EnumMap<>(PowerManager.IPowerAction.class);
    /**
     * Actions in the order given to showActions; the bus handler replaces entries by index, so the
     * order survives a swap.
     */
    public final List<PowerManager.IPowerAction> actions = new ArrayList<>();
    public final ArchivesV2Model model = new ArchivesV2Model();

    public long getUserId() {
        return userId;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * userId is unboxed on assignment, so a null Long throws here before any request; both ids
     * must be set before requestCard reads them.
     */
    public void setIdsAndLoad(Long userId, long roomId) {
        this.userId = userId;
        this.roomId = roomId;
        requestCard();
    }

    /**
     * For a card whose user FUser.isTargetUser accepts, the view gets a fixed Report group and,
     * unless UserModel says the top activity id is the current user, a home-page action that is
     * left out for the mystery role. Any other card takes its buttons from getBtnList, mapping
     * each code through PowerManager.getAction; a null or empty list shows nothing. Actions are
     * appended to the existing list, which is not cleared here.
     */
    public void showButtons(CardUserBen card) {
        boolean isMystery = card.getRole() == Xiu8User.ROLE_MYSTERY; //神秘type
        List<ArchivesDialog.Action> groupActions = new ArrayList<>(1);
        if (FUser.INSTANCE.isTargetUser(card.getUserId())) {
            List<ArchivesDialog.Action> groups = Arrays.asList(
                    ArchivesDialog.Action.Report
            );
            if (!UserModel.isCurrentUser(FRoomManager.getTopActivityId())) {
                if (!isMystery) {
                    actions.add(PowerManager.getAction(PowerManager.IPowerAction.HOME_PAGE.getCode()));
                }
                mView.showActions(actions);
            }
            mView.showActionGroups(groups, groupActions);
            return;
        }
        List<Integer> actionList = card.getBtnList();
        if (actionList != null && !actionList.isEmpty()) {
            for (Integer a : actionList) {
                PowerManager.IPowerAction action = PowerManager.getAction(a);
                actions.add(action);
            }
            mView.showActions(actions);
        }
    }

    public final void requestCard() {
        final int place = FRoomManager.getRoomStatusCode();
        //拉取用户信息.
        model.fetchCardUser(roomId, userId, place)
                .as(RxLife.asOnMain(ArchivesPresenter.this))
                .subscribe(new V3Observer<CardUserBen>() {
                    @Override
                    public void onSuccess(CardUserBen bean) {
                        cardUser = bean;
                        fansDelta = 0;
                        mView.showCardUser(bean);
                        mView.onCardShown();

                        showButtons(bean);
                    }
                });
    }

    public void onViewCreate() {

        // The integer payload is split by PowerManager into the code of the action the button
        // showed and the code of the one that replaces it.
        RxBusExKt.subscribe(this, "0x102", new Function1(){
            @Override
            public Object invoke(Object o) {
                Integer action = (Integer) o;
                PowerManager.IPowerAction oldAction = PowerManager.getAction(PowerManager.getOldActionCode(action));
                PowerManager.IPowerAction newAction = PowerManager.getAction(PowerManager.getNewActionCode(action));
                // Example: 10 fans and offset 0; an event whose old action is ATTENTION makes the
                // offset 1 and shows 11, and a later CANCEL_ATTENTION brings it back to 0 and
                // shows 10.
                if (oldAction == PowerManager.IPowerAction.ATTENTION) {
                    fansDelta++;
                    mView.setFansCount(cardUser.getFansCount() + fansDelta);
                } else if (oldAction == PowerManager.IPowerAction.CANCEL_ATTENTION) {
                    // The offset only drops while the shown count is above zero, so a card with 0
                    // fans never shows -1.
                    if (cardUser.getFansCount() + fansDelta > 0) {
                        fansDelta--;
                    }
                    mView.setFansCount(cardUser.getFansCount() + fansDelta);
                }
                //上一次的状态.
                int index = actions.indexOf(oldAction);
                // An action not in the list leaves every button untouched.
                if (index < 0) {
                    return null;
                }
                // The old mapping is removed before the checks below, so after the early return
                // the view is registered under neither action.
                TextView btn = (TextView) actionViews.remove(oldAction);
                // The config is a comma list whose first field is the label and second a color
                // string for Color.parseColor; with fewer than two fields the label and color stay
                // as they were.
                String[] attr = newAction.getConfig().split(",");
                if (attr.length >= 2) {
                    XLog.logDebugTagged("zshh", "textValue:" + attr[0] + ":color:" + attr[1]);
                    if (btn != null) {
                        btn.setText(attr[0]);
                        btn.setTextColor(Color.parseColor(attr[1]));
                    } else {
                        return null;
                    }
                }
                // Swapping in place keeps the button's position; btn can be null here when the
                // config had fewer than two fields.
                actions.set(index, newAction);
                actionViews.put(newAction, btn);
                return null;
            }
        });
    }

    /**
     * 执行动作.
     */
    public void runAction(View textView, PowerManager.IPowerAction action) {
        // Registered before executing, so a bus event raised by the action can find this view.
        actionViews.put(action, textView);
        PowerData powerData = new PowerData();
        powerData.setUserId(userId);
        powerData.setLoggedIn(cardUser.isLogin());
        powerData.setNickName(cardUser.getNickName());
        powerData.setSelf(userId == FRoomManager.getTopActivityId());

        powerData.setLoginUserId(UserModel.getInstance().getUserId());
        powerData.setRoomId(roomId);
        powerData.setRoomType(FRoomManager.getTopRoomType());

        action.execute(powerData, mView.getArchivesContext());

        // The config needs at least four comma-separated fields; a fourth field of 1 closes the
        // dialog after the action runs.
        if ("1".equals(action.getConfig().split(",")[3])) {
            mView.dismiss();
        }
    }

    /**
     * Action input: the card's user and room, and the logged-in user.
     */
    public static class PowerData implements IPowerData {
        public long userId;
        public String nickName;
        public long loginUserId;
        public long roomId;
        public int roomType;
        public boolean self;
        public boolean loggedIn;

        @Override
        public long getRoomId() {
            return roomId;
        }

        @Override
        public int getRoomType() {
            return roomType;
        }

        @Override
        public long getLoginUserId() {
            return loginUserId;
        }

        @Override
        public boolean isLoggedIn() {
            return loggedIn;
        }

        @Override
        public String getNickName() {
            return nickName;
        }

        @Override
        public long getUserId() {
            return userId;
        }

        @Override
        public boolean isSelf() {
            return self;
        }

        public void setSelf(boolean self) {
            this.self = self;
        }

        public void setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }

        public void setLoginUserId(long loginUserId) {
            this.loginUserId = loginUserId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}

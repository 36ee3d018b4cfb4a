/*
 * Side panel of a room screen, built from a layout of control icons, most of which share one click
 * handler. That handler sends each icon to its action: account switching, ranking, sharing, chat
 * limits, guard, history or message filtering. It then always asks the current room activity to
 * close its right drawer. The visibility of some icons is decided once at construction from
 * FRoomManager, ChatManager and ShieldFlash state. The ranking icon follows the rank shield only
 * after observeShield is called. The two dialogs are created on first use and reused after that.
 */
package com.galnotec.room.view.right;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.applog.tracker.Tracker;
import com.cq.business.loginbasic.relation.RelationAccountModel;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.live.app.AppConfig;
import com.cq.live.app.Rank;
import com.cq.rank.homerank.view.HomeRankActivity;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.room.chat2.ChatManager;
import com.galnotec.live.room.container.entries.OptionHisActDialog;
import com.galnotec.live.room.control.view.ControlIconView;
import com.galnotec.live.room.giftflash.model.ShieldFlash;
import com.galnotec.maccount.relation.view.RelationManageActivity;
import com.galnotec.maccount.relation.view.RoomAccountManageActivity;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.router.VLRouter;
import com.galnotec.social.room.fossa.view.chatlimit.view.RoomChatLimitDialog;
import com.rensano.android.activity.R;

@NBSInstrumented
public class RoomRightView extends FrameLayout implements IRoomRightView, View.OnClickListener {

    /**
     * The mute-all, local-mute and mic-list icons get no click listener here and are reached only
     * through the IRoomRightView getters.
     */
    public ControlIconView muteAllIcon;
    public ControlIconView localMuteIcon;
    public ControlIconView micListIcon;
    public ControlIconView manageIcon;
    public ControlIconView miniIcon;
    public ControlIconView rankIcon;
    public ControlIconView sysChatIcon;
    /**
     * Built on the first showConfirmDialog call and kept, so later calls show the same dialog.
     */
    public ConfirmDialog confirmDialog;

    /**
     * Created lazily by showChatLimitDialog and reused afterwards.
     */
    public RoomChatLimitDialog chatLimitDialog;

    public RoomRightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    // Always stays visible, whatever visibility is requested
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(VISIBLE);
    }

    public final void initView() {
        // The layout has to be inflated into this FrameLayout before any findViewById call below
        // can find the icons.
        inflate(getContext(), R.layout.room_right_layout, this);
        sysChatIcon = findViewById(R.id.mSysChat);
        // The label shows the pure-mode state at construction time; after that, the mSysChat click
        // branch updates it after each toggle.
        if (ChatManager.isPureModel()) {
            sysChatIcon.setIconText("停止过滤");
        } else {
            sysChatIcon.setIconText("消息过滤");
        }
        SafeClickExtKt.setSafeClickListener(sysChatIcon, this);

        miniIcon = findViewById(R.id.mMiniIcon);
        ControlIconView icon = findViewById(R.id.mAccountIcon);
        SafeClickExtKt.setSafeClickListener(icon, this);
        ControlIconView guardIcon = findViewById(R.id.mGuardIcon);
        SafeClickExtKt.setSafeClickListener(guardIcon, this);
        // Decided only once, from whatever activity FRoomManager reports as top when this view is
        // built: a live top room hides the account and guard icons.
        if (FRoomManager.isTopLive()) {
            icon.hide();
            guardIcon.hide();
        } else {
            icon.show();
            guardIcon.show();
        }
        View mHistory = findViewById(R.id.mHistory);
        SafeClickExtKt.setSafeClickListener(mHistory, this);
        rankIcon = findViewById(R.id.mRankIcon);
        SafeClickExtKt.setSafeClickListener(rankIcon, this);
        View shareIcon = findViewById(R.id.mShareIcon);
        SafeClickExtKt.setSafeClickListener(shareIcon, this);
        muteAllIcon = findViewById(R.id.mMuteAllIcon);
        localMuteIcon = findViewById(R.id.mLocalMuteIcon);
        micListIcon = findViewById(R.id.mMicListIcon);
        manageIcon = findViewById(R.id.mManageIcon);
        SafeClickExtKt.setSafeClickListener(manageIcon, this);
        ControlIconView mFilterAnimation = findViewById(R.id.mFilterAnimation);
        // When the whitelist check fails, the icon is hidden and gets no listener at all.
        mFilterAnimation.setVisibility(ShieldFlash.isWhitelisted() ? VISIBLE : GONE);
        if (ShieldFlash.isWhitelisted()) {
            mFilterAnimation.setS(ShieldFlash.isShielded());
            // This listener is separate from onClick, so toggling the animation filter neither
            // reports a room click nor closes the drawer.
            SafeClickExtKt.setSafeClickListener(mFilterAnimation, v -> {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                // The icon's selected state is flipped first and then written to ShieldFlash, so
                // the stored value always matches what the icon shows.
                mFilterAnimation.toggleSelected();
                ShieldFlash.setShielded(mFilterAnimation.isSelectedState());
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }

    /**
     * Hides the rank icon when the shield closes the home rank, and shows it otherwise.
     */
    public final void updateRankVisibility(Rank.Shield shield) {
        rankIcon.setVisibility(shield.getCloseHomeRank() ? GONE : VISIBLE);
    }

    /**
     * The rank icon only reacts to shield changes after a host calls this; updates stop with the
     * owner's lifecycle.
     */
    public void observeShield(LifecycleOwner owner) {
        AppConfig.INSTANCE.getRank().observeShield(owner, this::updateRankVisibility);
    }

    @Override
    public ControlIconView getLocalMuteIcon() {
        return localMuteIcon;
    }

    @Override
    public ControlIconView getManageIcon() {
        return manageIcon;
    }

    @Override
    public ControlIconView getMicListIcon() {
        return micListIcon;
    }

    @Override
    public ControlIconView getMiniIcon() {
        return miniIcon;
    }

    @Override
    public ControlIconView getMuteAllIcon() {
        return muteAllIcon;
    }

    /**
     * Does nothing when this view's context does not resolve to a room activity.
     */
    public final void openHistory() {
        FRoomActivity activity = FRoomManager.getActivity(getContext());
        if (activity != null) {
            OptionHisActDialog.showDialog(activity);
        }
    }

    public final void showChatLimitDialog() {
        if (chatLimitDialog == null) {
            chatLimitDialog = new RoomChatLimitDialog(getContext());
        }
        chatLimitDialog.show();
    }

    public final void showConfirmDialog() {
        if (confirmDialog == null) {
            // Cancel only dismisses. Confirm dismisses and then opens relation management, and
            // touches outside the dialog do not close it.
            confirmDialog = new ConfirmDialog.Builder(getContext())
                    .message("只有关联账号可以在直播间内快速切换登录哦~")
                    .sureText("去关联账号")
                    .cancelText("取消")
                    .listener(new WBoDialog.OnConfirmClickListener() {
                        @Override
                        public void cancel(@NonNull Dialog dialog, int view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void confirm(Dialog dialog, int view) {
                            dialog.dismiss();
                            RelationManageActivity.start(getContext());
                        }
                    }).build();
            confirmDialog.setCanceledOnTouchOutside(false);
        }
        confirmDialog.show();
    }

    /**
     * Each branch matches one view id. Ids with no branch still reach the drawer-closing step at
     * the end.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        int id = v.getId();
        if (id == R.id.mAccountIcon) {
            RoomHSAnn.reportRoomClick("直播间切换账号点击");
            // Results arrive on the main thread and are tied to this view's lifecycle. An ordinary
            // account gets the linking prompt; any other account opens account management with the
            // returned bean.
            RelationAccountModel.getRelationAccountList().as(RxLife.asOnMain(this))
                    .subscribe(new V3Observer<AccountUserRelevanceBean>() {
                @Override
                public void onSuccess(AccountUserRelevanceBean bean) {
                    if (bean.isOrdinary()) {
                        showConfirmDialog();
                    } else {
                        RoomAccountManageActivity.start(getContext(), bean);
                    }
                }
            });
        } else if (id == R.id.mRankIcon) {
            RoomHSAnn.reportRoomClick("直播间侧边荣誉点击");
            HomeRankActivity.start(getContext());
        } else if (id == R.id.mShareIcon) {
            FRoomActivity activity = FRoomManager.getActivity(getContext());
            if (activity != null) {
                activity.showShareDialog();
            }
        } else if (id == R.id.mManageIcon) {
            showChatLimitDialog();
        } else if (id == R.id.mGuardIcon) {
            RoomHSAnn.reportRoomClick("直播间侧边栏守护点击");
            VLRouter.start("JHSS://MHT/LiveGuard", getContext());
        } else if (id == R.id.mHistory) {
            RoomHSAnn.reportRoomClick("直播间侧边历史活动点击");
            openHistory();
        } else if (id == R.id.mSysChat) {
            // The mode is toggled first and then read back, so the toast and label show the new
            // state, not the one before the tap.
            ChatManager.togglePureModel();
            if (ChatManager.isPureModel()) {
                ToastUtils.showIgnoringTokenError("消息过滤已开启");
                sysChatIcon.setIconText("停止过滤");
            } else {
                ToastUtils.showIgnoringTokenError("消息过滤已停止");
                sysChatIcon.setIconText("消息过滤");
            }
            RoomHSAnn.reportRoomClick("直播间过滤器点击");
        }

        // Runs after every click handled here, including the account branch, whose request may
        // still be pending when the drawer closes.
        FRoomActivity activity = FRoomManager.getActivity(getContext());
        if (activity != null) {
            activity.closeRightDrawer();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

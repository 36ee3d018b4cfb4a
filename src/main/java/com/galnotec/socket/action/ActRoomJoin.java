/*
 * Handles room-join messages. It decides whether a plain join line is shown in the chat area and,
 * for the current user, stores whether they joined as a guard. Joins that qualify are posted to
 * the main scheduler. There the Lv0JoinRoomView receives a Data object: its text is the clipped
 * nickname, a fixed suffix and an optional car image. Its click opens either the archive dialog or
 * the chat option window.
 */
package com.galnotec.socket.action;

import android.graphics.Color;
import android.text.BidiFormatter;
import android.text.SpannableStringBuilder;
import android.text.TextDirectionHeuristics;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.SpanHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.dorraro.base.bottom.chat.list2.view.Lv0JoinRoomView;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.optimization.ChatOptionWindow;
import com.galnotec.live.room.optimization.bean.JoinRoomBean;
import com.galnotec.live.room.optimization.config.bean.MsgRoomInfo;
import com.galnotec.live.spanable.XSpannableContent;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.room.zt.base.FRoomActivity;

import org.json.JSONObject;

@NBSInstrumented
public class ActRoomJoin extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        JoinRoomBean bean = JsonUtils.jsonToObject(json, JoinRoomBean.class);
        if (shouldShowJoin(bean) && !bean.hideJoinMsg()) {
            XScheduler.getMainScheduler().post(() -> showJoinMessage(presenter, bean));
        }
        // This runs whether or not the join line is shown, so the guard flag is stored even for
        // hidden joins.
        if (UserModel.isCurrentUser(bean.getUserId())) {
            // 储存自己进房时是否是守护
            ViewExtraExtKt.putExtra(presenter.getRoomView().getActivity(), "SelfInRoomIsGuard", bean.isGuard());

        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    /**
     * Only low-tier joins qualify: level at most 1, not gui, noble level at most 0, and not
     * mystery. Example: level 1 with noble level 0 gives true; level 2 or noble level 1 gives
     * false.
     */
    public static boolean shouldShowJoin(JoinRoomBean bean) {
        if (bean.getLevel() > 1) {
            return false;
        }
        if (bean.isGui()) {
            return false;
        }
        if (bean.getNobleLevel() > 0) {
            return false;
        }
        if (bean.isMystery()) {
            return false;
        }
        return true;
    }

    public final void showJoinMessage(SocketIOPresenter presenter, JoinRoomBean bean) {
        showJoinRoomView(presenter.getRoomView().getActivity(), bean);
    }

    /**
     * info is the parsed JoinRoomBean, passed as a MsgRoomInfo. text and getClickListener read it
     * each time the view calls them.
     */
    public final void showJoinRoomView(final FRoomActivity activity, final MsgRoomInfo info) {
        activity.getBottomHolder().chatContainer.getLv0JoinRoom().show(new Lv0JoinRoomView.Data() {
            @Override
            public CharSequence text() {
                String nickName = info.getNickName();
                // Names longer than 10 characters become the first 9 plus an ellipsis, so
                // 'abcdefghijk' (11 characters) shows as 'abcdefghi…' and the result stays 10
                // characters long.
                if (nickName.length() > 10) {
                    nickName = nickName.substring(0, 9) + "…";
                }
                // Wrapping the name as left-to-right keeps right-to-left characters in it from
                // reordering the text that follows.
                String userName = BidiFormatter.getInstance().unicodeWrap(nickName, TextDirectionHeuristics.LTR);

                SpannableStringBuilder ssb = SpanHelper.empty()
                        .newSpan(userName) // 用户昵称
                        .color(Color.parseColor("#89DCFF")) // 颜色
                        .commitAndNewSpan(" 进入房间") // 进入房间文字
                        .color(Color.parseColor("#D1D1D1")) // 颜色
                        .commitBuilder();
                // A car image is appended only for a positive car id, as a 24 dp square image span
                // loaded from its URL.
                if (info.getCarId() > 0) {
                    ssb.append(" ");
                    String carUrl = ImageUrlConstants.getCarImageUrl(info.getCarId());// 座驾
                    int viewSize = AppExtKt.dipToPx(activity, 24f);
                    ssb.append(XSpannableContent.createUrlImageSpan(carUrl, viewSize, viewSize));
                }
                return ssb;
            }

            @Override
            public View.OnClickListener getClickListener() {
                return v -> {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v);
                    long currentTargetUserId = info.getUserId();
                    String nickName = info.getNickName();
                    // The current user's own entry and mystery users open the archive dialog.
                    // Everyone else gets the option window, which also receives the unclipped
                    // nickname.
                    if (UserModel.isCurrentUser(currentTargetUserId)
                            || info.isMystery()) {
                        ArchivesDialog.showDialog(activity, "", currentTargetUserId, activity.getRoomId());
                    } else {
                        ChatOptionWindow.showOptionWindow(activity, "", currentTargetUserId, activity.getRoomId(), nickName);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                };
            }
        });
    }
}

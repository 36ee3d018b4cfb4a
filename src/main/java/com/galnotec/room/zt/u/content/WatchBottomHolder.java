/*
 * Builds the bottom option bar of the watch room screen and handles its taps. The constructor
 * fills the bar at once through setupOptions, which adds the chat prompt first, then the activity,
 * fun box and welfare entries only when FApp does not report live business off, then the gift and
 * more entries. Three of the four tap handlers report a click first. Each handler stops if the
 * guest login check returns true, and otherwise opens a dialog or the public chat on the host
 * activity.
 */
package com.galnotec.room.zt.u.content;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq2.app.FApp;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.dorraro.base.bottom.options.item.OptionItemView;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.room.container2.RoomHdQqBoxDialog;
import com.galnotec.live.room.container2.RoomHdV2ContainerDialog;
import com.galnotec.room.holder.bottom.BaseBottomHolder;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.social.room.fossa.view.holder.IHolderContentProvider;
import com.rensano.android.activity.R;

public class WatchBottomHolder extends BaseBottomHolder {

    public WatchBottomHolder(IHolderContentProvider holderContentProvider) {
        super(holderContentProvider);
        // Runs inside the constructor, so the bar is filled as soon as the holder exists;
        // getContext() and optionsLayout must already work once the base constructor has returned.
        setupOptions();
    }

    @Override
    public RoomWatchActivity getActivity() {
        // Narrows the base result so the handlers can call watch-room methods such as getContainer
        // and openPublicChat; the cast throws ClassCastException if the holder sits in any other
        // activity.
        return (RoomWatchActivity) super.getActivity();
    }

    public final void setupOptions() {
        // The chat prompt is added before every other left view, so it comes first in the sequence
        // passed to addLeftView.
        addChatPrompt();
        boolean liveBusinessOff = FApp.INSTANCE.isLiveBusinessOff();
        // The activities, fun box and welfare options appear only when live business is not switched
        // off at build time. Switching it off later does not remove them.
        if (!liveBusinessOff) {
            addJingcaiOption();
            addFunBoxOption();
            addWelfareOption();
        }
        // The gift and more entries are added whatever the flag says.
        addGiftOption();
        addMoreOption();
    }

    public final void addJingcaiOption() {
        View option = OptionItemView.createWithTips(getContext(), R.drawable.bottom_jc_act_v2, "精彩活动");
        option.setId(324235);
        SafeClickExtKt.setSafeClickListener(option, this::onJingcaiClick);
        optionsLayout.addLeftView(option);
    }

    public final void addFunBoxOption() {
        View option = OptionItemView.createWithTips(getContext(), R.drawable.bottom_qq_box_v2, "奇趣宝匣");
        option.setId(324238);
        SafeClickExtKt.setSafeClickListener(option, this::onFunBoxClick);
        optionsLayout.addLeftView(option);
    }

    public final void addChatPrompt() {
        Context context = getContext();
        TextView chatPrompt = new TextView(context);
        chatPrompt.setTextColor(Color.parseColor("#D1D1D1"));
        chatPrompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        chatPrompt.setText("说点什么呗~");
        chatPrompt.setBackgroundResource(R.drawable.option_shape_bg);
        chatPrompt.setGravity(Gravity.START| Gravity.CENTER_VERTICAL);
        // Only the left side is padded by 15dp, so the hint text starts inset while the gravity
        // above keeps it vertically centred.
        chatPrompt.setPadding(AppExtKt.dipToPx(context, 15), 0, 0, 0);
        chatPrompt.setId(114);
        SafeClickExtKt.setSafeClickListener(chatPrompt, this::onChatClick);
        // Unlike the icon options, the prompt gets an explicit size of 130dp by 36dp, converted to
        // pixels for the current screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                AppExtKt.dipToPx(context, 130), AppExtKt.dipToPx(context, 36));
        optionsLayout.addLeftView(chatPrompt, layoutParams);
    }

    /**
     * 精彩活动点击
     * */
    public final void onJingcaiClick(View view) {
        RoomHSAnn.reportRoomClick("直播间精彩活动按钮点击");
        // A true result from triggerGuestLogin ends the handler before the dialog opens, although
        // the click has already been reported.
        if (GuestModel.triggerGuestLogin(getContext(), "直播间精彩活动")) return;
        RoomHdV2ContainerDialog.showDialog(getActivity(), "Inner/JcAct", null);
    }

    /**
     * 奇趣宝匣点击
     * */
    public final void onFunBoxClick(View view) {
        RoomHSAnn.reportRoomClick("直播间奇趣宝匣按钮点击");
        if (GuestModel.triggerGuestLogin(getContext(), "直播间奇趣宝匣")) return;
        RoomHdQqBoxDialog.showDialog(getActivity());
    }
    /**
     * 公聊窗口点击
     * */
    public final void onChatClick(View view) {
        RoomHSAnn.reportRoomClick("直播间公聊点击");
        if (GuestModel.triggerGuestLogin(getContext(), "直播间公聊")) return;
        // The hint is a prefilled guide line only while the container reports the public chat
        // guide as showing; otherwise an empty string is passed, so openPublicChat never receives
        // null.
        String hint = getActivity().getContainer().isPubChatGuideShowing() ? "::guide::主播，棉花糖有啥福利哇~" : "";
        getActivity().openPublicChat(hint);
    }

    /**
     * 福利中心点击
     */
    public final void onWelfareClick(View view) {
        // Unlike the other handlers, this one reports no click and passes null instead of a label
        // to the guest login check.
        if (GuestModel.triggerGuestLogin(getContext(), null)) {
            return;
        }
        RoomHdV2ContainerDialog.showDialog(getActivity(), "RoomTask", null);
    }

    public final void addWelfareOption() {
        View option = OptionItemView.createWithTips(getContext(), R.drawable.bottom_task_v2, "福利中心");
        option.setId(122);
        SafeClickExtKt.setSafeClickListener(option, this::onWelfareClick);
        optionsLayout.addLeftView(option);
    }
}

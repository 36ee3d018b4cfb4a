/*
 * A bottom-anchored dialog that hosts a GiftView, passes it the send listener, and forwards bag
 * and gift position selections to it. A touch on the outer container dismisses the dialog. In
 * guide mode a button sends a fixed item and count. The expanded room mode makes the dialog
 * non-cancelable, shows a mask and presets the count to 5; the normal mode reverses these and
 * presets 1.
 */
package com.galnotec.live.gift2.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.appcompat.ext.view.ViewExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.room.optimization.gift.series.button.model.Series;
import com.galnotec.room.zt.FRoomManager;
import com.rensano.android.activity.R;

@NBSInstrumented
public class GiftViewDialog extends WboDialogParent {

    public final View maskView;
    public final GiftView giftView;

    public GiftViewDialog(Context context, IGiftView.OnSendListener listener) {
        super(context);
        setContentView(R.layout.giftview_dialog);

        // Mask shown only in the expanded mode.
        maskView = findViewById(R.id.view_smegma);
        giftView = findViewById(R.id.mGiftView);
        giftView.setOnSendListener(listener);
        // Uses the TouchListener below, which dismisses on ACTION_DOWN.
        findViewById(R.id.mGiftViewDialog)
                .setOnTouchListener(new TouchListener());
        SafeClickExtKt.setSafeClickListener(findViewById(R.id.btn_view), this::onConfirmClick);
    }

    /**
     * Sends goods 684 with count 5 through sendGift, which sets the guide flag when that id
     * matches the pending bag position. It then removes the hand tip and returns to the normal
     * mode.
     */
    private void onConfirmClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);

        giftView.sendGift(684, 5);

        giftView.removeHandTips();

        applyRoomMode(false);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setFromGuide(boolean isFromGuide) {
        // The flag must be set before showHandTips, which returns early when it is false.
        giftView.setIsFromGuide(isFromGuide);
        giftView.showHandTips();
    }

    public void applyRoomMode(boolean isExpanded) {
        // Not cancelable while expanded.
        setCancelable(!isExpanded);

        if (isExpanded) {
            giftView.getGiftSenderView().setSelectNum(5);
            maskView.setVisibility(View.VISIBLE);
        } else {
            giftView.getGiftSenderView().setSelectNum(1);
            ViewExtKt.hide(maskView);
        }
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams layoutParams, Window window, boolean hasBackgroundDrawable) {
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // Full width, wrapped height, anchored at the bottom and with no dim; true is passed for
        // hasBackgroundDrawable whatever the caller gave.
        layoutParams.dimAmount = 0;
        super.configAttrs(layoutParams, window, true);
    }

    @Override
    public void dismiss() {
        // The series sender is reset after the base dismissal.
        super.dismiss();
        Series.getInstance(FRoomManager.getActivity(getActivity()))
                .resetSender();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The hand tip is removed whenever the dialog leaves the window.
        giftView.removeHandTips();
    }

    public class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (MotionEvent.ACTION_DOWN == action) {
                dismiss();
            }

            // Returns false, so the touch is not consumed and normal handling continues.
            return false;
        }
    }

    public void onBagPositionChanged(int bagPosition) {
        giftView.selectBagItem(bagPosition);
    }

    public void onGiftPositionChanged(int giftPosition) {
        giftView.selectGiftItem(giftPosition);
    }

    public void resetGift() {
        giftView.resetBagSelection();
    }
}

/*
 * Bridges the series-send button to the room's gift dialog: one instance is cached on each
 * FRoomActivity as an extra keyed by this class's canonical name, and it holds only a weak
 * reference to that activity. Every query walks activity, then gift dialog, then gift view, then
 * sender view. It returns null or false, or does nothing, as soon as any link in that chain is
 * missing, so callers never need their own null checks.
 */
package com.galnotec.live.room.optimization.gift.series.button.model;

import android.app.Dialog;

import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.galnotec.live.gift2.bean.GiftItemBean;
import com.galnotec.live.gift2.view.GiftSenderView;
import com.galnotec.live.gift2.view.GiftView;
import com.galnotec.live.gift2.view.GiftViewDialog;
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg;
import com.galnotec.room.zt.base.FRoomActivity;

import java.lang.ref.WeakReference;

public class Series {
    /**
     * Weak so a cached instance does not keep the activity alive; getInstance replaces it on every
     * call.
     */
    public WeakReference<FRoomActivity> activityRef;

    /**
     * A null activity gets a fresh, uncached instance whose activityRef stays null, so all its
     * getters return null or false and its actions do nothing.
     */
    public static Series getInstance(FRoomActivity activity) {
        if (activity == null) return new Series();
        Series series = (Series) ViewExtraExtKt.getExtra(activity, Series.class.getCanonicalName());
        if (series == null) {
            series = new Series();
            ViewExtraExtKt.putExtra(activity, Series.class.getCanonicalName(), series);
        }

        // Reassigned even for a cached instance, so the reference always points at the activity
        // from the latest call.
        series.activityRef = new WeakReference<>(activity);
        return series;
    }

    /**
     * Null while the activity is gone or its gift dialog has not been created yet; selectGift,
     * getGiftSenderView, isGiftChecked and canShowButton all depend on this result.
     */
    public final GiftView getGiftView() {
        FRoomActivity fRoomActivity = getActivity();
        if (fRoomActivity == null) return null;
        GiftViewDialog viewDialog = fRoomActivity.getGiftDialog();
        if (viewDialog == null) return null;
        return viewDialog.giftView;
    }

    public final FRoomActivity getActivity() {
        if (activityRef == null) return null;
        return activityRef.get();
    }

    /**
     * Sends the panel's checked gift again, giftId of them (the combo's number); does nothing while
     * the gift view is unavailable.
     */
    public void selectGift(int giftId, boolean isFromOutSkin) {
        GiftView view = getGiftView();
        if (view != null) {
            view.onSendClick(giftId, isFromOutSkin);
        }
    }

    public void dismissDialog() {
        FRoomActivity fRoomActivity = getActivity();
        if (fRoomActivity == null) return;
        GiftViewDialog viewDialog = fRoomActivity.getGiftDialog();
        // Dismisses only a dialog that is currently showing; otherwise the call does nothing.
        if (viewDialog != null && viewDialog.isShowing()) {
            viewDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        FRoomActivity fRoomActivity = getActivity();
        if (fRoomActivity == null) return false;
        Dialog viewDialog = fRoomActivity.getGiftDialog();
        if (viewDialog == null) return false;
        return viewDialog.isShowing();
    }

    public final GiftSenderView getGiftSenderView() {
        GiftView giftView = getGiftView();
        if(giftView == null) return null;
        return giftView.getGiftSenderView();
    }

    /**
     * Clears the sender's count first and then stops its running series send.
     */
    public void resetSender() {
        GiftSenderView senderView = getGiftSenderView();
        if(senderView == null) return ;
        senderView.resetNum();
        senderView.stopSeriesSend();
    }

    /**
     * False when there is no gift view or nothing is checked; otherwise compares the checked
     * gift's id with the given one.
     */
    public boolean isGiftChecked(int giftId) {
        GiftView giftView = getGiftView();
        if(giftView == null) return false;
        GiftItemBean giftItemBean = giftView.getChecked();
        if(giftItemBean == null) return  false;
        return giftItemBean.getGiftId() == giftId;
    }

    /**
     * The button is only of use while the room's gift view is reachable, since each tap sends
     * through it.
     */
    public boolean canShowButton() {
        return getGiftView() != null;
    }

    /**
     * The message starts a series send on the sender view; it is dropped without notice when the
     * sender view cannot be reached.
     */
    public void sendGiftMsg(RoomGiftMsg msg) {
        GiftSenderView senderView = getGiftSenderView();
        if(senderView == null) return ;
        senderView.startSeriesSend(msg);
    }

}

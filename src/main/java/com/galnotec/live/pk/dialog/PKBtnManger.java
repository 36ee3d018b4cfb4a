/*
 * Shows a pair of PkBtnDialog floating buttons on the current activity and sends a PK state
 * request when one is tapped. Both dialogs are kept in the activity's member-variable store under
 * fixed keys, so repeat calls reuse them and dismissDialogs can find them. Dismissing either
 * dialog, or a successful request, routes into dismissDialogs, which closes both and clears the
 * keys.
 */
package com.galnotec.live.pk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.library.utils.member.ActExtMemberVarHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.room.live.live.model.LiveModel;

import io.reactivex.Observable;

@NBSInstrumented
public class PKBtnManger {

    public static PKBtnManger newInstance() {
        return new PKBtnManger();
    }

    /**
     * The context must be a FragmentActivity because of the cast. The left dialog is built with
     * index -1 and the right one with 1, which places them on either side of center.
     */
    public void showDialogs(final Context context, String otherBroadId) {
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        PkBtnDialog leftDialog = ActExtMemberVarHelper.getMemberVar(fragmentActivity,
                "pk_btn_manger_dialog_left",
                PkBtnDialog.class);
        if (leftDialog == null) {
            leftDialog = new PkBtnDialog(context, -1);
        }
        leftDialog.setClickListener(v -> onLeftButtonClick(context, otherBroadId, v));
        // Dismissing either dialog tears down both through dismissDialogs, so the pair always
        // closes together.
        leftDialog.setOnDismissListener(dialog -> onLeftDismiss(context, dialog));
        ActExtMemberVarHelper.setMemberVar(fragmentActivity, "pk_btn_manger_dialog_left",
                leftDialog);
        leftDialog.show();

        PkBtnDialog rightDialog = ActExtMemberVarHelper.getMemberVar(fragmentActivity,
                "pk_btn_manger_dialog_right",
                PkBtnDialog.class);
        // The right listener is set again on every call so it carries the latest otherBroadId.
        if (rightDialog == null) {
            rightDialog = new PkBtnDialog(context, 1);
        }
        rightDialog.setClickListener(v -> onRightButtonClick(context, otherBroadId, v));
        rightDialog.setOnDismissListener(dialog -> onRightDismiss(context, dialog));
        ActExtMemberVarHelper.setMemberVar(fragmentActivity, "pk_btn_manger_dialog_right",
                rightDialog);
        rightDialog.show();
    }

    /**
     * Dismisses whichever dialogs are stored, then removes both keys so the next showDialogs
     * builds fresh dialogs.
     */
    public void dismissDialogs(Context context) {
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        PkBtnDialog leftDialog = ActExtMemberVarHelper.getMemberVar(fragmentActivity,
                "pk_btn_manger_dialog_left",
                PkBtnDialog.class);
        PkBtnDialog rightDialog = ActExtMemberVarHelper.getMemberVar(fragmentActivity,
                "pk_btn_manger_dialog_right",
                PkBtnDialog.class);
        if (leftDialog != null) {
            leftDialog.dismiss();
        }
        if (rightDialog != null) {
            rightDialog.dismiss();
        }
        ActExtMemberVarHelper.removeMemberVar(fragmentActivity,
                "pk_btn_manger_dialog_left");
        ActExtMemberVarHelper.removeMemberVar(fragmentActivity,
                "pk_btn_manger_dialog_right");
    }

    public final void onLeftDismiss(Context context, DialogInterface dialog) {
        dismissDialogs(context);
    }

    public final void onRightDismiss(Context context, DialogInterface dialog) {
        dismissDialogs(context);
    }

    /**
     * The right button sends state "1" and the left button sends "2".
     */
    public final void onRightButtonClick(Context context, String otherBroadId, View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        this.sendPkRequest(context, otherBroadId, "1");
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onLeftButtonClick(Context context, String otherBroadId, View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        this.sendPkRequest(context, otherBroadId, "2");
        NBSActionInstrumentation.onClickEventExit();
    }

    public final Observable requestPkAction(String otherBroadId, String pkState) {
        return LiveModel.getInstance().getPkState(otherBroadId, pkState);
    }

    /**
     * Only a successful response closes the dialogs here; otherwise they stay up.
     */
    public final void sendPkRequest(Context context, String otherBroadId, String pkState) {
        requestPkAction(otherBroadId, pkState)
                .subscribe(new V3Observer<String>() {
                    @Override
                    public void onSuccess(String data) {
                        dismissDialogs(context);
                    }
                });
    }
}

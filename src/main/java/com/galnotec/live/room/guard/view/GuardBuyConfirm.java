/*
 * Shows a two-button confirmation dialog with the caller's message over the room activity. The
 * cancel button only runs the base listener's cancel. The confirm button runs the base confirm and
 * then opens the "OpenGuardHalf" route through VLRouter with the same activity.
 */
package com.galnotec.live.room.guard.view;

import android.app.Dialog;

import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.router.VLRouter;

public class GuardBuyConfirm {
    public static void show(FRoomActivity activity, CharSequence message) {
        new ConfirmDialog.Builder(activity)
                .message(message)
                .cancelText("再想想")
                .sureText("立即开通")
                .listener(new OnConfirmClickDismissListener() {
                    @Override
                    public void cancel(Dialog dialog, int v) {
                        super.cancel(dialog, v);
                    }

                    @Override
                    public void confirm(Dialog dialog, int v) {
                        // The base confirm runs before the route is started.
                        super.confirm(dialog, v);
                        VLRouter.start("JHSS://MHT/OpenGuardHalf", activity);
                    }
                })
                .build()
                .show();
    }
}

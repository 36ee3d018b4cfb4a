/*
 * Shows a change-head-image dialog, asks for storage or camera permission before PicSelectHelper
 * starts a pick or a capture, and passes the chosen image path back through IChoseImageCallback.
 * showChangeHeadDialog must run first, because it is the only place dialog is set. The host
 * activity must forward onActivityResult here for the path to reach the callback. release
 * dismisses a dialog that is still showing and drops the callback, so results that arrive later
 * are discarded.
 */
package com.galnotec.social.legion.model;

import android.app.Activity;
import android.content.Intent;

import com.cq.library.logger.XLog;
import com.cq.library.permission.PName;
import com.cq.library.permission.PPermissions;
import com.galnotec.live.user.editinfo.view.IUserDialogView;
import com.galnotec.live.user.editinfo.view.dialog.ChangeHeadImageDialog;
import com.galnotec.social.room.fossa.live.PicSelectHelper;

public class ChoseImageModel implements ChangeHeadImageDialog.ChangeHeadImageDialogCancleCallback {

    /**
     * Cleared by release; onActivityResult checks it for null, so a result that arrives after
     * release is dropped.
     */
    public IChoseImageCallback callback;
    /**
     * Set only by showChangeHeadDialog, so it stays null until the first call; both null checks
     * below depend on that.
     */
    public IUserDialogView dialog;

    public ChoseImageModel(IChoseImageCallback callback) {
        this.callback = callback;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // Only an OK result with request code 7 is handled here; every other pair, including
        // cancelled results, goes to PicSelectHelper.onActivityResult.
        if (resultCode == Activity.RESULT_OK && requestCode == 7)
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }

            if (data != null)
            {
                // Read from the "path" extra; if the extra is absent this is null, and it is
                // passed to the callback unchanged.
                String imagePath = data.getStringExtra("path");

                if (callback != null)
                {
                    callback.onImageChosen(imagePath);
                }
            }
        }
        else
        {
            PicSelectHelper.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void release()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        callback = null;
    }

    public void showChangeHeadDialog(Activity activity) {
        // Each option asks for its permission first; PicSelectHelper starts only in the granted
        // callback, and its result returns through the activity's onActivityResult.
        dialog = ChangeHeadImageDialog.create(activity, new ChangeHeadImageDialog.SelectIamgeClickListener() {
            @Override
            public void onLocalSelected(ChangeHeadImageDialog dialog) {
                PPermissions
                        .create(activity)
                        .setNames(PName.storage("上传图片"))
                        .setOnGranted(() -> PicSelectHelper.startPick(activity))
                        .retry();
            }

            @Override
            public void onCameraSelected(ChangeHeadImageDialog dialog) {
                PPermissions
                        .create(activity)
                        .setNames(PName.camera("拍摄图片"))
                        .setOnGranted(() -> PicSelectHelper.startCapture(activity))
                        .retry();
            }
        });
        // The cast fails only if create returns another IUserDialogView; the error is then logged,
        // and the dialog is still shown without this cancel callback.
        try {
            ((ChangeHeadImageDialog) dialog).setCancelCallback(this);
        } catch (ClassCastException ex) {
            XLog.LiveTagged("ChoseImageModel", "转换类型异常");
        }
        dialog.show();
    }

    /**
     * Cancelling does nothing here; dialog keeps its reference until release or the next
     * showChangeHeadDialog.
     */
    @Override
    public void onCancel() {

    }

    public interface IChoseImageCallback {
        void onImageChosen(String string);
    }
}

/*
 * Wraps a LoadingDialog that is created on the first showLoading and cannot be cancelled by back
 * or by a touch outside. Dismissing a showing dialog drops it, so the next show builds a new one.
 */
package com.galnotec.social.story.dynamics;

import android.content.Context;

import com.galnotec.live.dialog.LoadingDialog;
import com.rensano.android.activity.R;

public class DynamicLoadingDialog {

    public LoadingDialog loadingDialog;

    /**
     * The reference is cleared only when the dialog was showing; a dialog that is not showing is
     * kept and reused by the next showLoading.
     */
    public void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    public void showLoading(Context context) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(context.getString(R.string.sending));
        loadingDialog.show();
    }
}

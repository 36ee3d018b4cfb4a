/*
 * A click listener that closes the dialog on either button, or logs a warning when handed a null
 * dialog. Both handlers act the same and ignore the view id.
 */
package com.galnotec.live.dialog;

import android.app.Dialog;
import android.util.Log;

/**
 * 关闭dialog
 */

public class OnConfirmClickDismissListener implements WBoDialog.OnConfirmClickListener {

    public static final String TAG = "ConfirmDismissListener";

    @Override
    public void cancel(Dialog dialog, int id) {
        if(dialog != null){
            dialog.dismiss();
        }else{
            Log.w(TAG,"dialog don't use null");
        }
    }

    @Override
    public void confirm(Dialog dialog, int id) {
        if(dialog != null){
            dialog.dismiss();
        }else{
            Log.w(TAG,"dialog don't use null");
        }
    }
}

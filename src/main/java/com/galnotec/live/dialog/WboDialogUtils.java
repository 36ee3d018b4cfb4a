/*
 * Builds a ConfirmDialog through its Builder with the given texts and listener, keeping centered
 * content and no auto-dismiss; the dialog is not shown. A null text overrides the Builder's
 * default instead of keeping it.
 */
package com.galnotec.live.dialog;

import android.content.Context;

public class WboDialogUtils {

    public static ConfirmDialog createConfirmDialog(
        Context context,
        CharSequence title,
        CharSequence message,
        CharSequence sureText,
        CharSequence cancelText,
        WBoDialog.OnConfirmClickListener listener
    ) {
        return new ConfirmDialog.Builder(context)
            .title(title)
            .message(message)
            .sureText(sureText)
            .cancelText(cancelText)
            .listener(listener)
            .build();
    }
}

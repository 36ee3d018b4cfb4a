package com.galnotec.live.web;

import android.app.Dialog;
import android.content.Context;

/**
 * A web page shown in a dialog instead of an activity; the page's bridge cancels this dialog when
 * the page asks to close the web view.
 */
public class WebDialog extends Dialog {

    public WebDialog(Context context) {
        super(context);
    }
}

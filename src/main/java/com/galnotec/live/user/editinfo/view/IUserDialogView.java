/*
 * Minimal dialog contract that lets the profile screen show, dismiss and wire buttons.
 */
package com.galnotec.live.user.editinfo.view;

import android.view.View;

/**
 * 用户Dialog
 */
public interface IUserDialogView {

    boolean isShowing();

    void show();

    void dismiss();

    void setClickListener(View.OnClickListener listener);
}

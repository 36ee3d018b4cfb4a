/*
 * Extends DialogInterface without adding methods, so a ViewDialog can be passed wherever a
 * DialogInterface is expected.
 */
package com.cq.libs.view.dialog;

import android.content.DialogInterface;

public interface ViewDialogInterface extends DialogInterface {
}

/*
 * Builds a non-cancelable permission dialog with one of two texts, a rationale or a settings
 * prompt, and routes its positive and negative buttons to optional Runnables. Both buttons use
 * this object as their listener and read the callback fields at click time, so callbacks set after
 * show still run when clicked.
 */
package com.cq.library.permission;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.applog.tracker.Tracker;

public class PAlerts implements DialogInterface.OnClickListener {

    public final AlertDialog.Builder builder;
    public Runnable onNegative;
    public Runnable onPositive;

    public PAlerts(Context context) {
        // Not cancelable, so the dialog closes only through its buttons, and each close runs at
        // most one callback.
        this.builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public static PAlerts create(Context context) {
        return new PAlerts(context);
    }

    public PAlerts showRationale(String rationale) {
        builder.setMessage(rationale)
                .setTitle("权限申请")
                .setPositiveButton("允许", this)
                .setNegativeButton("拒绝", this);
        return this;
    }

    public PAlerts setOnNegative(Runnable onNegative) {
        this.onNegative = onNegative;
        return this;
    }

    public PAlerts setOnPositive(Runnable onPositive) {
        this.onPositive = onPositive;
        return this;
    }

    public PAlerts showSettingsPrompt(String settingsTip) {
        // Both show methods share one builder, so a later call to either replaces the message,
        // title and buttons set earlier.
        builder.setMessage(settingsTip)
                .setTitle("权限提示")
                .setPositiveButton("去设置", this)
                .setNegativeButton("取消", this);
        return this;
    }

    public void show() {
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker.onClick(dialog, which);
        // Other button codes run nothing; an unset callback is skipped.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (onPositive != null) onPositive.run();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (onNegative != null) onNegative.run();
                break;
        }
    }
}

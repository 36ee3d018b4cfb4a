/*
 * Tracks the dialogs attached for each Context in a set stored as an extra on that context under a
 * fixed key, created on first lookup. WboDialogParent registers itself when its window attaches
 * and unregisters on detach, and dismissAll closes every dialog tracked for a context.
 */
package com.galnotec.live.dialog;

import android.app.Dialog;
import android.content.Context;

import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 管理dialog
 */

public class DialogOwner {

    public static class Dialogs extends HashSet<Dialog> {
        public Dialogs() {
        }
    }

    /**
     * The set keeps one entry per dialog, so registering the same dialog again changes nothing.
     */
    public static void registerDialog(Dialog dialog) {
        Dialogs dialogs = getDialogs(dialog.getContext());
        if (dialogs == null) {
            return;
        }
        dialogs.add(dialog);
    }

    public static void unregisterDialog(Dialog dialog) {
        Dialogs dialogs = getDialogs(dialog.getContext());
        if (dialogs == null) {
            return;
        }
        dialogs.remove(dialog);
    }

    /**
     * Returns the context's set, creating and storing a new one through the library's
     * getOrPutExtra on first use.
     */
    public static Dialogs getDialogs(Context context) {
        return (Dialogs) ViewExtraExtKt.getOrPutExtra(context, "_1_DialogOwner", () -> new Dialogs());
    }

    public static boolean hasDialogs(Context context) {
        Dialogs dialogs = getDialogs(context);
        return dialogs != null && !dialogs.isEmpty();
    }

    public static void dismissAll(Context context) {
        Dialogs dialogs = getDialogs(context);
        if (dialogs != null) {
            // The set is copied and cleared before dismissing, because each dismiss detaches a
            // window whose onDetachedFromWindow calls unregisterDialog. That would change the set
            // while it is being iterated.
            List<Dialog> list = new ArrayList<>(dialogs);
            dialogs.clear();
            for (Dialog dialog : list) {
                dialog.dismiss();
            }
        }
    }

}

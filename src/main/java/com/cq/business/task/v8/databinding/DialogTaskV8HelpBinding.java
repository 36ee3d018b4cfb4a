/*
 * Binds the dialog_task_v8_help layout: a dismiss button, background and title images, and content
 * and empty-state text views. inflate builds the layout and passes it to bind. bind finds the five
 * children by ID in order and throws on the first one missing.
 */
package com.cq.business.task.v8.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.task.v8.R;

public final class DialogTaskV8HelpBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView btnDismiss;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final ImageView ivTitle;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvEmpty;

    public DialogTaskV8HelpBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnDismiss,
            @NonNull ImageView ivBg, @NonNull ImageView ivTitle, @NonNull TextView tvContent,
            @NonNull TextView tvEmpty) {
        this.root = root;
        this.btnDismiss = btnDismiss;
        this.ivBg = ivBg;
        this.ivTitle = ivTitle;
        this.tvContent = tvContent;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogTaskV8HelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTaskV8HelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Attaching happens afterwards, only when
        // requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_task_v8_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires all five children and a ConstraintLayout root. The first missing ID ends the search
     * and is reported by name in a NullPointerException.
     */
    @NonNull
    public static DialogTaskV8HelpBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A failed lookup breaks out here with id left on the ID that was not found.
        missingId: {
            id = R.id.btn_dismiss;
            ImageView btnDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_title;
            ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // Reached only when all five lookups returned views.
            return new DialogTaskV8HelpBinding((ConstraintLayout) rootView, btnDismiss, ivBg,
                    ivTitle, tvContent, tvEmpty);
        }
        // Resolves the failing ID to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

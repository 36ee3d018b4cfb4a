/*
 * Binds an inflated view with a ConstraintLayout root to three required TextViews, looked up in
 * the order btn_back, tv_content, tv_empty. The caller inflates the layout. bind returns only when
 * all three exist and otherwise throws a NullPointerException naming the first missing id.
 */
package com.cq.business.guard.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.guard.R;

public final class FragmentGuardV8HelpBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnBack;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvEmpty;

    public FragmentGuardV8HelpBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull TextView btnBack,
                                      @NonNull TextView tvContent,
                                      @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvContent = tvContent;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGuardV8HelpBinding bind(@NonNull View rootView) {
        int id;
        // A failed check breaks out here with id left at the view that was not found.
        missingId:
        {
            id = R.id.btn_back;
            TextView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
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

            // Casting the root happens last, so a root that is not a ConstraintLayout raises
            // ClassCastException even when all three children exist.
            return new FragmentGuardV8HelpBinding((ConstraintLayout) rootView, btnBack, tvContent, tvEmpty);
        }
        // If only tv_empty is absent, the message ends with the full resource name of
        // R.id.tv_empty.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

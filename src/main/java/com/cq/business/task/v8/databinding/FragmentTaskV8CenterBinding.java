/*
 * Binds the fragment_task_v8_center layout to typed fields: a help button, a ViewDialogContainer,
 * two images, a RecyclerView and an empty-state view. Only bind is offered, so the caller inflates
 * the layout and passes its root in. bind checks the six children in order and throws, naming the
 * first one missing.
 */
package com.cq.business.task.v8.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.task.v8.R;
import com.cq.libs.view.dialog.ViewDialogContainer;

public final class FragmentTaskV8CenterBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView btnHelp;

    /**
     * Container view from com.cq.libs, located by the ID dialog_container.
     */
    @NonNull
    public final ViewDialogContainer dialogContainer;

    @NonNull
    public final ImageView ivNewRole;

    @NonNull
    public final ImageView ivTopBg;

    @NonNull
    public final RecyclerView mRv;

    @NonNull
    public final View viewEmpty;

    /**
     * Holds the views that bind found; values are stored as given.
     */
    public FragmentTaskV8CenterBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnHelp,
            @NonNull ViewDialogContainer dialogContainer, @NonNull ImageView ivNewRole,
            @NonNull ImageView ivTopBg, @NonNull RecyclerView mRv, @NonNull View viewEmpty) {
        this.root = root;
        this.btnHelp = btnHelp;
        this.dialogContainer = dialogContainer;
        this.ivNewRole = ivNewRole;
        this.ivTopBg = ivTopBg;
        this.mRv = mRv;
        this.viewEmpty = viewEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The root must be a ConstraintLayout containing all six IDs; otherwise bind throws.
     */
    @NonNull
    public static FragmentTaskV8CenterBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Breaking out of this block keeps id on the failed lookup so the error can name it.
        missingId: {
            id = R.id.btn_help;
            ImageView btnHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnHelp == null) {
                break missingId;
            }

            id = R.id.dialog_container;
            ViewDialogContainer dialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (dialogContainer == null) {
                break missingId;
            }

            id = R.id.iv_new_role;
            ImageView ivNewRole = ViewBindings.findChildViewById(rootView, id);
            if (ivNewRole == null) {
                break missingId;
            }

            id = R.id.iv_top_bg;
            ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
            if (ivTopBg == null) {
                break missingId;
            }

            id = R.id.mRv;
            RecyclerView mRv = ViewBindings.findChildViewById(rootView, id);
            if (mRv == null) {
                break missingId;
            }

            id = R.id.view_empty;
            View viewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewEmpty == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded; the root cast can still throw if the root
            // is of another type.
            return new FragmentTaskV8CenterBinding((ConstraintLayout) rootView, btnHelp,
                    dialogContainer, ivNewRole, ivTopBg, mRv, viewEmpty);
        }
        // Converts the failing ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

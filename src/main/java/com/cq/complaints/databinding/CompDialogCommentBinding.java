/*
 * Binds the comp_dialog_comment layout, a ConstraintLayout root with twelve required children, to
 * final fields: an EditText, a CardView, the submit text, close and the paired solve and unsolve
 * image and text views, a progress bar, a counter and a divider view. inflate creates the view
 * tree and hands the root to bind. bind looks up each ID in a fixed order, stops at the first one
 * not found and throws with that ID's resource name; otherwise it passes every view to the
 * constructor. The object keeps only these references and exposes the root through getRoot.
 */
package com.cq.complaints.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.complaints.R;

/**
 * getRoot narrows the ViewBinding return type to ConstraintLayout.
 */
public final class CompDialogCommentBinding implements ViewBinding{

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final EditText editInput;

    /**
     * The field is named frameBg while its layout ID is fr_bg. bind maps one to the other, and the
     * view must be a CardView or the assignment throws ClassCastException.
     */
    @NonNull
    public final CardView frameBg;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final ImageView imgSolve;

    @NonNull
    public final ImageView imgUnSolve;

    @NonNull
    public final ProgressBar progressLoad;

    @NonNull
    public final TextView tvInputCount;

    @NonNull
    public final TextView tvIsSolve;

    @NonNull
    public final TextView tvSolve;

    @NonNull
    public final TextView tvUnSolve;

    @NonNull
    public final View viewLine;

    /**
     * Assigns the views as given, with no checks. Only bind verifies that each view was found, so
     * a direct caller must supply non-null references.
     */
    public CompDialogCommentBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull TextView btnSubmit,
                                 @NonNull EditText editInput, @NonNull CardView frameBg,
                                 @NonNull ImageView imgClose,
                                 @NonNull ImageView imgSolve, @NonNull ImageView imgUnSolve, @NonNull ProgressBar progressLoad,
                                 @NonNull TextView tvInputCount,
                                 @NonNull TextView tvIsSolve, @NonNull TextView tvSolve,
                                 @NonNull TextView tvUnSolve, @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.editInput = editInput;
        this.frameBg = frameBg;
        this.imgClose = imgClose;
        this.imgSolve = imgSolve;
        this.imgUnSolve = imgUnSolve;
        this.progressLoad = progressLoad;
        this.tvInputCount = tvInputCount;
        this.tvIsSolve = tvIsSolve;
        this.tvSolve = tvSolve;
        this.tvUnSolve = tvUnSolve;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CompDialogCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompDialogCommentBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only shapes the root's layout params. The root
        // returned here is the layout's own root, never the parent.
        View root = inflater.inflate(R.layout.comp_dialog_comment, parent, false);
        // Attaching calls parent.addView, so a true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompDialogCommentBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this block means one lookup returned null. Control then skips the
        // constructor and reaches the throw with id still set to that lookup's ID.
        missingId: {
            id = R.id.btn_submit;
            TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.edit_input;
            EditText editInput = ViewBindings.findChildViewById(rootView, id);
            if (editInput == null) {
                break missingId;
            }

            // IDs such as btn_submit, edit_input and progress_load also appear in
            // CompAddActivityBinding. This causes no clash, because each lookup searches only
            // beneath the rootView passed in.
            id = R.id.fr_bg;
            CardView frameBg = ViewBindings.findChildViewById(rootView, id);
            if (frameBg == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.img_solve;
            ImageView imgSolve = ViewBindings.findChildViewById(rootView, id);
            if (imgSolve == null) {
                break missingId;
            }

            id = R.id.img_un_solve;
            ImageView imgUnSolve = ViewBindings.findChildViewById(rootView, id);
            if (imgUnSolve == null) {
                break missingId;
            }

            id = R.id.progress_load;
            ProgressBar progressLoad = ViewBindings.findChildViewById(rootView, id);
            if (progressLoad == null) {
                break missingId;
            }

            id = R.id.tv_input_count;
            TextView tvInputCount = ViewBindings.findChildViewById(rootView, id);
            if (tvInputCount == null) {
                break missingId;
            }

            id = R.id.tv_is_solve;
            TextView tvIsSolve = ViewBindings.findChildViewById(rootView, id);
            if (tvIsSolve == null) {
                break missingId;
            }

            id = R.id.tv_solve;
            TextView tvSolve = ViewBindings.findChildViewById(rootView, id);
            if (tvSolve == null) {
                break missingId;
            }

            id = R.id.tv_un_solve;
            TextView tvUnSolve = ViewBindings.findChildViewById(rootView, id);
            if (tvUnSolve == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // Runs only after all twelve lookups succeeded. The cast requires the layout root to
            // be a ConstraintLayout.
            return new CompDialogCommentBinding((ConstraintLayout) rootView, btnSubmit, editInput,
                    frameBg, imgClose, imgSolve, imgUnSolve, progressLoad, tvInputCount, tvIsSolve,
                    tvSolve, tvUnSolve, viewLine);
        }
        // Example: if the layout lacked both img_solve and tv_solve, id holds R.id.img_solve here
        // because that lookup runs first. Only that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

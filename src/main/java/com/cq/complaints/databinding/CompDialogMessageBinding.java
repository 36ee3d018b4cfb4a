/*
 * Binds the comp_dialog_message layout, whose root is a LinearLayout, to final fields for its nine
 * required children. These include an EditText, a CardView, an AddPicturesView, a progress bar,
 * two count texts and a divider view. Both inflate overloads end in bind, which looks up each
 * child by ID in order. bind throws at the first ID missing, naming it, and otherwise builds the
 * holder from the root and all found views. getRoot returns that root unchanged.
 */
package com.cq.complaints.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.complaints.R;
import com.cq.complaints.addcomplaints.AddPicturesView;

/**
 * getRoot narrows the ViewBinding return type to LinearLayout.
 */
public final class CompDialogMessageBinding implements ViewBinding{

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final EditText editInput;

    @NonNull
    public final CardView frameBg;

    @NonNull
    public final ImageView imgClose;

    /**
     * A project view type. The view with ID picturesView must be an AddPicturesView, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AddPicturesView picturesView;

    @NonNull
    public final ProgressBar progressLoad;

    @NonNull
    public final TextView tvImgCount;

    @NonNull
    public final TextView tvInputCount;

    @NonNull
    public final View viewLine;

    /**
     * Stores the references exactly as passed. Only bind guarantees they are non-null, so direct
     * callers must supply non-null views themselves.
     */
    public CompDialogMessageBinding(@NonNull LinearLayout rootView,
                                 @NonNull TextView btnSubmit,
                                 @NonNull EditText editInput, @NonNull CardView frameBg,
                                 @NonNull ImageView imgClose, @NonNull AddPicturesView picturesView,
                                 @NonNull ProgressBar progressLoad, @NonNull TextView tvImgCount,
                                 @NonNull TextView tvInputCount, @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.editInput = editInput;
        this.frameBg = frameBg;
        this.imgClose = imgClose;
        this.picturesView = picturesView;
        this.progressLoad = progressLoad;
        this.tvImgCount = tvImgCount;
        this.tvInputCount = tvInputCount;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CompDialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompDialogMessageBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params; attachment, if requested, happens next
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.comp_dialog_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompDialogMessageBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding that lookup's ID, so
        // the throw below reports the first missing view in this order.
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

            // This ID matches its field name exactly, unlike fr_bg, which is stored in frameBg.
            id = R.id.picturesView;
            AddPicturesView picturesView = ViewBindings.findChildViewById(rootView, id);
            if (picturesView == null) {
                break missingId;
            }

            id = R.id.progress_load;
            ProgressBar progressLoad = ViewBindings.findChildViewById(rootView, id);
            if (progressLoad == null) {
                break missingId;
            }

            id = R.id.tv_img_count;
            TextView tvImgCount = ViewBindings.findChildViewById(rootView, id);
            if (tvImgCount == null) {
                break missingId;
            }

            id = R.id.tv_input_count;
            TextView tvInputCount = ViewBindings.findChildViewById(rootView, id);
            if (tvInputCount == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout. A different root class fails
            // here after all nine children were found.
            return new CompDialogMessageBinding((LinearLayout) rootView, btnSubmit, editInput,
                    frameBg, imgClose, picturesView, progressLoad, tvImgCount, tvInputCount,
                    viewLine);
        }
        // Example: if picturesView is missing, btn_submit through img_close were found first, and
        // id holds R.id.picturesView when the block is left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

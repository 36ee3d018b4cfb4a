/*
 * Wraps an inflated comp_add_activity layout and exposes its root plus eighteen required child
 * views as final fields, so callers reach them without repeated lookups. Either inflate overload
 * builds the view tree and hands the new root to bind. bind finds each child by ID in a fixed
 * order and throws at the first one absent; when all are found, it passes the root and every view
 * to the constructor. getRoot returns that same root. An instance holds nothing but these
 * references and never reassigns them after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.complaints.R;
import com.cq.complaints.addcomplaints.AddPicturesView;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;

/**
 * getRoot narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete
 * root class without casting.
 */
public final class CompAddActivityBinding implements ViewBinding {
    /**
     * The root of the layout. bind casts the view it receives to this type, so a layout whose root
     * is another class fails there with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final EditText editInput;

    /**
     * A project view type that bind looks up like the platform views. The view behind
     * img_add_picture must be an AddPicturesView, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final AddPicturesView imgAddPicture;

    @NonNull
    public final ImageView imgArrow;

    @NonNull
    public final Xiu8ToolBar mXiu8ToolBar;

    @NonNull
    public final ProgressBar progressLoad;

    @NonNull
    public final TextView tvEvidence;

    @NonNull
    public final TextView tvImgCount;

    @NonNull
    public final EditText tvInput;

    @NonNull
    public final TextView tvInputCount;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvTimeContent;

    @NonNull
    public final TextView tvTimes;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final View viewImageBg;

    @NonNull
    public final View viewInputBg;

    @NonNull
    public final View viewPhoneBg;

    @NonNull
    public final View viewTimeBg;

    /**
     * Stores each reference as given, without checking it. bind is the path whose null checks
     * guarantee that every argument exists, so direct callers must supply non-null views
     * themselves.
     */
    public CompAddActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSubmit,
            @NonNull EditText editInput, @NonNull AddPicturesView imgAddPicture,
            @NonNull ImageView imgArrow, @NonNull Xiu8ToolBar mXiu8ToolBar,
            @NonNull ProgressBar progressLoad, @NonNull TextView tvEvidence,
            @NonNull TextView tvImgCount, @NonNull EditText tvInput, @NonNull TextView tvInputCount,
            @NonNull TextView tvPhone, @NonNull TextView tvTimeContent, @NonNull TextView tvTimes,
            @NonNull TextView tvTips, @NonNull View viewImageBg, @NonNull View viewInputBg,
            @NonNull View viewPhoneBg, @NonNull View viewTimeBg) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.editInput = editInput;
        this.imgAddPicture = imgAddPicture;
        this.imgArrow = imgArrow;
        this.mXiu8ToolBar = mXiu8ToolBar;
        this.progressLoad = progressLoad;
        this.tvEvidence = tvEvidence;
        this.tvImgCount = tvImgCount;
        this.tvInput = tvInput;
        this.tvInputCount = tvInputCount;
        this.tvPhone = tvPhone;
        this.tvTimeContent = tvTimeContent;
        this.tvTimes = tvTimes;
        this.tvTips = tvTips;
        this.viewImageBg = viewImageBg;
        this.viewInputBg = viewInputBg;
        this.viewPhoneBg = viewPhoneBg;
        this.viewTimeBg = viewTimeBg;
    }

    /**
     * Returns the view that bind was given, the same object on every call.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached. The caller must place getRoot() somewhere itself.
     */
    @NonNull
    public static CompAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is allowed only when attachToParent is false, because attaching calls
     * parent.addView.
     */
    @NonNull
    public static CompAddActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent's type, while attachment is left to the next step. This way bind always receives
        // the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.comp_add_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds all the listed IDs, for example a root inflated
     * elsewhere. The result wraps rootView itself.
     */
    @NonNull
    public static CompAddActivityBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a lookup returns null and the block is left, id
        // still names the view that was missing.
        int id;
        // Leaving this labeled block by break skips the constructor and falls through to the
        // throw. Only a pass in which every lookup succeeds returns normally.
        missingId: {
            id = R.id.btn_submit;
            // Each lookup searches the descendants of rootView, not rootView itself, and the
            // result is cast to the declared type. The order of lookups decides which missing view
            // is reported when several are absent, because the first null ends the search.
            TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.edit_input;
            EditText editInput = ViewBindings.findChildViewById(rootView, id);
            if (editInput == null) {
                break missingId;
            }

            id = R.id.img_add_picture;
            AddPicturesView imgAddPicture = ViewBindings.findChildViewById(rootView, id);
            if (imgAddPicture == null) {
                break missingId;
            }

            id = R.id.img_arrow;
            ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgArrow == null) {
                break missingId;
            }

            id = R.id.mXiu8ToolBar;
            Xiu8ToolBar mXiu8ToolBar = ViewBindings.findChildViewById(rootView, id);
            if (mXiu8ToolBar == null) {
                break missingId;
            }

            id = R.id.progress_load;
            ProgressBar progressLoad = ViewBindings.findChildViewById(rootView, id);
            if (progressLoad == null) {
                break missingId;
            }

            id = R.id.tv_evidence;
            TextView tvEvidence = ViewBindings.findChildViewById(rootView, id);
            if (tvEvidence == null) {
                break missingId;
            }

            id = R.id.tv_img_count;
            TextView tvImgCount = ViewBindings.findChildViewById(rootView, id);
            if (tvImgCount == null) {
                break missingId;
            }

            id = R.id.tv_input;
            EditText tvInput = ViewBindings.findChildViewById(rootView, id);
            if (tvInput == null) {
                break missingId;
            }

            id = R.id.tv_input_count;
            TextView tvInputCount = ViewBindings.findChildViewById(rootView, id);
            if (tvInputCount == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tv_time_content;
            TextView tvTimeContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeContent == null) {
                break missingId;
            }

            id = R.id.tv_times;
            TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
            if (tvTimes == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.view_image_bg;
            View viewImageBg = ViewBindings.findChildViewById(rootView, id);
            if (viewImageBg == null) {
                break missingId;
            }

            id = R.id.view_input_bg;
            View viewInputBg = ViewBindings.findChildViewById(rootView, id);
            if (viewInputBg == null) {
                break missingId;
            }

            id = R.id.view_phone_bg;
            View viewPhoneBg = ViewBindings.findChildViewById(rootView, id);
            if (viewPhoneBg == null) {
                break missingId;
            }

            id = R.id.view_time_bg;
            View viewTimeBg = ViewBindings.findChildViewById(rootView, id);
            if (viewTimeBg == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups returned a view. The cast assumes the layout
            // root is a ConstraintLayout.
            return new CompAddActivityBinding((ConstraintLayout) rootView, btnSubmit, editInput,
                    imgAddPicture, imgArrow, mXiu8ToolBar, progressLoad, tvEvidence, tvImgCount,
                    tvInput, tvInputCount, tvPhone, tvTimeContent, tvTimes, tvTips, viewImageBg,
                    viewInputBg, viewPhoneBg, viewTimeBg);
        }
        // Example: if img_arrow is the first ID not found, id still holds R.id.img_arrow.
        // getResourceName then turns it into a package:type/entry name ending in id/img_arrow, and
        // that name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing layout view surfaces as NullPointerException, so a caller that catches
        // exceptions around bind sees it as that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the eleven child views of layout_mic_pk_state plus its ConstraintLayout
 * root, including two avatar ImageFilterViews, two MicCountdownViews and several ImageViews and
 * TextViews. Either inflate overload inflates the layout unattached, optionally adds it to the
 * parent, and passes the root to bind. bind looks up the children one by one in a fixed order and
 * stops at the first missing one, so only that view is named in the NullPointerException it
 * throws.
 */
package com.cq.room.pk.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.room.pk.play.R;
import com.cq.room.pk.play.ui.view.MicCountdownView;

public final class LayoutMicPkStateBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;


    @NonNull
    public final ImageFilterView imgAvatarLeft;


    @NonNull
    public final ImageFilterView imgAvatarRight;


    @NonNull
    public final ImageView imgBg;


    @NonNull
    public final ImageView imgTypeIcon;


    @NonNull
    public final View space;

    @NonNull
    public final TextView tvAgree;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final MicCountdownView tvCountdown;

    @NonNull
    public final MicCountdownView tvTurnDown;

    @NonNull
    public final TextView tvTypeContent;

    @NonNull
    public final TextView tvTypeName;

    /**
     * Stores the given views without checking them; bind is the path that verifies every one was
     * found.
     */
    public LayoutMicPkStateBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageFilterView imgAvatarLeft, @NonNull ImageFilterView imgAvatarRight,
            @NonNull ImageView imgBg, @NonNull ImageView imgTypeIcon, @NonNull View space,
            @NonNull TextView tvAgree, @NonNull TextView tvCancel,
            @NonNull MicCountdownView tvCountdown, @NonNull MicCountdownView tvTurnDown,
            @NonNull TextView tvTypeContent, @NonNull TextView tvTypeName) {
        this.rootView = rootView;
        this.imgAvatarLeft = imgAvatarLeft;
        this.imgAvatarRight = imgAvatarRight;
        this.imgBg = imgBg;
        this.imgTypeIcon = imgTypeIcon;
        this.space = space;
        this.tvAgree = tvAgree;
        this.tvCancel = tvCancel;
        this.tvCountdown = tvCountdown;
        this.tvTurnDown = tvTurnDown;
        this.tvTypeContent = tvTypeContent;
        this.tvTypeName = tvTypeName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMicPkStateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the root's layout_ attributes are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMicPkStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the root by hand returns the layout's own
        // root view. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_mic_pk_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMicPkStateBinding bind(@NonNull View rootView) {
        int id;
        // Every break exits this block with id set to the view that was not found, and the lines
        // after the block run only in that case.
        missingId:
        {
            id = R.id.img_avatar_left;
            ImageFilterView imgAvatarLeft = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatarLeft == null) {
                break missingId;
            }

            id = R.id.img_avatar_right;
            ImageFilterView imgAvatarRight = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatarRight == null) {
                break missingId;
            }

            id = R.id.img_bg;
            ImageView imgBg = ViewBindings.findChildViewById(rootView, id);
            if (imgBg == null) {
                break missingId;
            }

            id = R.id.img_type_icon;
            ImageView imgTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgTypeIcon == null) {
                break missingId;
            }

            // Looked up as a plain View, so any view type under the id space is accepted.
            id = R.id.space;
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_agree;
            TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
            if (tvAgree == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            // findChildViewById casts to the declared type, so a view of another type under this
            // id fails with ClassCastException rather than the missing-view error.
            id = R.id.tv_countdown;
            MicCountdownView tvCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountdown == null) {
                break missingId;
            }

            id = R.id.tv_turn_down;
            MicCountdownView tvTurnDown = ViewBindings.findChildViewById(rootView, id);
            if (tvTurnDown == null) {
                break missingId;
            }

            id = R.id.tv_type_content;
            TextView tvTypeContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeContent == null) {
                break missingId;
            }

            id = R.id.tv_type_name;
            TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeName == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the root itself must be a
            // ConstraintLayout or the cast throws.
            return new LayoutMicPkStateBinding((ConstraintLayout) rootView, imgAvatarLeft,
                    imgAvatarRight, imgBg, imgTypeIcon, space, tvAgree, tvCancel, tvCountdown,
                    tvTurnDown, tvTypeContent, tvTypeName);
        }
        // getResourceName gives the package-qualified name. If tv_agree is absent after the first
        // five views were found, the message ends with id/tv_agree.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

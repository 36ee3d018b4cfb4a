/*
 * Gives typed access to layout_pk_play_in: a ConstraintLayout root and thirteen children, among
 * them an EditText, three avatar ImageFilterViews, a RecyclerView, a Xiu8EmptyView and a
 * SwitchView. Only the three-argument inflate exists here; it inflates unattached, optionally adds
 * the root to the parent, and calls bind. bind checks the children in a fixed order and throws
 * NullPointerException naming the first id it cannot find.
 */
package com.cq.room.pk.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.res.lib.widget.Xiu8EmptyView;
import com.cq.room.pk.play.R;
import com.cq.room.pk.play.ui.view.SwitchView;

public final class LayoutPkPlayInBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;


    @NonNull
    public final EditText editSearch;


    @NonNull
    public final ImageFilterView imgAvatarLeft;


    @NonNull
    public final ImageFilterView imgAvatarRight;


    @NonNull
    public final ImageFilterView imgAvatarRightSmall;


    @NonNull
    public final ImageView imgMicChain;


    @NonNull
    public final RecyclerView recyclerView;


    @NonNull
    public final TextView tvDes;


    @NonNull
    public final TextView tvRandomMic;


    @NonNull
    public final TextView tvSearch;


    @NonNull
    public final TextView tvTitle;


    @NonNull
    public final Xiu8EmptyView viewEmpty;


    @NonNull
    public final SwitchView viewSwitch;


    @NonNull
    public final ImageView viewTop;

    /**
     * Assigns the fourteen views as given without null checks; only bind verifies they exist.
     */
    public LayoutPkPlayInBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText editSearch, @NonNull ImageFilterView imgAvatarLeft,
            @NonNull ImageFilterView imgAvatarRight, @NonNull ImageFilterView imgAvatarRightSmall,
            @NonNull ImageView imgMicChain, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvDes, @NonNull TextView tvRandomMic, @NonNull TextView tvSearch,
            @NonNull TextView tvTitle, @NonNull Xiu8EmptyView viewEmpty,
            @NonNull SwitchView viewSwitch, @NonNull ImageView viewTop) {
        this.rootView = rootView;
        this.editSearch = editSearch;
        this.imgAvatarLeft = imgAvatarLeft;
        this.imgAvatarRight = imgAvatarRight;
        this.imgAvatarRightSmall = imgAvatarRightSmall;
        this.imgMicChain = imgMicChain;
        this.recyclerView = recyclerView;
        this.tvDes = tvDes;
        this.tvRandomMic = tvRandomMic;
        this.tvSearch = tvSearch;
        this.tvTitle = tvTitle;
        this.viewEmpty = viewEmpty;
        this.viewSwitch = viewSwitch;
        this.viewTop = viewTop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPkPlayInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false and added afterwards, so the returned
        // root is the layout's own view. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.layout_pk_play_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPkPlayInBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup break out with id still naming the missing
        // view, so one error path serves all thirteen lookups.
        missingId:
        {
            id = R.id.edit_search;
            EditText editSearch = ViewBindings.findChildViewById(rootView, id);
            if (editSearch == null) {
                break missingId;
            }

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

            id = R.id.img_avatar_right_small;
            ImageFilterView imgAvatarRightSmall = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatarRightSmall == null) {
                break missingId;
            }

            id = R.id.img_mic_chain;
            ImageView imgMicChain = ViewBindings.findChildViewById(rootView, id);
            if (imgMicChain == null) {
                break missingId;
            }

            // The field recyclerView is bound from the id mRv, so a renamed RecyclerView id breaks
            // this lookup, not the field name.
            id = R.id.mRv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tv_random_mic;
            TextView tvRandomMic = ViewBindings.findChildViewById(rootView, id);
            if (tvRandomMic == null) {
                break missingId;
            }

            id = R.id.tv_search;
            TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Xiu8EmptyView and SwitchView are custom types. As with every lookup here, a view of
            // another type under the id fails the cast with ClassCastException instead of the
            // missing-view error.
            id = R.id.view_empty;
            Xiu8EmptyView viewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewEmpty == null) {
                break missingId;
            }

            // The id is spelled view_Switch, with a capital S, while the field is viewSwitch.
            id = R.id.view_Switch;
            SwitchView viewSwitch = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitch == null) {
                break missingId;
            }

            // viewTop is the last lookup; the constructor runs only after it and every lookup
            // before it succeed.
            id = R.id.view_top;
            ImageView viewTop = ViewBindings.findChildViewById(rootView, id);
            if (viewTop == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new LayoutPkPlayInBinding((ConstraintLayout) rootView, editSearch, imgAvatarLeft,
                    imgAvatarRight, imgAvatarRightSmall, imgMicChain, recyclerView, tvDes,
                    tvRandomMic, tvSearch, tvTitle, viewEmpty, viewSwitch, viewTop);
        }
        // With edit_search missing, the first lookup breaks out at once and the message names
        // id/edit_search, even if other views are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

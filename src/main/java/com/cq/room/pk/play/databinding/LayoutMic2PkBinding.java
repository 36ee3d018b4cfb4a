/*
 * Gives typed access to the views of layout_mic_2_pk: its ConstraintLayout root, a RecyclerView
 * and two TextViews. inflate builds the layout without attaching it, adds it to the parent itself
 * when asked, and hands it to bind. bind finds each required child by id and throws
 * NullPointerException naming the first one missing.
 */
package com.cq.room.pk.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.room.pk.play.R;

public final class LayoutMic2PkBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;


    @NonNull
    public final RecyclerView recyclerView;


    @NonNull
    public final TextView tvMicCancel;

    @NonNull
    public final TextView tvPkName;

    public LayoutMic2PkBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull TextView tvMicCancel,
            @NonNull TextView tvPkName) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tvMicCancel = tvMicCancel;
        this.tvPkName = tvPkName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMic2PkBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMic2PkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.layout_mic_2_pk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMic2PkBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id holding the id just looked up and not found, which the code after
        // the block turns into the error message.
        missingId:
        {
            // The RecyclerView field is bound from the id mRv.
            id = R.id.mRv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_mic_cancel;
            TextView tvMicCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvMicCancel == null) {
                break missingId;
            }

            id = R.id.tv_pk_name;
            TextView tvPkName = ViewBindings.findChildViewById(rootView, id);
            if (tvPkName == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout; any other root type fails this cast.
            return new LayoutMic2PkBinding((ConstraintLayout) rootView, recyclerView, tvMicCancel,
                    tvPkName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

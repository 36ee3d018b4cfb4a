/*
 * Holds the comp_detail_activity layout's FrameLayout root together with its two required
 * children, a TextView and a RecyclerView. inflate builds the layout and passes the root to bind.
 * bind looks up mLeaveMsgBtn and then mRv, throws on the first one absent, and otherwise
 * constructs the holder.
 */
package com.cq.complaints.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.complaints.R;

public final class CompDetailActivityBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView leaveMsgBtn;

    @NonNull
    public final RecyclerView recyclerView;

    public CompDetailActivityBinding(@NonNull FrameLayout rootView,
            @NonNull TextView leaveMsgBtn, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.leaveMsgBtn = leaveMsgBtn;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CompDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the root is attached on the next line, and
        // only when a non-null parent is given.
        View root = inflater.inflate(R.layout.comp_detail_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompDetailActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The layout ID mLeaveMsgBtn differs from the field name leaveMsgBtn. Renaming the ID
            // in the layout requires changing this lookup to match.
            id = R.id.mLeaveMsgBtn;
            TextView leaveMsgBtn = ViewBindings.findChildViewById(rootView, id);
            if (leaveMsgBtn == null) {
                break missingId;
            }

            id = R.id.mRv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout. Otherwise bind fails here
            // with ClassCastException even though both children were found.
            return new CompDetailActivityBinding((FrameLayout) rootView, leaveMsgBtn, recyclerView);
        }
        // If mLeaveMsgBtn is absent, id still holds its ID and mRv is never searched, so only the
        // first missing name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

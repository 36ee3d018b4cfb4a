/*
 * Binds the comp_list_activity layout, a LinearLayout root holding a SmartRefreshLayout, a
 * RecyclerView and a TextView, to final fields. inflate creates the views and passes the root to
 * bind. bind looks up mRefreshLayout, mRv and mToComplaintBtn in that order, throws naming the
 * first one missing, and otherwise constructs the holder.
 */
package com.cq.complaints.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.complaints.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class CompListActivityBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    /**
     * Comes from the SmartRefreshLayout library, so the view behind mRefreshLayout must be that
     * class or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView toComplaintBtn;

    public CompListActivityBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout,
                                    @NonNull RecyclerView recyclerView, @NonNull TextView toComplaintBtn) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.toComplaintBtn = toComplaintBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CompListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompListActivityBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is done below and requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.comp_list_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompListActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The order here fixes which ID is reported when several are absent. If mRefreshLayout
            // is missing, mRv and mToComplaintBtn are never searched.
            id = R.id.mRefreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.mRv;
            RecyclerView recyclerDifferent = ViewBindings.findChildViewById(rootView, id);
            if (recyclerDifferent == null) {
                break missingId;
            }

            id = R.id.mToComplaintBtn;
            TextView creatCompBtn = ViewBindings.findChildViewById(rootView, id);
            if (creatCompBtn == null) {
                break missingId;
            }

            // The local names differ from the field names, but the constructor's argument order
            // maps them onto refreshLayout, recyclerView and toComplaintBtn. The cast requires the
            // layout root to be a LinearLayout.
            return new CompListActivityBinding((LinearLayout) rootView, refreshLayout,
                    recyclerDifferent, creatCompBtn);
        }
        // id holds whichever of the three IDs returned null first, and its full resource name ends
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

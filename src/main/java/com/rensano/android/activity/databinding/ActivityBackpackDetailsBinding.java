package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

/**
 * Binding for activity_backpack_details. The head field is a nested binding for an included header
 * layout, not a plain view.
 */
public final class ActivityBackpackDetailsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final HeaderBackpackDetailsBinding head;
    public final RecyclerView mRv;
    public final SmartRefreshLayout mSmartRefresh;
    public final Xiu8ToolBar mXiu8ToolBar;
    public final TextView tvEmpty;
    public final TextView tvTip;

    public ActivityBackpackDetailsBinding(ConstraintLayout constraintLayout, HeaderBackpackDetailsBinding headerBackpackDetailsBinding, RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout, Xiu8ToolBar xiu8ToolBar, TextView tvEmpty, TextView tvTip) {
        this.rootView = constraintLayout;
        this.head = headerBackpackDetailsBinding;
        this.mRv = recyclerView;
        this.mSmartRefresh = smartRefreshLayout;
        this.mXiu8ToolBar = xiu8ToolBar;
        this.tvEmpty = tvEmpty;
        this.tvTip = tvTip;
    }

    /**
     * Views are looked up in the order head, mRv, mSmartRefresh, mXiu8ToolBar, tvEmpty, tvTip. id
     * always names the view being looked up, so the exception reports the first absent one.
     */
    public static ActivityBackpackDetailsBinding bind(View view) {
        int id = R.id.head;
        View headView = ViewBindings.findChildViewById(view, id);
        if (headView != null) {
            // The included header is bound on its own root before the remaining lookups. Any
            // failure inside that nested bind is thrown from HeaderBackpackDetailsBinding rather
            // than from this method.
            HeaderBackpackDetailsBinding headBinding = HeaderBackpackDetailsBinding.bind(headView);
            id = R.id.mRv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.mSmartRefresh;
                SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(view, id);
                if (smartRefreshLayout != null) {
                    id = R.id.mXiu8ToolBar;
                    Xiu8ToolBar xiu8ToolBar = ViewBindings.findChildViewById(view, id);
                    if (xiu8ToolBar != null) {
                        id = R.id.tvEmpty;
                        TextView tvEmpty = ViewBindings.findChildViewById(view, id);
                        if (tvEmpty != null) {
                            id = R.id.tvTip;
                            TextView tvTip = ViewBindings.findChildViewById(view, id);
                            if (tvTip != null) {
                                return new ActivityBackpackDetailsBinding((ConstraintLayout) view, headBinding, recyclerView, smartRefreshLayout, xiu8ToolBar, tvEmpty, tvTip);
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. The resource name of id identifies the
        // missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityBackpackDetailsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view is inflated unattached and added to the parent only when attachToParent is true, and viewGroup
     * must then be non-null. bind() then runs on the inflated root.
     */
    public static ActivityBackpackDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_backpack_details, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

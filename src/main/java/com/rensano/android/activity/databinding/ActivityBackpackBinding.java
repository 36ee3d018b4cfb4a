/*
 * Gives typed access to the views of the activity_backpack layout: a ConstraintLayout root, two
 * TextViews, a RecyclerView and an Xiu8ToolBar. inflate creates the layout, optionally adds it to
 * a parent, and hands the root to bind. bind resolves each child by ID and then either returns a
 * binding that holds all four or throws. The fields are public and final, so callers read them
 * directly once binding succeeds.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

public final class ActivityBackpackBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView btnDetails;
    public final TextView mEmpty;
    public final RecyclerView mRv;
    public final Xiu8ToolBar mXiu8ToolBar;

    /**
     * Stores the views exactly as given. Unlike bind, it checks nothing, so a caller using it
     * directly supplies whatever views end up in the fields.
     */
    public ActivityBackpackBinding(ConstraintLayout constraintLayout, TextView btnDetails, TextView mEmpty, RecyclerView recyclerView, Xiu8ToolBar xiu8ToolBar) {
        this.rootView = constraintLayout;
        this.btnDetails = btnDetails;
        this.mEmpty = mEmpty;
        this.mRv = recyclerView;
        this.mXiu8ToolBar = xiu8ToolBar;
    }

    /**
     * The lookups are nested in the order btnDetails, mEmpty, mRv, mXiu8ToolBar, and id is
     * reassigned before each one. For example, if btnDetails and mEmpty resolve but mRv does not,
     * id still equals R.id.mRv when the throw is reached.
     */
    public static ActivityBackpackBinding bind(View view) {
        int id = R.id.btnDetails;
        TextView btnDetails = ViewBindings.findChildViewById(view, id);
        if (btnDetails != null) {
            id = R.id.mEmpty;
            TextView mEmpty = ViewBindings.findChildViewById(view, id);
            if (mEmpty != null) {
                id = R.id.mRv;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.mXiu8ToolBar;
                    Xiu8ToolBar xiu8ToolBar = ViewBindings.findChildViewById(view, id);
                    if (xiu8ToolBar != null) {
                        // The cast assumes the layout's top element is a ConstraintLayout; any
                        // other root type throws ClassCastException here.
                        return new ActivityBackpackBinding((ConstraintLayout) view, btnDetails, mEmpty, recyclerView, xiu8ToolBar);
                    }
                }
            }
        }
        // This is reached only after some lookup returned null. getResourceName turns the
        // remembered id into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityBackpackBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the view is never added to any parent.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view is inflated with attachToRoot false so that bind() runs on the layout root
     * itself. When attachToParent is true, viewGroup must be non-null, because the view is added to it
     * afterwards.
     */
    public static ActivityBackpackBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_backpack, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

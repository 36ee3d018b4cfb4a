/*
 * Binds the activity_home layout to typed fields: a FrameLayout, a HomeNavigationBar, a ViewPager2
 * and a MsgFloatView, all under a ConstraintLayout root. An instance is normally obtained through
 * inflate, which creates the view tree, optionally attaches it, and then calls bind to resolve the
 * four children by ID. A binding object exists only when every child was found; otherwise bind
 * throws before any instance is created. getRoot returns the root view stored at construction.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cq.im.app.icon.MsgFloatView;
import com.galnotec.live.main.view.HomeNavigationBar;
import com.rensano.android.activity.R;

public final class ActivityHomeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout mMiniViewContainer;
    public final HomeNavigationBar mNavigationBar;
    public final ViewPager2 mVp2;
    public final MsgFloatView msgFloatV;

    /**
     * Stores the views as given. Unlike bind, it checks nothing, so nothing here guarantees the
     * fields are non-null.
     */
    public ActivityHomeBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, HomeNavigationBar homeNavigationBar, ViewPager2 viewPager2, MsgFloatView msgFloatView) {
        this.rootView = constraintLayout;
        this.mMiniViewContainer = frameLayout;
        this.mNavigationBar = homeNavigationBar;
        this.mVp2 = viewPager2;
        this.msgFloatV = msgFloatView;
    }

    /**
     * Lookups run in field order. id tracks the current ID, so the exception names the first
     * missing view. The root must be a ConstraintLayout for the cast to succeed.
     */
    public static ActivityHomeBinding bind(View view) {
        int id = R.id.mMiniViewContainer;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            id = R.id.mNavigationBar;
            HomeNavigationBar homeNavigationBar = ViewBindings.findChildViewById(view, id);
            if (homeNavigationBar != null) {
                id = R.id.mVp2;
                ViewPager2 viewPager2 = ViewBindings.findChildViewById(view, id);
                if (viewPager2 != null) {
                    id = R.id.msgFloatV;
                    MsgFloatView msgFloatView = ViewBindings.findChildViewById(view, id);
                    if (msgFloatView != null) {
                        // This is reached only when all four lookups succeeded, so no partly
                        // filled binding is ever built.
                        return new ActivityHomeBinding((ConstraintLayout) view, frameLayout, homeNavigationBar, viewPager2, msgFloatView);
                    }
                }
            }
        }
        // For example, a layout that lacks the pager leaves id at R.id.mVp2, so the message ends
        // with that resource's name, and the float view is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityHomeBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent and false, so addView is skipped and the root stays detached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view is inflated unattached and added only when attachToParent is true, so a null viewGroup with attachToParent
     * true fails at addView.
     */
    public static ActivityHomeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_home, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

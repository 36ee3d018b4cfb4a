/*
 * Holds the views of the activity_cryptocurrency_details layout: a ConstraintLayout root, a
 * TabLayout, a CQViewPager and an Xiu8ToolBar. inflate builds the layout without attaching it,
 * optionally adds it to a parent, and passes the root to bind. bind constructs the binding only
 * when all three children are found, and otherwise throws NullPointerException carrying the
 * missing view's resource name. Callers read the public final fields directly after binding.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.res.lib.v2.view.CQViewPager;
import com.google.android.material.tabs.TabLayout;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

public final class ActivityCryptocurrencyDetailsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TabLayout mTabLayout;
    public final CQViewPager mViewPager;
    public final Xiu8ToolBar mXiu8ToolBar;

    /**
     * Assigns the views as given and checks nothing; only bind guarantees that each one was found.
     */
    public ActivityCryptocurrencyDetailsBinding(ConstraintLayout constraintLayout, TabLayout tabLayout, CQViewPager cQViewPager, Xiu8ToolBar xiu8ToolBar) {
        this.rootView = constraintLayout;
        this.mTabLayout = tabLayout;
        this.mViewPager = cQViewPager;
        this.mXiu8ToolBar = xiu8ToolBar;
    }

    /**
     * Lookups run in the order tab layout, pager, toolbar. The first null stops the chain, and id
     * still holds that view's ID for the message.
     */
    public static ActivityCryptocurrencyDetailsBinding bind(View view) {
        int id = R.id.mTabLayout;
        TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
        if (tabLayout != null) {
            id = R.id.mViewPager;
            CQViewPager cQViewPager = ViewBindings.findChildViewById(view, id);
            if (cQViewPager != null) {
                id = R.id.mXiu8ToolBar;
                Xiu8ToolBar xiu8ToolBar = ViewBindings.findChildViewById(view, id);
                if (xiu8ToolBar != null) {
                    // The cast requires the layout root to be a ConstraintLayout, and the three
                    // children are searched for beneath that same view.
                    return new ActivityCryptocurrencyDetailsBinding((ConstraintLayout) view, tabLayout, cQViewPager, xiu8ToolBar);
                }
            }
        }
        // For example, if the tab layout and pager resolve but the toolbar does not, id equals
        // R.id.mXiu8ToolBar and that resource's name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityCryptocurrencyDetailsBinding inflate(LayoutInflater layoutInflater) {
        // Same as the three-argument form with no parent and false, so the view stays detached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, because the view is added to it after inflation.
     */
    public static ActivityCryptocurrencyDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_cryptocurrency_details, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

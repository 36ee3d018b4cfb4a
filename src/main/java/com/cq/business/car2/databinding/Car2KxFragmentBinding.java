/*
 * Binds an already inflated view whose root is a ConstraintLayout to a TextView, a TabLayout and a
 * ViewPager2, and exposes all four as public fields. There is no inflate method, so the caller
 * inflates the layout and hands its root to bind. bind either fills every field or throws a
 * NullPointerException naming the first absent id.
 */
package com.cq.business.car2.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cq.business.car2.R;
import com.google.android.material.tabs.TabLayout;

public final class Car2KxFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnBuy;

    @NonNull
    public final TabLayout tab;

    @NonNull
    public final ViewPager2 pager;

    public Car2KxFragmentBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull TextView btnBuy,
                                 @NonNull TabLayout tab,
                                 @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.btnBuy = btnBuy;
        this.tab = tab;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Car2KxFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btnBuy;
            TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            id = R.id.tab;
            TabLayout tab = ViewBindings.findChildViewById(rootView, id);
            if (tab == null) {
                break missingId;
            }

            // The pager field is filled from the view with id vp2.
            id = R.id.vp2;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The cast needs the root itself to be a ConstraintLayout. Any other root type raises
            // ClassCastException, and only after all three lookups have succeeded.
            return new Car2KxFragmentBinding((ConstraintLayout) rootView, btnBuy, tab, pager);
        }
        // Reached only through break. For example, if btnBuy and tab are found but vp2 is absent,
        // id is still R.id.vp2 and the message carries that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

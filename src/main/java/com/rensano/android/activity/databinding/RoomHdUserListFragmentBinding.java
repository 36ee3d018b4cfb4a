package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rensano.android.activity.R;

/**
 * The class {@code RoomHdUserListFragmentBinding} is a ViewBinding implementation that has all view IDs used to find and bind the views to the instance fields.<br/>
 */
public final class RoomHdUserListFragmentBinding implements ViewBinding {
/**
 * The root view of the ViewBinding instance, a {@link android.widget.LinearLayout LinearLayout}.
 * Identical to the one returned by {@code getRoot}.
 */
@NonNull
public final LinearLayout rootView;
@NonNull
public final TextView tabGuard;
@NonNull
public final TabLayout tabLayout;
@NonNull
public final ViewPager viewPager;

public RoomHdUserListFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView tabGuard,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabGuard = tabGuard;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

/**
 * Only bind is offered; rootView must be a LinearLayout, or the cast throws once all three
 * children are found.
 */
@NonNull
public static RoomHdUserListFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The IDs keep their m prefix while the fields drop it, so mVp becomes viewPager.
      id = R.id.mTabGuard;
      TextView tabGuard = ViewBindings.findChildViewById(rootView, id);
      if (tabGuard == null) {
        break missingId;
      }

      id = R.id.mTabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.mVp;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new RoomHdUserListFragmentBinding((LinearLayout) rootView, tabGuard, tabLayout,
          viewPager);
    }
    // Names the first ID in lookup order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

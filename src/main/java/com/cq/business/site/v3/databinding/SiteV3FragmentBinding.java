/*
 * Binds a ConstraintLayout tree with ten required children. Among them are three views from this
 * module's view package, two widgets from a shared resource library, a Material TabLayout, and a
 * ConsecutiveScrollerLayout with a ConsecutiveViewPager2. bind looks the ten up by id in a fixed
 * order, leaves the labeled block at the first absent one and throws with its resource name.
 * Otherwise it casts the root and returns a binding whose fields are all non-null. There is no
 * inflate method, so callers inflate the layout first.
 */
package com.cq.business.site.v3.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.site.v3.R;
import com.cq.business.site.v3.view.SiteV3BroadLayout;
import com.cq.business.site.v3.view.SiteV3CardLayout;
import com.cq.business.site.v3.view.SiteV3TaskBannerView;
import com.cq.res.lib.widget.StatusBarView;
import com.cq.res.lib.widget.Xiu8EmptyView;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager2;
import com.google.android.material.tabs.TabLayout;

public final class SiteV3FragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SiteV3BroadLayout mBroadChannelLy;

  @NonNull
  public final Xiu8EmptyView mEmptyView;

  @NonNull
  public final SiteV3CardLayout mSiteCardLy;

  @NonNull
  public final TextView mSiteCardTitleTv;

  /**
   * This field is looked up by id like the others, so the ConsecutiveScrollerLayout is a child of
   * the root, not the root itself.
   */
  @NonNull
  public final ConsecutiveScrollerLayout mSiteSv;

  @NonNull
  public final StatusBarView mStatusBar;

  @NonNull
  public final TabLayout mTabLayout;

  @NonNull
  public final SiteV3TaskBannerView mTaskBanner;

  @NonNull
  public final LinearLayout mTaskLayout;

  @NonNull
  public final ConsecutiveViewPager2 mVp2;

  /**
   * The constructor is public and unchecked: passing views directly bypasses bind's lookups, so
   * nothing verifies that they belong to the same tree.
   */
  public SiteV3FragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SiteV3BroadLayout mBroadChannelLy, @NonNull Xiu8EmptyView mEmptyView,
      @NonNull SiteV3CardLayout mSiteCardLy, @NonNull TextView mSiteCardTitleTv,
      @NonNull ConsecutiveScrollerLayout mSiteSv, @NonNull StatusBarView mStatusBar,
      @NonNull TabLayout mTabLayout, @NonNull SiteV3TaskBannerView mTaskBanner,
      @NonNull LinearLayout mTaskLayout, @NonNull ConsecutiveViewPager2 mVp2) {
    this.rootView = rootView;
    this.mBroadChannelLy = mBroadChannelLy;
    this.mEmptyView = mEmptyView;
    this.mSiteCardLy = mSiteCardLy;
    this.mSiteCardTitleTv = mSiteCardTitleTv;
    this.mSiteSv = mSiteSv;
    this.mStatusBar = mStatusBar;
    this.mTabLayout = mTabLayout;
    this.mTaskBanner = mTaskBanner;
    this.mTaskLayout = mTaskLayout;
    this.mVp2 = mVp2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteV3FragmentBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in field order. If mTabLayout is absent, for instance, the first six
    // succeed, id is left at R.id.mTabLayout, and mTaskBanner, mTaskLayout and mVp2 are never
    // searched.
    missingId: {
      id = R.id.mBroadChannelLy;
      SiteV3BroadLayout mBroadChannelLy = ViewBindings.findChildViewById(rootView, id);
      if (mBroadChannelLy == null) {
        break missingId;
      }

      id = R.id.mEmptyView;
      Xiu8EmptyView mEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (mEmptyView == null) {
        break missingId;
      }

      id = R.id.mSiteCardLy;
      SiteV3CardLayout mSiteCardLy = ViewBindings.findChildViewById(rootView, id);
      if (mSiteCardLy == null) {
        break missingId;
      }

      id = R.id.mSiteCardTitleTv;
      TextView mSiteCardTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mSiteCardTitleTv == null) {
        break missingId;
      }

      id = R.id.mSiteSv;
      ConsecutiveScrollerLayout mSiteSv = ViewBindings.findChildViewById(rootView, id);
      if (mSiteSv == null) {
        break missingId;
      }

      id = R.id.mStatusBar;
      StatusBarView mStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mStatusBar == null) {
        break missingId;
      }

      id = R.id.mTabLayout;
      TabLayout mTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = R.id.mTaskBanner;
      SiteV3TaskBannerView mTaskBanner = ViewBindings.findChildViewById(rootView, id);
      if (mTaskBanner == null) {
        break missingId;
      }

      id = R.id.mTaskLayout;
      LinearLayout mTaskLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTaskLayout == null) {
        break missingId;
      }

      id = R.id.mVp2;
      ConsecutiveViewPager2 mVp2 = ViewBindings.findChildViewById(rootView, id);
      if (mVp2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a layout with another root type gets past all ten
      // lookups and then fails on this cast.
      return new SiteV3FragmentBinding((ConstraintLayout) rootView, mBroadChannelLy, mEmptyView,
          mSiteCardLy, mSiteCardTitleTv, mSiteSv, mStatusBar, mTabLayout, mTaskBanner, mTaskLayout,
          mVp2);
    }
    // This is reached only through a break, so id is always the one that findChildViewById could
    // not resolve under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

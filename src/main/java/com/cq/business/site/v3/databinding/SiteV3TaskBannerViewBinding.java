/*
 * Holds the six children of a view tree, three image views, two text views and a ViewPager2, under
 * a root kept as a plain View. bind checks them in declaration order and throws naming the first
 * missing id, so a returned binding has all six set. Because the root is never cast, the layout
 * may use any root type.
 */
package com.cq.business.site.v3.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cq.business.site.v3.R;

public final class SiteV3TaskBannerViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView mSBBannerIv;

  @NonNull
  public final ImageView mTaskArrowLIv;

  @NonNull
  public final ImageView mTaskArrowRIv;

  @NonNull
  public final TextView mTaskTitleTv;

  @NonNull
  public final TextView mTaskToTv;

  @NonNull
  public final ViewPager2 mTaskVp;

  /**
   * The constructor is public with no checks; unlike bind, it does not confirm that the views come
   * from rootView.
   */
  public SiteV3TaskBannerViewBinding(@NonNull View rootView, @NonNull ImageView mSBBannerIv,
      @NonNull ImageView mTaskArrowLIv, @NonNull ImageView mTaskArrowRIv,
      @NonNull TextView mTaskTitleTv, @NonNull TextView mTaskToTv, @NonNull ViewPager2 mTaskVp) {
    this.rootView = rootView;
    this.mSBBannerIv = mSBBannerIv;
    this.mTaskArrowLIv = mTaskArrowLIv;
    this.mTaskArrowRIv = mTaskArrowRIv;
    this.mTaskTitleTv = mTaskTitleTv;
    this.mTaskToTv = mTaskToTv;
    this.mTaskVp = mTaskVp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteV3TaskBannerViewBinding bind(@NonNull View rootView) {
    int id;
    // The block exits on the first null. If mTaskTitleTv is missing, for example, id holds
    // R.id.mTaskTitleTv, mTaskToTv and mTaskVp are skipped, and the exception names mTaskTitleTv.
    missingId: {
      id = R.id.mSBBannerIv;
      ImageView mSBBannerIv = ViewBindings.findChildViewById(rootView, id);
      if (mSBBannerIv == null) {
        break missingId;
      }

      id = R.id.mTaskArrowLIv;
      ImageView mTaskArrowLIv = ViewBindings.findChildViewById(rootView, id);
      if (mTaskArrowLIv == null) {
        break missingId;
      }

      id = R.id.mTaskArrowRIv;
      ImageView mTaskArrowRIv = ViewBindings.findChildViewById(rootView, id);
      if (mTaskArrowRIv == null) {
        break missingId;
      }

      id = R.id.mTaskTitleTv;
      TextView mTaskTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mTaskTitleTv == null) {
        break missingId;
      }

      id = R.id.mTaskToTv;
      TextView mTaskToTv = ViewBindings.findChildViewById(rootView, id);
      if (mTaskToTv == null) {
        break missingId;
      }

      id = R.id.mTaskVp;
      ViewPager2 mTaskVp = ViewBindings.findChildViewById(rootView, id);
      if (mTaskVp == null) {
        break missingId;
      }

      // rootView is passed through uncast, so this step cannot throw ClassCastException whatever
      // the root's type.
      return new SiteV3TaskBannerViewBinding(rootView, mSBBannerIv, mTaskArrowLIv, mTaskArrowRIv,
          mTaskTitleTv, mTaskToTv, mTaskVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

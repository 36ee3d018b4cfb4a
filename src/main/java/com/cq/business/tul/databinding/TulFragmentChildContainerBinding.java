/*
 * Binds a ConstraintLayout screen that holds a back image button, two text buttons, a tab
 * background image and a ViewPager2. bind resolves the five children in declaration order and
 * returns a binding only when all of them are found. Otherwise it throws a NullPointerException
 * naming the first missing id. bind is the only factory, so the root must already be inflated when
 * it is passed in.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cq.business.tul.R;

public final class TulFragmentChildContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final ImageView ivTabBg;

  @NonNull
  public final ViewPager2 vp2;

  public TulFragmentChildContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView btnLeft, @NonNull TextView btnRight,
      @NonNull ImageView ivTabBg, @NonNull ViewPager2 vp2) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.ivTabBg = ivTabBg;
    this.vp2 = vp2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulFragmentChildContainerBinding bind(@NonNull View rootView) {
    int viewId;
    // This labelled block is the single exit for failed lookups: each break skips the constructor
    // and lands on the throw, with viewId still set to the id just searched.
    missingId: {
      ImageView btnBack = ViewBindings.findChildViewById(rootView, viewId = R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      TextView btnLeft = ViewBindings.findChildViewById(rootView, viewId = R.id.btn_left);
      if (btnLeft == null) {
        break missingId;
      }

      TextView btnRight = ViewBindings.findChildViewById(rootView, viewId = R.id.btn_right);
      if (btnRight == null) {
        break missingId;
      }

      ImageView ivTabBg = ViewBindings.findChildViewById(rootView, viewId = R.id.iv_tab_bg);
      if (ivTabBg == null) {
        break missingId;
      }

      ViewPager2 vp2 = ViewBindings.findChildViewById(rootView, viewId = R.id.vp2);
      if (vp2 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all five lookups succeed, so a wrong root
      // type shows up as ClassCastException rather than as a missing-view error.
      return new TulFragmentChildContainerBinding((ConstraintLayout) rootView, btnBack, btnLeft,
          btnRight, ivTabBg, vp2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}

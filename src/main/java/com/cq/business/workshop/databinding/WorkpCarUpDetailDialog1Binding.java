/*
 * Binds the fifteen views of the workp_car_up_detail_dialog1 layout to final fields of one object.
 * inflate builds the layout from its resource and hands the root to bind. bind looks up each view
 * by id in a fixed order and constructs the binding. A missing view stops the process with a
 * NullPointerException naming the first id not found, and getRoot returns the ConstraintLayout
 * root for the caller to display.
 */
package com.cq.business.workshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;
import com.cq.business.workshop.car.CarStarLvLayout;

public final class WorkpCarUpDetailDialog1Binding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView awardTitleTv;

  public final TextView backTv;

  public final ImageView carIconIv;

  public final ImageView carLevelIv;

  public final TextView carNameTv;

  public final ImageView goods1Iv;

  public final TextView goods1Tv;

  public final ImageView goods2Iv;

  public final TextView goods2Tv;

  public final TextView levelUpTips;

  public final ImageView line1;

  public final CarStarLvLayout starLv;

  public final TextView sureTv;

  public final TextView timeTv;

  public final TextView titleTv;

  /**
   * Assigns the views exactly as passed, without null checks; only bind guarantees all of them
   * exist.
   */
  public WorkpCarUpDetailDialog1Binding(ConstraintLayout rootView,
      TextView awardTitleTv, TextView backTv, ImageView carIconIv,
      ImageView carLevelIv, TextView carNameTv, ImageView goods1Iv,
      TextView goods1Tv, ImageView goods2Iv, TextView goods2Tv,
      TextView levelUpTips, ImageView line1, CarStarLvLayout starLv,
      TextView sureTv, TextView timeTv, TextView titleTv) {
    this.rootView = rootView;
    this.awardTitleTv = awardTitleTv;
    this.backTv = backTv;
    this.carIconIv = carIconIv;
    this.carLevelIv = carLevelIv;
    this.carNameTv = carNameTv;
    this.goods1Iv = goods1Iv;
    this.goods1Tv = goods1Tv;
    this.goods2Iv = goods2Iv;
    this.goods2Tv = goods2Tv;
    this.levelUpTips = levelUpTips;
    this.line1 = line1;
    this.starLv = starLv;
    this.sureTv = sureTv;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachment forced off so the root still receives layout parameters generated
   * from parent, then adds it by hand only when attachToParent is true. parent must be non-null in
   * that case, or addView throws NullPointerException.
   */
  public static WorkpCarUpDetailDialog1Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.workp_car_up_detail_dialog1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding wraps the inflated root, not parent, even when the root was attached to parent.
    return bind(root);
  }

  /**
   * Lookups run from mAwardTitleTv to mTitleTv in the order written. id always holds the one being
   * tried, so after a break it identifies the missing view.
   */
  public static WorkpCarUpDetailDialog1Binding bind(View rootView) {
    int id;
    // Any failed lookup breaks out of this block, skipping the return and reaching the throw after
    // it.
    missingId: {
      id = R.id.mAwardTitleTv;
      // A view found under this id but of another class fails with ClassCastException at this
      // assignment, not with the missing-view error.
      TextView awardTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (awardTitleTv == null) {
        break missingId;
      }

      id = R.id.mBackTv;
      TextView backTv = ViewBindings.findChildViewById(rootView, id);
      if (backTv == null) {
        break missingId;
      }

      id = R.id.mCarIconIv;
      ImageView carIconIv = ViewBindings.findChildViewById(rootView, id);
      if (carIconIv == null) {
        break missingId;
      }

      id = R.id.mCarLevelIv;
      ImageView carLevelIv = ViewBindings.findChildViewById(rootView, id);
      if (carLevelIv == null) {
        break missingId;
      }

      id = R.id.mCarNameTv;
      TextView carNameTv = ViewBindings.findChildViewById(rootView, id);
      if (carNameTv == null) {
        break missingId;
      }

      id = R.id.mGoods1Iv;
      ImageView goods1Iv = ViewBindings.findChildViewById(rootView, id);
      if (goods1Iv == null) {
        break missingId;
      }

      id = R.id.mGoods1Tv;
      TextView goods1Tv = ViewBindings.findChildViewById(rootView, id);
      if (goods1Tv == null) {
        break missingId;
      }

      id = R.id.mGoods2Iv;
      ImageView goods2Iv = ViewBindings.findChildViewById(rootView, id);
      if (goods2Iv == null) {
        break missingId;
      }

      id = R.id.mGoods2Tv;
      TextView goods2Tv = ViewBindings.findChildViewById(rootView, id);
      if (goods2Tv == null) {
        break missingId;
      }

      id = R.id.mLevelUpTips;
      TextView levelUpTips = ViewBindings.findChildViewById(rootView, id);
      if (levelUpTips == null) {
        break missingId;
      }

      id = R.id.mLine1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.mStarLv;
      CarStarLvLayout starLv = ViewBindings.findChildViewById(rootView, id);
      if (starLv == null) {
        break missingId;
      }

      id = R.id.mSureTv;
      TextView sureTv = ViewBindings.findChildViewById(rootView, id);
      if (sureTv == null) {
        break missingId;
      }

      id = R.id.mTimeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.mTitleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // rootView is cast only after all fifteen lookups succeed, so a root that is not a
      // ConstraintLayout surfaces here as ClassCastException.
      return new WorkpCarUpDetailDialog1Binding((ConstraintLayout) rootView, awardTitleTv, backTv,
          carIconIv, carLevelIv, carNameTv, goods1Iv, goods1Tv, goods2Iv, goods2Tv, levelUpTips,
          line1, starLv, sureTv, timeTv, titleTv);
    }
    // Example: if every view up to mLevelUpTips exists but mLine1 does not, id is R.id.mLine1 and
    // the message ends with its resource name, of the form package:id/mLine1. Later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sixteen views of the workp_car_up_detail_dialog2 layout to final fields. inflate
 * creates the layout and passes its root to bind, which finds each view by id in a fixed order and
 * builds the binding. The first id not found aborts with a NullPointerException naming it, and
 * getRoot exposes the ConstraintLayout root. Compared with the dialog1 binding, it has no award
 * title or level-up tip views but adds a third goods pair and a second line view.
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

public final class WorkpCarUpDetailDialog2Binding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView backTv;

  public final ImageView carIconIv;

  public final ImageView carLevelIv;

  public final TextView carNameTv;

  public final ImageView goods1Iv;

  public final TextView goods1Tv;

  public final ImageView goods2Iv;

  public final TextView goods2Tv;

  public final ImageView goods3Iv;

  public final TextView goods3Tv;

  public final ImageView line1;

  public final ImageView line2;

  public final CarStarLvLayout starLv;

  public final TextView sureTv;

  public final TextView timeTv;

  public final TextView titleTv;

  /**
   * Takes the views as given without null checks; bind is the path that ensures each one was
   * found.
   */
  public WorkpCarUpDetailDialog2Binding(ConstraintLayout rootView,
      TextView backTv, ImageView carIconIv, ImageView carLevelIv,
      TextView carNameTv, ImageView goods1Iv, TextView goods1Tv,
      ImageView goods2Iv, TextView goods2Tv, ImageView goods3Iv,
      TextView goods3Tv, ImageView line1, ImageView line2,
      CarStarLvLayout starLv, TextView sureTv, TextView timeTv,
      TextView titleTv) {
    this.rootView = rootView;
    this.backTv = backTv;
    this.carIconIv = carIconIv;
    this.carLevelIv = carLevelIv;
    this.carNameTv = carNameTv;
    this.goods1Iv = goods1Iv;
    this.goods1Tv = goods1Tv;
    this.goods2Iv = goods2Iv;
    this.goods2Tv = goods2Tv;
    this.goods3Iv = goods3Iv;
    this.goods3Tv = goods3Tv;
    this.line1 = line1;
    this.line2 = line2;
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
   * Inflates with attachment off so parent only supplies layout parameters, then calls addView
   * itself when attachToParent is true. A null parent in that case throws NullPointerException at
   * addView.
   */
  public static WorkpCarUpDetailDialog2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.workp_car_up_detail_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns a binding over the inflated root regardless of whether it was attached.
    return bind(root);
  }

  /**
   * Sixteen lookups run in the written order, from mBackTv to mTitleTv, and id tracks the current
   * one so the error can name it.
   */
  public static WorkpCarUpDetailDialog2Binding bind(View rootView) {
    int id;
    // A break from any failed lookup leaves this block before the return and goes straight to the
    // throw.
    missingId: {
      id = R.id.mBackTv;
      // The result is cast to TextView at this assignment, so a different view class under mBackTv
      // throws ClassCastException rather than the missing-view error.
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

      // goods3Iv, goods3Tv and line2 are required here as well; a layout without them fails to
      // bind.
      id = R.id.mGoods3Iv;
      ImageView goods3Iv = ViewBindings.findChildViewById(rootView, id);
      if (goods3Iv == null) {
        break missingId;
      }

      id = R.id.mGoods3Tv;
      TextView goods3Tv = ViewBindings.findChildViewById(rootView, id);
      if (goods3Tv == null) {
        break missingId;
      }

      id = R.id.mLine1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.mLine2;
      ImageView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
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

      // The cast of rootView to ConstraintLayout happens only once every lookup has passed, and it
      // throws ClassCastException if the root is another type.
      return new WorkpCarUpDetailDialog2Binding((ConstraintLayout) rootView, backTv, carIconIv,
          carLevelIv, carNameTv, goods1Iv, goods1Tv, goods2Iv, goods2Tv, goods3Iv, goods3Tv, line1,
          line2, starLv, sureTv, timeTv, titleTv);
    }
    // Example: if views through mGoods2Tv exist but mGoods3Iv is absent, id equals R.id.mGoods3Iv
    // and the message ends with a name of the form package:id/mGoods3Iv. Only that first gap is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds final references to the views of the car star-up screen so callers can use them without
 * repeated lookups. The static bind method takes an already inflated root and finds each of its
 * twenty-seven child views by id in a fixed order. It passes them, with the root, to the
 * constructor. The first id it cannot find stops the bind with a NullPointerException naming that
 * id, and getRoot later returns the same ConstraintLayout. Every field is set once, so a binding
 * stays tied to the view tree it was bound from and must be rebuilt if that tree is replaced.
 */
package com.cq.business.workshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;
import com.cq.business.workshop.car.CarStarLvLayout;

public final class WorkpCarStarUpFragmentBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns this exact instance.
   */
  public final ConstraintLayout rootView;

  public final ImageView backIv;

  /**
   * bigStarLv and starLv are both CarStarLvLayout, but they are bound from the distinct ids
   * mBigStarLv and mStarLv, so they are separate views.
   */
  public final CarStarLvLayout bigStarLv;

  public final TextView bottomTipTv;

  public final ImageView carAreBg;

  public final TextView carDescTv;

  public final ImageView carIconIv;

  public final ImageView carLvIv;

  public final TextView carNameTv;

  public final TextView getPropIv;

  public final TextView hcPropIv;

  public final ImageView previewIv;

  public final TextView probTv;

  public final ImageView prop1Iv;

  public final TextView prop1Tv;

  public final ImageView prop2Iv;

  public final TextView prop2Tv;

  public final ImageView prop3AddIv;

  public final ImageView prop3Iv;

  public final TextView prop3NumTv;

  public final ImageView prop3ReduceIv;

  public final TextView prop3Tv;

  public final ImageView propLine;

  public final CarStarLvLayout starLv;

  /**
   * Typed as a ConstraintLayout Placeholder, so it is laid out by the constraint layout and shows
   * another view set as its content rather than drawing its own.
   */
  public final Placeholder upBtnPh;

  public final TextView upLifeAllTv;

  public final TextView upLifeOneTv;

  public final TextView upgradeTv;

  /**
   * Stores each view as given and checks nothing; bind is the path that guarantees every argument
   * was actually found.
   */
  public WorkpCarStarUpFragmentBinding(ConstraintLayout rootView, ImageView backIv,
      CarStarLvLayout bigStarLv, TextView bottomTipTv, ImageView carAreBg,
      TextView carDescTv, ImageView carIconIv, ImageView carLvIv,
      TextView carNameTv, TextView getPropIv, TextView hcPropIv,
      ImageView previewIv, TextView probTv, ImageView prop1Iv,
      TextView prop1Tv, ImageView prop2Iv, TextView prop2Tv,
      ImageView prop3AddIv, ImageView prop3Iv, TextView prop3NumTv,
      ImageView prop3ReduceIv, TextView prop3Tv, ImageView propLine,
      CarStarLvLayout starLv, Placeholder upBtnPh, TextView upLifeAllTv,
      TextView upLifeOneTv, TextView upgradeTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bigStarLv = bigStarLv;
    this.bottomTipTv = bottomTipTv;
    this.carAreBg = carAreBg;
    this.carDescTv = carDescTv;
    this.carIconIv = carIconIv;
    this.carLvIv = carLvIv;
    this.carNameTv = carNameTv;
    this.getPropIv = getPropIv;
    this.hcPropIv = hcPropIv;
    this.previewIv = previewIv;
    this.probTv = probTv;
    this.prop1Iv = prop1Iv;
    this.prop1Tv = prop1Tv;
    this.prop2Iv = prop2Iv;
    this.prop2Tv = prop2Tv;
    this.prop3AddIv = prop3AddIv;
    this.prop3Iv = prop3Iv;
    this.prop3NumTv = prop3NumTv;
    this.prop3ReduceIv = prop3ReduceIv;
    this.prop3Tv = prop3Tv;
    this.propLine = propLine;
    this.starLv = starLv;
    this.upBtnPh = upBtnPh;
    this.upLifeAllTv = upLifeAllTv;
    this.upLifeOneTv = upLifeOneTv;
    this.upgradeTv = upgradeTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be an inflated instance of the matching layout whose root is a ConstraintLayout.
   * Only bind is offered here, so the caller inflates the layout itself first.
   */
  public static WorkpCarStarUpFragmentBinding bind(View rootView) {
    // Holds the id currently being looked up, so after a failed lookup it still names the view
    // that was missing.
    int id;
    // Labelled block: each failed lookup breaks out of it, skipping the return and falling through
    // to the throw below. Reaching the return means all twenty-seven views were found.
    missingId: {
      id = R.id.mBackIv;
      // findChildViewById searches below rootView, and its result is cast to the declared type at
      // this assignment. A view of another class under this id therefore raises ClassCastException
      // here instead of the missing-view error.
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.mBigStarLv;
      CarStarLvLayout bigStarLv = ViewBindings.findChildViewById(rootView, id);
      if (bigStarLv == null) {
        break missingId;
      }

      id = R.id.mBottomTipTv;
      TextView bottomTipTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomTipTv == null) {
        break missingId;
      }

      id = R.id.mCarAreBg;
      ImageView carAreBg = ViewBindings.findChildViewById(rootView, id);
      if (carAreBg == null) {
        break missingId;
      }

      id = R.id.mCarDescTv;
      TextView carDescTv = ViewBindings.findChildViewById(rootView, id);
      if (carDescTv == null) {
        break missingId;
      }

      id = R.id.mCarIconIv;
      ImageView carIconIv = ViewBindings.findChildViewById(rootView, id);
      if (carIconIv == null) {
        break missingId;
      }

      id = R.id.mCarLvIv;
      ImageView carLvIv = ViewBindings.findChildViewById(rootView, id);
      if (carLvIv == null) {
        break missingId;
      }

      id = R.id.mCarNameTv;
      TextView carNameTv = ViewBindings.findChildViewById(rootView, id);
      if (carNameTv == null) {
        break missingId;
      }

      id = R.id.mGetPropIv;
      // mGetPropIv and mHcPropIv are read as TextView, so the layout must declare TextViews or
      // subclasses for both ids.
      TextView getPropIv = ViewBindings.findChildViewById(rootView, id);
      if (getPropIv == null) {
        break missingId;
      }

      id = R.id.mHcPropIv;
      TextView hcPropIv = ViewBindings.findChildViewById(rootView, id);
      if (hcPropIv == null) {
        break missingId;
      }

      id = R.id.mPreviewIv;
      ImageView previewIv = ViewBindings.findChildViewById(rootView, id);
      if (previewIv == null) {
        break missingId;
      }

      id = R.id.mProbTv;
      TextView probTv = ViewBindings.findChildViewById(rootView, id);
      if (probTv == null) {
        break missingId;
      }

      id = R.id.mProp1Iv;
      ImageView prop1Iv = ViewBindings.findChildViewById(rootView, id);
      if (prop1Iv == null) {
        break missingId;
      }

      id = R.id.mProp1Tv;
      TextView prop1Tv = ViewBindings.findChildViewById(rootView, id);
      if (prop1Tv == null) {
        break missingId;
      }

      id = R.id.mProp2Iv;
      ImageView prop2Iv = ViewBindings.findChildViewById(rootView, id);
      if (prop2Iv == null) {
        break missingId;
      }

      id = R.id.mProp2Tv;
      TextView prop2Tv = ViewBindings.findChildViewById(rootView, id);
      if (prop2Tv == null) {
        break missingId;
      }

      id = R.id.mProp3AddIv;
      ImageView prop3AddIv = ViewBindings.findChildViewById(rootView, id);
      if (prop3AddIv == null) {
        break missingId;
      }

      id = R.id.mProp3Iv;
      ImageView prop3Iv = ViewBindings.findChildViewById(rootView, id);
      if (prop3Iv == null) {
        break missingId;
      }

      id = R.id.mProp3NumTv;
      TextView prop3NumTv = ViewBindings.findChildViewById(rootView, id);
      if (prop3NumTv == null) {
        break missingId;
      }

      id = R.id.mProp3ReduceIv;
      ImageView prop3ReduceIv = ViewBindings.findChildViewById(rootView, id);
      if (prop3ReduceIv == null) {
        break missingId;
      }

      id = R.id.mProp3Tv;
      TextView prop3Tv = ViewBindings.findChildViewById(rootView, id);
      if (prop3Tv == null) {
        break missingId;
      }

      id = R.id.mPropLine;
      ImageView propLine = ViewBindings.findChildViewById(rootView, id);
      if (propLine == null) {
        break missingId;
      }

      id = R.id.mStarLv;
      CarStarLvLayout starLv = ViewBindings.findChildViewById(rootView, id);
      if (starLv == null) {
        break missingId;
      }

      id = R.id.mUpBtnPh;
      Placeholder upBtnPh = ViewBindings.findChildViewById(rootView, id);
      if (upBtnPh == null) {
        break missingId;
      }

      id = R.id.mUpLifeAllTv;
      TextView upLifeAllTv = ViewBindings.findChildViewById(rootView, id);
      if (upLifeAllTv == null) {
        break missingId;
      }

      id = R.id.mUpLifeOneTv;
      TextView upLifeOneTv = ViewBindings.findChildViewById(rootView, id);
      if (upLifeOneTv == null) {
        break missingId;
      }

      id = R.id.mUpgradeTv;
      TextView upgradeTv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTv == null) {
        break missingId;
      }

      // The cast of rootView runs only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new WorkpCarStarUpFragmentBinding((ConstraintLayout) rootView, backIv, bigStarLv,
          bottomTipTv, carAreBg, carDescTv, carIconIv, carLvIv, carNameTv, getPropIv, hcPropIv,
          previewIv, probTv, prop1Iv, prop1Tv, prop2Iv, prop2Tv, prop3AddIv, prop3Iv, prop3NumTv,
          prop3ReduceIv, prop3Tv, propLine, starLv, upBtnPh, upLifeAllTv, upLifeOneTv, upgradeTv);
    }
    // Worked case: with mBackIv present but mBigStarLv absent, the break leaves id equal to
    // R.id.mBigStarLv. The message then ends with that resource's full name, of the form
    // package:id/mBigStarLv. Only the first missing id is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the nineteen child views of a ConstraintLayout-rooted layout to public final fields. These
 * are icon, level image and name views for a current and a next level, three image and text prop
 * pairs, and assorted views for back, tips, rate, up and upgrade. bind looks all nineteen up
 * beneath the root in the declared order and builds the binding only when each one exists. The
 * first absent ID stops the remaining lookups and is reported by name in a NullPointerException.
 * The fields are set once in the constructor and never reassigned.
 */
package com.cq.business.workshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;

public final class WorkpCarLevelUpFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView bottomTipTv;

  @NonNull
  public final ImageView curLvIconIv;

  @NonNull
  public final ImageView curLvLevelIv;

  @NonNull
  public final TextView curLvNameTv;

  @NonNull
  public final TextView getPropTv;

  @NonNull
  public final ImageView nextLvIconIv;

  @NonNull
  public final ImageView nextLvLevelIv;

  @NonNull
  public final TextView nextLvNameTv;

  @NonNull
  public final ImageView prop1Iv;

  @NonNull
  public final TextView prop1Tv;

  @NonNull
  public final ImageView prop2Iv;

  @NonNull
  public final TextView prop2Tv;

  @NonNull
  public final ImageView prop3Iv;

  @NonNull
  public final TextView prop3Tv;

  @NonNull
  public final ImageView propLine;

  @NonNull
  public final TextView rateTv;

  @NonNull
  public final ImageView upIv;

  @NonNull
  public final TextView upgradeTv;

  /**
   * Takes each view in the same order as the fields are declared and the bind lookups run. No
   * check is done here, so a caller constructing directly must supply a matching view for every
   * slot.
   */
  public WorkpCarLevelUpFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIv, @NonNull TextView bottomTipTv, @NonNull ImageView curLvIconIv,
      @NonNull ImageView curLvLevelIv, @NonNull TextView curLvNameTv, @NonNull TextView getPropTv,
      @NonNull ImageView nextLvIconIv, @NonNull ImageView nextLvLevelIv,
      @NonNull TextView nextLvNameTv, @NonNull ImageView prop1Iv, @NonNull TextView prop1Tv,
      @NonNull ImageView prop2Iv, @NonNull TextView prop2Tv, @NonNull ImageView prop3Iv,
      @NonNull TextView prop3Tv, @NonNull ImageView propLine, @NonNull TextView rateTv,
      @NonNull ImageView upIv, @NonNull TextView upgradeTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bottomTipTv = bottomTipTv;
    this.curLvIconIv = curLvIconIv;
    this.curLvLevelIv = curLvLevelIv;
    this.curLvNameTv = curLvNameTv;
    this.getPropTv = getPropTv;
    this.nextLvIconIv = nextLvIconIv;
    this.nextLvLevelIv = nextLvLevelIv;
    this.nextLvNameTv = nextLvNameTv;
    this.prop1Iv = prop1Iv;
    this.prop1Tv = prop1Tv;
    this.prop2Iv = prop2Iv;
    this.prop2Tv = prop2Tv;
    this.prop3Iv = prop3Iv;
    this.prop3Tv = prop3Tv;
    this.propLine = propLine;
    this.rateTv = rateTv;
    this.upIv = upIv;
    this.upgradeTv = upgradeTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order decides only which ID gets reported, because the first null result breaks out
   * with id still holding that lookup's ID. Example: with mBackIv through mCurLvNameTv present and
   * mGetPropIv missing, the remaining thirteen lookups are skipped and the message names
   * mGetPropIv.
   */
  @NonNull
  public static WorkpCarLevelUpFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mBackIv;
      // findChildViewById is generic, so each assignment casts to the local's declared type. A
      // view of another type under an ID therefore throws ClassCastException rather than breaking
      // out to the missing-ID message.
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.mBottomTipTv;
      TextView bottomTipTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomTipTv == null) {
        break missingId;
      }

      id = R.id.mCurLvIconIv;
      ImageView curLvIconIv = ViewBindings.findChildViewById(rootView, id);
      if (curLvIconIv == null) {
        break missingId;
      }

      id = R.id.mCurLvLevelIv;
      ImageView curLvLevelIv = ViewBindings.findChildViewById(rootView, id);
      if (curLvLevelIv == null) {
        break missingId;
      }

      id = R.id.mCurLvNameTv;
      TextView curLvNameTv = ViewBindings.findChildViewById(rootView, id);
      if (curLvNameTv == null) {
        break missingId;
      }

      id = R.id.mGetPropIv;
      TextView getPropTv = ViewBindings.findChildViewById(rootView, id);
      if (getPropTv == null) {
        break missingId;
      }

      id = R.id.mNextLvIconIv;
      ImageView nextLvIconIv = ViewBindings.findChildViewById(rootView, id);
      if (nextLvIconIv == null) {
        break missingId;
      }

      id = R.id.mNextLvLevelIv;
      ImageView nextLvLevelIv = ViewBindings.findChildViewById(rootView, id);
      if (nextLvLevelIv == null) {
        break missingId;
      }

      id = R.id.mNextLvNameTv;
      TextView nextLvNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nextLvNameTv == null) {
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

      id = R.id.mProp3Iv;
      ImageView prop3Iv = ViewBindings.findChildViewById(rootView, id);
      if (prop3Iv == null) {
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

      id = R.id.mRateTv;
      TextView rateTv = ViewBindings.findChildViewById(rootView, id);
      if (rateTv == null) {
        break missingId;
      }

      id = R.id.mUpIv;
      ImageView upIv = ViewBindings.findChildViewById(rootView, id);
      if (upIv == null) {
        break missingId;
      }

      id = R.id.mUpgradeTv;
      TextView upgradeTv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTv == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. It runs only after all nineteen
      // lookups succeed, so a wrong root type with every child present surfaces as
      // ClassCastException, not as the missing-ID error.
      return new WorkpCarLevelUpFragmentBinding((ConstraintLayout) rootView, backIv, bottomTipTv,
          curLvIconIv, curLvLevelIv, curLvNameTv, getPropTv, nextLvIconIv, nextLvLevelIv,
          nextLvNameTv, prop1Iv, prop1Tv, prop2Iv, prop2Tv, prop3Iv, prop3Tv, propLine, rateTv, upIv,
          upgradeTv);
    }
    // This is reachable only through a break; getResourceName converts the integer ID to its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wearing-car layout, whose root is held as a plain View rather than a specific
 * ViewGroup type, so bind performs no cast. Its twelve children are ImageViews, TextViews, a
 * ConstraintLayout Group and a CarStarLvLayout. bind resolves them by ID in declaration order. It
 * returns a complete instance, or throws a NullPointerException that names the first ID it could
 * not find.
 */
package com.cq.business.workshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;
import com.cq.business.workshop.car.CarStarLvLayout;

public final class WorkpWearingCarLayoutBinding implements ViewBinding {
  /**
   * Typed as View, so bind accepts any root; findChildViewById returns null when the root is not a
   * ViewGroup, in which case bind fails on the first lookup, mCarEmptyIv.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView carEmptyIv;

  @NonNull
  public final TextView carEmptyTv;

  @NonNull
  public final ImageView carIconIv;

  /**
   * A ConstraintLayout Group is a helper that references other views by ID rather than a
   * container; changing its visibility applies to those views.
   */
  @NonNull
  public final Group carInfoGroup;

  @NonNull
  public final ImageView carLvIv;

  @NonNull
  public final TextView carNameTv;

  @NonNull
  public final TextView carTimeTv;

  @NonNull
  public final ImageView previewIv;

  @NonNull
  public final CarStarLvLayout starLv;

  @NonNull
  public final ImageView upIv;

  @NonNull
  public final TextView upgradeTv;

  @NonNull
  public final TextView wearingTv;

  public WorkpWearingCarLayoutBinding(@NonNull View rootView, @NonNull ImageView carEmptyIv,
      @NonNull TextView carEmptyTv, @NonNull ImageView carIconIv, @NonNull Group carInfoGroup,
      @NonNull ImageView carLvIv, @NonNull TextView carNameTv, @NonNull TextView carTimeTv,
      @NonNull ImageView previewIv, @NonNull CarStarLvLayout starLv, @NonNull ImageView upIv,
      @NonNull TextView upgradeTv, @NonNull TextView wearingTv) {
    this.rootView = rootView;
    this.carEmptyIv = carEmptyIv;
    this.carEmptyTv = carEmptyTv;
    this.carIconIv = carIconIv;
    this.carInfoGroup = carInfoGroup;
    this.carLvIv = carLvIv;
    this.carNameTv = carNameTv;
    this.carTimeTv = carTimeTv;
    this.previewIv = previewIv;
    this.starLv = starLv;
    this.upIv = upIv;
    this.upgradeTv = upgradeTv;
    this.wearingTv = wearingTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkpWearingCarLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so the message after the block names the failing one.
    int id;
    // Any null lookup breaks out of this block, skipping the constructor call and reaching the
    // throw below.
    missingId: {
      id = R.id.mCarEmptyIv;
      ImageView carEmptyIv = ViewBindings.findChildViewById(rootView, id);
      if (carEmptyIv == null) {
        break missingId;
      }

      id = R.id.mCarEmptyTv;
      TextView carEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (carEmptyTv == null) {
        break missingId;
      }

      id = R.id.mCarIconIv;
      ImageView carIconIv = ViewBindings.findChildViewById(rootView, id);
      if (carIconIv == null) {
        break missingId;
      }

      id = R.id.mCarInfoGroup;
      Group carInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (carInfoGroup == null) {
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

      id = R.id.mCarTimeTv;
      TextView carTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (carTimeTv == null) {
        break missingId;
      }

      id = R.id.mPreviewIv;
      ImageView previewIv = ViewBindings.findChildViewById(rootView, id);
      if (previewIv == null) {
        break missingId;
      }

      id = R.id.mStarLv;
      // findChildViewById's generic result is cast by this assignment, so a different view class
      // at mStarLv throws ClassCastException here.
      CarStarLvLayout starLv = ViewBindings.findChildViewById(rootView, id);
      if (starLv == null) {
        break missingId;
      }

      id = R.id.mUpIv;
      ImageView upIv = ViewBindings.findChildViewById(rootView, id);
      if (upIv == null) {
        break missingId;
      }

      // Example: with mUpgradeTv missing, the ten preceding lookups succeed, id is left as
      // mUpgradeTv, and mWearingTv is never resolved.
      id = R.id.mUpgradeTv;
      TextView upgradeTv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTv == null) {
        break missingId;
      }

      id = R.id.mWearingTv;
      TextView wearingTv = ViewBindings.findChildViewById(rootView, id);
      if (wearingTv == null) {
        break missingId;
      }

      // The root is passed uncast, since the field is a plain View.
      return new WorkpWearingCarLayoutBinding(rootView, carEmptyIv, carEmptyTv, carIconIv,
          carInfoGroup, carLvIv, carNameTv, carTimeTv, previewIv, starLv, upIv, upgradeTv,
          wearingTv);
    }
    // Resolves the numeric ID to its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

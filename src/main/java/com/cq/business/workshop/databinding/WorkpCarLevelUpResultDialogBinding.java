/*
 * Binds a ConstraintLayout-rooted dialog layout holding two TextViews, dialogCancel and
 * dialogTitle, plus a car icon image, level image and name TextView, and can inflate that layout
 * itself. inflate creates the view unattached, adds it to parent only when attachToParent is true,
 * and then hands the new root to bind. bind resolves the five children in order and throws, naming
 * the first missing ID.
 */
package com.cq.business.workshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;

public final class WorkpCarLevelUpResultDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView carIconIv;

  @NonNull
  public final ImageView carLevelIv;

  @NonNull
  public final TextView carNameTv;

  public WorkpCarLevelUpResultDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogTitle, @NonNull ImageView carIconIv,
      @NonNull ImageView carLevelIv, @NonNull TextView carNameTv) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogTitle = dialogTitle;
    this.carIconIv = carIconIv;
    this.carLevelIv = carLevelIv;
    this.carNameTv = carNameTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkpCarLevelUpResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the dialog's own root rather than parent, and
    // attachment is done explicitly below. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.workp_car_level_up_result_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkpCarLevelUpResultDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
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

      // The root, whether freshly inflated or supplied by a caller, is cast to ConstraintLayout. A
      // bind call with another root type throws ClassCastException here after all five lookups
      // succeed.
      return new WorkpCarLevelUpResultDialogBinding((ConstraintLayout) rootView, dialogCancel,
          dialogTitle, carIconIv, carLevelIv, carNameTv);
    }
    // Reached only after a break; the numeric id of the failed lookup is turned into its resource
    // name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

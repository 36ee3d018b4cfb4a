/*
 * Holds typed references to the views of the tre2_confirm_dialog layout, so callers reach each
 * child without repeated lookups. Either inflate overload creates the view tree and hands its root
 * to bind. bind resolves eight children by resource ID in a fixed order and builds a binding whose
 * fields are all final and set once by the private constructor. bind can also be called directly
 * on a view inflated elsewhere. A child that cannot be found, or a root that is not a
 * LinearLayout, makes bind throw instead of returning a partly filled binding.
 */
package com.cq.business.treasure2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.business.treasure2.R;

public final class Tre2ConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnChecked;

  @NonNull
  public final ImageView dialogCancel;

  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final TextView dialogContentText;

  @NonNull
  public final ImageView dialogSure;

  @NonNull
  public final ImageView dialogTitle;

  /**
   * ivCheck and tvTips are typed as plain View, so only View methods are available on them unless
   * the caller casts.
   */
  @NonNull
  public final View ivCheck;

  @NonNull
  public final View tvTips;

  private Tre2ConfirmDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnChecked, @NonNull ImageView dialogCancel, @NonNull LinearLayout dialogContent, @NonNull TextView dialogContentText, @NonNull ImageView dialogSure, @NonNull ImageView dialogTitle, @NonNull View ivCheck, @NonNull View tvTips) {
    this.rootView = rootView;
    this.btnChecked = btnChecked;
    this.dialogCancel = dialogCancel;
    this.dialogContent = dialogContent;
    this.dialogContentText = dialogContentText;
    this.dialogSure = dialogSure;
    this.dialogTitle = dialogTitle;
    this.ivCheck = ivCheck;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root gets no layout params from a container and is not attached
   * anywhere; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static Tre2ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tre2ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // and the value returned is the layout's own root rather than the parent. Attaching happens
    // separately through addView, so a true attachToParent with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.tre2_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tre2ConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching. When a child is absent, id still holds that child's
    // ID at the break, and the code after the block names it in the exception. The label and the
    // later String missingId share a name but live in different namespaces.
    missingId: {
      id = R.id.btn_checked;
      LinearLayout btnChecked = ViewBindings.findChildViewById(rootView, id);
      if (btnChecked == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      ImageView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      LinearLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_content_text;
      TextView dialogContentText = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentText == null) {
        break missingId;
      }

      id = R.id.dialog_sure;
      ImageView dialogSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogSure == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      ImageView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.iv_check;
      View ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      View tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every child has been found.
      return new Tre2ConfirmDialogBinding((LinearLayout) rootView, btnChecked, dialogCancel, dialogContent, dialogContentText, dialogSure, dialogTitle, ivCheck, tvTips);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // the layout ID rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

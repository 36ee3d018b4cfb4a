/*
 * Gives typed access to the close button, side area and icon of the dialog_welfare layout, rooted
 * at a ConstraintLayout. The inflate methods build the view tree and pass its root to bind, which
 * looks up each required child by id in a fixed order and builds the binding only when all three
 * are found; otherwise it throws with the name of the first missing id.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class DialogWelfareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final View btnSideOut;

  @NonNull
  public final ImageView ivIcon;

  public DialogWelfareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull View btnSideOut, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSideOut = btnSideOut;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWelfareBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWelfareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root itself; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_welfare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWelfareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_side_out;
      View btnSideOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSideOut == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new DialogWelfareBinding((ConstraintLayout) rootView, btnClose, btnSideOut, ivIcon);
    }
    // id still holds the failed lookup; if btn_close is found but btn_side_out is not, the message
    // names btn_side_out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

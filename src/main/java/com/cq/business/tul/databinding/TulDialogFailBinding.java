/*
 * Creates and binds the tul_dialog_fail layout: a ConstraintLayout root with a background, close
 * and confirm buttons, two Placeholders, an icon and a tip TextView. The inflate methods build the
 * tree and pass it to bind. bind resolves each child by id, stops at the first one it cannot find,
 * and throws with that id's name. Every field is final and non-null once construction succeeds.
 */
package com.cq.business.tul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulDialogFailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView sureButton;

  /**
   * Bound from R.id.holder.
   */
  @NonNull
  public final Placeholder holder;

  /**
   * Bound from R.id.holder_1, so code that reorders the Placeholders in the layout must keep these
   * two ids distinct.
   */
  @NonNull
  public final Placeholder secondHolder;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tip;

  public TulDialogFailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
      @NonNull ImageView closeButton, @NonNull ImageView sureButton, @NonNull Placeholder holder,
      @NonNull Placeholder secondHolder, @NonNull ImageView icon, @NonNull TextView tip) {
    this.rootView = rootView;
    this.background = background;
    this.closeButton = closeButton;
    this.sureButton = sureButton;
    this.holder = holder;
    this.secondHolder = secondHolder;
    this.icon = icon;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulDialogFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TulDialogFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The tree is attached below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.tul_dialog_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is bg, btn_close, btn_sure, holder, holder_1, iv_icon, tv_tip. For example, a
   * layout without holder_1 passes the first four checks and then reports holder_1.
   */
  @NonNull
  public static TulDialogFailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bg;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      ImageView sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.holder;
      Placeholder holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.holder_1;
      Placeholder secondHolder = ViewBindings.findChildViewById(rootView, id);
      if (secondHolder == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // child lookup has already succeeded.
      return new TulDialogFailBinding((ConstraintLayout) rootView, background, closeButton,
          sureButton, holder, secondHolder, icon, tip);
    }
    // Only reached by a break from the block above, so id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

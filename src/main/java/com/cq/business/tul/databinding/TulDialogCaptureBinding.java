/*
 * Creates and binds the tul_dialog_capture layout. Its root is a ConstraintLayout holding a
 * background, close and confirm buttons, a title Placeholder, a RecyclerView and a title image.
 * Either inflate method creates the tree and hands it to bind, or a caller passes bind an existing
 * tree. bind checks all six children in a fixed order and throws a NullPointerException that names
 * the first missing id. Every field is final and non-null once construction succeeds.
 */
package com.cq.business.tul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulDialogCaptureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView sureButton;

  @NonNull
  public final Placeholder titleHolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView title;

  public TulDialogCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull ImageView closeButton, @NonNull ImageView sureButton,
      @NonNull Placeholder titleHolder, @NonNull RecyclerView recyclerView,
      @NonNull ImageView title) {
    this.rootView = rootView;
    this.background = background;
    this.closeButton = closeButton;
    this.sureButton = sureButton;
    this.titleHolder = titleHolder;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulDialogCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TulDialogCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent false here still lets parent supply layout params. Attaching is then
    // done by hand, so the root is what bind receives in both cases.
    View root = inflater.inflate(R.layout.tul_dialog_capture, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is bg, btn_close, btn_sure, holder_title, rv, title. A tree missing both btn_sure
   * and rv reports btn_sure, because the check stops at the first null.
   */
  @NonNull
  public static TulDialogCaptureBinding bind(@NonNull View rootView) {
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

      id = R.id.holder_title;
      Placeholder titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      ImageView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even when all six children were found.
      return new TulDialogCaptureBinding((ConstraintLayout) rootView, background, closeButton,
          sureButton, titleHolder, recyclerView, title);
    }
    // id holds the value from the lookup that failed, so the message names exactly one missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Creates and binds the tul_dialog_capture_v3 layout, a ConstraintLayout root with nine required
 * children. The ids it shares with tul_dialog_capture (bg, btn_close, btn_sure, holder_title, rv,
 * title) map to the same field names. It adds iv_box, iv_content and the tv_ly_num text. Inflation
 * always goes through bind, and bind throws a NullPointerException that names the first child it
 * cannot find. Every field is final and non-null once construction succeeds. The root must be a
 * ConstraintLayout for the final cast to succeed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulDialogCaptureV3Binding implements ViewBinding {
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
  public final ImageView box;

  @NonNull
  public final ImageView content;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView title;

  @NonNull
  public final TextView lyNum;

  public TulDialogCaptureV3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull ImageView closeButton, @NonNull ImageView sureButton,
      @NonNull Placeholder titleHolder, @NonNull ImageView box, @NonNull ImageView content,
      @NonNull RecyclerView recyclerView, @NonNull ImageView title, @NonNull TextView lyNum) {
    this.rootView = rootView;
    this.background = background;
    this.closeButton = closeButton;
    this.sureButton = sureButton;
    this.titleHolder = titleHolder;
    this.box = box;
    this.content = content;
    this.recyclerView = recyclerView;
    this.title = title;
    this.lyNum = lyNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulDialogCaptureV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TulDialogCaptureV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given. Attaching happens afterwards only on request,
    // so callers that add the view themselves, such as to a dialog, avoid a double add.
    View root = inflater.inflate(R.layout.tul_dialog_capture_v3, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks nine ids in this order: bg, btn_close, btn_sure, holder_title, iv_box, iv_content, rv,
   * title, tv_ly_num. The first null ends the search, so only one missing id is ever reported.
   */
  @NonNull
  public static TulDialogCaptureV3Binding bind(@NonNull View rootView) {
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

      id = R.id.iv_box;
      ImageView box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      // tv_ly_num is checked last. A layout that lacks it is only rejected after all eight earlier
      // views were found.
      id = R.id.tv_ly_num;
      TextView lyNum = ViewBindings.findChildViewById(rootView, id);
      if (lyNum == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Swapping two ImageViews
      // here would still compile, because box, content and title share a type.
      return new TulDialogCaptureV3Binding((ConstraintLayout) rootView, background, closeButton,
          sureButton, titleHolder, box, content, recyclerView, title, lyNum);
    }
    // Gives the name of the id from the failed lookup, such as "<package>:id/iv_box" when iv_box
    // was the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

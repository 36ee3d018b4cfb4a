/*
 * Binds the views of a dialog layout. Either inflate builds the view tree, optionally adding it to
 * a parent, and passes the root to bind. bind looks up six required children by id and stores them
 * with the root in one holder whose fields are all final. If a child is missing, bind throws a
 * NullPointerException naming that id's resource, so a caller gets either a binding with every
 * field filled or an exception.
 */
package com.cq.business.superpig2025.databinding;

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

import com.cq.business.superpig2025.R;

/**
 * View binding for layout {@code dialog_super_luckily.xml}.
 */
public final class DialogSuperLuckilyBinding implements ViewBinding {
  /**
   * bind casts the inflated root to this type, so a layout whose root is not a ConstraintLayout
   * fails there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * btnBuy and btnDetail are typed as plain View, so anything beyond View methods needs a cast by
   * the caller.
   */
  @NonNull
  public final View btnBuy;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final View btnDetail;

  @NonNull
  public final ImageView dialogBg;

  @NonNull
  public final ImageView dialogCard;

  @NonNull
  public final TextView dialogText;

  public DialogSuperLuckilyBinding(@NonNull ConstraintLayout rootView, @NonNull View btnBuy,
      @NonNull ImageView btnClose, @NonNull View btnDetail, @NonNull ImageView dialogBg,
      @NonNull ImageView dialogCard, @NonNull TextView dialogText) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnClose = btnClose;
    this.btnDetail = btnDetail;
    this.dialogBg = dialogBg;
    this.dialogCard = dialogCard;
    this.dialogText = dialogText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuperLuckilyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is built detached, and LayoutInflater does not turn the root's
    // layout attributes into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuperLuckilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies LayoutParams; when
    // attaching, the root is added by hand and is still the returned root. attachToParent true
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_super_luckily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuperLuckilyBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the id that failed.
    // Success returns from inside the block, so the code after it runs only for a missing view.
    missingId: {
      id = R.id.btn_buy;
      View btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_detail;
      View btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.dialog_bg;
      ImageView dialogBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogBg == null) {
        break missingId;
      }

      id = R.id.dialog_card;
      ImageView dialogCard = ViewBindings.findChildViewById(rootView, id);
      if (dialogCard == null) {
        break missingId;
      }

      id = R.id.dialog_text;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      return new DialogSuperLuckilyBinding((ConstraintLayout) rootView, btnBuy, btnClose,
          btnDetail, dialogBg, dialogCard, dialogText);
    }
    // getResourceName turns the numeric id back into its resource name so the message shows which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of R.layout.dialog_annual_view. inflate creates the view tree,
 * and bind finds eight required children by id, then passes them with the root, cast to
 * ConstraintLayout, to the constructor. If any child is missing, bind throws a
 * NullPointerException naming the first absent id, checking in order from btn_close through
 * tv_good_num.
 */
package com.rensano.android.activity.databinding;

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

import com.rensano.android.activity.R;

public final class DialogAnnualViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView btnClose;

  /**
   * Typed as TextView, so the lookup for btn_confirm casts to that class and any TextView subclass
   * fits.
   */
  @NonNull
  public final TextView btnConfirm;

  /**
   * Held as a ConstraintLayout Placeholder, so the holder id must map to that class or the lookup
   * throws ClassCastException.
   */
  @NonNull
  public final Placeholder holder;

  @NonNull
  public final ImageView ivGoodBg;

  @NonNull
  public final ImageView ivGoodIcon;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvGoodNum;

  /**
   * Public, so a binding can also be built from views already in hand, skipping bind's
   * missing-view check.
   */
  public DialogAnnualViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnConfirm, @NonNull Placeholder holder, @NonNull ImageView ivGoodBg,
      @NonNull ImageView ivGoodIcon, @NonNull ImageView ivTop, @NonNull TextView tvContent,
      @NonNull TextView tvGoodNum) {
    this.root = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.holder = holder;
    this.ivGoodBg = ivGoodBg;
    this.ivGoodIcon = ivGoodIcon;
    this.ivTop = ivTop;
    this.tvContent = tvContent;
    this.tvGoodNum = tvGoodNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogAnnualViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnnualViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root; a non-null parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_annual_view, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnnualViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out to report its id.
    int id;
    // For example, if iv_top is the only missing view, the five earlier lookups succeed, id holds
    // R.id.iv_top at the break, and the last two lookups are never tried.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.holder;
      Placeholder holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.iv_good_bg;
      ImageView ivGoodBg = ViewBindings.findChildViewById(rootView, id);
      if (ivGoodBg == null) {
        break missingId;
      }

      id = R.id.iv_good_icon;
      ImageView ivGoodIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGoodIcon == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_good_num;
      TextView tvGoodNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodNum == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all eight lookups have passed.
      return new DialogAnnualViewBinding((ConstraintLayout) rootView, btnClose, btnConfirm, holder,
          ivGoodBg, ivGoodIcon, ivTop, tvContent, tvGoodNum);
    }
    // Only reached through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

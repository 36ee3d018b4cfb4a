/*
 * Holds typed references to the views of the view_guard_v8_car layout: three stage buttons with
 * their images and number labels, a background and a title image, a progress bar and a
 * Placeholder. inflate adds the layout's views straight into the given parent and then calls bind
 * on that parent, so the parent becomes rootView. bind looks up thirteen views by ID. It either
 * builds the binding from all of them or throws, naming the first view it could not find.
 */
package com.cq.business.guard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.guard.R;

public final class ViewGuardV8CarBinding implements ViewBinding {
  /**
   * This is the container passed to inflate or bind, not a view taken from the layout, and getRoot
   * returns it.
   */
  @NonNull
  public final View rootView;

  /**
   * A Placeholder found by R.id.bottom_margin. Like every field here, it is final and set once in
   * the constructor.
   */
  @NonNull
  public final Placeholder bottomMargin;

  @NonNull
  public final ImageView btnStage1;

  @NonNull
  public final ImageView btnStage2;

  @NonNull
  public final ImageView btnStage3;

  @NonNull
  public final ImageView guarV8VarBg;

  @NonNull
  public final ImageView guarV8VarTitle;

  @NonNull
  public final ImageView ivStage1;

  @NonNull
  public final ImageView ivStage2;

  @NonNull
  public final ImageView ivStage3;

  @NonNull
  public final ProgressBar progressGuardV8;

  @NonNull
  public final TextView tvStage1Num;

  @NonNull
  public final TextView tvStage2Num;

  @NonNull
  public final TextView tvStage3Num;

  /**
   * Stores the given views without checking them. bind is the path that ensures none is null, so
   * building a binding directly skips that guarantee.
   */
  public ViewGuardV8CarBinding(@NonNull View rootView, @NonNull Placeholder bottomMargin,
      @NonNull ImageView btnStage1, @NonNull ImageView btnStage2, @NonNull ImageView btnStage3,
      @NonNull ImageView guarV8VarBg, @NonNull ImageView guarV8VarTitle,
      @NonNull ImageView ivStage1, @NonNull ImageView ivStage2, @NonNull ImageView ivStage3,
      @NonNull ProgressBar progressGuardV8, @NonNull TextView tvStage1Num,
      @NonNull TextView tvStage2Num, @NonNull TextView tvStage3Num) {
    this.rootView = rootView;
    this.bottomMargin = bottomMargin;
    this.btnStage1 = btnStage1;
    this.btnStage2 = btnStage2;
    this.btnStage3 = btnStage3;
    this.guarV8VarBg = guarV8VarBg;
    this.guarV8VarTitle = guarV8VarTitle;
    this.ivStage1 = ivStage1;
    this.ivStage2 = ivStage2;
    this.ivStage3 = ivStage3;
    this.progressGuardV8 = progressGuardV8;
    this.tvStage1Num = tvStage1Num;
    this.tvStage2Num = tvStage2Num;
    this.tvStage3Num = tvStage3Num;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuardV8CarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here before anything is
    // inflated. Without a parent there would be no container for the views or for bind to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. bind then searches parent
    // itself, so rootView ends up being the caller's ViewGroup.
    inflater.inflate(R.layout.view_guard_v8_car, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGuardV8CarBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, every lookup first stores its ID in id, so a break leaves id naming
    // the missing view and control falls through to the throw below. Reaching the return means all
    // thirteen views were found. Lookups run in a fixed order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.bottom_margin;
      Placeholder bottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.btn_stage_1;
      ImageView btnStage1 = ViewBindings.findChildViewById(rootView, id);
      if (btnStage1 == null) {
        break missingId;
      }

      id = R.id.btn_stage_2;
      ImageView btnStage2 = ViewBindings.findChildViewById(rootView, id);
      if (btnStage2 == null) {
        break missingId;
      }

      id = R.id.btn_stage_3;
      ImageView btnStage3 = ViewBindings.findChildViewById(rootView, id);
      if (btnStage3 == null) {
        break missingId;
      }

      id = R.id.guar_v8_var_bg;
      ImageView guarV8VarBg = ViewBindings.findChildViewById(rootView, id);
      if (guarV8VarBg == null) {
        break missingId;
      }

      id = R.id.guar_v8_var_title;
      ImageView guarV8VarTitle = ViewBindings.findChildViewById(rootView, id);
      if (guarV8VarTitle == null) {
        break missingId;
      }

      id = R.id.iv_stage_1;
      ImageView ivStage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStage1 == null) {
        break missingId;
      }

      id = R.id.iv_stage_2;
      ImageView ivStage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStage2 == null) {
        break missingId;
      }

      id = R.id.iv_stage_3;
      ImageView ivStage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStage3 == null) {
        break missingId;
      }

      id = R.id.progress_guard_v8;
      ProgressBar progressGuardV8 = ViewBindings.findChildViewById(rootView, id);
      if (progressGuardV8 == null) {
        break missingId;
      }

      id = R.id.tv_stage_1_num;
      TextView tvStage1Num = ViewBindings.findChildViewById(rootView, id);
      if (tvStage1Num == null) {
        break missingId;
      }

      id = R.id.tv_stage_2_num;
      TextView tvStage2Num = ViewBindings.findChildViewById(rootView, id);
      if (tvStage2Num == null) {
        break missingId;
      }

      id = R.id.tv_stage_3_num;
      TextView tvStage3Num = ViewBindings.findChildViewById(rootView, id);
      if (tvStage3Num == null) {
        break missingId;
      }

      return new ViewGuardV8CarBinding(rootView, bottomMargin, btnStage1, btnStage2, btnStage3,
          guarV8VarBg, guarV8VarTitle, ivStage1, ivStage2, ivStage3, progressGuardV8,
          tvStage1Num, tvStage2Num, tvStage3Num);
    }
    // Turns the numeric ID into its resource name for the message. For example, if tv_stage_2_num
    // is absent, id still holds R.id.tv_stage_2_num and the message ends with a name of the form
    // package:id/tv_stage_2_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

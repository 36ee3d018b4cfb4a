/*
 * Maps the fourteen child views of a ConstraintLayout root to public final fields. These include a
 * Tre2BalanceView, a SmartRefreshLayout, a RecyclerView, a ViewDialogContainer and a FrameLayout
 * container, alongside several ImageViews. The class offers only bind, so the view tree is
 * inflated elsewhere and its root is passed in. bind checks each child in a fixed order and then
 * calls the public constructor. The public constructor and rootView field also let code build or
 * read the binding directly, without bind's checks.
 */
package com.cq.business.treasure2.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.treasure2.R;
import com.cq.business.treasure2.view.Tre2BalanceView;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * <p>Description: 首页</p>
 */

public final class Tre2FragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnHelp;

  @NonNull
  public final ImageView btnRecording;

  @NonNull
  public final ImageView btnSpot;

  /**
   * The binding only holds this ViewDialogContainer reference; nothing here configures it.
   */
  @NonNull
  public final ViewDialogContainer dialogContainer;

  @NonNull
  public final ImageView ivCondition;

  @NonNull
  public final ImageView ivOperate;

  /**
   * 道具ICON
   */
  @NonNull
  public final ImageView ivProp;

  /**
   * 数量描述背景
   */
  @NonNull
  public final ImageView ivQuantity;

  @NonNull
  public final ImageView ivTitleBg;

  @NonNull
  public final Tre2BalanceView mBalanceView;

  @NonNull
  public final TextView mEmpty;

  /**
   * mRefreshLayout and mRv are each looked up from the root rather than from one another, so the
   * RecyclerView is found even if it sits inside the refresh layout.
   */
  @NonNull
  public final SmartRefreshLayout mRefreshLayout;

  @NonNull
  public final RecyclerView mRv;

  @NonNull
  public final FrameLayout tre2FragmentContainer;

  /**
   * Stores whatever views it is given, unchecked; only bind guarantees they are the matching,
   * non-null children of one tree.
   */
  public Tre2FragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnHelp,
      @NonNull ImageView btnRecording, @NonNull ImageView btnSpot,
      @NonNull ViewDialogContainer dialogContainer, @NonNull ImageView ivCondition,
      @NonNull ImageView ivOperate, @NonNull ImageView ivProp, @NonNull ImageView ivQuantity,
      @NonNull ImageView ivTitleBg, @NonNull Tre2BalanceView mBalanceView,
      @NonNull TextView mEmpty, @NonNull SmartRefreshLayout mRefreshLayout,
      @NonNull RecyclerView mRv, @NonNull FrameLayout tre2FragmentContainer) {
    this.rootView = rootView;
    this.btnHelp = btnHelp;
    this.btnRecording = btnRecording;
    this.btnSpot = btnSpot;
    this.dialogContainer = dialogContainer;
    this.ivCondition = ivCondition;
    this.ivOperate = ivOperate;
    this.ivProp = ivProp;
    this.ivQuantity = ivQuantity;
    this.ivTitleBg = ivTitleBg;
    this.mBalanceView = mBalanceView;
    this.mEmpty = mEmpty;
    this.mRefreshLayout = mRefreshLayout;
    this.mRv = mRv;
    this.tre2FragmentContainer = tre2FragmentContainer;
  }

  /**
   * Returns the same object as the public rootView field, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2FragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID goes into the exception.
    int id;
    missingId: {
      id = R.id.btnHelp;
      // The search covers the root's descendants, not the root itself, and stops at the first ID
      // that yields null.
      ImageView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnRecording;
      ImageView btnRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnRecording == null) {
        break missingId;
      }

      id = R.id.btnSpot;
      ImageView btnSpot = ViewBindings.findChildViewById(rootView, id);
      if (btnSpot == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      // XML IDs in snake case map to camel-case fields: dialog_container becomes dialogContainer,
      // and the same rule links iv_condition, iv_title_bg and tre2_fragment_container to their
      // fields.
      ViewDialogContainer dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.iv_condition;
      ImageView ivCondition = ViewBindings.findChildViewById(rootView, id);
      if (ivCondition == null) {
        break missingId;
      }

      id = R.id.iv_operate;
      ImageView ivOperate = ViewBindings.findChildViewById(rootView, id);
      if (ivOperate == null) {
        break missingId;
      }

      id = R.id.iv_prop;
      ImageView ivProp = ViewBindings.findChildViewById(rootView, id);
      if (ivProp == null) {
        break missingId;
      }

      id = R.id.iv_quantity;
      ImageView ivQuantity = ViewBindings.findChildViewById(rootView, id);
      if (ivQuantity == null) {
        break missingId;
      }

      id = R.id.iv_title_bg;
      ImageView ivTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBg == null) {
        break missingId;
      }

      id = R.id.mBalanceView;
      Tre2BalanceView mBalanceView = ViewBindings.findChildViewById(rootView, id);
      if (mBalanceView == null) {
        break missingId;
      }

      id = R.id.mEmpty;
      TextView mEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mEmpty == null) {
        break missingId;
      }

      id = R.id.mRefreshLayout;
      SmartRefreshLayout mRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mRv;
      RecyclerView mRv = ViewBindings.findChildViewById(rootView, id);
      if (mRv == null) {
        break missingId;
      }

      id = R.id.tre2_fragment_container;
      FrameLayout tre2FragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tre2FragmentContainer == null) {
        break missingId;
      }

      // Nine arguments are ImageViews or share another type with a neighbour, so the order must
      // match the constructor exactly; a swap compiles but binds the wrong view. The cast requires
      // a ConstraintLayout root.
      return new Tre2FragmentBinding((ConstraintLayout) rootView, btnHelp, btnRecording, btnSpot,
          dialogContainer, ivCondition, ivOperate, ivProp, ivQuantity, ivTitleBg, mBalanceView,
          mEmpty, mRefreshLayout, mRv, tre2FragmentContainer);
    }
    // The exception names the first child not found, by its resource name, so a layout edit that
    // drops or renames an ID fails here at bind time rather than later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

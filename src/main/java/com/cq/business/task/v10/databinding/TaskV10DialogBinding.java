/*
 * Binds the views of a dialog layout: inflate creates the tree, may add it to a parent, and always
 * ends in bind. bind resolves six required children by id, in order, into one holder whose fields
 * are all final. The first child that cannot be found stops the lookup, and its resource name is
 * reported in a NullPointerException, so no partly filled binding is ever returned.
 */
package com.cq.business.task.v10.databinding;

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

import com.cq.business.task.v10.R;

/**
 * View binding for layout {@code task_v10_dialog.xml}.
 */
public final class TaskV10DialogBinding implements ViewBinding {
  /**
   * Filled by casting the inflated root in bind, so the layout's root element must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView goodBgView;

  @NonNull
  public final ImageView goodIconView;

  @NonNull
  public final TextView goodNameView;

  @NonNull
  public final ImageView mBgView;

  @NonNull
  public final ImageView mBtnView;

  @NonNull
  public final TextView mTipsView;

  public TaskV10DialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView goodBgView,
      @NonNull ImageView goodIconView, @NonNull TextView goodNameView, @NonNull ImageView mBgView,
      @NonNull ImageView mBtnView, @NonNull TextView mTipsView) {
    this.rootView = rootView;
    this.goodBgView = goodBgView;
    this.goodIconView = goodIconView;
    this.goodNameView = goodNameView;
    this.mBgView = mBgView;
    this.mBtnView = mBtnView;
    this.mTipsView = mTipsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskV10DialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached, and its layout attributes get no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskV10DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent is used only for LayoutParams, and addView does the
    // attaching, so the returned root is always the inflated view. Requesting attachment with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.task_v10_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskV10DialogBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the id of the first missing one is reported.
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view's id; only
    // the return inside the block avoids the throw below.
    missingId: {
      id = R.id.goodBg;
      ImageView goodBgView = ViewBindings.findChildViewById(rootView, id);
      if (goodBgView == null) {
        break missingId;
      }

      id = R.id.goodIcon;
      ImageView goodIconView = ViewBindings.findChildViewById(rootView, id);
      if (goodIconView == null) {
        break missingId;
      }

      id = R.id.goodName;
      TextView goodNameView = ViewBindings.findChildViewById(rootView, id);
      if (goodNameView == null) {
        break missingId;
      }

      id = R.id.mBg;
      ImageView mBgView = ViewBindings.findChildViewById(rootView, id);
      if (mBgView == null) {
        break missingId;
      }

      id = R.id.mBtn;
      ImageView mBtnView = ViewBindings.findChildViewById(rootView, id);
      if (mBtnView == null) {
        break missingId;
      }

      id = R.id.mTips;
      TextView mTipsView = ViewBindings.findChildViewById(rootView, id);
      if (mTipsView == null) {
        break missingId;
      }

      return new TaskV10DialogBinding((ConstraintLayout) rootView, goodBgView, goodIconView,
          goodNameView, mBgView, mBtnView, mTipsView);
    }
    // getResourceName converts the numeric id to its name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

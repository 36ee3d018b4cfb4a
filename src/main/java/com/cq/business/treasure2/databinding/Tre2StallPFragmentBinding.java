/*
 * Holds typed references to a ConstraintLayout-rooted screen: a back image, a RadioGroup with two
 * RadioButtons, two FrameLayouts, a Placeholder and a ViewDialogContainer. bind, the only entry
 * point, takes an already inflated root, looks up the eight children by id in order, and returns
 * the binding only when all are found. The first absent id ends the lookups, and bind then throws
 * a NullPointerException carrying that id's resource name.
 */
package com.cq.business.treasure2.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.treasure2.R;
import com.cq.libs.view.dialog.ViewDialogContainer;

public final class Tre2StallPFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView mBackIv;

  /**
   * The two radio buttons are separate fields; bind finds each by its own id, independent of the
   * RadioGroup field.
   */
  @NonNull
  public final RadioButton mBtRb;

  @NonNull
  public final FrameLayout mChildFragmentLayout;

  @NonNull
  public final RadioButton mJhRb;

  @NonNull
  public final FrameLayout mLoadingView;

  /**
   * ConstraintLayout Placeholder. It is bound like any other child, so its id must exist in the
   * layout even when it shows no content.
   */
  @NonNull
  public final Placeholder mTitlePh;

  @NonNull
  public final RadioGroup mTitleRg;

  /**
   * Container type from the shared libs package; it is found by id and assigned directly to that
   * type, so the layout must declare this exact class under this id.
   */
  @NonNull
  public final ViewDialogContainer mVDContainer;

  /**
   * Assigns the nine views unchanged and performs no checks; bind guarantees each argument is
   * non-null.
   */
  public Tre2StallPFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mBackIv,
      @NonNull RadioButton mBtRb, @NonNull FrameLayout mChildFragmentLayout,
      @NonNull RadioButton mJhRb, @NonNull FrameLayout mLoadingView,
      @NonNull Placeholder mTitlePh, @NonNull RadioGroup mTitleRg,
      @NonNull ViewDialogContainer mVDContainer) {
    this.rootView = rootView;
    this.mBackIv = mBackIv;
    this.mBtRb = mBtRb;
    this.mChildFragmentLayout = mChildFragmentLayout;
    this.mJhRb = mJhRb;
    this.mLoadingView = mLoadingView;
    this.mTitlePh = mTitlePh;
    this.mTitleRg = mTitleRg;
    this.mVDContainer = mVDContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2StallPFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id sits outside the labeled block so that after a break it still holds the failing id.
    missingId: {
      // Lookups follow constructor order. For example, a missing mLoadingView is reported only
      // after mBackIv, mBtRb, mChildFragmentLayout and mJhRb have all been found.
      id = R.id.mBackIv;
      ImageView mBackIv = ViewBindings.findChildViewById(rootView, id);
      if (mBackIv == null) {
        break missingId;
      }

      id = R.id.mBtRb;
      RadioButton mBtRb = ViewBindings.findChildViewById(rootView, id);
      if (mBtRb == null) {
        break missingId;
      }

      id = R.id.mChildFragmentLayout;
      FrameLayout mChildFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mChildFragmentLayout == null) {
        break missingId;
      }

      id = R.id.mJhRb;
      RadioButton mJhRb = ViewBindings.findChildViewById(rootView, id);
      if (mJhRb == null) {
        break missingId;
      }

      id = R.id.mLoadingView;
      FrameLayout mLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (mLoadingView == null) {
        break missingId;
      }

      id = R.id.mTitlePh;
      Placeholder mTitlePh = ViewBindings.findChildViewById(rootView, id);
      if (mTitlePh == null) {
        break missingId;
      }

      id = R.id.mTitleRg;
      RadioGroup mTitleRg = ViewBindings.findChildViewById(rootView, id);
      if (mTitleRg == null) {
        break missingId;
      }

      id = R.id.mVDContainer;
      ViewDialogContainer mVDContainer = ViewBindings.findChildViewById(rootView, id);
      if (mVDContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root is cast to ConstraintLayout only at
      // this point.
      return new Tre2StallPFragmentBinding((ConstraintLayout) rootView, mBackIv, mBtRb,
          mChildFragmentLayout, mJhRb, mLoadingView, mTitlePh, mTitleRg, mVDContainer);
    }
    // Executes only after a break, naming the missing view through its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

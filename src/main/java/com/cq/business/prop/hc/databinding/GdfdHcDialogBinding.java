/*
 * Wraps an already inflated ConstraintLayout tree in a holder with one public final field per
 * required child: image and text views, a seek bar from this module, a ConstraintLayout Group and
 * two Placeholders. There is no inflate method, so the caller inflates the layout and passes its
 * root to bind. bind looks up 23 children by id in a fixed order, stops at the first one that is
 * absent, and throws a NullPointerException naming it. Only when all 23 are found does it cast the
 * root and build the binding.
 */
package com.cq.business.prop.hc.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.prop.hc.GdfdHcSeekBar;
import com.cq.business.prop.hc.R;

public final class GdfdHcDialogBinding implements ViewBinding {
  /**
   * rootView is public here, so callers can read it directly as well as through getRoot; both give
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgTitle;

  /**
   * A ConstraintLayout Placeholder has no content of its own; it shows whichever view is assigned
   * to it with setContentId, and that view takes its place in the constraints.
   */
  @NonNull
  public final Placeholder left;

  @NonNull
  public final TextView mCountTv;

  @NonNull
  public final TextView mCreateTv;

  @NonNull
  public final ImageView mDividerIv;

  @NonNull
  public final TextView mErrorTv;

  @NonNull
  public final ImageView mFyIv;

  @NonNull
  public final TextView mFyTv;

  @NonNull
  public final TextView mItem0DescTv;

  @NonNull
  public final ImageView mItem0Iv;

  @NonNull
  public final TextView mItem0Tv;

  @NonNull
  public final ImageView mPlusIv;

  @NonNull
  public final TextView mPlusTv;

  /**
   * The lookup is generic, so if the view with this id is of some other class, the assignment in
   * bind throws ClassCastException rather than returning null.
   */
  @NonNull
  public final GdfdHcSeekBar mProgressBar;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to every view it references, so
   * changing this one field shows or hides that whole set at once.
   */
  @NonNull
  public final Group mProgressGp;

  @NonNull
  public final ImageView mReduceIv;

  @NonNull
  public final TextView mReduceTv;

  @NonNull
  public final ImageView mTgIv;

  @NonNull
  public final TextView mTgTv;

  @NonNull
  public final ImageView mXpIv;

  @NonNull
  public final TextView mXpTv;

  @NonNull
  public final Placeholder right;

  @NonNull
  public final TextView tvTip;

  /**
   * The constructor is public and does no checks of its own; building a binding this way skips the
   * id lookups in bind, so each argument must already be the matching child.
   */
  public GdfdHcDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgTitle,
      @NonNull Placeholder left, @NonNull TextView mCountTv, @NonNull TextView mCreateTv,
      @NonNull ImageView mDividerIv, @NonNull TextView mErrorTv, @NonNull ImageView mFyIv,
      @NonNull TextView mFyTv, @NonNull TextView mItem0DescTv, @NonNull ImageView mItem0Iv,
      @NonNull TextView mItem0Tv, @NonNull ImageView mPlusIv, @NonNull TextView mPlusTv,
      @NonNull GdfdHcSeekBar mProgressBar, @NonNull Group mProgressGp,
      @NonNull ImageView mReduceIv, @NonNull TextView mReduceTv, @NonNull ImageView mTgIv,
      @NonNull TextView mTgTv, @NonNull ImageView mXpIv, @NonNull TextView mXpTv,
      @NonNull Placeholder right, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.bgTitle = bgTitle;
    this.left = left;
    this.mCountTv = mCountTv;
    this.mCreateTv = mCreateTv;
    this.mDividerIv = mDividerIv;
    this.mErrorTv = mErrorTv;
    this.mFyIv = mFyIv;
    this.mFyTv = mFyTv;
    this.mItem0DescTv = mItem0DescTv;
    this.mItem0Iv = mItem0Iv;
    this.mItem0Tv = mItem0Tv;
    this.mPlusIv = mPlusIv;
    this.mPlusTv = mPlusTv;
    this.mProgressBar = mProgressBar;
    this.mProgressGp = mProgressGp;
    this.mReduceIv = mReduceIv;
    this.mReduceTv = mReduceTv;
    this.mTgIv = mTgIv;
    this.mTgTv = mTgTv;
    this.mXpIv = mXpIv;
    this.mXpTv = mXpTv;
    this.right = right;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdfdHcDialogBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the id that failed.
    // For example, if mFyIv is absent, the block exits with id equal to R.id.mFyIv, mFyTv and
    // every later view are never searched, and the message names mFyIv.
    int id;
    // The labeled block gives every failed lookup a single exit: any break skips the constructor
    // call and falls through to the throw below.
    missingId: {
      id = R.id.bg_title;
      ImageView bgTitle = ViewBindings.findChildViewById(rootView, id);
      if (bgTitle == null) {
        break missingId;
      }

      id = R.id.left;
      Placeholder left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.mCountTv;
      TextView mCountTv = ViewBindings.findChildViewById(rootView, id);
      if (mCountTv == null) {
        break missingId;
      }

      id = R.id.mCreateTv;
      TextView mCreateTv = ViewBindings.findChildViewById(rootView, id);
      if (mCreateTv == null) {
        break missingId;
      }

      id = R.id.mDividerIv;
      ImageView mDividerIv = ViewBindings.findChildViewById(rootView, id);
      if (mDividerIv == null) {
        break missingId;
      }

      id = R.id.mErrorTv;
      TextView mErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (mErrorTv == null) {
        break missingId;
      }

      id = R.id.mFyIv;
      ImageView mFyIv = ViewBindings.findChildViewById(rootView, id);
      if (mFyIv == null) {
        break missingId;
      }

      id = R.id.mFyTv;
      TextView mFyTv = ViewBindings.findChildViewById(rootView, id);
      if (mFyTv == null) {
        break missingId;
      }

      id = R.id.mItem0DescTv;
      TextView mItem0DescTv = ViewBindings.findChildViewById(rootView, id);
      if (mItem0DescTv == null) {
        break missingId;
      }

      id = R.id.mItem0Iv;
      ImageView mItem0Iv = ViewBindings.findChildViewById(rootView, id);
      if (mItem0Iv == null) {
        break missingId;
      }

      id = R.id.mItem0Tv;
      TextView mItem0Tv = ViewBindings.findChildViewById(rootView, id);
      if (mItem0Tv == null) {
        break missingId;
      }

      id = R.id.mPlusIv;
      ImageView mPlusIv = ViewBindings.findChildViewById(rootView, id);
      if (mPlusIv == null) {
        break missingId;
      }

      id = R.id.mPlusTv;
      TextView mPlusTv = ViewBindings.findChildViewById(rootView, id);
      if (mPlusTv == null) {
        break missingId;
      }

      id = R.id.mProgressBar;
      GdfdHcSeekBar mProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mProgressBar == null) {
        break missingId;
      }

      id = R.id.mProgressGp;
      Group mProgressGp = ViewBindings.findChildViewById(rootView, id);
      if (mProgressGp == null) {
        break missingId;
      }

      id = R.id.mReduceIv;
      ImageView mReduceIv = ViewBindings.findChildViewById(rootView, id);
      if (mReduceIv == null) {
        break missingId;
      }

      id = R.id.mReduceTv;
      TextView mReduceTv = ViewBindings.findChildViewById(rootView, id);
      if (mReduceTv == null) {
        break missingId;
      }

      id = R.id.mTgIv;
      ImageView mTgIv = ViewBindings.findChildViewById(rootView, id);
      if (mTgIv == null) {
        break missingId;
      }

      id = R.id.mTgTv;
      TextView mTgTv = ViewBindings.findChildViewById(rootView, id);
      if (mTgTv == null) {
        break missingId;
      }

      id = R.id.mXpIv;
      ImageView mXpIv = ViewBindings.findChildViewById(rootView, id);
      if (mXpIv == null) {
        break missingId;
      }

      id = R.id.mXpTv;
      TextView mXpTv = ViewBindings.findChildViewById(rootView, id);
      if (mXpTv == null) {
        break missingId;
      }

      id = R.id.right;
      Placeholder right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // This is reached only when all 23 lookups succeed; the cast requires the layout root to be
      // a ConstraintLayout.
      return new GdfdHcDialogBinding((ConstraintLayout) rootView, bgTitle, left, mCountTv,
          mCreateTv, mDividerIv, mErrorTv, mFyIv, mFyTv, mItem0DescTv, mItem0Iv, mItem0Tv, mPlusIv,
          mPlusTv, mProgressBar, mProgressGp, mReduceIv, mReduceTv, mTgIv, mTgTv, mXpIv, mXpTv,
          right, tvTip);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable view name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

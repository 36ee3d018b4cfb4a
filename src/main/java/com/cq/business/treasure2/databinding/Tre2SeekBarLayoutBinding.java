/*
 * Holds typed references to the five children of a view tree built around a Tre2SeekBar: an
 * ImageView and a TextView for each of the plus and reduce sides, plus the bar itself. Only bind
 * is provided, so the caller supplies an already inflated root. The root is kept as a plain View
 * and never cast, so any root type is accepted as long as the children are found beneath it.
 */
package com.cq.business.treasure2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.treasure2.R;
import com.cq.business.treasure2.seekbar.Tre2SeekBar;

/**
 * <p>Description: 进度条视图</p>
 */

public final class Tre2SeekBarLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView mPlusIv;

  @NonNull
  public final TextView mPlusTv;

  /**
   * 进度条
   */
  @NonNull
  public final Tre2SeekBar mProgressBar;

  @NonNull
  public final ImageView mReduceIv;

  @NonNull
  public final TextView mReduceTv;

  /**
   * Public and unchecked, so views passed here are trusted by position only; bind is the path that
   * verifies each child exists.
   */
  public Tre2SeekBarLayoutBinding(@NonNull View rootView, @NonNull ImageView mPlusIv,
      @NonNull TextView mPlusTv, @NonNull Tre2SeekBar mProgressBar, @NonNull ImageView mReduceIv,
      @NonNull TextView mReduceTv) {
    this.rootView = rootView;
    this.mPlusIv = mPlusIv;
    this.mPlusTv = mPlusTv;
    this.mProgressBar = mProgressBar;
    this.mReduceIv = mReduceIv;
    this.mReduceTv = mReduceTv;
  }

  @NonNull
  public static Tre2SeekBarLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID goes into the exception.
    int id;
    missingId: {
      id = R.id.mPlusIv;
      // findChildViewById returns null when the root is not a ViewGroup, so such a root fails here
      // and the message names mPlusIv.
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
      Tre2SeekBar mProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mProgressBar == null) {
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

      // rootView is stored exactly as passed, with no cast. The arguments alternate ImageView and
      // TextView around the bar, so mPlusIv/mReduceIv or mPlusTv/mReduceTv could be swapped and
      // still compile.
      return new Tre2SeekBarLayoutBinding(rootView, mPlusIv, mPlusTv, mProgressBar, mReduceIv,
          mReduceTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root as a plain View, matching the field's declared type.
   */
  @Override
  public View getRoot() {
    return rootView;
  }
}

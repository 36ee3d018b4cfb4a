/*
 * Holds typed references to the children of the tre2_select_prop_layout view tree: an error text,
 * a title and a tips text, two gift image and count text pairs, and a Tre2SeekBarLayout. There is
 * no inflate method, so the caller must already hold a root view and pass it to bind. bind looks
 * up the eight children by id in order and builds the binding only when all are present. Otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.cq.business.treasure2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.treasure2.R;
import com.cq.business.treasure2.seekbar.Tre2SeekBarLayout;

public final class Tre2SelectPropLayoutBinding implements ViewBinding {
  /**
   * Kept as a plain View. Unlike the dialog bindings, bind never casts it, so any root type is
   * accepted.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView mErrorTv;

  @NonNull
  public final ImageView mGetGiftIv;

  @NonNull
  public final TextView mGetGiftNumTv;

  @NonNull
  public final Tre2SeekBarLayout mSeekBar;

  @NonNull
  public final ImageView mSetGiftIv;

  @NonNull
  public final TextView mSetGiftNumTv;

  @NonNull
  public final TextView mTipsTv;

  @NonNull
  public final TextView mTitleTv;

  /**
   * Stores the given views without checks; their non-null state relies on bind having found each
   * one.
   */
  public Tre2SelectPropLayoutBinding(@NonNull View rootView, @NonNull TextView mErrorTv,
      @NonNull ImageView mGetGiftIv, @NonNull TextView mGetGiftNumTv,
      @NonNull Tre2SeekBarLayout mSeekBar, @NonNull ImageView mSetGiftIv,
      @NonNull TextView mSetGiftNumTv, @NonNull TextView mTipsTv, @NonNull TextView mTitleTv) {
    this.rootView = rootView;
    this.mErrorTv = mErrorTv;
    this.mGetGiftIv = mGetGiftIv;
    this.mGetGiftNumTv = mGetGiftNumTv;
    this.mSeekBar = mSeekBar;
    this.mSetGiftIv = mSetGiftIv;
    this.mSetGiftNumTv = mSetGiftNumTv;
    this.mTipsTv = mTipsTv;
    this.mTitleTv = mTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2SelectPropLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared before the labeled block so its last value survives a break and identifies
    // the missing view.
    missingId: {
      // Lookups run in parameter order. For example, a missing mTipsTv stops the search after six
      // successful lookups, and the message names mTipsTv.
      id = R.id.mErrorTv;
      TextView mErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (mErrorTv == null) {
        break missingId;
      }

      id = R.id.mGetGiftIv;
      ImageView mGetGiftIv = ViewBindings.findChildViewById(rootView, id);
      if (mGetGiftIv == null) {
        break missingId;
      }

      id = R.id.mGetGiftNumTv;
      TextView mGetGiftNumTv = ViewBindings.findChildViewById(rootView, id);
      if (mGetGiftNumTv == null) {
        break missingId;
      }

      id = R.id.mSeekBar;
      Tre2SeekBarLayout mSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mSeekBar == null) {
        break missingId;
      }

      id = R.id.mSetGiftIv;
      ImageView mSetGiftIv = ViewBindings.findChildViewById(rootView, id);
      if (mSetGiftIv == null) {
        break missingId;
      }

      id = R.id.mSetGiftNumTv;
      TextView mSetGiftNumTv = ViewBindings.findChildViewById(rootView, id);
      if (mSetGiftNumTv == null) {
        break missingId;
      }

      id = R.id.mTipsTv;
      TextView mTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (mTipsTv == null) {
        break missingId;
      }

      id = R.id.mTitleTv;
      TextView mTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mTitleTv == null) {
        break missingId;
      }

      // Reached only when all eight children were found; the root is passed through unchanged.
      return new Tre2SelectPropLayoutBinding(rootView, mErrorTv, mGetGiftIv, mGetGiftNumTv,
          mSeekBar, mSetGiftIv, mSetGiftNumTv, mTipsTv, mTitleTv);
    }
    // Executes only after a break, resolving the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

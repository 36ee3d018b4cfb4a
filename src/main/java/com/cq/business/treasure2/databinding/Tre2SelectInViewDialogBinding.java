/*
 * Holds typed references to the views of the tre2_select_in_view_dialog layout: a ConstraintLayout
 * root, close, confirm and title images, four gift image and text pairs, and a count text. A
 * caller either calls inflate, which always hands the new root to bind, or passes an existing root
 * straight to bind. bind looks up each child by id in a fixed order and builds the binding only
 * when all of them are found. The first absent id stops the lookups and is reported by its
 * resource name in a NullPointerException.
 */
package com.cq.business.treasure2.databinding;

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

import com.cq.business.treasure2.R;

public final class Tre2SelectInViewDialogBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts whatever view it is given to
   * ConstraintLayout, so a root of another type fails with a ClassCastException, but only after
   * every child lookup has succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView mCloseIv;

  @NonNull
  public final ImageView mGift1Iv;

  @NonNull
  public final TextView mGift1Tv;

  @NonNull
  public final ImageView mGift2Iv;

  @NonNull
  public final TextView mGift2Tv;

  @NonNull
  public final ImageView mGift3Iv;

  @NonNull
  public final TextView mGift3Tv;

  @NonNull
  public final ImageView mGift4Iv;

  @NonNull
  public final TextView mGift4Tv;

  @NonNull
  public final TextView mNumTv;

  @NonNull
  public final ImageView mSureIv;

  @NonNull
  public final ImageView mTitleIv;

  /**
   * Stores each view exactly as passed and checks nothing itself; the non-null guarantee on every
   * field comes from bind, which calls this only after all lookups succeed.
   */
  public Tre2SelectInViewDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mCloseIv, @NonNull ImageView mGift1Iv, @NonNull TextView mGift1Tv,
      @NonNull ImageView mGift2Iv, @NonNull TextView mGift2Tv, @NonNull ImageView mGift3Iv,
      @NonNull TextView mGift3Tv, @NonNull ImageView mGift4Iv, @NonNull TextView mGift4Tv,
      @NonNull TextView mNumTv, @NonNull ImageView mSureIv, @NonNull ImageView mTitleIv) {
    this.rootView = rootView;
    this.mCloseIv = mCloseIv;
    this.mGift1Iv = mGift1Iv;
    this.mGift1Tv = mGift1Tv;
    this.mGift2Iv = mGift2Iv;
    this.mGift2Tv = mGift2Tv;
    this.mGift3Iv = mGift3Iv;
    this.mGift3Tv = mGift3Tv;
    this.mGift4Iv = mGift4Iv;
    this.mGift4Tv = mGift4Tv;
    this.mNumTv = mNumTv;
    this.mSureIv = mSureIv;
    this.mTitleIv = mTitleIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2SelectInViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that parent only supplies layout parameters;
    // attaching, when it is asked for, happens separately through addView before binding.
    View root = inflater.inflate(R.layout.tre2_select_in_view_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the optional addView means that a layout lacking a required id throws here
    // even though the root may already sit inside parent.
    return bind(root);
  }

  @NonNull
  public static Tre2SelectInViewDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the labeled block so that after any break it still holds the id whose
    // lookup returned null.
    missingId: {
      // Lookups follow the constructor's parameter order. For example, if mGift2Iv is absent,
      // mCloseIv, mGift1Iv and mGift1Tv are found first, the fourth lookup breaks, and the
      // exception names mGift2Iv.
      id = R.id.mCloseIv;
      ImageView mCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (mCloseIv == null) {
        break missingId;
      }

      id = R.id.mGift1Iv;
      ImageView mGift1Iv = ViewBindings.findChildViewById(rootView, id);
      if (mGift1Iv == null) {
        break missingId;
      }

      id = R.id.mGift1Tv;
      TextView mGift1Tv = ViewBindings.findChildViewById(rootView, id);
      if (mGift1Tv == null) {
        break missingId;
      }

      id = R.id.mGift2Iv;
      ImageView mGift2Iv = ViewBindings.findChildViewById(rootView, id);
      if (mGift2Iv == null) {
        break missingId;
      }

      id = R.id.mGift2Tv;
      TextView mGift2Tv = ViewBindings.findChildViewById(rootView, id);
      if (mGift2Tv == null) {
        break missingId;
      }

      id = R.id.mGift3Iv;
      ImageView mGift3Iv = ViewBindings.findChildViewById(rootView, id);
      if (mGift3Iv == null) {
        break missingId;
      }

      id = R.id.mGift3Tv;
      TextView mGift3Tv = ViewBindings.findChildViewById(rootView, id);
      if (mGift3Tv == null) {
        break missingId;
      }

      id = R.id.mGift4Iv;
      ImageView mGift4Iv = ViewBindings.findChildViewById(rootView, id);
      if (mGift4Iv == null) {
        break missingId;
      }

      id = R.id.mGift4Tv;
      TextView mGift4Tv = ViewBindings.findChildViewById(rootView, id);
      if (mGift4Tv == null) {
        break missingId;
      }

      id = R.id.mNumTv;
      TextView mNumTv = ViewBindings.findChildViewById(rootView, id);
      if (mNumTv == null) {
        break missingId;
      }

      id = R.id.mSureIv;
      ImageView mSureIv = ViewBindings.findChildViewById(rootView, id);
      if (mSureIv == null) {
        break missingId;
      }

      id = R.id.mTitleIv;
      ImageView mTitleIv = ViewBindings.findChildViewById(rootView, id);
      if (mTitleIv == null) {
        break missingId;
      }

      // Reached only when all twelve children were found. This is the one place where the root is
      // cast to ConstraintLayout.
      return new Tre2SelectInViewDialogBinding((ConstraintLayout) rootView, mCloseIv, mGift1Iv,
          mGift1Tv, mGift2Iv, mGift2Tv, mGift3Iv, mGift3Tv, mGift4Iv, mGift4Tv, mNumTv, mSureIv,
          mTitleIv);
    }
    // This line runs only through a break, so id is the failed lookup. getResourceName turns that
    // number into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to five children of a ConstraintLayout root: an ImageView, a
 * RecyclerView, a FrameLayout and two TextViews. Only bind is offered, so the caller inflates the
 * tree itself and passes its root. bind resolves the IDs in order and calls the public
 * constructor. The rootView field and getRoot return the same view.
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

/**
 * <p>Description: 记录</p>
 */

public final class Tre2FragmentRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView mEcBackIv;

  @NonNull
  public final TextView mEmpty;

  @NonNull
  public final RecyclerView mRv;

  @NonNull
  public final FrameLayout titleView;

  @NonNull
  public final TextView tvTips;

  /**
   * Public and unchecked: it accepts any views of the right types, so only bind ensures they are
   * children of one inflated layout.
   */
  public Tre2FragmentRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mEcBackIv, @NonNull TextView mEmpty, @NonNull RecyclerView mRv,
      @NonNull FrameLayout titleView, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.mEcBackIv = mEcBackIv;
    this.mEmpty = mEmpty;
    this.mRv = mRv;
    this.titleView = titleView;
    this.tvTips = tvTips;
  }

  @NonNull
  public static Tre2FragmentRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID goes into the exception.
    int id;
    missingId: {
      // If the root is not a ViewGroup, findChildViewById returns null, so the very first lookup
      // fails and the message names mEcBackIv.
      id = R.id.mEcBackIv;
      ImageView mEcBackIv = ViewBindings.findChildViewById(rootView, id);
      if (mEcBackIv == null) {
        break missingId;
      }

      id = R.id.mEmpty;
      TextView mEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mEmpty == null) {
        break missingId;
      }

      id = R.id.mRv;
      RecyclerView mRv = ViewBindings.findChildViewById(rootView, id);
      if (mRv == null) {
        break missingId;
      }

      // The XML ID title_view maps to field titleView, and tv_tips to tvTips; the Java names are
      // the camel-case form of the IDs.
      id = R.id.title_view;
      FrameLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; the two TextViews mEmpty and tvTips share a type, so
      // their argument order matters.
      return new Tre2FragmentRecordBinding((ConstraintLayout) rootView, mEcBackIv, mEmpty, mRv,
          titleView, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Declared after bind, it returns the same object as the public rootView field.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Binds a ConstraintLayout screen with a background image, a back image button, a RecyclerView and
 * three text views: tvBottomTip, tvEmpty and tvTitle. bind resolves the six children in that order
 * and returns the binding only when every one is present. Because viewId records each id just
 * before its lookup, the NullPointerException thrown on failure names the first absent view. bind
 * is the only factory, so the root must already be inflated.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulFragmentHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvBottomTip;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  public TulFragmentHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView btnBack, @NonNull RecyclerView rv, @NonNull TextView tvBottomTip,
      @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnBack = btnBack;
    this.rv = rv;
    this.tvBottomTip = tvBottomTip;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulFragmentHistoryBinding bind(@NonNull View rootView) {
    int viewId;
    // Leaving this block by break skips the constructor. The block cannot be exited by falling
    // through, because it ends in a return.
    missingId: {
      ImageView bg = ViewBindings.findChildViewById(rootView, viewId = R.id.bg);
      if (bg == null) {
        break missingId;
      }

      ImageView btnBack = ViewBindings.findChildViewById(rootView, viewId = R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      RecyclerView rv = ViewBindings.findChildViewById(rootView, viewId = R.id.rv);
      if (rv == null) {
        break missingId;
      }

      TextView tvBottomTip = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_bottom_tip);
      if (tvBottomTip == null) {
        break missingId;
      }

      TextView tvEmpty = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_empty);
      if (tvEmpty == null) {
        break missingId;
      }

      TextView tvTitle = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor receives the root cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      return new TulFragmentHistoryBinding((ConstraintLayout) rootView, bg, btnBack, rv, tvBottomTip,
          tvEmpty, tvTitle);
    }
    // For example, if bg, btn_back and rv are found but tv_bottom_tip is absent, the message ends
    // with the full resource name of tv_bottom_tip.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}

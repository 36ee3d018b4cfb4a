/*
 * Binds a ConstraintLayout screen with a background image, an included header, a RecyclerView and
 * two text views, tvEmpty and tvTip. The included view is wrapped by
 * TulFragmentChildFetchItemHeaderBinding.bind, so the header's five children must also be present
 * for bind to succeed.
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

public final class TulFragmentChildFetchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TulFragmentChildFetchItemHeaderBinding include;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTip;

  public TulFragmentChildFetchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull TulFragmentChildFetchItemHeaderBinding include, @NonNull RecyclerView rv,
      @NonNull TextView tvEmpty, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.bg = bg;
    this.include = include;
    this.rv = rv;
    this.tvEmpty = tvEmpty;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulFragmentChildFetchBinding bind(@NonNull View rootView) {
    int viewId;
    // Lookups run in the order bg, include, rv, tvEmpty, tvTip, and each one writes viewId first.
    // So if, for example, rv is absent, the break carries the rv id to the throw below.
    missingId: {
      ImageView bg = ViewBindings.findChildViewById(rootView, viewId = R.id.bg);
      if (bg == null) {
        break missingId;
      }

      // The include is fetched as a plain View because its own binding class, not this one,
      // resolves its children and its root type.
      View include = ViewBindings.findChildViewById(rootView, viewId = R.id.include);
      if (include == null) {
        break missingId;
      }
      // A missing header child throws from the nested bind with that child's id, so in that case
      // this method never reaches its own throw.
      TulFragmentChildFetchItemHeaderBinding includeBinding = TulFragmentChildFetchItemHeaderBinding.bind(include);

      RecyclerView rv = ViewBindings.findChildViewById(rootView, viewId = R.id.rv);
      if (rv == null) {
        break missingId;
      }

      TextView tvEmpty = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_empty);
      if (tvEmpty == null) {
        break missingId;
      }

      TextView tvTip = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_tip);
      if (tvTip == null) {
        break missingId;
      }

      return new TulFragmentChildFetchBinding((ConstraintLayout) rootView, bg, includeBinding, rv,
          tvEmpty, tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}

/*
 * Holds typed references to the views of a screen with a ConstraintLayout root: a background
 * image, an included header section, a RecyclerView and two text views, tvEmpty and tvTip. The
 * static bind method looks up each view by id beneath the root it is given. As soon as the
 * included view is found, bind hands it to TulFragmentChildBeheadItemHeaderBinding.bind, so the
 * nested binding is built before the remaining views are checked.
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

public final class TulFragmentChildBeheadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TulFragmentChildBeheadItemHeaderBinding include;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTip;

  public TulFragmentChildBeheadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull TulFragmentChildBeheadItemHeaderBinding include, @NonNull RecyclerView rv,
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
  public static TulFragmentChildBeheadBinding bind(@NonNull View rootView) {
    int viewId;
    // Each lookup assigns viewId before the null test, so breaking out of this block leaves viewId
    // holding the id of the first view not found. Lookups run in field order, so with bg present
    // and include absent, the error names the include id.
    missingId: {
      ImageView bg = ViewBindings.findChildViewById(rootView, viewId = R.id.bg);
      if (bg == null) {
        break missingId;
      }

      View include = ViewBindings.findChildViewById(rootView, viewId = R.id.include);
      if (include == null) {
        break missingId;
      }
      // If a header child is missing, the nested bind throws its own exception naming that child,
      // before rv and the text views are looked up.
      TulFragmentChildBeheadItemHeaderBinding includeBinding = TulFragmentChildBeheadItemHeaderBinding.bind(include);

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

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new TulFragmentChildBeheadBinding((ConstraintLayout) rootView, bg, includeBinding, rv,
          tvEmpty, tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}

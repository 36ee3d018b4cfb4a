/*
 * Binds a ConstraintLayout screen with a background image, an included row bound through
 * TulRankItemBinding, and a RecyclerView. bind looks up bg, include and rv in that order and
 * builds the nested row binding as soon as the include is found. If a view is missing, it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulFragmentChildRankBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TulRankItemBinding include;

  @NonNull
  public final RecyclerView rv;

  public TulFragmentChildRankBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull TulRankItemBinding include, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.bg = bg;
    this.include = include;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulFragmentChildRankBinding bind(@NonNull View rootView) {
    int viewId;
    missingId: {
      ImageView bg = ViewBindings.findChildViewById(rootView, viewId = R.id.bg);
      if (bg == null) {
        break missingId;
      }

      View include = ViewBindings.findChildViewById(rootView, viewId = R.id.include);
      if (include == null) {
        break missingId;
      }
      // TulRankItemBinding.bind needs five children inside the include; if one is missing, it
      // throws from there before rv is checked.
      TulRankItemBinding includeBinding = TulRankItemBinding.bind(include);

      RecyclerView rv = ViewBindings.findChildViewById(rootView, viewId = R.id.rv);
      if (rv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new TulFragmentChildRankBinding((ConstraintLayout) rootView, bg, includeBinding, rv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}

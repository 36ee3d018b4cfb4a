/*
 * Wraps a ConstraintLayout root and references no child views; getRoot returns the instance given
 * to the constructor.
 */
package com.cq.business.tul.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TulFragmentChildBeheadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public TulFragmentChildBeheadItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

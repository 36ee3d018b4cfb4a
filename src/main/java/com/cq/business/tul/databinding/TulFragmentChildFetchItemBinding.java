/*
 * Holds only the ConstraintLayout root passed to its constructor; getRoot returns that same
 * instance, and no child views are referenced.
 */
package com.cq.business.tul.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TulFragmentChildFetchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public TulFragmentChildFetchItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Wraps a FrameLayout root, exposed through getRoot, with no child views; its only constructor is
 * private.
 */
package com.cq.business.treasure2.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class Tre2StallFragmentFullBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private Tre2StallFragmentFullBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

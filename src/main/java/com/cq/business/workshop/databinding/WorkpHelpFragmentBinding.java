/*
 * Wraps a FrameLayout root with no bound children; lacking a bind method, it is built only through
 * its constructor, and the private root is reachable only via getRoot.
 */
package com.cq.business.workshop.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WorkpHelpFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public WorkpHelpFragmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

/*
 * Holds only a FrameLayout root for the capture dialog's item layout. It exposes no child views,
 * so callers work with the root directly.
 */
package com.cq.business.tul.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TulDialogCaptureItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TulDialogCaptureItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

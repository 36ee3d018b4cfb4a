/*
 * Holds only a FrameLayout root for the recharge dialog's item layout. It binds no children, so
 * any child views must be reached through the root.
 */
package com.cq.business.tul.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TulDialogRechargeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TulDialogRechargeItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

/*
 * Keeps a dialog layout's root view as a plain View, with no child lookup and no inflate method.
 */
package com.cq.business.fcharge2025.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that holds only its layout's root view, which {@code getRoot()} returns.
 */
public final class FchargeReV4DialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FchargeReV4DialogBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FchargeReV4DialogBinding bind(@NonNull View rootView) {
    // No cast is applied, so a root of any View subclass is accepted.
    return new FchargeReV4DialogBinding(rootView);
  }
}

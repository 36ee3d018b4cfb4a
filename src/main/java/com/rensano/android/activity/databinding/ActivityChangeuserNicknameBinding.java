/*
 * Pairs a caller-supplied root view with the ViewBinding interface. There is no inflate method
 * here, so the view must be created by the caller.
 */
package com.rensano.android.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that holds only its layout's root view, which {@code getRoot()} returns.
 */
public final class ActivityChangeuserNicknameBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The constructor is private, so every instance comes from bind, and the final field is set once
   * and never changes.
   */
  private ActivityChangeuserNicknameBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeuserNicknameBinding bind(@NonNull View rootView) {
    return new ActivityChangeuserNicknameBinding(rootView);
  }
}

package com.rensano.android.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that holds only its layout's root view, which {@code getRoot()} returns.
 */
public final class LogoutV2Step3V2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LogoutV2Step3V2Binding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutV2Step3V2Binding bind(@NonNull View rootView) {
    return new LogoutV2Step3V2Binding(rootView);
  }
}

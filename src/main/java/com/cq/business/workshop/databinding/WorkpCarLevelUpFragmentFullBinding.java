/*
 * Wraps a root view that has no bound children: bind builds the instance from the given view
 * alone, getRoot returns that view, and the private constructor leaves bind as the only way to
 * create one.
 */
package com.cq.business.workshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WorkpCarLevelUpFragmentFullBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WorkpCarLevelUpFragmentFullBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkpCarLevelUpFragmentFullBinding bind(@NonNull View rootView) {
    return new WorkpCarLevelUpFragmentFullBinding(rootView);
  }
}

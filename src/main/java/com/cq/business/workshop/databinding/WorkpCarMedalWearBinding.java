/*
 * Wraps a layout without any bound children: bind builds the instance straight from the view
 * passed in, which getRoot returns unchanged, and the private constructor makes bind the sole
 * entry point.
 */
package com.cq.business.workshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WorkpCarMedalWearBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WorkpCarMedalWearBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkpCarMedalWearBinding bind(@NonNull View rootView) {
    return new WorkpCarMedalWearBinding(rootView);
  }
}

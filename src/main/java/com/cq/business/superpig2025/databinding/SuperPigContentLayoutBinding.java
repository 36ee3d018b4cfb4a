/*
 * Holds one root view for a layout with no bound children and returns it from getRoot; the private
 * constructor limits creation to this class.
 */
package com.cq.business.superpig2025.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for layout {@code super_pig_content_layout.xml}.
 */
public final class SuperPigContentLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SuperPigContentLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

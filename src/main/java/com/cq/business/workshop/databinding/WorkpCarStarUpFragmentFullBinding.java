/*
 * Holds no views, and getRoot always throws IllegalStateException, so no root can be obtained from
 * it.
 */
package com.cq.business.workshop.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class WorkpCarStarUpFragmentFullBinding implements ViewBinding {
  @Override
  public View getRoot() {
    throw new IllegalStateException();
  }
}

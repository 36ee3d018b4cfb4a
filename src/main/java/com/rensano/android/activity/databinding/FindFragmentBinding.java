/*
 * A ViewBinding with no bound views; getRoot returns null, not a layout.
 */
package com.rensano.android.activity.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FindFragmentBinding implements ViewBinding {

  @Override
  public View getRoot() {
    return ((View)null);
  }
}

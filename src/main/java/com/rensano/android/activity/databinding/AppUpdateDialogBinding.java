package com.rensano.android.activity.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/**
 * Declares a ViewBinding with a root accessor and nothing more: no views.
 */
public final class AppUpdateDialogBinding implements ViewBinding {

  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}

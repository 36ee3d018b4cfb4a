package com.rensano.android.activity.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/**
 * Declares a ViewBinding and nothing more: no views, only the root accessor.
 */
public final class ActivityVoiceRecordBinding implements ViewBinding {

  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}

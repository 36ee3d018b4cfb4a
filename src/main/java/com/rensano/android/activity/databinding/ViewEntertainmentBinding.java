/*
 * A ViewBinding implementation whose getRoot always returns null instead of a view.
 */
package com.rensano.android.activity.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewEntertainmentBinding implements ViewBinding {

  @Override
  public View getRoot() {
    return null;
  }
}

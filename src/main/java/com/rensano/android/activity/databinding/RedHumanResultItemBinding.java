/*
 * Implements ViewBinding while holding no views; getRoot always throws NullPointerException, so no
 * root view is ever returned.
 */
package com.rensano.android.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RedHumanResultItemBinding implements ViewBinding {

@Override
@NonNull
public View getRoot() {
  // This binding holds no root view.
  throw new NullPointerException();
  }
}

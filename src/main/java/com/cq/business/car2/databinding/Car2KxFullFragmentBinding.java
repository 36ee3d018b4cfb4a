/*
 * Wraps the root LinearLayout of the car2_kx_full_fragment layout without any child references, so
 * binding depends only on the root's type. Both inflate overloads pass the freshly inflated root
 * to bind.
 */
package com.cq.business.car2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class Car2KxFullFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private Car2KxFullFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Car2KxFullFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Car2KxFullFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so a given parent only supplies layout params.
    // attachToParent true adds the view afterwards, which needs a non-null parent.
    View root = inflater.inflate(com.cq.business.car2.R.layout.car2_kx_full_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Car2KxFullFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout fails here with ClassCastException.
    return new Car2KxFullFragmentBinding((LinearLayout) rootView);
  }
}

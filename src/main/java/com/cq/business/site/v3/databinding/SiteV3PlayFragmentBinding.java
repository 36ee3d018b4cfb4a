/*
 * Holds only the root of a layout with no id-bound children; bind wraps whatever View it receives,
 * performs no lookups or casts, and never throws.
 */
package com.cq.business.site.v3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SiteV3PlayFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SiteV3PlayFragmentBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteV3PlayFragmentBinding bind(@NonNull View rootView) {
    return new SiteV3PlayFragmentBinding(rootView);
  }
}

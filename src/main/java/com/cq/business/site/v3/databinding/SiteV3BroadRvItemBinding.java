/*
 * Wraps a layout root that has no id-bound children, so bind accepts any View without lookups and
 * never throws; getRoot returns that same view.
 */
package com.cq.business.site.v3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SiteV3BroadRvItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SiteV3BroadRvItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteV3BroadRvItemBinding bind(@NonNull View rootView) {
    return new SiteV3BroadRvItemBinding(rootView);
  }
}

/*
 * Wraps a layout that exposes no child views: bind stores the given view as the root without any
 * lookup, getRoot returns it, and the private constructor forces creation through bind.
 */
package com.cq.business.tul.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TulRvHistoryItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TulRvHistoryItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TulRvHistoryItemBinding bind(@NonNull View rootView) {
    return new TulRvHistoryItemBinding(rootView);
  }
}

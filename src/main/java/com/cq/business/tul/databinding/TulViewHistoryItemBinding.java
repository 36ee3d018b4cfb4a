/*
 * Wraps a layout root with no bound children: bind wraps whatever view it is given without
 * checking it, and getRoot hands that same view back; only bind can create an instance.
 */
package com.cq.business.tul.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TulViewHistoryItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TulViewHistoryItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TulViewHistoryItemBinding bind(@NonNull View rootView) {
    return new TulViewHistoryItemBinding(rootView);
  }
}

/*
 * Wraps only a FrameLayout root. The constructor is private and the class declares no bind or
 * inflate, so instances can only be built inside the class itself.
 */
package com.cq.game.room.ws.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WsDialogRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WsDialogRewardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

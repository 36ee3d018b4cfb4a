/*
 * Wraps only a ConstraintLayout root, which getRoot returns as a plain View. The constructor is
 * private and no factory method is declared.
 */
package com.cq.game.room.ws.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WsFragmentKingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WsFragmentKingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

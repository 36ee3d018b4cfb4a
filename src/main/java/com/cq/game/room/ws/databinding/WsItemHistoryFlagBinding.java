/*
 * No view is held here. Each call to getRoot throws a NullPointerException with a message that
 * names no resource.
 */
package com.cq.game.room.ws.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WsItemHistoryFlagBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    throw new NullPointerException("Missing required view with ID: ");
  }

}

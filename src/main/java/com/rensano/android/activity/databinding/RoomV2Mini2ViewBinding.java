/*
 * Wraps a layout root and three required children, two ImageViews and a ConstraintLayout, in final
 * public fields. `bind` looks up each child below the root in the order bgIv, closeIv,
 * textureViewLy, and stops at the first one it cannot find.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class RoomV2Mini2ViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout textureViewLy;

  public RoomV2Mini2ViewBinding(@NonNull View rootView, @NonNull ImageView bgIv,
      @NonNull ImageView closeIv, @NonNull ConstraintLayout textureViewLy) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.closeIv = closeIv;
    this.textureViewLy = textureViewLy;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomV2Mini2ViewBinding bind(@NonNull View rootView) {
    int id;
    // Every null result breaks out of this block, so `id` keeps the id of the first child not
    // found. With bgIv present and closeIv absent, textureViewLy is never searched and the message
    // names mCloseIv.
    missingId: {
      id = R.id.mBgIv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.mCloseIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.mTextureViewLy;
      ConstraintLayout textureViewLy = ViewBindings.findChildViewById(rootView, id);
      if (textureViewLy == null) {
        break missingId;
      }

      return new RoomV2Mini2ViewBinding(rootView, bgIv, closeIv, textureViewLy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers can rely on every field being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

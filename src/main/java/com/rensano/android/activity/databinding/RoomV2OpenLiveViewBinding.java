/*
 * Holds a layout root plus three required ImageViews, closeIv, openBeautyIv and openLiveIv. `bind`
 * fills them by id lookups below the root. It either returns a complete binding or throws a
 * NullPointerException naming the first id that found no view.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class RoomV2OpenLiveViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView openBeautyIv;

  @NonNull
  public final ImageView openLiveIv;

  public RoomV2OpenLiveViewBinding(@NonNull View rootView, @NonNull ImageView closeIv,
      @NonNull ImageView openBeautyIv, @NonNull ImageView openLiveIv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.openBeautyIv = openBeautyIv;
    this.openLiveIv = openLiveIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomV2OpenLiveViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. The first null breaks out with `id` still set, so later ids
      // are not searched.
      id = R.id.mCloseIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.mOpenBeautyIv;
      ImageView openBeautyIv = ViewBindings.findChildViewById(rootView, id);
      if (openBeautyIv == null) {
        break missingId;
      }

      id = R.id.mOpenLiveIv;
      ImageView openLiveIv = ViewBindings.findChildViewById(rootView, id);
      if (openLiveIv == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views, which is what keeps the constructor's
      // @NonNull parameters true.
      return new RoomV2OpenLiveViewBinding(rootView, closeIv, openBeautyIv, openLiveIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

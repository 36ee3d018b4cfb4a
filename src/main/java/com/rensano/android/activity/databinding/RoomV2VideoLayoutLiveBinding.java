/*
 * Binds a layout root to six required children: three ImageViews, a ConstraintLayout Placeholder
 * and two TextureViews. `bind` searches below the root for each id in a fixed order,
 * mAudioSwitchIv through oTextureView, and passes all six to the constructor only when every one
 * is found. The first child not found ends the search and raises a NullPointerException carrying
 * that child's resource name, so every field of a returned binding is non-null.
 */
package com.rensano.android.activity.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class RoomV2VideoLayoutLiveBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView audioSwitchIv;

  @NonNull
  public final ImageView bottomBg;

  @NonNull
  public final Placeholder hVideoPh;

  /**
   * textureView and oTextureView share the TextureView type but come from different ids,
   * mTextureView and oTextureView.
   */
  @NonNull
  public final TextureView textureView;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final TextureView oTextureView;

  public RoomV2VideoLayoutLiveBinding(@NonNull View rootView, @NonNull ImageView audioSwitchIv,
      @NonNull ImageView bottomBg, @NonNull Placeholder hVideoPh,
      @NonNull TextureView textureView, @NonNull ImageView topBg,
      @NonNull TextureView oTextureView) {
    this.rootView = rootView;
    this.audioSwitchIv = audioSwitchIv;
    this.bottomBg = bottomBg;
    this.hVideoPh = hVideoPh;
    this.textureView = textureView;
    this.topBg = topBg;
    this.oTextureView = oTextureView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomV2VideoLayoutLiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // `ViewBindings.findChildViewById` is generic. A found view whose class does not match the
      // declared type fails with ClassCastException at this assignment, not with the missing-view
      // message.
      id = R.id.mAudioSwitchIv;
      ImageView audioSwitchIv = ViewBindings.findChildViewById(rootView, id);
      if (audioSwitchIv == null) {
        break missingId;
      }

      id = R.id.mBottomBg;
      ImageView bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.mHVideoPh;
      Placeholder hVideoPh = ViewBindings.findChildViewById(rootView, id);
      if (hVideoPh == null) {
        break missingId;
      }

      id = R.id.mTextureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.mTopBg;
      ImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.oTextureView;
      TextureView oTextureView = ViewBindings.findChildViewById(rootView, id);
      if (oTextureView == null) {
        break missingId;
      }

      return new RoomV2VideoLayoutLiveBinding(rootView, audioSwitchIv, bottomBg, hVideoPh,
          textureView, topBg, oTextureView);
    }
    // `id` still holds the last id tried, which is the one that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

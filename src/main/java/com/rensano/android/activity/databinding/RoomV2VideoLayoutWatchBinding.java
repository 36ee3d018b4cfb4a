/*
 * Binds a layout root to six required children: the ImageViews audioSwitchIv, bottomBg and topBg,
 * the Placeholders hVideoLinePh and hVideoPh, and the ConstraintLayout textureViewLy. `bind`
 * resolves them one id at a time below the root and builds the binding only after all six lookups
 * succeed. The first failed lookup skips the rest and throws with that id's resource name.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class RoomV2VideoLayoutWatchBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView audioSwitchIv;

  @NonNull
  public final ImageView bottomBg;

  /**
   * The two Placeholder fields are told apart only by their ids, mHVideoLinePh and mHVideoPh.
   * Swapping the ids would bind each field to the other view with no error.
   */
  @NonNull
  public final Placeholder hVideoLinePh;

  @NonNull
  public final Placeholder hVideoPh;

  @NonNull
  public final ConstraintLayout textureViewLy;

  @NonNull
  public final ImageView topBg;

  public RoomV2VideoLayoutWatchBinding(@NonNull View rootView,
      @NonNull ImageView audioSwitchIv, @NonNull ImageView bottomBg,
      @NonNull Placeholder hVideoLinePh, @NonNull Placeholder hVideoPh,
      @NonNull ConstraintLayout textureViewLy, @NonNull ImageView topBg) {
    this.rootView = rootView;
    this.audioSwitchIv = audioSwitchIv;
    this.bottomBg = bottomBg;
    this.hVideoLinePh = hVideoLinePh;
    this.hVideoPh = hVideoPh;
    this.textureViewLy = textureViewLy;
    this.topBg = topBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomV2VideoLayoutWatchBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks to the code after this block. With mAudioSwitchIv and mBottomBg found
    // but mHVideoLinePh absent, `id` ends as R.id.mHVideoLinePh and the last three lookups never
    // run.
    missingId: {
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

      id = R.id.mHVideoLinePh;
      Placeholder hVideoLinePh = ViewBindings.findChildViewById(rootView, id);
      if (hVideoLinePh == null) {
        break missingId;
      }

      id = R.id.mHVideoPh;
      Placeholder hVideoPh = ViewBindings.findChildViewById(rootView, id);
      if (hVideoPh == null) {
        break missingId;
      }

      id = R.id.mTextureViewLy;
      ConstraintLayout textureViewLy = ViewBindings.findChildViewById(rootView, id);
      if (textureViewLy == null) {
        break missingId;
      }

      id = R.id.mTopBg;
      ImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      // Only this return leaves the block normally, so the exception below is reached only after a
      // break.
      return new RoomV2VideoLayoutWatchBinding(rootView, audioSwitchIv, bottomBg, hVideoLinePh,
          hVideoPh, textureViewLy, topBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

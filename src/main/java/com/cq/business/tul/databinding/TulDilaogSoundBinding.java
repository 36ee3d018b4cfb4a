/*
 * Creates and binds the tul_dilaog_sound layout: a ConstraintLayout root with a background, a
 * close button, and two pairs of check image plus label, one pair for cb_sound_bg/tv_sound_bg and
 * one for cb_sound_effects/tv_sound_effects. The inflate methods build the tree and pass it to
 * bind. bind looks up all six children in order and throws, naming the first id it cannot find.
 * All fields are final and non-null once the constructor runs.
 */
package com.cq.business.tul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulDilaogSoundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView closeButton;

  /**
   * The check toggles are plain ImageViews, so any on or off state is held and drawn by the code
   * that uses this binding, not by the view.
   */
  @NonNull
  public final ImageView soundBgCheck;

  @NonNull
  public final ImageView soundEffectsCheck;

  @NonNull
  public final TextView soundBgText;

  @NonNull
  public final TextView soundEffectsText;

  public TulDilaogSoundBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
      @NonNull ImageView closeButton, @NonNull ImageView soundBgCheck,
      @NonNull ImageView soundEffectsCheck, @NonNull TextView soundBgText,
      @NonNull TextView soundEffectsText) {
    this.rootView = rootView;
    this.background = background;
    this.closeButton = closeButton;
    this.soundBgCheck = soundBgCheck;
    this.soundEffectsCheck = soundEffectsCheck;
    this.soundBgText = soundBgText;
    this.soundEffectsText = soundEffectsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulDilaogSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TulDilaogSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the root to parent afterwards only when asked. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.tul_dilaog_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is bg, btn_close, cb_sound_bg, cb_sound_effects, tv_sound_bg, tv_sound_effects. Both
   * check images are found before either label, so a missing label is reported only when both
   * checks exist.
   */
  @NonNull
  public static TulDilaogSoundBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bg;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.cb_sound_bg;
      ImageView soundBgCheck = ViewBindings.findChildViewById(rootView, id);
      if (soundBgCheck == null) {
        break missingId;
      }

      id = R.id.cb_sound_effects;
      ImageView soundEffectsCheck = ViewBindings.findChildViewById(rootView, id);
      if (soundEffectsCheck == null) {
        break missingId;
      }

      id = R.id.tv_sound_bg;
      TextView soundBgText = ViewBindings.findChildViewById(rootView, id);
      if (soundBgText == null) {
        break missingId;
      }

      id = R.id.tv_sound_effects;
      TextView soundEffectsText = ViewBindings.findChildViewById(rootView, id);
      if (soundEffectsText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException instead of
      // the missing-view error.
      return new TulDilaogSoundBinding((ConstraintLayout) rootView, background, closeButton,
          soundBgCheck, soundEffectsCheck, soundBgText, soundEffectsText);
    }
    // id was last set by the failing lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

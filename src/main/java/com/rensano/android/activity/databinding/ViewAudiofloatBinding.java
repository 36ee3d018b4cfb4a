/*
 * Wraps a layout root and five required children in final public fields: the ImageViews anim and
 * close, the ImageFilterView avatar, and the TextViews nick and nums. `bind` resolves them below
 * the root by unprefixed ids matching the field names. It throws a NullPointerException naming the
 * first id with no view.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class ViewAudiofloatBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView anim;

  /**
   * avatar is an ImageFilterView from the ConstraintLayout utilities rather than a plain
   * ImageView. Its id must map to that class, or the lookup assignment throws ClassCastException.
   */
  @NonNull
  public final ImageFilterView avatar;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView nick;

  @NonNull
  public final TextView nums;

  public ViewAudiofloatBinding(@NonNull View rootView, @NonNull ImageView anim,
      @NonNull ImageFilterView avatar, @NonNull ImageView close, @NonNull TextView nick,
      @NonNull TextView nums) {
    this.rootView = rootView;
    this.anim = anim;
    this.avatar = avatar;
    this.close = close;
    this.nick = nick;
    this.nums = nums;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudiofloatBinding bind(@NonNull View rootView) {
    int id;
    // On a break, `id` holds the failing lookup. With anim and avatar present but close absent,
    // the message names close, and nick and nums are not searched.
    missingId: {
      id = R.id.anim;
      ImageView anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageFilterView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.nick;
      TextView nick = ViewBindings.findChildViewById(rootView, id);
      if (nick == null) {
        break missingId;
      }

      id = R.id.nums;
      TextView nums = ViewBindings.findChildViewById(rootView, id);
      if (nums == null) {
        break missingId;
      }

      return new ViewAudiofloatBinding(rootView, anim, avatar, close, nick, nums);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

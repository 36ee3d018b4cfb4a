/*
 * Binds the root LinearLayout of the item_guard_v8 layout to eleven required children: four
 * ImageViews, five medal views typed only as View and two TextViews. Both inflate overloads pass
 * the freshly inflated root to bind. bind looks the ids up in declaration order and throws a
 * NullPointerException naming the first one that is absent, so every public field of a returned
 * instance is set.
 */
package com.cq.business.guard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.business.guard.R;

public final class ItemGuardV8Binding implements ViewBinding {
  /**
   * The root is private and read through getRoot(), unlike the child fields, which are public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView level;

  @NonNull
  public final ImageView manager;

  /**
   * The five medal fields are plain View references, so using any of them as a narrower type needs
   * a cast.
   */
  @NonNull
  public final View medalV1;

  @NonNull
  public final View medalV2;

  @NonNull
  public final View medalV3;

  @NonNull
  public final View medalV4;

  @NonNull
  public final View medalV5;

  @NonNull
  public final TextView tvNiceName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final ImageView vip;

  /**
   * The constructor is private, so bind is the only way to build an instance and its lookups
   * always run first.
   */
  private ItemGuardV8Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull ImageView level, @NonNull ImageView manager, @NonNull View medalV1, @NonNull View medalV2, @NonNull View medalV3, @NonNull View medalV4, @NonNull View medalV5, @NonNull TextView tvNiceName, @NonNull TextView tvNum, @NonNull ImageView vip) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.level = level;
    this.manager = manager;
    this.medalV1 = medalV1;
    this.medalV2 = medalV2;
    this.medalV3 = medalV3;
    this.medalV4 = medalV4;
    this.medalV5 = medalV5;
    this.tvNiceName = tvNiceName;
    this.tvNum = tvNum;
    this.vip = vip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuardV8Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root keeps no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuardV8Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because attaching is done below instead, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_guard_v8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuardV8Binding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out of this block with id left at the view just tried, and the
    // exception then names that view.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.manager;
      ImageView manager = ViewBindings.findChildViewById(rootView, id);
      if (manager == null) {
        break missingId;
      }

      // medal_v1 to medal_v5 are looked up in numeric order, so when several are missing the first
      // one in that order is reported.
      id = R.id.medal_v1;
      View medalV1 = ViewBindings.findChildViewById(rootView, id);
      if (medalV1 == null) {
        break missingId;
      }

      id = R.id.medal_v2;
      View medalV2 = ViewBindings.findChildViewById(rootView, id);
      if (medalV2 == null) {
        break missingId;
      }

      id = R.id.medal_v3;
      View medalV3 = ViewBindings.findChildViewById(rootView, id);
      if (medalV3 == null) {
        break missingId;
      }

      id = R.id.medal_v4;
      View medalV4 = ViewBindings.findChildViewById(rootView, id);
      if (medalV4 == null) {
        break missingId;
      }

      id = R.id.medal_v5;
      View medalV5 = ViewBindings.findChildViewById(rootView, id);
      if (medalV5 == null) {
        break missingId;
      }

      id = R.id.tv_nice_name;
      TextView tvNiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvNiceName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.vip;
      ImageView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      // The root cast runs only after all eleven lookups succeed.
      return new ItemGuardV8Binding((LinearLayout) rootView, ivAvatar, level, manager, medalV1, medalV2, medalV3, medalV4, medalV5, tvNiceName, tvNum, vip);
    }
    // For example, a layout that lacks tv_num but contains the views before it reports the full
    // resource name of R.id.tv_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Finds four required child views under a root and keeps them with the root in public final
 * fields. inflate adds the item_setting_v2 layout to a parent and then binds that parent, while
 * bind works on any given view and throws as soon as a required child is absent.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class ItemSettingV2Binding implements ViewBinding {

  @NonNull
  public final View rootView;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvSubContext;

  public ItemSettingV2Binding(@NonNull View rootView, @NonNull View dividingLine,
      @NonNull ImageView rightArrow, @NonNull TextView tvContext, @NonNull TextView tvSubContext) {
    this.rootView = rootView;
    this.dividingLine = dividingLine;
    this.rightArrow = rightArrow;
    this.tvContext = tvContext;
    this.tvSubContext = tvSubContext;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates item_setting_v2 straight into parent, then binds parent itself, so getRoot returns
   * parent rather than the layout's own top view and the lookups search all of parent's
   * descendants.
   */
  @NonNull
  public static ItemSettingV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with an exception naming it, because the layout is always
    // attached to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.item_setting_v2, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemSettingV2Binding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being tried, so when a lookup returns null the block is left and the
    // exception below names that ID; lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.dividingLine;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.tvContext;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tvSubContext;
      TextView tvSubContext = ViewBindings.findChildViewById(rootView, id);
      if (tvSubContext == null) {
        break missingId;
      }

      return new ItemSettingV2Binding(rootView, dividingLine, rightArrow, tvContext, tvSubContext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

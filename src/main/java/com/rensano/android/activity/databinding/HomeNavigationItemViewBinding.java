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

/**
 * Holds the icon, label and notification dot of one home navigation item. The layout is a merge
 * layout, so the root is the parent the views were inflated into.
 */
public final class HomeNavigationItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView notificationImage;

  private HomeNavigationItemViewBinding(@NonNull View rootView, @NonNull ImageView iconImage,
      @NonNull TextView labelText, @NonNull ImageView notificationImage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.notificationImage = notificationImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Merges the layout into parent, so parent is required and becomes the root.
   */
  @NonNull
  public static HomeNavigationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.home_navigation_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static HomeNavigationItemViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error names the first view that is missing.
    int id;
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.notification_image;
      ImageView notificationImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationImage == null) {
        break missingId;
      }

      return new HomeNavigationItemViewBinding(rootView, iconImage, labelText, notificationImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ivImg image and tvText text of the car2_dialog_item_view layout, each found by id
 * under a LinearLayout root; bind throws a NullPointerException naming the first id it cannot
 * find, and inflate creates the layout before binding it.
 */
package com.cq.business.car2.databinding;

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
import com.cq.business.car2.R;

public final class Car2DialogItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvText;

  private Car2DialogItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImg, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Car2DialogItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Car2DialogItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.car2_dialog_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Car2DialogItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_img then tv_text; if both are absent only iv_img is reported,
    // since the first break skips the rest.
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new Car2DialogItemViewBinding((LinearLayout) rootView, ivImg, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

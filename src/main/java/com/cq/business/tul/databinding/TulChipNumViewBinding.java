/*
 * Binds an existing view tree to its two required image children, chip and iv_arrow, found by id
 * under the given root. bind fails fast with a NullPointerException that names the first id it
 * cannot find. The root stays a plain View.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulChipNumViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView chip;

  @NonNull
  public final ImageView arrow;

  public TulChipNumViewBinding(@NonNull View rootView, @NonNull ImageView chip,
      @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.chip = chip;
    this.arrow = arrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The chip lookup runs first, so if both views are missing the error names chip and iv_arrow is
   * never searched.
   */
  @NonNull
  public static TulChipNumViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.chip;
      ImageView chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      return new TulChipNumViewBinding(rootView, chip, arrow);
    }
    // Only reached through a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

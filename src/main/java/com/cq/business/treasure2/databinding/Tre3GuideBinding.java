/*
 * Holds typed references to the three children of a guide view: a close text and two images. A
 * caller passes an already inflated root to bind, since no inflate method is offered. bind finds
 * the children by id in order and builds the binding only when all three are present. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.cq.business.treasure2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.treasure2.R;

public final class Tre3GuideBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * The close control is a TextView, not a button class, and it comes from layout id btn_close.
   */
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final ImageView guideChangeBtn;

  @NonNull
  public final ImageView guideIcon;

  /**
   * Stores the three views and the root without checks; bind only calls this after finding every
   * child.
   */
  public Tre3GuideBinding(@NonNull View rootView, @NonNull TextView btnClose,
      @NonNull ImageView guideChangeBtn, @NonNull ImageView guideIcon) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.guideChangeBtn = guideChangeBtn;
    this.guideIcon = guideIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre3GuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared before the label so its value after a break identifies the missing child.
    missingId: {
      // Layout ids use underscores (btn_close, guide_change_btn, guide_icon) while the fields use
      // camel case, so search the layout by these ids.
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.guide_change_btn;
      ImageView guideChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideChangeBtn == null) {
        break missingId;
      }

      id = R.id.guide_icon;
      ImageView guideIcon = ViewBindings.findChildViewById(rootView, id);
      if (guideIcon == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root is passed through as a plain View
      // without a cast.
      return new Tre3GuideBinding(rootView, btnClose, guideChangeBtn, guideIcon);
    }
    // Runs only after a break, turning the failing numeric id into a resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

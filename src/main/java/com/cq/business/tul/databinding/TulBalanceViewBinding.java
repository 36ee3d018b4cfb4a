/*
 * Binds an already-inflated view tree to typed references for its three required children: an add
 * icon, an icon and a number text. bind looks each child up by id under the given root. It stops
 * at the first one that is missing and throws, so a binding object exists only when all three
 * views were found. The root is kept as a plain View, so the root can be any view type.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulBalanceViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView lyIcon;

  @NonNull
  public final TextView lyNum;

  public TulBalanceViewBinding(@NonNull View rootView, @NonNull ImageView addIcon,
      @NonNull ImageView lyIcon, @NonNull TextView lyNum) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.lyIcon = lyIcon;
    this.lyNum = lyNum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up iv_add, then iv_ly_icon, then tv_ly_num, and leaves the labelled block on the first
   * null. For example, if iv_add exists but iv_ly_icon does not, id still holds R.id.iv_ly_icon at
   * the break, tv_ly_num is never searched, and the error names iv_ly_icon.
   */
  @NonNull
  public static TulBalanceViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.iv_add;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.iv_ly_icon;
      ImageView lyIcon = ViewBindings.findChildViewById(rootView, id);
      if (lyIcon == null) {
        break missingId;
      }

      id = R.id.tv_ly_num;
      TextView lyNum = ViewBindings.findChildViewById(rootView, id);
      if (lyNum == null) {
        break missingId;
      }

      return new TulBalanceViewBinding(rootView, addIcon, lyIcon, lyNum);
    }
    // getResourceName gives the full resource name in package:type/entry form, so the message
    // reads like "<package>:id/iv_ly_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

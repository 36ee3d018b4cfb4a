/*
 * Holds typed references to three views of the chip layout, each looked up once by id. inflate
 * adds the layout's views under a given parent and then calls bind on that parent, so the parent
 * itself becomes the binding's root. bind can also be called alone on any view that already
 * contains the three ids.
 */
package com.cq.game.room.ws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.game.room.ws.R;

public final class WsChipViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  @NonNull
  public final ImageView unit;

  public WsChipViewBinding(@NonNull View rootView, @NonNull ImageView iv, @NonNull TextView tv,
      @NonNull ImageView unit) {
    this.rootView = rootView;
    this.iv = iv;
    this.tv = tv;
    this.unit = unit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WsChipViewBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.unit;
      ImageView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      return new WsChipViewBinding(rootView, iv, tv, unit);
    }
    // Reached only by a break out of the labelled block, so it reports the missing view by
    // resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WsChipViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind then searches
    // parent rather than a returned view.
    inflater.inflate(R.layout.ws_chip_view, parent);
    return bind(parent);
  }
}

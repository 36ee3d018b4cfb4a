/*
 * Wraps a single required TextView, tv_text, found by id under a root view. inflate adds the
 * tul_click_zoom_view layout into a caller-supplied parent and then binds that parent. As a
 * result, the binding's root is the parent itself and not a view created from the layout.
 */
package com.cq.business.tul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulClickZoomViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView text;

  public TulClickZoomViewBinding(@NonNull View rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TulClickZoomViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new TulClickZoomViewBinding(rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Unlike the three-argument inflate methods in this package, this one has no detached mode: the
   * parent is required, and the inflated children always end up inside it.
   */
  @NonNull
  public static TulClickZoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so tv_text becomes a
    // descendant of parent and the bind call below can find it.
    inflater.inflate(R.layout.tul_click_zoom_view, parent);
    // Binds parent, so getRoot later returns the caller's own ViewGroup.
    return bind(parent);
  }
}

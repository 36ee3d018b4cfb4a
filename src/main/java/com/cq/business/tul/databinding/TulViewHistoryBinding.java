/*
 * Binds a header ImageView and a RecyclerView inside a layout that is inflated straight into a
 * caller-supplied parent. inflate adds the tul_view_history content to parent and then binds
 * against parent itself, so rootView ends up being that parent rather than a separate inflated
 * root.
 */
package com.cq.business.tul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulViewHistoryBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final RecyclerView rv;

  public TulViewHistoryBinding(@NonNull View rootView, @NonNull ImageView ivHeader,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.rv = rv;
  }

  @NonNull
  public static TulViewHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into an immediate NullPointerException with the
    // message parent, before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, LayoutInflater attaches the inflated content to
    // parent, which is why the next line binds parent instead of a returned view.
    inflater.inflate(R.layout.tul_view_history, parent);
    return bind(parent);
  }

  @NonNull
  public static TulViewHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new TulViewHistoryBinding(rootView, ivHeader, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}

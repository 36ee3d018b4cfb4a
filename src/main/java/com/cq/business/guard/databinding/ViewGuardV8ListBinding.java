/*
 * Binds the view_guard_v8_list layout, whose single required view is a RecyclerView with ID rv.
 * inflate adds the layout into the given parent and binds that parent, so the parent is rootView.
 */
package com.cq.business.guard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.guard.R;

public final class ViewGuardV8ListBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public ViewGuardV8ListBinding(@NonNull View rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuardV8ListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so a null parent is rejected explicitly before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_guard_v8_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGuardV8ListBinding bind(@NonNull View rootView) {
    // With only one view there is no labeled block. A missing rv is reported directly by resolving
    // R.id.rv to its resource name for the exception message.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.rv);
    if (recyclerView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.rv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViewGuardV8ListBinding(rootView, recyclerView);
  }
}

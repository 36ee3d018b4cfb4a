/*
 * Binds the view_guard_v8_rights layout, which has no views referenced by ID, so the binding holds
 * only rootView. inflate adds the layout into the given parent and binds that parent.
 */
package com.cq.business.guard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cq.business.guard.R;

public final class ViewGuardV8RightsBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ViewGuardV8RightsBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuardV8RightsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_guard_v8_rights, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGuardV8RightsBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ViewGuardV8RightsBinding(rootView);
  }
}

/*
 * Binds the view_guard_v8_popup layout: three price TextViews and a ConstraintLayout Placeholder
 * named holder. inflate adds the layout into the given parent and binds that parent, which becomes
 * rootView. bind throws if any of the four views is missing.
 */
package com.cq.business.guard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.guard.R;

public final class ViewGuardV8PopupBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Placeholder holder;

  @NonNull
  public final TextView tvPrice1;

  @NonNull
  public final TextView tvPrice2;

  @NonNull
  public final TextView tvPrice3;

  /**
   * There are no null checks here, so a binding built directly instead of through bind can hold
   * nulls despite the annotations.
   */
  public ViewGuardV8PopupBinding(@NonNull View rootView, @NonNull Placeholder holder,
      @NonNull TextView tvPrice1, @NonNull TextView tvPrice2, @NonNull TextView tvPrice3) {
    this.rootView = rootView;
    this.holder = holder;
    this.tvPrice1 = tvPrice1;
    this.tvPrice2 = tvPrice2;
    this.tvPrice3 = tvPrice3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuardV8PopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused here because the annotation alone does not stop it at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_guard_v8_popup, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGuardV8PopupBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run holder first, then tv_price_1 to tv_price_3. id holds whichever ID was being
    // looked up when a break happens, so a missing tv_price_2 is reported even if tv_price_3 is
    // also missing.
    missingId: {
      id = R.id.holder;
      Placeholder holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.tv_price_1;
      TextView tvPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice1 == null) {
        break missingId;
      }

      id = R.id.tv_price_2;
      TextView tvPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice2 == null) {
        break missingId;
      }

      id = R.id.tv_price_3;
      TextView tvPrice3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice3 == null) {
        break missingId;
      }

      return new ViewGuardV8PopupBinding(rootView, holder, tvPrice1, tvPrice2, tvPrice3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

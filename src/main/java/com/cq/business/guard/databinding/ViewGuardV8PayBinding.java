/*
 * Gives typed access to the seven views of the view_guard_v8_pay layout: day, price and buy
 * labels, a selection-state image and three plain views. inflate puts the layout into the given
 * parent and binds that parent, so rootView is the caller's container. bind finds the views in a
 * fixed order and throws on the first one that is missing.
 */
package com.cq.business.guard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.guard.R;

public final class ViewGuardV8PayBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Typed as plain View, like guardV8BottomBg and guardV8TopBg, so callers get no subclass methods
   * without a cast.
   */
  @NonNull
  public final View guarV8BtnSel;

  @NonNull
  public final TextView guarV8Day;

  @NonNull
  public final View guardV8BottomBg;

  @NonNull
  public final TextView guardV8BtnBuy;

  @NonNull
  public final View guardV8TopBg;

  @NonNull
  public final ImageView ivSelState;

  @NonNull
  public final TextView tvPrice;

  /**
   * Assigns the views as given, with no null checks. Only bind verifies that each one exists.
   */
  public ViewGuardV8PayBinding(@NonNull View rootView, @NonNull View guarV8BtnSel,
      @NonNull TextView guarV8Day, @NonNull View guardV8BottomBg,
      @NonNull TextView guardV8BtnBuy, @NonNull View guardV8TopBg, @NonNull ImageView ivSelState,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.guarV8BtnSel = guarV8BtnSel;
    this.guarV8Day = guarV8Day;
    this.guardV8BottomBg = guardV8BottomBg;
    this.guardV8BtnBuy = guardV8BtnBuy;
    this.guardV8TopBg = guardV8TopBg;
    this.ivSelState = ivSelState;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuardV8PayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check is needed because @NonNull is not enforced at runtime. Without a parent
    // there is nowhere to add the views and nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_guard_v8_pay, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGuardV8PayBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break carries the missing view's ID out of the
    // block. For example, if tv_price is absent, the six earlier lookups succeed and the throw
    // reports tv_price.
    missingId: {
      id = R.id.guar_v8_btn_sel;
      View guarV8BtnSel = ViewBindings.findChildViewById(rootView, id);
      if (guarV8BtnSel == null) {
        break missingId;
      }

      id = R.id.guar_v8_day;
      TextView guarV8Day = ViewBindings.findChildViewById(rootView, id);
      if (guarV8Day == null) {
        break missingId;
      }

      id = R.id.guard_v8_bottom_bg;
      View guardV8BottomBg = ViewBindings.findChildViewById(rootView, id);
      if (guardV8BottomBg == null) {
        break missingId;
      }

      id = R.id.guard_v8_btn_buy;
      TextView guardV8BtnBuy = ViewBindings.findChildViewById(rootView, id);
      if (guardV8BtnBuy == null) {
        break missingId;
      }

      id = R.id.guard_v8_top_bg;
      View guardV8TopBg = ViewBindings.findChildViewById(rootView, id);
      if (guardV8TopBg == null) {
        break missingId;
      }

      id = R.id.iv_sel_state;
      ImageView ivSelState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelState == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new ViewGuardV8PayBinding(rootView, guarV8BtnSel, guarV8Day, guardV8BottomBg,
          guardV8BtnBuy, guardV8TopBg, ivSelState, tvPrice);
    }
    // getResourceName gives a readable package:id/name string in place of the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

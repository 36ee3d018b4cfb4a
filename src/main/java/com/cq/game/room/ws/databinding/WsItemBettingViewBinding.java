/*
 * Binds one betting item. bind resolves ten required child views under the given root in declared
 * order and wraps them, together with the root, in a new instance. The root is kept as a plain
 * View, so any root class works as long as it contains all ten ids. The first id not found ends
 * the search and is thrown as a NullPointerException naming that resource. No inflate method is
 * declared, so the caller inflates the layout first.
 */
package com.cq.game.room.ws.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.game.room.ws.R;
import com.cq.game.room.ws.view.FloatView;
import com.galnotec.live.view.NBV2TextView;

public final class WsItemBettingViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView betNumBg;

  /**
   * Declared as FloatView, so the view with id iv_add must be of that class, or the assignment in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final FloatView ivAdd;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivGood;

  @NonNull
  public final ImageView ivLeftTag;

  @NonNull
  public final ImageView ivNumBg;

  @NonNull
  public final ImageView ivUnit;

  /**
   * Typed NBV2TextView from a separate view package, so the layout must use that class for
   * tv_bet_num.
   */
  @NonNull
  public final NBV2TextView tvBetNum;

  @NonNull
  public final TextView tvGoodName;

  @NonNull
  public final TextView tvPrice;

  public WsItemBettingViewBinding(@NonNull View rootView, @NonNull ImageView betNumBg,
      @NonNull FloatView ivAdd, @NonNull ImageView ivBg, @NonNull ImageView ivGood,
      @NonNull ImageView ivLeftTag, @NonNull ImageView ivNumBg, @NonNull ImageView ivUnit,
      @NonNull NBV2TextView tvBetNum, @NonNull TextView tvGoodName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.betNumBg = betNumBg;
    this.ivAdd = ivAdd;
    this.ivBg = ivBg;
    this.ivGood = ivGood;
    this.ivLeftTag = ivLeftTag;
    this.ivNumBg = ivNumBg;
    this.ivUnit = ivUnit;
    this.tvBetNum = tvBetNum;
    this.tvGoodName = tvGoodName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WsItemBettingViewBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so it names exactly the view whose search just failed.
    int id;
    missingId: {
      id = R.id.bet_num_bg;
      ImageView betNumBg = ViewBindings.findChildViewById(rootView, id);
      if (betNumBg == null) {
        break missingId;
      }

      id = R.id.iv_add;
      FloatView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_good;
      ImageView ivGood = ViewBindings.findChildViewById(rootView, id);
      if (ivGood == null) {
        break missingId;
      }

      id = R.id.iv_left_tag;
      ImageView ivLeftTag = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftTag == null) {
        break missingId;
      }

      id = R.id.iv_num_bg;
      ImageView ivNumBg = ViewBindings.findChildViewById(rootView, id);
      if (ivNumBg == null) {
        break missingId;
      }

      id = R.id.iv_unit;
      ImageView ivUnit = ViewBindings.findChildViewById(rootView, id);
      if (ivUnit == null) {
        break missingId;
      }

      id = R.id.tv_bet_num;
      NBV2TextView tvBetNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBetNum == null) {
        break missingId;
      }

      id = R.id.tvGoodName;
      TextView tvGoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new WsItemBettingViewBinding(rootView, betNumBg, ivAdd, ivBg, ivGood, ivLeftTag,
          ivNumBg, ivUnit, tvBetNum, tvGoodName, tvPrice);
    }
    // Example: if bet_num_bg through iv_unit are all found but tv_bet_num is not, the block breaks
    // with id equal to R.id.tv_bet_num and that name is thrown, and tvGoodName and tvPrice are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the bottom bar layout, which inflate adds directly under a parent supplied by the caller.
 * inflate attaches the layout's views to parent and then runs bind on parent, so the parent
 * becomes the binding root and the seven required children are found beneath it. bind fills the
 * fields in declared order and throws a NullPointerException naming the first id it cannot find,
 * so no instance is built with some views missing.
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
import com.cq.game.room.ws.view.BetListView;
import com.cq.game.room.ws.view.ChipViewLayout;

public final class WsLayoutBottomViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View bottomBg;

  /**
   * Bound as a plain View, so a view of any class with id intercept_view satisfies the lookup.
   */
  @NonNull
  public final View interceptView;

  @NonNull
  public final ImageView ivSession;

  @NonNull
  public final BetListView mBetList;

  /**
   * Typed ChipViewLayout, so the view with id rg_view must be that class or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ChipViewLayout rgView;

  @NonNull
  public final TextView tvSwTip;

  @NonNull
  public final TextView tvSwTokenNum;

  public WsLayoutBottomViewBinding(@NonNull View rootView, @NonNull View bottomBg,
      @NonNull View interceptView, @NonNull ImageView ivSession, @NonNull BetListView mBetList,
      @NonNull ChipViewLayout rgView, @NonNull TextView tvSwTip, @NonNull TextView tvSwTokenNum) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.interceptView = interceptView;
    this.ivSession = ivSession;
    this.mBetList = mBetList;
    this.rgView = rgView;
    this.tvSwTip = tvSwTip;
    this.tvSwTokenNum = tvSwTokenNum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WsLayoutBottomViewBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, which the error path turns into a resource name.
    int id;
    missingId: {
      id = R.id.bottom_bg;
      View bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.intercept_view;
      View interceptView = ViewBindings.findChildViewById(rootView, id);
      if (interceptView == null) {
        break missingId;
      }

      id = R.id.iv_session;
      ImageView ivSession = ViewBindings.findChildViewById(rootView, id);
      if (ivSession == null) {
        break missingId;
      }

      id = R.id.mBetList;
      BetListView mBetList = ViewBindings.findChildViewById(rootView, id);
      if (mBetList == null) {
        break missingId;
      }

      id = R.id.rg_view;
      ChipViewLayout rgView = ViewBindings.findChildViewById(rootView, id);
      if (rgView == null) {
        break missingId;
      }

      id = R.id.tv_sw_tip;
      TextView tvSwTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSwTip == null) {
        break missingId;
      }

      id = R.id.tv_sw_token_num;
      TextView tvSwTokenNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSwTokenNum == null) {
        break missingId;
      }

      return new WsLayoutBottomViewBinding(rootView, bottomBg, interceptView, ivSession, mBetList,
          rgView, tvSwTip, tvSwTokenNum);
    }
    // Example: when every lookup through rg_view succeeds but tv_sw_tip is absent, id is
    // R.id.tv_sw_tip here and tv_sw_token_num is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WsLayoutBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so a null parent fails here with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent places the views where bind will look for them, and parent is what
    // getRoot later returns.
    inflater.inflate(R.layout.ws_layout_bottom_view, parent);
    return bind(parent);
  }
}

/*
 * Binds the top bar layout. inflate attaches the layout's views under a given parent and then
 * binds that parent, so the parent, not a newly created view, is the root returned by getRoot.
 * bind resolves ten required children by id in declared order and stops at the first one not
 * found, throwing a NullPointerException with that id's resource name.
 */
package com.cq.game.room.ws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.game.room.ws.R;
import com.youth.banner.Banner;

public final class WsLayoutTopViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ImageView btnKing;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final ImageView btnMusic;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLoopBg;

  /**
   * A ConstraintLayout Group, which applies visibility and elevation to the views it references
   * and draws nothing itself.
   */
  @NonNull
  public final Group msgGroup;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountTip;

  /**
   * Bound as a Banner, not a TextView, so the view with id tv_loop_msg must be a Banner in the
   * layout.
   */
  @NonNull
  public final Banner tvLoopMsg;

  public WsLayoutTopViewBinding(@NonNull View rootView, @NonNull View bg,
      @NonNull ImageView btnKing, @NonNull ImageView btnMore, @NonNull ImageView btnMusic,
      @NonNull ImageView ivIcon, @NonNull ImageView ivLoopBg, @NonNull Group msgGroup,
      @NonNull TextView tvAmount, @NonNull TextView tvAmountTip, @NonNull Banner tvLoopMsg) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnKing = btnKing;
    this.btnMore = btnMore;
    this.btnMusic = btnMusic;
    this.ivIcon = ivIcon;
    this.ivLoopBg = ivLoopBg;
    this.msgGroup = msgGroup;
    this.tvAmount = tvAmount;
    this.tvAmountTip = tvAmountTip;
    this.tvLoopMsg = tvLoopMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WsLayoutTopViewBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that a break leaves the id of the failed lookup in place.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_king;
      ImageView btnKing = ViewBindings.findChildViewById(rootView, id);
      if (btnKing == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_music;
      ImageView btnMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnMusic == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_loop_bg;
      ImageView ivLoopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLoopBg == null) {
        break missingId;
      }

      id = R.id.msg_group;
      Group msgGroup = ViewBindings.findChildViewById(rootView, id);
      if (msgGroup == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_amount_tip;
      TextView tvAmountTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountTip == null) {
        break missingId;
      }

      id = R.id.tv_loop_msg;
      Banner tvLoopMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvLoopMsg == null) {
        break missingId;
      }

      return new WsLayoutTopViewBinding(rootView, bg, btnKing, btnMore, btnMusic, ivIcon, ivLoopBg,
          msgGroup, tvAmount, tvAmountTip, tvLoopMsg);
    }
    // Example: if bg, btn_king and btn_more are found but btn_music is not, id holds
    // R.id.btn_music and the remaining six ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WsLayoutTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against a null parent at run time, since the annotation alone does not stop one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so bind on parent finds them.
    inflater.inflate(R.layout.ws_layout_top_view, parent);
    return bind(parent);
  }
}

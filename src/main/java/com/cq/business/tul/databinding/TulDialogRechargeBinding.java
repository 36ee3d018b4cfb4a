/*
 * Creates and binds the tul_dialog_recharge layout. Its root is a ConstraintLayout holding a
 * background, a close button, a Placeholder, a RecyclerView, a Space, a TipContainer view from
 * TulRechargeDialog and a charge tip text. The inflate methods build the tree and pass it to bind.
 * bind resolves the seven children by id in a fixed order and throws a NullPointerException that
 * names the first one missing. No confirm button is bound, unlike the other dialog bindings here.
 */
package com.cq.business.tul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;
import com.cq.business.tul.dialog.TulRechargeDialog;

public final class TulDialogRechargeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Placeholder holder;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A Space draws nothing, so it is bound only so that code can reach it by reference.
   */
  @NonNull
  public final Space spacer;

  /**
   * Typed as the nested TipContainer class, so the tip_layout element in the layout must be that
   * class for the assignment from the lookup to hold.
   */
  @NonNull
  public final TulRechargeDialog.TipContainer tipLayout;

  @NonNull
  public final TextView chargeTip;

  public TulDialogRechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull ImageView closeButton, @NonNull Placeholder holder,
      @NonNull RecyclerView recyclerView, @NonNull Space spacer,
      @NonNull TulRechargeDialog.TipContainer tipLayout, @NonNull TextView chargeTip) {
    this.rootView = rootView;
    this.background = background;
    this.closeButton = closeButton;
    this.holder = holder;
    this.recyclerView = recyclerView;
    this.spacer = spacer;
    this.tipLayout = tipLayout;
    this.chargeTip = chargeTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulDialogRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TulDialogRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, letting parent supply layout params. Attaching only follows when
    // requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.tul_dialog_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks bg, btn_close, holder, rv, spacer, tip_layout, then tv_charge_tip. A layout with no
   * spacer is rejected before tip_layout is even searched.
   */
  @NonNull
  public static TulDialogRechargeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bg;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.holder;
      Placeholder holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      // The lookup is generic over its result type, so a tip_layout view of a different class is
      // not caught here but at this assignment, as a ClassCastException rather than the missing-id
      // error.
      TulRechargeDialog.TipContainer tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tv_charge_tip;
      TextView chargeTip = ViewBindings.findChildViewById(rootView, id);
      if (chargeTip == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, since the field and getRoot are typed that
      // way.
      return new TulDialogRechargeBinding((ConstraintLayout) rootView, background, closeButton,
          holder, recyclerView, spacer, tipLayout, chargeTip);
    }
    // Turns the int id from the failed lookup into its readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

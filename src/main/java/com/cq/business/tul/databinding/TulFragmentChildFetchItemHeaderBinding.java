/*
 * Binds a header section under a ConstraintLayout root with two Guidelines and three text views:
 * tvGoods, tvPrice and tvTime. TulFragmentChildFetchBinding.bind calls bind here on its included
 * view, so an error raised here also escapes from the outer bind.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulFragmentChildFetchItemHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView tvGoods;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTime;

  public TulFragmentChildFetchItemHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull TextView tvGoods,
      @NonNull TextView tvPrice, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.tvGoods = tvGoods;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulFragmentChildFetchItemHeaderBinding bind(@NonNull View rootView) {
    int viewId;
    // Five lookups run in the order guideline1, guideline2, tv_goods, tv_price, tv_time. The first
    // null breaks out with viewId set to that id, so only one missing view is reported even when
    // several are absent.
    missingId: {
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, viewId = R.id.guideline1);
      if (guideline1 == null) {
        break missingId;
      }

      Guideline guideline2 = ViewBindings.findChildViewById(rootView, viewId = R.id.guideline2);
      if (guideline2 == null) {
        break missingId;
      }

      TextView tvGoods = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_goods);
      if (tvGoods == null) {
        break missingId;
      }

      TextView tvPrice = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_price);
      if (tvPrice == null) {
        break missingId;
      }

      TextView tvTime = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      // This cast runs only after all five children are found, and it throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new TulFragmentChildFetchItemHeaderBinding((ConstraintLayout) rootView, guideline1,
          guideline2, tvGoods, tvPrice, tvTime);
    }
    // The message joins the fixed prefix with the resource's full name; for a missing tv_goods,
    // for example, it ends with the entry tv_goods.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}

/*
 * Binds the header section included in the Behead screen: a Guideline and two text views, tvPrice
 * and tvTime, under a ConstraintLayout root. bind checks guideline1, then tvPrice, then tvTime,
 * and throws on the first one that is absent.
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

public final class TulFragmentChildBeheadItemHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTime;

  public TulFragmentChildBeheadItemHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull TextView tvPrice, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulFragmentChildBeheadItemHeaderBinding bind(@NonNull View rootView) {
    int viewId;
    // Every lookup overwrites viewId, so the exception below reports the id that ended the block.
    // For example, if guideline1 is found but tv_price is absent, the message names tv_price.
    missingId: {
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, viewId = R.id.guideline1);
      if (guideline1 == null) {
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

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after every
      // child has been found.
      return new TulFragmentChildBeheadItemHeaderBinding((ConstraintLayout) rootView, guideline1,
          tvPrice, tvTime);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}

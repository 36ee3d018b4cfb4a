/*
 * Binds the ten child views of a ConstraintLayout-rooted dialog layout: title, description and
 * award title text, two image and text goods pairs, a line image, and the backTv and sureTv text
 * views. inflate creates the layout detached, optionally adds it to parent, and passes the new
 * root to bind. bind resolves the ten children in a fixed order and returns a binding only when
 * every one is found; otherwise it throws with the first missing ID's resource name.
 */
package com.cq.business.workshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;

public final class WorkpCarLifeAllTipDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView awardTitleTv;

  @NonNull
  public final TextView backTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ImageView goods1Iv;

  @NonNull
  public final TextView goods1Tv;

  @NonNull
  public final ImageView goods2Iv;

  @NonNull
  public final TextView goods2Tv;

  @NonNull
  public final ImageView line1;

  @NonNull
  public final TextView sureTv;

  @NonNull
  public final TextView titleTv;

  public WorkpCarLifeAllTipDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView awardTitleTv, @NonNull TextView backTv, @NonNull TextView descTv,
      @NonNull ImageView goods1Iv, @NonNull TextView goods1Tv, @NonNull ImageView goods2Iv,
      @NonNull TextView goods2Tv, @NonNull ImageView line1, @NonNull TextView sureTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.awardTitleTv = awardTitleTv;
    this.backTv = backTv;
    this.descTv = descTv;
    this.goods1Iv = goods1Iv;
    this.goods1Tv = goods1Tv;
    this.goods2Iv = goods2Iv;
    this.goods2Tv = goods2Tv;
    this.line1 = line1;
    this.sureTv = sureTv;
    this.titleTv = titleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attach set to false still lets a non-null parent supply the root's layout
   * params. A null parent works as long as attachToParent is false, in which case the root is
   * returned unattached.
   */
  @NonNull
  public static WorkpCarLifeAllTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.workp_car_life_all_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup updates id before searching, so after a break id names exactly the view that was
   * missing. Example: if mAwardTitleTv, mBackTv and mDescTv resolve but mGoods1Iv is absent, the
   * six later lookups are skipped and the message is the fixed prefix followed by the mGoods1Iv
   * resource name.
   */
  @NonNull
  public static WorkpCarLifeAllTipDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mAwardTitleTv;
      TextView awardTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (awardTitleTv == null) {
        break missingId;
      }

      id = R.id.mBackTv;
      TextView backTv = ViewBindings.findChildViewById(rootView, id);
      if (backTv == null) {
        break missingId;
      }

      id = R.id.mDescTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.mGoods1Iv;
      ImageView goods1Iv = ViewBindings.findChildViewById(rootView, id);
      if (goods1Iv == null) {
        break missingId;
      }

      id = R.id.mGoods1Tv;
      TextView goods1Tv = ViewBindings.findChildViewById(rootView, id);
      if (goods1Tv == null) {
        break missingId;
      }

      id = R.id.mGoods2Iv;
      ImageView goods2Iv = ViewBindings.findChildViewById(rootView, id);
      if (goods2Iv == null) {
        break missingId;
      }

      id = R.id.mGoods2Tv;
      TextView goods2Tv = ViewBindings.findChildViewById(rootView, id);
      if (goods2Tv == null) {
        break missingId;
      }

      id = R.id.mLine1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.mSureTv;
      TextView sureTv = ViewBindings.findChildViewById(rootView, id);
      if (sureTv == null) {
        break missingId;
      }

      id = R.id.mTitleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all ten lookups succeed, so a root of another
      // type with every child present fails with ClassCastException instead of the missing-ID
      // message.
      return new WorkpCarLifeAllTipDialogBinding((ConstraintLayout) rootView, awardTitleTv, backTv,
          descTv, goods1Iv, goods1Tv, goods2Iv, goods2Tv, line1, sureTv, titleTv);
    }
    // This is reached only via break, with id left at the failed lookup; for example, if only
    // mTitleTv is missing, all nine earlier views resolved and the message names mTitleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a row under a ConstraintLayout root with an ImageFilterView icon, an icon background image
 * and three text views: tvBeheadNum, tvNickName and tvRankNum. TulFragmentChildRankBinding builds
 * one of these from its included view. bind is public and static, so it can be called on any view
 * that carries these five ids. It returns a binding only when all five children are found.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulRankItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView ivIcon;

  @NonNull
  public final ImageView ivIconBg;

  @NonNull
  public final TextView tvBeheadNum;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvRankNum;

  public TulRankItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageFilterView ivIcon,
      @NonNull ImageView ivIconBg, @NonNull TextView tvBeheadNum, @NonNull TextView tvNickName,
      @NonNull TextView tvRankNum) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivIconBg = ivIconBg;
    this.tvBeheadNum = tvBeheadNum;
    this.tvNickName = tvNickName;
    this.tvRankNum = tvRankNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulRankItemBinding bind(@NonNull View rootView) {
    int viewId;
    // Lookups run in the order iv_icon, iv_icon_bg, tv_behead_num, tv_nick_name, tv_rank_num.
    // viewId is set inside each call, so a break carries the first missing id to the throw.
    missingId: {
      // iv_icon must resolve to an ImageFilterView. The generic lookup assigns it without an
      // explicit cast, so a different view type with this id fails here with ClassCastException.
      ImageFilterView ivIcon = ViewBindings.findChildViewById(rootView, viewId = R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      ImageView ivIconBg = ViewBindings.findChildViewById(rootView, viewId = R.id.iv_icon_bg);
      if (ivIconBg == null) {
        break missingId;
      }

      TextView tvBeheadNum = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_behead_num);
      if (tvBeheadNum == null) {
        break missingId;
      }

      TextView tvNickName = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_nick_name);
      if (tvNickName == null) {
        break missingId;
      }

      TextView tvRankNum = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_rank_num);
      if (tvRankNum == null) {
        break missingId;
      }

      return new TulRankItemBinding((ConstraintLayout) rootView, ivIcon, ivIconBg, tvBeheadNum,
          tvNickName, tvRankNum);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}

/*
 * Binds the children of a layout that is merged into a parent view: text and image buttons, two
 * images, a TulHistoryView, a ConstraintLayout Group and a Banner. Unlike the other bindings here,
 * rootView is a plain View stored without a cast, because after a merge the root is whatever
 * parent received the children. inflate adds the layout's children to the parent and then calls
 * bind on that parent, so the lookups search the parent's subtree. bind checks ten ids in field
 * order.
 */
package com.cq.business.tul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;
import com.cq.business.tul.history.TulHistoryView;
import com.youth.banner.Banner;

public final class TulHomeTopViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView btnRecord;

  @NonNull
  public final ImageView btnReward;

  @NonNull
  public final TextView btnRules;

  @NonNull
  public final ImageView btnSet;

  @NonNull
  public final TextView btnSquare;

  @NonNull
  public final ImageView ivLoopBg;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final TulHistoryView mHistory;

  @NonNull
  public final Group msgGroup;

  @NonNull
  public final Banner tvLoopMsg;

  public TulHomeTopViewBinding(@NonNull View rootView, @NonNull TextView btnRecord,
      @NonNull ImageView btnReward, @NonNull TextView btnRules, @NonNull ImageView btnSet,
      @NonNull TextView btnSquare, @NonNull ImageView ivLoopBg, @NonNull ImageView ivTip,
      @NonNull TulHistoryView mHistory, @NonNull Group msgGroup, @NonNull Banner tvLoopMsg) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.btnReward = btnReward;
    this.btnRules = btnRules;
    this.btnSet = btnSet;
    this.btnSquare = btnSquare;
    this.ivLoopBg = ivLoopBg;
    this.ivTip = ivTip;
    this.mHistory = mHistory;
    this.msgGroup = msgGroup;
    this.tvLoopMsg = tvLoopMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TulHomeTopViewBinding bind(@NonNull View rootView) {
    int viewId;
    // Ten lookups run in field order, and each assignment to viewId comes before its null test, so
    // a break leaves the failing view's id for the message below. For example, if btn_record
    // through btn_square resolve but iv_loop_bg does not, the thrown message names iv_loop_bg.
    missingId: {
      TextView btnRecord = ViewBindings.findChildViewById(rootView, viewId = R.id.btn_record);
      if (btnRecord == null) {
        break missingId;
      }

      ImageView btnReward = ViewBindings.findChildViewById(rootView, viewId = R.id.btn_reward);
      if (btnReward == null) {
        break missingId;
      }

      TextView btnRules = ViewBindings.findChildViewById(rootView, viewId = R.id.btn_rules);
      if (btnRules == null) {
        break missingId;
      }

      ImageView btnSet = ViewBindings.findChildViewById(rootView, viewId = R.id.btn_set);
      if (btnSet == null) {
        break missingId;
      }

      TextView btnSquare = ViewBindings.findChildViewById(rootView, viewId = R.id.btn_square);
      if (btnSquare == null) {
        break missingId;
      }

      ImageView ivLoopBg = ViewBindings.findChildViewById(rootView, viewId = R.id.iv_loop_bg);
      if (ivLoopBg == null) {
        break missingId;
      }

      ImageView ivTip = ViewBindings.findChildViewById(rootView, viewId = R.id.iv_tip);
      if (ivTip == null) {
        break missingId;
      }

      // The lookup's generic return type lets the TulHistoryView here, and the Group and Banner
      // below, be assigned without explicit casts.
      TulHistoryView mHistory = ViewBindings.findChildViewById(rootView, viewId = R.id.mHistory);
      if (mHistory == null) {
        break missingId;
      }

      Group msgGroup = ViewBindings.findChildViewById(rootView, viewId = R.id.msg_group);
      if (msgGroup == null) {
        break missingId;
      }

      Banner tvLoopMsg = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_loop_msg);
      if (tvLoopMsg == null) {
        break missingId;
      }

      // rootView is passed unchanged, so getRoot returns the same View that was given to bind;
      // after inflate, that is the parent.
      return new TulHomeTopViewBinding(rootView, btnRecord, btnReward, btnRules, btnSet, btnSquare,
          ivLoopBg, ivTip, mHistory, msgGroup, tvLoopMsg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }

  // The layout is merged into the parent, which then serves as the root view.
  @NonNull
  public static TulHomeTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A null parent is rejected up front because a merged layout has no root of its own to attach.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, inflate attaches the merged children to it. Its return value is
    // ignored, and bind runs on the parent.
    inflater.inflate(R.layout.tul_home_top_view, parent);
    return bind(parent);
  }
}

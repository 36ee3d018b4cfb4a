/*
 * Binds fourteen children of a ConstraintLayout root. These include an EditText, a Group, an
 * ImageFilterView, a LinearLayout, a SelectPropLayout and a set of text and image views. Only bind
 * creates a checked binding: it looks up each ID in a fixed order, stops at the first one it
 * cannot find, and otherwise calls the public constructor. The constructor and rootView field are
 * public, so code can also build or read the binding directly.
 */
package com.cq.business.treasure2.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.treasure2.R;
import com.cq.business.treasure2.spot.SelectPropLayout;

public final class Tre2FriendFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * 底部tips
   */
  @NonNull
  public final TextView mBottomTipsTv;

  /**
   * ImageFilterView extends ImageView, so ImageView methods work on this field directly.
   */
  @NonNull
  public final ImageFilterView mFriendAvatarIv;

  @NonNull
  public final ImageView mFriendBg;

  /**
   * 错误提示
   */
  @NonNull
  public final TextView mFriendIdErrorTv;

  /**
   * The one editable view in the binding; it is held as a reference only, with no listeners or
   * input rules attached here.
   */
  @NonNull
  public final EditText mFriendIdEt;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references in the
   * layout.
   */
  @NonNull
  public final Group mFriendInfoGp;

  @NonNull
  public final ImageView mFriendLevelIv;

  @NonNull
  public final LinearLayout mFriendLevelLayout;

  @NonNull
  public final TextView mFriendNickTv;

  @NonNull
  public final ImageView mFriendNobleLvIv;

  /**
   * Typed as plain View, so subtype-specific calls need a cast by the caller.
   */
  @NonNull
  public final View mGuideVipIv;

  @NonNull
  public final TextView mPublishTv;

  /**
   * A custom layout whose own children are not fields of this binding.
   */
  @NonNull
  public final SelectPropLayout mSelectPropLayout;

  @NonNull
  public final TextView mStTv;

  /**
   * Stores the arguments unchecked; passing views from another tree or in the wrong order is not
   * detected.
   */
  public Tre2FriendFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mBottomTipsTv, @NonNull ImageFilterView mFriendAvatarIv,
      @NonNull ImageView mFriendBg, @NonNull TextView mFriendIdErrorTv,
      @NonNull EditText mFriendIdEt, @NonNull Group mFriendInfoGp,
      @NonNull ImageView mFriendLevelIv, @NonNull LinearLayout mFriendLevelLayout,
      @NonNull TextView mFriendNickTv, @NonNull ImageView mFriendNobleLvIv,
      @NonNull View mGuideVipIv, @NonNull TextView mPublishTv,
      @NonNull SelectPropLayout mSelectPropLayout, @NonNull TextView mStTv) {
    this.rootView = rootView;
    this.mBottomTipsTv = mBottomTipsTv;
    this.mFriendAvatarIv = mFriendAvatarIv;
    this.mFriendBg = mFriendBg;
    this.mFriendIdErrorTv = mFriendIdErrorTv;
    this.mFriendIdEt = mFriendIdEt;
    this.mFriendInfoGp = mFriendInfoGp;
    this.mFriendLevelIv = mFriendLevelIv;
    this.mFriendLevelLayout = mFriendLevelLayout;
    this.mFriendNickTv = mFriendNickTv;
    this.mFriendNobleLvIv = mFriendNobleLvIv;
    this.mGuideVipIv = mGuideVipIv;
    this.mPublishTv = mPublishTv;
    this.mSelectPropLayout = mSelectPropLayout;
    this.mStTv = mStTv;
  }

  @NonNull
  public static Tre2FriendFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID goes into the exception.
    int id;
    missingId: {
      id = R.id.mBottomTipsTv;
      TextView mBottomTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (mBottomTipsTv == null) {
        break missingId;
      }

      id = R.id.mFriendAvatarIv;
      ImageFilterView mFriendAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (mFriendAvatarIv == null) {
        break missingId;
      }

      id = R.id.mFriendBg;
      ImageView mFriendBg = ViewBindings.findChildViewById(rootView, id);
      if (mFriendBg == null) {
        break missingId;
      }

      id = R.id.mFriendIdErrorTv;
      TextView mFriendIdErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (mFriendIdErrorTv == null) {
        break missingId;
      }

      id = R.id.mFriendIdEt;
      // The EditText is found through the same descendant search as every other child, so nesting
      // inside mFriendLevelLayout or any other container does not matter.
      EditText mFriendIdEt = ViewBindings.findChildViewById(rootView, id);
      if (mFriendIdEt == null) {
        break missingId;
      }

      id = R.id.mFriendInfoGp;
      Group mFriendInfoGp = ViewBindings.findChildViewById(rootView, id);
      if (mFriendInfoGp == null) {
        break missingId;
      }

      id = R.id.mFriendLevelIv;
      ImageView mFriendLevelIv = ViewBindings.findChildViewById(rootView, id);
      if (mFriendLevelIv == null) {
        break missingId;
      }

      id = R.id.mFriendLevelLayout;
      LinearLayout mFriendLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (mFriendLevelLayout == null) {
        break missingId;
      }

      id = R.id.mFriendNickTv;
      TextView mFriendNickTv = ViewBindings.findChildViewById(rootView, id);
      if (mFriendNickTv == null) {
        break missingId;
      }

      id = R.id.mFriendNobleLvIv;
      ImageView mFriendNobleLvIv = ViewBindings.findChildViewById(rootView, id);
      if (mFriendNobleLvIv == null) {
        break missingId;
      }

      id = R.id.mGuideVipIv;
      View mGuideVipIv = ViewBindings.findChildViewById(rootView, id);
      if (mGuideVipIv == null) {
        break missingId;
      }

      id = R.id.mPublishTv;
      TextView mPublishTv = ViewBindings.findChildViewById(rootView, id);
      if (mPublishTv == null) {
        break missingId;
      }

      id = R.id.mSelectPropLayout;
      SelectPropLayout mSelectPropLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSelectPropLayout == null) {
        break missingId;
      }

      id = R.id.mStTv;
      TextView mStTv = ViewBindings.findChildViewById(rootView, id);
      if (mStTv == null) {
        break missingId;
      }

      // Five arguments are TextViews (mBottomTipsTv, mFriendIdErrorTv, mFriendNickTv, mPublishTv,
      // mStTv), so a swapped order would compile yet bind the wrong views. The cast requires a
      // ConstraintLayout root.
      return new Tre2FriendFragmentBinding((ConstraintLayout) rootView, mBottomTipsTv,
          mFriendAvatarIv, mFriendBg, mFriendIdErrorTv, mFriendIdEt, mFriendInfoGp, mFriendLevelIv,
          mFriendLevelLayout, mFriendNickTv, mFriendNobleLvIv, mGuideVipIv, mPublishTv,
          mSelectPropLayout, mStTv);
    }
    // Reports the resource name of the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the public rootView field; getRoot and direct field access give the same view.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

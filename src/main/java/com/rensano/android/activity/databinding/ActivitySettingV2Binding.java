/*
 * Gives typed access to the views of R.layout.activity_setting_v2. inflate builds the view tree
 * and hands it to bind, which finds twenty required children by id and passes them, with the root,
 * to the public constructor. Every field is final and is assigned once there, so a binding always
 * points at the tree it was built from. bind casts the root to ConstraintLayout, so the layout's
 * top element must be one. If any child is missing, no binding is created and a
 * NullPointerException names the first absent id in lookup order.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.setting.setting.v2.SettingItemV2;
import com.rensano.android.activity.R;

public final class ActivitySettingV2Binding implements ViewBinding {
  /**
   * Same object that bind received, typed as ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button loginOut;

  @NonNull
  public final SettingItemV2 mAccountAndSafety;

  @NonNull
  public final SettingItemV2 mArticle;

  @NonNull
  public final SettingItemV2 mBasicPrivacy;

  @NonNull
  public final SettingItemV2 mBlackList;

  @NonNull
  public final SettingItemV2 mCleanCache;

  @NonNull
  public final SettingItemV2 mComplaints;

  @NonNull
  public final SettingItemV2 mFeedback;

  @NonNull
  public final SettingItemV2 mHelpAndAnnouncement;

  @NonNull
  public final SettingItemV2 mNetworkDiagnostics;

  @NonNull
  public final SettingItemV2 mPermissionsUse;

  @NonNull
  public final SettingItemV2 mPrivacyBriefly;

  @NonNull
  public final SettingItemV2 mPrivacySet;

  /**
   * Unlike its neighbours this field is a FrameLayout, so the mRedeemCodes id must name a
   * FrameLayout or subclass; otherwise the assignment from the generic lookup fails with
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout mRedeemCodes;

  @NonNull
  public final SettingItemV2 mThreeInfo;

  @NonNull
  public final SettingItemV2 mToolMonitoring;

  @NonNull
  public final SettingItemV2 mUserGather;

  @NonNull
  public final Xiu8ToolBar mXiu8ToolBar;

  @NonNull
  public final SettingItemV2 mYoungModel;

  /**
   * Kept as a plain View, so any view class under red_tip is accepted without a narrowing cast.
   */
  @NonNull
  public final View redTip;

  /**
   * Public, so code can also build a binding from views it already holds, which skips bind's
   * lookups and its missing-view check; each argument is stored in the field of the same position.
   */
  public ActivitySettingV2Binding(@NonNull ConstraintLayout rootView, @NonNull Button loginOut,
      @NonNull SettingItemV2 mAccountAndSafety, @NonNull SettingItemV2 mArticle,
      @NonNull SettingItemV2 mBasicPrivacy, @NonNull SettingItemV2 mBlackList,
      @NonNull SettingItemV2 mCleanCache, @NonNull SettingItemV2 mComplaints,
      @NonNull SettingItemV2 mFeedback, @NonNull SettingItemV2 mHelpAndAnnouncement,
      @NonNull SettingItemV2 mNetworkDiagnostics, @NonNull SettingItemV2 mPermissionsUse,
      @NonNull SettingItemV2 mPrivacyBriefly, @NonNull SettingItemV2 mPrivacySet,
      @NonNull FrameLayout mRedeemCodes, @NonNull SettingItemV2 mThreeInfo,
      @NonNull SettingItemV2 mToolMonitoring, @NonNull SettingItemV2 mUserGather,
      @NonNull Xiu8ToolBar mXiu8ToolBar, @NonNull SettingItemV2 mYoungModel,
      @NonNull View redTip) {
    this.root = rootView;
    this.loginOut = loginOut;
    this.mAccountAndSafety = mAccountAndSafety;
    this.mArticle = mArticle;
    this.mBasicPrivacy = mBasicPrivacy;
    this.mBlackList = mBlackList;
    this.mCleanCache = mCleanCache;
    this.mComplaints = mComplaints;
    this.mFeedback = mFeedback;
    this.mHelpAndAnnouncement = mHelpAndAnnouncement;
    this.mNetworkDiagnostics = mNetworkDiagnostics;
    this.mPermissionsUse = mPermissionsUse;
    this.mPrivacyBriefly = mPrivacyBriefly;
    this.mPrivacySet = mPrivacySet;
    this.mRedeemCodes = mRedeemCodes;
    this.mThreeInfo = mThreeInfo;
    this.mToolMonitoring = mToolMonitoring;
    this.mUserGather = mUserGather;
    this.mXiu8ToolBar = mXiu8ToolBar;
    this.mYoungModel = mYoungModel;
    this.redTip = redTip;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root's layout_ attributes from
   * XML are not resolved against any container.
   */
  @NonNull
  public static ActivitySettingV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the new root itself rather than the
    // parent; a non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_setting_v2, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child is missing the exception is thrown with the
    // view already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingV2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out to report its id.
    int id;
    // Lookups run in this fixed order, which decides the reported id when several are missing; for
    // example, if mArticle and mFeedback are both absent, id still holds R.id.mArticle at the
    // break and mFeedback is never tried.
    missingId: {
      id = R.id.login_out;
      Button loginOut = ViewBindings.findChildViewById(rootView, id);
      if (loginOut == null) {
        break missingId;
      }

      id = R.id.mAccountAndSafety;
      SettingItemV2 mAccountAndSafety = ViewBindings.findChildViewById(rootView, id);
      if (mAccountAndSafety == null) {
        break missingId;
      }

      id = R.id.mArticle;
      SettingItemV2 mArticle = ViewBindings.findChildViewById(rootView, id);
      if (mArticle == null) {
        break missingId;
      }

      id = R.id.mBasicPrivacy;
      SettingItemV2 mBasicPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (mBasicPrivacy == null) {
        break missingId;
      }

      id = R.id.mBlackList;
      SettingItemV2 mBlackList = ViewBindings.findChildViewById(rootView, id);
      if (mBlackList == null) {
        break missingId;
      }

      id = R.id.mCleanCache;
      SettingItemV2 mCleanCache = ViewBindings.findChildViewById(rootView, id);
      if (mCleanCache == null) {
        break missingId;
      }

      id = R.id.mComplaints;
      SettingItemV2 mComplaints = ViewBindings.findChildViewById(rootView, id);
      if (mComplaints == null) {
        break missingId;
      }

      id = R.id.mFeedback;
      SettingItemV2 mFeedback = ViewBindings.findChildViewById(rootView, id);
      if (mFeedback == null) {
        break missingId;
      }

      id = R.id.mHelpAndAnnouncement;
      SettingItemV2 mHelpAndAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (mHelpAndAnnouncement == null) {
        break missingId;
      }

      id = R.id.mNetworkDiagnostics;
      SettingItemV2 mNetworkDiagnostics = ViewBindings.findChildViewById(rootView, id);
      if (mNetworkDiagnostics == null) {
        break missingId;
      }

      id = R.id.mPermissionsUse;
      SettingItemV2 mPermissionsUse = ViewBindings.findChildViewById(rootView, id);
      if (mPermissionsUse == null) {
        break missingId;
      }

      id = R.id.mPrivacyBriefly;
      SettingItemV2 mPrivacyBriefly = ViewBindings.findChildViewById(rootView, id);
      if (mPrivacyBriefly == null) {
        break missingId;
      }

      id = R.id.mPrivacySet;
      SettingItemV2 mPrivacySet = ViewBindings.findChildViewById(rootView, id);
      if (mPrivacySet == null) {
        break missingId;
      }

      id = R.id.mRedeemCodes;
      // The FrameLayout type comes from the local variable, so a view of another class with this
      // id throws ClassCastException here rather than the missing-view error.
      FrameLayout mRedeemCodes = ViewBindings.findChildViewById(rootView, id);
      if (mRedeemCodes == null) {
        break missingId;
      }

      id = R.id.mThreeInfo;
      SettingItemV2 mThreeInfo = ViewBindings.findChildViewById(rootView, id);
      if (mThreeInfo == null) {
        break missingId;
      }

      id = R.id.mToolMonitoring;
      SettingItemV2 mToolMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (mToolMonitoring == null) {
        break missingId;
      }

      id = R.id.mUserGather;
      SettingItemV2 mUserGather = ViewBindings.findChildViewById(rootView, id);
      if (mUserGather == null) {
        break missingId;
      }

      id = R.id.mXiu8ToolBar;
      Xiu8ToolBar mXiu8ToolBar = ViewBindings.findChildViewById(rootView, id);
      if (mXiu8ToolBar == null) {
        break missingId;
      }

      id = R.id.mYoungModel;
      SettingItemV2 mYoungModel = ViewBindings.findChildViewById(rootView, id);
      if (mYoungModel == null) {
        break missingId;
      }

      id = R.id.red_tip;
      View redTip = ViewBindings.findChildViewById(rootView, id);
      if (redTip == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root is cast unchecked, so a root that
      // is not a ConstraintLayout throws ClassCastException at this point.
      return new ActivitySettingV2Binding((ConstraintLayout) rootView, loginOut, mAccountAndSafety,
          mArticle, mBasicPrivacy, mBlackList, mCleanCache, mComplaints, mFeedback,
          mHelpAndAnnouncement, mNetworkDiagnostics, mPermissionsUse, mPrivacyBriefly, mPrivacySet,
          mRedeemCodes, mThreeInfo, mToolMonitoring, mUserGather, mXiu8ToolBar, mYoungModel,
          redTip);
    }
    // Reached only through a break; getResourceName turns the numeric id back into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

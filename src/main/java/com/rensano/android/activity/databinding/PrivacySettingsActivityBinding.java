/*
 * Binds the views of the privacy_settings_activity layout, whose root is a ConstraintLayout, into
 * typed final fields. Both inflate overloads expand the layout as its own tree without letting the
 * inflater attach it, optionally add it to a parent, and then hand the new root to bind. bind
 * resolves ten required child ids in a fixed order and throws a NullPointerException naming the
 * first one it cannot find. Only after all are found does it cast the root to ConstraintLayout and
 * build the instance.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.switchview.SwitchButton;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

/**
 * The class {@code PrivacySettingsActivityBinding} is a ViewBinding implementation that has all view IDs used to find and bind the views to the instance fields for layouts of the type {@code privacy_settings_activity}.<br/>
 */
public final class PrivacySettingsActivityBinding implements ViewBinding {
/**
 * The root view of the ViewBinding instance, a {@link androidx.constraintlayout.widget.ConstraintLayout ConstraintLayout}.
 * Identical to the one returned by {@code getRoot}.
 */
@NonNull
public final ConstraintLayout rootView;
@NonNull
public final RecyclerView PrivacySettingRecyclerView;
@NonNull
public final ConstraintLayout clNotice;
@NonNull
public final SwitchButton isNoticeBtn;
/**
 * Typed as a plain View, so a view of any class carrying this id is accepted.
 */
@NonNull
public final View lineLine2;
@NonNull
public final View lineView;
@NonNull
public final LinearLayout mPrivacyPushBroad;
@NonNull
public final Xiu8ToolBar mXiu8ToolBar;
@NonNull
public final TextView privacyNoticeTv;
@NonNull
public final TextView privacySettingTv;
@NonNull
public final RelativeLayout rlNoticeLayout;

/**
 * No argument is checked here; only bind verifies that each view exists before calling it.
 */
public PrivacySettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView PrivacySettingRecyclerView, @NonNull ConstraintLayout clNotice,
      @NonNull SwitchButton isNoticeBtn, @NonNull View lineLine2, @NonNull View lineView,
      @NonNull LinearLayout mPrivacyPushBroad, @NonNull Xiu8ToolBar mXiu8ToolBar,
      @NonNull TextView privacyNoticeTv, @NonNull TextView privacySettingTv,
      @NonNull RelativeLayout rlNoticeLayout) {
    this.rootView = rootView;
    this.PrivacySettingRecyclerView = PrivacySettingRecyclerView;
    this.clNotice = clNotice;
    this.isNoticeBtn = isNoticeBtn;
    this.lineLine2 = lineLine2;
    this.lineView = lineView;
    this.mPrivacyPushBroad = mPrivacyPushBroad;
    this.mXiu8ToolBar = mXiu8ToolBar;
    this.privacyNoticeTv = privacyNoticeTv;
    this.privacySettingTv = privacySettingTv;
    this.rlNoticeLayout = rlNoticeLayout;
  }

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static PrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the inflated root gets no layout parameters from a
    // container and is returned detached.
    return inflate(inflater, null, false);
}

@NonNull
public static PrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.privacy_settings_activity, parent, false);
    // Attaching is done by hand only when asked; with attachToParent true and a null parent,
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root is bound, not the parent; for example, inflate(inflater, container, true)
    // yields a binding whose getRoot is the new view now held by container.
    return bind(root);
  }

@NonNull
public static PrivacySettingsActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id holding the missing view's resource id,
    // skipping construction.
    missingId: {
      id = R.id.PrivacySettingRecyclerView;
      RecyclerView PrivacySettingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (PrivacySettingRecyclerView == null) {
        break missingId;
      }

      id = R.id.cl_notice;
      ConstraintLayout clNotice = ViewBindings.findChildViewById(rootView, id);
      if (clNotice == null) {
        break missingId;
      }

      id = R.id.is_notice_btn;
      SwitchButton isNoticeBtn = ViewBindings.findChildViewById(rootView, id);
      if (isNoticeBtn == null) {
        break missingId;
      }

      id = R.id.line_line_2;
      View lineLine2 = ViewBindings.findChildViewById(rootView, id);
      if (lineLine2 == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.mPrivacyPushBroad;
      LinearLayout mPrivacyPushBroad = ViewBindings.findChildViewById(rootView, id);
      if (mPrivacyPushBroad == null) {
        break missingId;
      }

      id = R.id.mXiu8ToolBar;
      Xiu8ToolBar mXiu8ToolBar = ViewBindings.findChildViewById(rootView, id);
      if (mXiu8ToolBar == null) {
        break missingId;
      }

      id = R.id.privacy_notice_tv;
      TextView privacyNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyNoticeTv == null) {
        break missingId;
      }

      id = R.id.privacy_setting_tv;
      TextView privacySettingTv = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingTv == null) {
        break missingId;
      }

      id = R.id.rl_notice_layout;
      RelativeLayout rlNoticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlNoticeLayout == null) {
        break missingId;
      }

      // The cast happens only after all ten lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new PrivacySettingsActivityBinding((ConstraintLayout) rootView,
          PrivacySettingRecyclerView, clNotice, isNoticeBtn, lineLine2, lineView, mPrivacyPushBroad,
          mXiu8ToolBar, privacyNoticeTv, privacySettingTv, rlNoticeLayout);
    }
    // Resolves the failing id to its full resource name, so a missing line_view gives a message
    // ending in ":id/line_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

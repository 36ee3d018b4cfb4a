/*
 * Holds typed references to the views of the login8_add_relation_abroad_activity layout under a
 * ConstraintLayout root: four images, a terms CheckBox and an Xiu8ToolBarContainer. The layout is
 * inflated as its own root and added to a parent only on request. bind then looks up six views in
 * order, casts the root, and throws naming the first missing view.
 */
package com.cq.business.login_auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.login_auth.R;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBarContainer;

public final class Login8AddRelationAbroadActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView loginAboardFacebook;

  @NonNull
  public final ImageView loginAboardGoogle;

  @NonNull
  public final ImageView loginAboardLogo;

  @NonNull
  public final ImageView loginAboardLogoTips;

  /**
   * The field name differs from its layout ID: bind fills it from R.id.mXiu8ToolBar.
   */
  @NonNull
  public final Xiu8ToolBarContainer xiu8ToolBar;

  @NonNull
  public final CheckBox tvLoginTerms;

  public Login8AddRelationAbroadActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loginAboardFacebook, @NonNull ImageView loginAboardGoogle,
      @NonNull ImageView loginAboardLogo, @NonNull ImageView loginAboardLogoTips,
      @NonNull Xiu8ToolBarContainer xiu8ToolBar, @NonNull CheckBox tvLoginTerms) {
    this.rootView = rootView;
    this.loginAboardFacebook = loginAboardFacebook;
    this.loginAboardGoogle = loginAboardGoogle;
    this.loginAboardLogo = loginAboardLogo;
    this.loginAboardLogoTips = loginAboardLogoTips;
    this.xiu8ToolBar = xiu8ToolBar;
    this.tvLoginTerms = tvLoginTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Login8AddRelationAbroadActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Login8AddRelationAbroadActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it shapes the layout params only. The view is attached by addView,
    // and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.login8_add_relation_abroad_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Login8AddRelationAbroadActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it on the missing view. For example, if
    // mXiu8ToolBar is missing after the four images are found, the message ends in
    // id/mXiu8ToolBar.
    missingId: {
      id = R.id.login_aboard_facebook;
      ImageView loginAboardFacebook = ViewBindings.findChildViewById(rootView, id);
      if (loginAboardFacebook == null) {
        break missingId;
      }

      id = R.id.login_aboard_google;
      ImageView loginAboardGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginAboardGoogle == null) {
        break missingId;
      }

      id = R.id.login_aboard_logo;
      ImageView loginAboardLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginAboardLogo == null) {
        break missingId;
      }

      id = R.id.login_aboard_logo_tips;
      ImageView loginAboardLogoTips = ViewBindings.findChildViewById(rootView, id);
      if (loginAboardLogoTips == null) {
        break missingId;
      }

      id = R.id.mXiu8ToolBar;
      Xiu8ToolBarContainer xiu8ToolBar = ViewBindings.findChildViewById(rootView, id);
      if (xiu8ToolBar == null) {
        break missingId;
      }

      id = R.id.tv_login_terms;
      CheckBox tvLoginTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTerms == null) {
        break missingId;
      }

      // The cast succeeds only when rootView is a ConstraintLayout. Otherwise a ClassCastException
      // follows the successful lookups.
      return new Login8AddRelationAbroadActivityBinding((ConstraintLayout) rootView,
          loginAboardFacebook, loginAboardGoogle, loginAboardLogo, loginAboardLogoTips, xiu8ToolBar,
          tvLoginTerms);
    }
    // A name such as package:id/tv_login_terms replaces the raw number so the error identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the login8_abroad_activity layout, whose root is a
 * ConstraintLayout: a login button, account and password fields, four images and a terms CheckBox.
 * The layout is inflated as its own root and attached to a parent only on request, and bind casts
 * that root. bind finds the eight child views in order and throws, naming the first one that is
 * missing.
 */
package com.cq.business.login_auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.login_auth.R;

public final class Login8AbroadActivityBinding implements ViewBinding {
  /**
   * The inflated layout root itself. bind casts the view it receives to ConstraintLayout to fill
   * this field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView loginAboardFacebook;

  @NonNull
  public final ImageView loginAboardGoogle;

  @NonNull
  public final ImageView loginAboardLogo;

  @NonNull
  public final ImageView loginAboardLogoTips;

  /**
   * Despite the tv prefix, this is a CheckBox, looked up by R.id.tv_login_terms.
   */
  @NonNull
  public final CheckBox tvLoginTerms;

  public Login8AbroadActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText etAccount, @NonNull EditText etPassword,
      @NonNull ImageView loginAboardFacebook, @NonNull ImageView loginAboardGoogle,
      @NonNull ImageView loginAboardLogo, @NonNull ImageView loginAboardLogoTips,
      @NonNull CheckBox tvLoginTerms) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.loginAboardFacebook = loginAboardFacebook;
    this.loginAboardGoogle = loginAboardGoogle;
    this.loginAboardLogo = loginAboardLogo;
    this.loginAboardLogoTips = loginAboardLogoTips;
    this.tvLoginTerms = tvLoginTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Login8AbroadActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Login8AbroadActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the attaching is done by
    // addView below. Passing attachToParent as true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.login8_abroad_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Login8AbroadActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break exits with the missing view's ID for the
    // message below. Because the order is fixed, btn_login is reported before any later view.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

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

      id = R.id.tv_login_terms;
      CheckBox tvLoginTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTerms == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all the lookups have passed.
      return new Login8AbroadActivityBinding((ConstraintLayout) rootView, btnLogin, etAccount,
          etPassword, loginAboardFacebook, loginAboardGoogle, loginAboardLogo, loginAboardLogoTips,
          tvLoginTerms);
    }
    // Resolves the ID to a package:id/name string so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

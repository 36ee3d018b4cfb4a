/*
 * Binds the views of the phone-bind activity layout into typed final fields and follows the same
 * path as the dialog binding. inflate builds the layout without attaching it, adds it to the
 * parent if asked, and then bind looks up each child by id and builds the instance only when all
 * are found. This layout has a RelativeLayout root, extra close, icon and scroll-content views,
 * and a container field that is the root itself rather than a looked-up child. The first missing
 * id ends the lookup and raises a NullPointerException naming that id.
 */
package com.cq.business.login_basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.login_basic.R;

public final class Login8PhoneBindActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnAreaCode;

  @NonNull
  public final TextView btnAuthCode;

  @NonNull
  public final Button btnBind;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final EditText etAuthCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final CheckBox tvLoginTerms;

  /**
   * Stores the views as given; bind passes the same root object as both rootView and rlContainer.
   */
  public Login8PhoneBindActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnAreaCode, @NonNull TextView btnAuthCode, @NonNull Button btnBind,
      @NonNull ScrollView content, @NonNull EditText etAuthCode, @NonNull EditText etPhone,
      @NonNull ImageView ivBack, @NonNull ImageView ivClose, @NonNull ImageView ivIcon,
      @NonNull RelativeLayout rlContainer, @NonNull TextView tvAreaCode,
      @NonNull CheckBox tvLoginTerms) {
    this.rootView = rootView;
    this.btnAreaCode = btnAreaCode;
    this.btnAuthCode = btnAuthCode;
    this.btnBind = btnBind;
    this.content = content;
    this.etAuthCode = etAuthCode;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.rlContainer = rlContainer;
    this.tvAreaCode = tvAreaCode;
    this.tvLoginTerms = tvLoginTerms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Login8PhoneBindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Login8PhoneBindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the root after inflating with attach false keeps the returned view as the layout
    // root, not the parent that inflate with attach true would return.
    View root = inflater.inflate(R.layout.login8_phone_bind_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Login8PhoneBindActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each lookup stores its id first, so a break out of this labelled block leaves id naming the
    // view that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.btn_area_code;
      LinearLayout btnAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (btnAreaCode == null) {
        break missingId;
      }

      id = R.id.btn_auth_code;
      TextView btnAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (btnAuthCode == null) {
        break missingId;
      }

      id = R.id.btn_bind;
      Button btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.et_auth_code;
      EditText etAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (etAuthCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // No lookup happens here, because the container is the root view itself; id still holds the
      // icon's id until the area-code step. The cast throws ClassCastException if the root is not
      // a RelativeLayout.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.tv_area_code;
      TextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }

      id = R.id.tv_login_terms;
      CheckBox tvLoginTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTerms == null) {
        break missingId;
      }

      // Reached only after all eleven looked-up views are non-null; the root is cast again for the
      // rootView argument, so both root fields refer to one object.
      return new Login8PhoneBindActivityBinding((RelativeLayout) rootView, btnAreaCode, btnAuthCode,
          btnBind, content, etAuthCode, etPhone, ivBack, ivClose, ivIcon, rlContainer, tvAreaCode,
          tvLoginTerms);
    }
    // The message carries a name of the form package:id/iv_close when, for example, the close icon
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

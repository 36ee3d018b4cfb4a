/*
 * Binds the views of the phone-bind dialog layout into typed final fields, so callers can reach
 * them without doing their own lookups. Both inflate overloads inflate the layout without
 * attaching it, add the result to the parent if asked, and then hand the root to bind. bind looks
 * up each child by id in a fixed order and builds the instance only when every one is found. A
 * missing view ends the lookup at the first absent id and raises a NullPointerException naming
 * that id.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.login_basic.R;

/**
 * Holds view references only; every field is set once in the constructor and never reassigned.
 */
public final class DialogPhoneBindBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAreaCode;

  @NonNull
  public final TextView btnAuthCode;

  @NonNull
  public final Button btnBind;

  @NonNull
  public final EditText etAuthCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageFilterView ivTop;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final CheckBox tvLoginTerms;

  /**
   * Stores the views as given, with no checks, so code that calls this directly instead of bind
   * must keep the non-null contract itself.
   */
  public DialogPhoneBindBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAreaCode, @NonNull TextView btnAuthCode, @NonNull Button btnBind,
      @NonNull EditText etAuthCode, @NonNull EditText etPhone, @NonNull ImageView ivBack,
      @NonNull ImageFilterView ivTop, @NonNull TextView tvAreaCode,
      @NonNull CheckBox tvLoginTerms) {
    this.rootView = rootView;
    this.btnAreaCode = btnAreaCode;
    this.btnAuthCode = btnAuthCode;
    this.btnBind = btnBind;
    this.etAuthCode = etAuthCode;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.ivTop = ivTop;
    this.tvAreaCode = tvAreaCode;
    this.tvLoginTerms = tvLoginTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and attachToParent false, so the
    // returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps the returned view as the
    // layout's own root; inflate with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_phone_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneBindBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The labelled block lets any failed lookup jump past the return to the error path while id
    // still holds the failing id; for example, if et_phone is absent, the break at that check
    // leaves id as R.id.et_phone.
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

      id = R.id.iv_top;
      ImageFilterView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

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

      // The root itself is cast to LinearLayout, so bind needs a LinearLayout root; any other root
      // class makes this cast throw ClassCastException.
      return new DialogPhoneBindBinding((LinearLayout) rootView, btnAreaCode, btnAuthCode, btnBind,
          etAuthCode, etPhone, ivBack, ivTop, tvAreaCode, tvLoginTerms);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of R.layout.dialog_green_young, whose root must be a
 * LinearLayout. inflate builds the view tree, and bind finds four required children by id before
 * calling the constructor. A missing child makes bind throw a NullPointerException naming the
 * first absent id.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class DialogGreenYoungBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView btnSure;

  /**
   * Held as a LinearLayout, so the btn_young view must be a LinearLayout or subclass, or the
   * lookup throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnYoung;

  @NonNull
  public final TextView tvContext1;

  @NonNull
  public final TextView tvContext2;

  public DialogGreenYoungBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSure,
      @NonNull LinearLayout btnYoung, @NonNull TextView tvContext1, @NonNull TextView tvContext2) {
    this.root = rootView;
    this.btnSure = btnSure;
    this.btnYoung = btnYoung;
    this.tvContext1 = tvContext1;
    this.tvContext2 = tvContext2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogGreenYoungBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGreenYoungBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the root itself is returned; layout params still come from
    // parent when one is given.
    View root = inflater.inflate(R.layout.dialog_green_young, parent, false);
    if (attachToParent) {
      // Passing true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGreenYoungBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out to report its id.
    int id;
    // For example, with tv_context1 missing, btn_sure and btn_young resolve, the break leaves id
    // as R.id.tv_context1, and tv_context2 is never looked up.
    missingId: {
      id = R.id.btn_sure;
      TextView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.btn_young;
      LinearLayout btnYoung = ViewBindings.findChildViewById(rootView, id);
      if (btnYoung == null) {
        break missingId;
      }

      id = R.id.tv_context1;
      TextView tvContext1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContext1 == null) {
        break missingId;
      }

      id = R.id.tv_context2;
      TextView tvContext2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContext2 == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a LinearLayout throws ClassCastException
      // here.
      return new DialogGreenYoungBinding((LinearLayout) rootView, btnSure, btnYoung, tvContext1,
          tvContext2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

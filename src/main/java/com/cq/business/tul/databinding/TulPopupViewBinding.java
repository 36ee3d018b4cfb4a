/*
 * Binds a LinearLayout root with two image views, first and second. The one-argument inflate
 * delegates to the three-argument form with no parent. That form inflates the layout detached,
 * optionally adds it to the parent, and then calls bind on the new root.
 */
package com.cq.business.tul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulPopupViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView first;

  @NonNull
  public final ImageView second;

  public TulPopupViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView first,
      @NonNull ImageView second) {
    this.rootView = rootView;
    this.first = first;
    this.second = second;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulPopupViewBinding bind(@NonNull View rootView) {
    int viewId;
    missingId: {
      ImageView first = ViewBindings.findChildViewById(rootView, viewId = R.id.first);
      if (first == null) {
        break missingId;
      }

      ImageView second = ViewBindings.findChildViewById(rootView, viewId = R.id.second);
      if (second == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
      return new TulPopupViewBinding((LinearLayout) rootView, first, second);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }

  @NonNull
  public static TulPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TulPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the layout is always inflated without attaching, while a non-null parent
    // still supplies layout parameters for the root. When attaching is requested, it happens
    // separately through addView.
    View root = inflater.inflate(R.layout.tul_popup_view, parent, false);
    // Setting attachToParent to true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

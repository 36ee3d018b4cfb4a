package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensano.android.activity.R;

/**
 * Binding for the header_consumption_details layout, included as the list header. Its root carries the id head, so
 * the head field is the root itself.
 */
public final class HeaderConsumptionDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout head;

  private HeaderConsumptionDetailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout head) {
    this.rootView = rootView;
    this.head = head;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderConsumptionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderConsumptionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_consumption_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout, so a different root type throws ClassCastException.
   */
  @NonNull
  public static HeaderConsumptionDetailsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    LinearLayout head = (LinearLayout) rootView;
    return new HeaderConsumptionDetailsBinding(head, head);
  }
}

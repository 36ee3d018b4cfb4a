package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensano.android.activity.R;

/**
 * Binding for the header_backpack_details layout, included as the list header. Its root carries the id head, so
 * the head field is the root itself.
 */
public final class HeaderBackpackDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout head;

  /** The header's goods-name column title. */
  @NonNull
  public TextView tvGoodsName;

  private HeaderBackpackDetailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout head) {
    this.rootView = rootView;
    this.head = head;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBackpackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBackpackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_backpack_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout, so a different root type throws ClassCastException.
   */
  @NonNull
  public static HeaderBackpackDetailsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    LinearLayout head = (LinearLayout) rootView;
    HeaderBackpackDetailsBinding binding = new HeaderBackpackDetailsBinding(head, head);
    binding.tvGoodsName = rootView.findViewById(R.id.tvGoodsName);
    return binding;
  }
}

/*
 * Holds typed references to the root LinearLayout and two required child views of the
 * car2_helper_fragment layout, built either by inflating that layout or by binding a view that is
 * already inflated. Both inflate overloads end in bind, which looks each child up by id and throws
 * a NullPointerException naming the first id it cannot find, so an instance exists only when every
 * referenced view is present.
 */
package com.cq.business.car2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.business.car2.R;

public final class Car2HelperFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View mEcBackIv;

  @NonNull
  public final View mWebViewLayout;

  private Car2HelperFragmentBinding(@NonNull LinearLayout rootView, @NonNull View mEcBackIv, @NonNull View mWebViewLayout) {
    this.rootView = rootView;
    this.mEcBackIv = mEcBackIv;
    this.mWebViewLayout = mWebViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Car2HelperFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Car2HelperFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that a given parent only supplies layout params.
    // Attaching is done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.car2_helper_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Car2HelperFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mEcBackIv;
      View mEcBackIv = ViewBindings.findChildViewById(rootView, id);
      if (mEcBackIv == null) {
        break missingId;
      }

      id = R.id.mWebViewLayout;
      View mWebViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (mWebViewLayout == null) {
        break missingId;
      }

      return new Car2HelperFragmentBinding((LinearLayout) rootView, mEcBackIv, mWebViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a layout root and its two required children, a Guideline and an ImageView, in final public
 * fields. `bind` looks up each child by id, in field order, and builds the binding only when both
 * are found.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class RoomV2LoadingViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView loadingIv;

  public RoomV2LoadingViewBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull ImageView loadingIv) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.loadingIv = loadingIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomV2LoadingViewBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and leaves `id` at the lookup that failed. If mGuideline is found
    // but mLoadingIv is not, the exception names mLoadingIv.
    missingId: {
      id = R.id.mGuideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mLoadingIv;
      ImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIv == null) {
        break missingId;
      }

      return new RoomV2LoadingViewBinding(rootView, guideline, loadingIv);
    }
    // `getResourceName` turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

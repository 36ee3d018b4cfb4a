/*
 * Binds the tre2_helper_fragment layout: a LinearLayout root with an ImageView and a FrameLayout
 * child. inflate creates the tree and delegates to bind, which looks up the two children in order
 * and throws a NullPointerException naming the first one not found.
 */
package com.cq.business.treasure2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.business.treasure2.R;

public final class Tre2HelperFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mEcBackIv;

  /**
   * Only the FrameLayout is exposed; views later placed inside it are not tracked by this binding.
   */
  @NonNull
  public final FrameLayout mWebViewLayout;

  private Tre2HelperFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView mEcBackIv, @NonNull FrameLayout mWebViewLayout) {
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
  public static Tre2HelperFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tre2HelperFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; the parent, if any, only
    // provides layout params until addView runs.
    View root = inflater.inflate(R.layout.tre2_helper_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tre2HelperFragmentBinding bind(@NonNull View rootView) {
    int id;
    // mEcBackIv is checked first, so if both children are absent the message names mEcBackIv.
    missingId: {
      id = R.id.mEcBackIv;
      ImageView mEcBackIv = ViewBindings.findChildViewById(rootView, id);
      if (mEcBackIv == null) {
        break missingId;
      }

      id = R.id.mWebViewLayout;
      FrameLayout mWebViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (mWebViewLayout == null) {
        break missingId;
      }

      // Requires a LinearLayout root; other root types throw ClassCastException.
      return new Tre2HelperFragmentBinding((LinearLayout) rootView, mEcBackIv, mWebViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

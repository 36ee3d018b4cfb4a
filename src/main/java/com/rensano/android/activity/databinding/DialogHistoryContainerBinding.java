/*
 * Binds an existing view tree whose root is a LinearLayout with one required LinearLayout child,
 * mRootLayout. bind, the only factory here, throws a NullPointerException naming that id when the
 * child is absent.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class DialogHistoryContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout mRootLayout;

  public DialogHistoryContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mRootLayout) {
    this.root = rootView;
    this.mRootLayout = mRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogHistoryContainerBinding bind(@NonNull View rootView) {
    // With a single required child, no labeled block is needed and the check throws directly.
    int id = R.id.mRootLayout;
    LinearLayout mRootLayout = ViewBindings.findChildViewById(rootView, id);
    if (mRootLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast is unchecked, so a root of another type throws ClassCastException after the
    // lookup succeeds.
    return new DialogHistoryContainerBinding((LinearLayout) rootView, mRootLayout);
  }
}

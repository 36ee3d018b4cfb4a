/*
 * Inflates or wraps the terms layout, whose root is a ConstraintLayout, and exposes its lineView,
 * Xiu8ToolBar and RecyclerView as final fields. Both `inflate` overloads build the view tree and
 * then pass its root to `bind`. `bind` looks up the three children and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

public final class TermsActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View lineView;

  @NonNull
  public final Xiu8ToolBar toolBar;

  @NonNull
  public final RecyclerView recyclerView;

  public TermsActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View lineView,
      @NonNull Xiu8ToolBar toolBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.toolBar = toolBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the returned root has no parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself rather than the parent, which
    // `bind` needs. Attachment is done by hand below, so `parent` must be non-null when
    // `attachToParent` is true.
    View root = inflater.inflate(R.layout.terms_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.mXiu8ToolBar;
      Xiu8ToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.terms_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new TermsActivityBinding((ConstraintLayout) rootView, lineView, toolBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

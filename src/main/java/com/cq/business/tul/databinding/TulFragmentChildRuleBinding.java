/*
 * Binds a ConstraintLayout root that has two text views, tvContent and tvEmpty, found by id
 * beneath the root passed to bind.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulFragmentChildRuleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEmpty;

  public TulFragmentChildRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvContent, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TulFragmentChildRuleBinding bind(@NonNull View rootView) {
    int viewId;
    // viewId is assigned inside each lookup call so that the throw after this block can name the
    // id that failed. tv_content is checked first, so if both views are absent the message names
    // tv_content.
    missingId: {
      TextView tvContent = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      TextView tvEmpty = ViewBindings.findChildViewById(rootView, viewId = R.id.tv_empty);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException for any root
      // that is not a ConstraintLayout.
      return new TulFragmentChildRuleBinding((ConstraintLayout) rootView, tvContent, tvEmpty);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}

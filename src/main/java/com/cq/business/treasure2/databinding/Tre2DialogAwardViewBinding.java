/*
 * Binds the tre2_dialog_award_view layout, a LinearLayout root holding an icon ImageView and a
 * description TextView, to final fields. inflate creates the tree and delegates to bind. bind
 * looks up both children in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.cq.business.treasure2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.business.treasure2.R;

public final class Tre2DialogAwardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mIvGoodIcon;

  @NonNull
  public final TextView mTvDescription;

  private Tre2DialogAwardViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView mIvGoodIcon, @NonNull TextView mTvDescription) {
    this.rootView = rootView;
    this.mIvGoodIcon = mIvGoodIcon;
    this.mTvDescription = mTvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2DialogAwardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tre2DialogAwardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; a given parent only
    // provides layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.tre2_dialog_award_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tre2DialogAwardViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which ID is reported: if both children are absent, the message names
    // mIvGoodIcon, because the search stops there.
    missingId: {
      id = R.id.mIvGoodIcon;
      ImageView mIvGoodIcon = ViewBindings.findChildViewById(rootView, id);
      if (mIvGoodIcon == null) {
        break missingId;
      }

      id = R.id.mTvDescription;
      TextView mTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (mTvDescription == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a root of another type throws ClassCastException at this
      // cast.
      return new Tre2DialogAwardViewBinding((LinearLayout) rootView, mIvGoodIcon, mTvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

/**
 * The class `RoomHdQqBoxDialogBinding` is a ViewBinding implementation that has all view IDs used to find and bind the views to the instance fields.<br/>
 */
public final class RoomHdQqBoxDialogBinding implements ViewBinding {
/**
 * The root view of the ViewBinding instance, a {@link androidx.constraintlayout.widget.ConstraintLayout ConstraintLayout}.
 * Identical to the one returned by `getRoot`.
 */
@NonNull
public final ConstraintLayout rootView;
@NonNull
public final ImageView closeIv;
@NonNull
public final RecyclerView recyclerView;
@NonNull
public final Placeholder topBarPlaceholder;

public RoomHdQqBoxDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull RecyclerView recyclerView, @NonNull Placeholder topBarPlaceholder) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.recyclerView = recyclerView;
    this.topBarPlaceholder = topBarPlaceholder;
  }

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * Only bind is offered; rootView must be a ConstraintLayout, and it shares the mCloseIv and
 * mTopBarPh IDs used by RoomHdContainerDialogBinding.
 */
@NonNull
public static RoomHdQqBoxDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order, so with several views missing the first in this list is the one
      // reported.
      id = R.id.mCloseIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.mRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.mTopBarPh;
      Placeholder topBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (topBarPlaceholder == null) {
        break missingId;
      }

      return new RoomHdQqBoxDialogBinding((ConstraintLayout) rootView, closeIv, recyclerView,
          topBarPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

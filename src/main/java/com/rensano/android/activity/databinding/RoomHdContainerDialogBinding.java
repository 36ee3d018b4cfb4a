package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

/**
 * The class {@code RoomHdContainerDialogBinding} is a ViewBinding implementation that has all view IDs used to find and bind the views to the instance fields.<br/>
 */
public final class RoomHdContainerDialogBinding implements ViewBinding {
/**
 * The root view of the ViewBinding instance, a {@link androidx.constraintlayout.widget.ConstraintLayout ConstraintLayout}.
 * Identical to the one returned by {@code getRoot}.
 */
@NonNull
public final ConstraintLayout rootView;
@NonNull
public final ImageView closeIv;
@NonNull
public final FrameLayout contentLayout;
@NonNull
public final TextView endTv;
@NonNull
public final ImageView iconIv;
@NonNull
public final TextView titleTv;
@NonNull
public final Placeholder topBarPlaceholder;

public RoomHdContainerDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull FrameLayout contentLayout, @NonNull TextView endTv, @NonNull ImageView iconIv,
      @NonNull TextView titleTv, @NonNull Placeholder topBarPlaceholder) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.contentLayout = contentLayout;
    this.endTv = endTv;
    this.iconIv = iconIv;
    this.titleTv = titleTv;
    this.topBarPlaceholder = topBarPlaceholder;
  }

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * This class offers only bind, so the caller inflates the view; rootView must be a
 * ConstraintLayout for the cast at the end.
 */
@NonNull
public static RoomHdContainerDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Field names drop the m prefix of their IDs, such as mCloseIv to closeIv and mTopBarPh to
      // topBarPlaceholder, so search by ID, not field name.
      id = R.id.mCloseIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.mContentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.mEndTv;
      TextView endTv = ViewBindings.findChildViewById(rootView, id);
      if (endTv == null) {
        break missingId;
      }

      id = R.id.mIconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.mTitleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.mTopBarPh;
      Placeholder topBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (topBarPlaceholder == null) {
        break missingId;
      }

      // The cast is reached only after all six children are found.
      return new RoomHdContainerDialogBinding((ConstraintLayout) rootView, closeIv, contentLayout,
          endTv, iconIv, titleTv, topBarPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.rensano.android.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

/**
 * The class {@code RoomHdJcActFragmentBinding} is a ViewBinding implementation that has all view IDs used to find and bind the views to the instance fields.<br/>
 */
public final class RoomHdJcActFragmentBinding implements ViewBinding {
/**
 * The root view of the ViewBinding instance, a {@link androidx.constraintlayout.widget.ConstraintLayout ConstraintLayout}.
 * Identical to the one returned by {@code getRoot}.
 */
@NonNull
public final ConstraintLayout rootView;
@NonNull
public final RecyclerView recyclerView;

public RoomHdJcActFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * Only bind is offered; the caller inflates the view, and rootView must be a ConstraintLayout for
 * the cast.
 */
@NonNull
public static RoomHdJcActFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single required child has ID mRv though the field is recyclerView; if it is absent the
      // exception names mRv.
      id = R.id.mRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new RoomHdJcActFragmentBinding((ConstraintLayout) rootView, recyclerView);
    }
    // id can only be mRv here, the one lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

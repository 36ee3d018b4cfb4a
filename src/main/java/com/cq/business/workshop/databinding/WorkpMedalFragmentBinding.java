/*
 * Binds the medal fragment layout: a LinearLayout root with a MedalWearView, a SmartRefreshLayout
 * and a RecyclerView. bind looks the three children up by ID in that order and throws a
 * NullPointerException naming the first one missing. Otherwise it casts the root to LinearLayout
 * and returns the instance.
 */
package com.cq.business.workshop.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;
import com.cq.business.workshop.medal.MedalWearView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class WorkpMedalFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MedalWearView medalWearView;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView recyclerView;

  public WorkpMedalFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MedalWearView medalWearView, @NonNull SmartRefreshLayout refresh,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.medalWearView = medalWearView;
    this.refresh = refresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkpMedalFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mMedalWearView;
      MedalWearView medalWearView = ViewBindings.findChildViewById(rootView, id);
      if (medalWearView == null) {
        break missingId;
      }

      // The field refresh maps to ID mRefresh, while the RecyclerView below uses mRv, the same ID
      // name the chat fragment binding looks up.
      id = R.id.mRefresh;
      // Example: if mRefresh is absent, mMedalWearView is found, this lookup fails, and the
      // exception names mRefresh without mRv ever being searched.
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.mRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, else ClassCastException.
      return new WorkpMedalFragmentBinding((LinearLayout) rootView, medalWearView, refresh,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

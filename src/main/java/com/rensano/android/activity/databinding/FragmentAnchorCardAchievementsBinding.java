/*
 * Gives typed access to the empty view, refresh layout and RecyclerView of the
 * fragment_anchor_card_achievements layout, rooted at a ConstraintLayout. inflate builds the view
 * tree and passes its root to bind, which resolves each child by id in a fixed order and returns a
 * binding only when all of them exist. If any lookup fails, bind stops there and throws a
 * NullPointerException naming that id, so later ids are never checked.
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

import com.cq.res.lib.widget.Xiu8EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.rensano.android.activity.R;

public final class FragmentAnchorCardAchievementsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Xiu8EmptyView emptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentAnchorCardAchievementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Xiu8EmptyView emptyView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnchorCardAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated layout root is returned; attaching is left to addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_anchor_card_achievements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnchorCardAchievementsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order empty view, refresh layout, list; the first id that is not found
      // is the one reported.
      id = R.id.mEmptyView;
      Xiu8EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.mRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast makes a ConstraintLayout root a precondition; any other root type throws
      // ClassCastException.
      return new FragmentAnchorCardAchievementsBinding((ConstraintLayout) rootView, emptyView,
          refreshLayout, recyclerView);
    }
    // id holds the failed lookup; with mEmptyView found but mRefreshLayout absent, the message
    // names mRefreshLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

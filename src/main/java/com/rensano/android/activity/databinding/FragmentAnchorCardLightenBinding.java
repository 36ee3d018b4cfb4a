/*
 * Gives typed access to the empty view, header text, refresh layout, list and more-text view of a
 * ConstraintLayout-rooted layout. There is no inflate method here: callers must already have the
 * view tree and pass its root to bind. bind resolves the five children by id in a fixed order and
 * builds the binding only when every one is found; otherwise it throws a NullPointerException
 * naming the first id that was missing.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.res.lib.widget.Xiu8EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.rensano.android.activity.R;

public final class FragmentAnchorCardLightenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Xiu8EmptyView emptyView;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvMore;

  public FragmentAnchorCardLightenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Xiu8EmptyView emptyView, @NonNull TextView headerTv,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.headerTv = headerTv;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnchorCardLightenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order of checks is empty view, header, refresh layout, list, then tv_more; a failure at
      // any step skips the rest.
      id = R.id.mEmptyView;
      Xiu8EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mHeaderTv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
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

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new FragmentAnchorCardLightenBinding((ConstraintLayout) rootView, emptyView, headerTv,
          refreshLayout, recyclerView, tvMore);
    }
    // id holds the failed lookup; if the first four are found but tv_more is not, the message
    // names tv_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

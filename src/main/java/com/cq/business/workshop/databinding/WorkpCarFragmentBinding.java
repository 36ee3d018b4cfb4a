/*
 * Binds the three children of a LinearLayout-rooted screen: a WearingCarLayout, a
 * SmartRefreshLayout and a RecyclerView. bind finds them in that order and throws with the name of
 * the first missing ID, so a binding exists only with all three set. getRoot returns the root
 * typed as LinearLayout.
 */
package com.cq.business.workshop.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;
import com.cq.business.workshop.car.WearingCarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class WorkpCarFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WearingCarLayout nowCarLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  public WorkpCarFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull WearingCarLayout nowCarLayout, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.nowCarLayout = nowCarLayout;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
  }

  /**
   * The view handed to bind must itself be a LinearLayout because of the cast before construction.
   * For instance, passing a FrameLayout that contains all three children still throws
   * ClassCastException after the lookups succeed, while a missing child throws
   * NullPointerException naming mNowCarLayout, mRefreshLayout or mRv, whichever fails first.
   */
  @NonNull
  public static WorkpCarFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mNowCarLayout;
      WearingCarLayout nowCarLayout = ViewBindings.findChildViewById(rootView, id);
      if (nowCarLayout == null) {
        break missingId;
      }

      id = R.id.mRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.mRv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new WorkpCarFragmentBinding((LinearLayout) rootView, nowCarLayout, refreshLayout, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}

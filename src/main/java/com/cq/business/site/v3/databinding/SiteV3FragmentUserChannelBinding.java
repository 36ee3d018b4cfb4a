/*
 * Binds a layout whose root is a SmartRefreshLayout wrapping one required RecyclerView. bind casts
 * the root, looks the list up by id, and throws naming the id if it is missing.
 */
package com.cq.business.site.v3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.site.v3.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class SiteV3FragmentUserChannelBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView contentRlv;

  public SiteV3FragmentUserChannelBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView contentRlv) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.contentRlv = contentRlv;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteV3FragmentUserChannelBinding bind(@NonNull View rootView) {
    // The root view is itself the refresh layout.
    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

    // With only one lookup there is no labeled block; the failure is handled inline with the same
    // message format as the other bindings.
    int id = R.id.user_channel_content_rlv;
    RecyclerView contentRlv = ViewBindings.findChildViewById(rootView, id);
    if (contentRlv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The refresh layout is passed twice, so a binding built by bind has rootView and
    // refreshLayout as the same object, which getRoot also returns.
    return new SiteV3FragmentUserChannelBinding(refreshLayout, refreshLayout, contentRlv);
  }
}

/*
 * Gives typed access to the header, list, refresh layout and two text views of a
 * ConstraintLayout-rooted layout. bind looks up each child by id in a fixed order; for the header
 * it binds the found view through HeaderConsumptionDetailsBinding, so head is a nested binding
 * rather than a View. A binding is built only when every lookup succeeds, otherwise bind throws
 * naming the first missing id.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.rensano.android.activity.R;

public final class FragmentConsumptionDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding for the header; its root is the view found under id head.
   */
  @NonNull
  public final HeaderConsumptionDetailsBinding head;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTip;

  public FragmentConsumptionDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderConsumptionDetailsBinding head, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tvEmpty,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.head = head;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
    this.tvEmpty = tvEmpty;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsumptionDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a failure inside the header's own bind surfaces
      // first, ahead of any missing mRv or later id here.
      HeaderConsumptionDetailsBinding headBinding = HeaderConsumptionDetailsBinding.bind(head);

      id = R.id.mRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.mSmartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new FragmentConsumptionDetailsBinding((ConstraintLayout) rootView, headBinding,
          recyclerView, smartRefresh, tvEmpty, tvTip);
    }
    // id holds the failed lookup; with head and mRv found but mSmartRefresh absent, the message
    // names mSmartRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

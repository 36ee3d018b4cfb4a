/*
 * Holds typed references to the chat fragment layout's ConstraintLayout root and nine child views.
 * The static bind walks an already inflated tree and looks up each required child by resource ID
 * in a fixed order. It returns a fully populated instance, or throws naming the first ID it could
 * not find. The constructor only stores its arguments, and getRoot hands back the root that bind
 * received.
 */
package com.cq.business.workshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class WorkpChatFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView chatEmptyIv;

  @NonNull
  public final TextView chatEmptyTv;

  @NonNull
  public final ImageView chatIv;

  @NonNull
  public final TextView chatNameTv;

  @NonNull
  public final TextView chatTimeTv;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView wearingBg;

  @NonNull
  public final TextView wearingTv;

  public WorkpChatFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chatEmptyIv, @NonNull TextView chatEmptyTv, @NonNull ImageView chatIv,
      @NonNull TextView chatNameTv, @NonNull TextView chatTimeTv,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull ImageView wearingBg, @NonNull TextView wearingTv) {
    this.rootView = rootView;
    this.chatEmptyIv = chatEmptyIv;
    this.chatEmptyTv = chatEmptyTv;
    this.chatIv = chatIv;
    this.chatNameTv = chatNameTv;
    this.chatTimeTv = chatTimeTv;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.wearingBg = wearingBg;
    this.wearingTv = wearingTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkpChatFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below; only a
    // run where all nine views are found reaches the return.
    missingId: {
      id = R.id.mChatEmptyIv;
      ImageView chatEmptyIv = ViewBindings.findChildViewById(rootView, id);
      if (chatEmptyIv == null) {
        break missingId;
      }

      id = R.id.mChatEmptyTv;
      TextView chatEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (chatEmptyTv == null) {
        break missingId;
      }

      id = R.id.mChatIv;
      ImageView chatIv = ViewBindings.findChildViewById(rootView, id);
      if (chatIv == null) {
        break missingId;
      }

      id = R.id.mChatNameTv;
      TextView chatNameTv = ViewBindings.findChildViewById(rootView, id);
      if (chatNameTv == null) {
        break missingId;
      }

      id = R.id.mChatTimeTv;
      // Example: if the layout lacks mChatTimeTv, the four earlier lookups succeed, this one
      // returns null, id stays at mChatTimeTv and the remaining four views are never looked up.
      TextView chatTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (chatTimeTv == null) {
        break missingId;
      }

      id = R.id.mRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The field is named recyclerView but the layout ID is mRv, so an error message will show
      // mRv.
      id = R.id.mRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.mWearingBg;
      ImageView wearingBg = ViewBindings.findChildViewById(rootView, id);
      if (wearingBg == null) {
        break missingId;
      }

      id = R.id.mWearingTv;
      TextView wearingTv = ViewBindings.findChildViewById(rootView, id);
      if (wearingTv == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout; any other type throws
      // ClassCastException even after all lookups succeed.
      return new WorkpChatFragmentBinding((ConstraintLayout) rootView, chatEmptyIv, chatEmptyTv,
          chatIv, chatNameTv, chatTimeTv, refreshLayout, recyclerView, wearingBg, wearingTv);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

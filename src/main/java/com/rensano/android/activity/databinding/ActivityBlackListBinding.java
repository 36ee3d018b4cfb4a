/*
 * Binds the activity_black_list layout, whose root is a LinearLayout, to three typed children.
 * inflate creates the layout without attaching it, optionally adds it to a parent, and then calls
 * bind. bind fetches each child with findViewById and passes the results straight to the private
 * constructor.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cq.res.lib.widget.Xiu8EmptyView;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

/**
 * Binding for the activity_black_list layout: the 黑名单 bar, the list and its empty view.
 */
public final class ActivityBlackListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Xiu8ToolBar mXiu8ToolBar;

  @NonNull
  public final RecyclerView mBlackListRecyclerView;

  @NonNull
  public final Xiu8EmptyView mEmptyView;

  private ActivityBlackListBinding(@NonNull LinearLayout rootView, @NonNull Xiu8ToolBar mXiu8ToolBar,
      @NonNull RecyclerView mBlackListRecyclerView, @NonNull Xiu8EmptyView mEmptyView) {
    this.rootView = rootView;
    this.mXiu8ToolBar = mXiu8ToolBar;
    this.mBlackListRecyclerView = mBlackListRecyclerView;
    this.mEmptyView = mEmptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlackListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so addView is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_black_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlackListBinding bind(@NonNull View rootView) {
    // Unlike the bindings that go through ViewBindings and throw on a missing ID, this passes
    // findViewById results straight through, so an absent child leaves its field null instead of
    // failing here. The root must still be a LinearLayout for the cast.
    return new ActivityBlackListBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.mXiu8ToolBar),
        rootView.findViewById(R.id.mBlackListRecyclerView),
        rootView.findViewById(R.id.mEmptyView));
  }
}

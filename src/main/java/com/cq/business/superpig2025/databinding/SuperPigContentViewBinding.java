/*
 * Binds a merge-style layout whose children are inflated straight into a parent supplied by the
 * caller. inflate adds them to that parent and then binds against the parent itself, so the
 * binding's root is the parent and not a new view. bind finds the RecyclerView and the top tip
 * text, and throws a NullPointerException naming the first id it cannot find.
 */
package com.cq.business.superpig2025.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.superpig2025.R;

/**
 * View binding for layout {@code super_pig_content_view.xml}, which is merged into its parent.
 */
public final class SuperPigContentViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView mRv;

  @NonNull
  public final TextView tvTopTip;

  public SuperPigContentViewBinding(@NonNull View rootView, @NonNull RecyclerView mRv,
      @NonNull TextView tvTopTip) {
    this.rootView = rootView;
    this.mRv = mRv;
    this.tvTopTip = tvTopTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperPigContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Merged content has no root of its own to attach to, so a parent is required; this explicit
    // check fails fast despite the NonNull annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the merged children become direct
    // children of parent, which is why bind searches parent.
    inflater.inflate(R.layout.super_pig_content_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SuperPigContentViewBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.mRv;
      RecyclerView mRv = ViewBindings.findChildViewById(rootView, id);
      if (mRv == null) {
        break missingId;
      }

      id = R.id.tv_top_tip;
      TextView tvTopTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTip == null) {
        break missingId;
      }

      return new SuperPigContentViewBinding(rootView, mRv, tvTopTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

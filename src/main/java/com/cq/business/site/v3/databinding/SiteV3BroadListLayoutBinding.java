/*
 * Holds a section view with two text views and a RecyclerView, bound from a root of any View type.
 * bind checks the three children in declaration order and throws on the first missing id, so a
 * returned binding has all three set.
 */
package com.cq.business.site.v3.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.site.v3.R;

public final class SiteV3BroadListLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * This field is declared and looked up as a TextView; the layout must use a TextView or a
   * subclass for this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView mBlMoreIv;

  @NonNull
  public final RecyclerView mBlRv;

  @NonNull
  public final TextView mBlTitleTv;

  public SiteV3BroadListLayoutBinding(@NonNull View rootView, @NonNull TextView mBlMoreIv,
      @NonNull RecyclerView mBlRv, @NonNull TextView mBlTitleTv) {
    this.rootView = rootView;
    this.mBlMoreIv = mBlMoreIv;
    this.mBlRv = mBlRv;
    this.mBlTitleTv = mBlTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteV3BroadListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mBlMoreIv;
      TextView mBlMoreIv = ViewBindings.findChildViewById(rootView, id);
      if (mBlMoreIv == null) {
        break missingId;
      }

      id = R.id.mBlRv;
      RecyclerView mBlRv = ViewBindings.findChildViewById(rootView, id);
      if (mBlRv == null) {
        break missingId;
      }

      id = R.id.mBlTitleTv;
      TextView mBlTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mBlTitleTv == null) {
        break missingId;
      }

      // No cast is applied because the root is kept as a plain View, so any root type in the
      // layout is accepted.
      return new SiteV3BroadListLayoutBinding(rootView, mBlMoreIv, mBlRv, mBlTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to nine child views of a ConstraintLayout-rooted layout: three
 * ImageFilterView and background ImageView pairs plus three TextViews, one set per numbered slot.
 * The static bind method resolves each child by resource ID in a fixed order and constructs the
 * binding only once all nine are found. Otherwise it throws, naming the first ID that was absent.
 * Callers reach the views through the public final fields and the root through getRoot.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;

public final class TulRankTop3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView ivNo1;

  @NonNull
  public final ImageView ivNo1Bg;

  @NonNull
  public final ImageFilterView ivNo2;

  @NonNull
  public final ImageView ivNo2Bg;

  @NonNull
  public final ImageFilterView ivNo3;

  @NonNull
  public final ImageView ivNo3Bg;

  @NonNull
  public final TextView tvNo1Text;

  @NonNull
  public final TextView tvNo2Text;

  @NonNull
  public final TextView tvNo3Text;

  public TulRankTop3Binding(@NonNull ConstraintLayout rootView, @NonNull ImageFilterView ivNo1,
      @NonNull ImageView ivNo1Bg, @NonNull ImageFilterView ivNo2, @NonNull ImageView ivNo2Bg,
      @NonNull ImageFilterView ivNo3, @NonNull ImageView ivNo3Bg, @NonNull TextView tvNo1Text,
      @NonNull TextView tvNo2Text, @NonNull TextView tvNo3Text) {
    this.rootView = rootView;
    this.ivNo1 = ivNo1;
    this.ivNo1Bg = ivNo1Bg;
    this.ivNo2 = ivNo2;
    this.ivNo2Bg = ivNo2Bg;
    this.ivNo3 = ivNo3;
    this.ivNo3Bg = ivNo3Bg;
    this.tvNo1Text = tvNo1Text;
    this.tvNo2Text = tvNo2Text;
    this.tvNo3Text = tvNo3Text;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The labeled block lets any failed lookup jump straight to the exception path with break, and
   * id still holds the ID being searched when the jump happened. findChildViewById searches only
   * beneath rootView, not rootView itself. Example: if iv_no_1 and iv_no_1_bg resolve but iv_no_2
   * does not, the remaining six lookups are skipped and the message names iv_no_2.
   */
  @NonNull
  public static TulRankTop3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_no_1;
      ImageFilterView ivNo1 = ViewBindings.findChildViewById(rootView, id);
      if (ivNo1 == null) {
        break missingId;
      }

      id = R.id.iv_no_1_bg;
      ImageView ivNo1Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivNo1Bg == null) {
        break missingId;
      }

      id = R.id.iv_no_2;
      ImageFilterView ivNo2 = ViewBindings.findChildViewById(rootView, id);
      if (ivNo2 == null) {
        break missingId;
      }

      id = R.id.iv_no_2_bg;
      ImageView ivNo2Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivNo2Bg == null) {
        break missingId;
      }

      id = R.id.iv_no_3;
      ImageFilterView ivNo3 = ViewBindings.findChildViewById(rootView, id);
      if (ivNo3 == null) {
        break missingId;
      }

      id = R.id.iv_no_3_bg;
      ImageView ivNo3Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivNo3Bg == null) {
        break missingId;
      }

      id = R.id.tv_no_1_text;
      TextView tvNo1Text = ViewBindings.findChildViewById(rootView, id);
      if (tvNo1Text == null) {
        break missingId;
      }

      id = R.id.tv_no_2_text;
      TextView tvNo2Text = ViewBindings.findChildViewById(rootView, id);
      if (tvNo2Text == null) {
        break missingId;
      }

      id = R.id.tv_no_3_text;
      TextView tvNo3Text = ViewBindings.findChildViewById(rootView, id);
      if (tvNo3Text == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout itself, so any other
      // root type fails here with ClassCastException even after every child was found.
      return new TulRankTop3Binding((ConstraintLayout) rootView, ivNo1, ivNo1Bg, ivNo2, ivNo2Bg,
          ivNo3, ivNo3Bg, tvNo1Text, tvNo2Text, tvNo3Text);
    }
    // This is reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

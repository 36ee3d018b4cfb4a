/*
 * Binds the tre2_record_item_content layout: a LinearLayout root holding a tag ImageView and two
 * image-and-text pairs, one for the left side and one for the right. inflate creates the tree and
 * passes it to bind. bind finds the five children in a fixed order and returns a binding with
 * final fields, or throws a NullPointerException naming the first ID not found.
 */
package com.cq.business.treasure2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.business.treasure2.R;

public final class Tre2RecordItemContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field order matches the constructor parameters: tag icon first, then left image and text, then
   * right image and text.
   */
  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final TextView tvLeftContent;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvRightContent;

  private Tre2RecordItemContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTag, @NonNull ImageView ivLeft, @NonNull TextView tvLeftContent, @NonNull ImageView ivRight, @NonNull TextView tvRightContent) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.ivLeft = ivLeft;
    this.tvLeftContent = tvLeftContent;
    this.ivRight = ivRight;
    this.tvRightContent = tvRightContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2RecordItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tre2RecordItemContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root and the parent only
    // supplies layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.tre2_record_item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tre2RecordItemContentBinding bind(@NonNull View rootView) {
    int id;
    // iv_tag is checked first, so a root lacking every child reports iv_tag.
    missingId: {
      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.tv_left_content;
      TextView tvLeftContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftContent == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tv_right_content;
      TextView tvRightContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRightContent == null) {
        break missingId;
      }

      // ivTag, ivLeft and ivRight share the ImageView type and the two contents share TextView, so
      // swapping them would compile but bind the wrong views. The cast requires a LinearLayout
      // root.
      return new Tre2RecordItemContentBinding((LinearLayout) rootView, ivTag, ivLeft, tvLeftContent, ivRight, tvRightContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

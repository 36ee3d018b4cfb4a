/*
 * ViewBinding for a merge layout with seven ImageViews. inflate merges the layout into the given
 * parent and binds against that parent. bind checks the ids item_img_0 through item_img_6 in order
 * and builds the binding only when all seven are found. Otherwise it throws at the first missing
 * id, so a built binding never holds a null field.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

/**
 * Holds the seven result images of one history row. The layout is a merge layout, so the root is
 * the parent the views were inflated into.
 */
public final class GdfdHistoryListChildItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView itemImg0;

  @NonNull
  public final ImageView itemImg1;

  @NonNull
  public final ImageView itemImg2;

  @NonNull
  public final ImageView itemImg3;

  @NonNull
  public final ImageView itemImg4;

  @NonNull
  public final ImageView itemImg5;

  @NonNull
  public final ImageView itemImg6;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private GdfdHistoryListChildItemBinding(@NonNull View rootView, @NonNull ImageView itemImg0, @NonNull ImageView itemImg1, @NonNull ImageView itemImg2, @NonNull ImageView itemImg3, @NonNull ImageView itemImg4, @NonNull ImageView itemImg5, @NonNull ImageView itemImg6) {
    this.rootView = rootView;
    this.itemImg0 = itemImg0;
    this.itemImg1 = itemImg1;
    this.itemImg2 = itemImg2;
    this.itemImg3 = itemImg3;
    this.itemImg4 = itemImg4;
    this.itemImg5 = itemImg5;
    this.itemImg6 = itemImg6;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Merges the layout into parent, so parent is required and becomes the root.
   */
  @NonNull
  public static GdfdHistoryListChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check is needed because @NonNull is only an annotation. A merge layout needs a
    // real parent to take its views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag adds the merged children directly to parent,
    // which then serves as the binding root.
    inflater.inflate(R.layout.gdfd_history_list_child_item, parent);
    return bind(parent);
  }

  @NonNull
  public static GdfdHistoryListChildItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error names the first view that is missing.
    int id;
    // The labeled block lets each failed lookup jump past the return to the error code while id
    // still holds the failing id. If item_img_3 is missing, the error names item_img_3, even if
    // later ids are missing too.
    missingId: {
      id = R.id.item_img_0;
      ImageView itemImg0 = ViewBindings.findChildViewById(rootView, id);
      if (itemImg0 == null) {
        break missingId;
      }

      id = R.id.item_img_1;
      ImageView itemImg1 = ViewBindings.findChildViewById(rootView, id);
      if (itemImg1 == null) {
        break missingId;
      }

      id = R.id.item_img_2;
      ImageView itemImg2 = ViewBindings.findChildViewById(rootView, id);
      if (itemImg2 == null) {
        break missingId;
      }

      id = R.id.item_img_3;
      ImageView itemImg3 = ViewBindings.findChildViewById(rootView, id);
      if (itemImg3 == null) {
        break missingId;
      }

      id = R.id.item_img_4;
      ImageView itemImg4 = ViewBindings.findChildViewById(rootView, id);
      if (itemImg4 == null) {
        break missingId;
      }

      id = R.id.item_img_5;
      ImageView itemImg5 = ViewBindings.findChildViewById(rootView, id);
      if (itemImg5 == null) {
        break missingId;
      }

      id = R.id.item_img_6;
      ImageView itemImg6 = ViewBindings.findChildViewById(rootView, id);
      if (itemImg6 == null) {
        break missingId;
      }

      return new GdfdHistoryListChildItemBinding(rootView, itemImg0, itemImg1, itemImg2, itemImg3, itemImg4, itemImg5, itemImg6);
    }
    // getResourceName turns the numeric id into its qualified resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tre2_home_item_view layout, a LinearLayout root with thirteen children, to final
 * fields set once by the private constructor. Calling inflate with a parent and attachToParent
 * false gives the root that parent's layout params without adding it, which is what RecyclerView
 * expects of item views. bind resolves the children in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find.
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

public final class Tre2HomeItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bottomIconLayout, ivMyself, mIvGoodIcon and mIvTagIcon are typed as plain View, so a caller
   * must cast to use subtype methods.
   */
  @NonNull
  public final View bottomIconLayout;

  @NonNull
  public final View ivMyself;

  /**
   * The level and noble icons are ImageViews, so images can be set on them without casting.
   */
  @NonNull
  public final ImageView ivLevelIcon;

  @NonNull
  public final ImageView ivNobleIcon;

  @NonNull
  public final ImageView mBtnExchange;

  @NonNull
  public final View mIvGoodIcon;

  @NonNull
  public final View mIvTagIcon;

  @NonNull
  public final TextView mPublisher;

  @NonNull
  public final TextView mTvCondition;

  @NonNull
  public final TextView mTvGoodName;

  @NonNull
  public final TextView mTvNum;

  @NonNull
  public final TextView mTvTime;

  @NonNull
  public final TextView mTvTip;

  private Tre2HomeItemViewBinding(@NonNull LinearLayout rootView, @NonNull View bottomIconLayout, @NonNull View ivMyself, @NonNull ImageView ivLevelIcon, @NonNull ImageView ivNobleIcon, @NonNull ImageView mBtnExchange, @NonNull View mIvGoodIcon, @NonNull View mIvTagIcon, @NonNull TextView mPublisher, @NonNull TextView mTvCondition, @NonNull TextView mTvGoodName, @NonNull TextView mTvNum, @NonNull TextView mTvTime, @NonNull TextView mTvTip) {
    this.rootView = rootView;
    this.bottomIconLayout = bottomIconLayout;
    this.ivMyself = ivMyself;
    this.ivLevelIcon = ivLevelIcon;
    this.ivNobleIcon = ivNobleIcon;
    this.mBtnExchange = mBtnExchange;
    this.mIvGoodIcon = mIvGoodIcon;
    this.mIvTagIcon = mIvTagIcon;
    this.mPublisher = mPublisher;
    this.mTvCondition = mTvCondition;
    this.mTvGoodName = mTvGoodName;
    this.mTvNum = mTvNum;
    this.mTvTime = mTvTime;
    this.mTvTip = mTvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2HomeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tre2HomeItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root itself; attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.tre2_home_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tre2HomeItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order listed; if both bottom_icon_layout and mTvTip were absent,
    // only bottom_icon_layout would appear in the message.
    missingId: {
      // XML IDs mix snake case and camel case (bottom_icon_layout, ivMyself, iv_level_icon); field
      // names are the camel-case form either way.
      id = R.id.bottom_icon_layout;
      View bottomIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomIconLayout == null) {
        break missingId;
      }

      id = R.id.ivMyself;
      View ivMyself = ViewBindings.findChildViewById(rootView, id);
      if (ivMyself == null) {
        break missingId;
      }

      id = R.id.iv_level_icon;
      ImageView ivLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelIcon == null) {
        break missingId;
      }

      id = R.id.iv_noble_icon;
      ImageView ivNobleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNobleIcon == null) {
        break missingId;
      }

      id = R.id.mBtnExchange;
      ImageView mBtnExchange = ViewBindings.findChildViewById(rootView, id);
      if (mBtnExchange == null) {
        break missingId;
      }

      id = R.id.mIvGoodIcon;
      View mIvGoodIcon = ViewBindings.findChildViewById(rootView, id);
      if (mIvGoodIcon == null) {
        break missingId;
      }

      id = R.id.mIvTagIcon;
      View mIvTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (mIvTagIcon == null) {
        break missingId;
      }

      id = R.id.mPublisher;
      TextView mPublisher = ViewBindings.findChildViewById(rootView, id);
      if (mPublisher == null) {
        break missingId;
      }

      id = R.id.mTvCondition;
      TextView mTvCondition = ViewBindings.findChildViewById(rootView, id);
      if (mTvCondition == null) {
        break missingId;
      }

      id = R.id.mTvGoodName;
      TextView mTvGoodName = ViewBindings.findChildViewById(rootView, id);
      if (mTvGoodName == null) {
        break missingId;
      }

      id = R.id.mTvNum;
      TextView mTvNum = ViewBindings.findChildViewById(rootView, id);
      if (mTvNum == null) {
        break missingId;
      }

      id = R.id.mTvTime;
      TextView mTvTime = ViewBindings.findChildViewById(rootView, id);
      if (mTvTime == null) {
        break missingId;
      }

      id = R.id.mTvTip;
      TextView mTvTip = ViewBindings.findChildViewById(rootView, id);
      if (mTvTip == null) {
        break missingId;
      }

      // Six arguments are TextViews, four are plain Views and three are ImageViews, so the order
      // must match the constructor exactly; a swap compiles but binds the wrong view. The cast
      // requires a LinearLayout root.
      return new Tre2HomeItemViewBinding((LinearLayout) rootView, bottomIconLayout, ivMyself, ivLevelIcon, ivNobleIcon, mBtnExchange, mIvGoodIcon, mIvTagIcon, mPublisher, mTvCondition, mTvGoodName, mTvNum, mTvTime, mTvTip);
    }
    // The resource name of the first child not found goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

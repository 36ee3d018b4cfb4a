/*
 * Gives typed access to the fifteen child views of the tre2_dialog_exchange layout, whose root is
 * a ConstraintLayout. Among them are a Tre2SeekBarLayout, ConstraintLayout helpers (one Group and
 * two Placeholders) and several NBV2TextView widgets. The inflate overloads create the view tree
 * and pass its root to bind, which resolves every child by ID and then calls the constructor.
 * Because the constructor and the rootView field are public, a caller can also assemble a binding
 * from views it found itself, skipping bind's checks. getRoot and the rootView field return the
 * same object.
 */
package com.cq.business.treasure2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.treasure2.R;
import com.cq.business.treasure2.seekbar.Tre2SeekBarLayout;
import com.galnotec.live.view.NBV2TextView;

/**
 * <p>Description: 兑换商品弹窗</p>
 */

public final class Tre2DialogExchangeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final NBV2TextView btnGet;

  /**
   * btnGetGroup is a ConstraintLayout Group: it is looked up like any child, and changing its
   * visibility applies to the views it references in the layout.
   */
  @NonNull
  public final Group btnGetGroup;

  @NonNull
  public final View btnGetLine;

  /**
   * left and right are Placeholder views, which display another view of the same ConstraintLayout
   * chosen by content ID, so what appears at their position may be a different field of this
   * binding.
   */
  @NonNull
  public final Placeholder left;

  @NonNull
  public final ImageView mBtnExchange;

  @NonNull
  public final NBV2TextView mEmpty;

  @NonNull
  public final ImageView mIvGoodIcon;

  /**
   * Only the Tre2SeekBarLayout itself is held here; its inner views are not fields of this
   * binding.
   */
  @NonNull
  public final Tre2SeekBarLayout mSeekBar;

  /**
   * 兑换数量
   */
  @NonNull
  public final TextView mTVExchangeNum;

  /**
   * 商品详细描述
   */
  @NonNull
  public final TextView mTvDescription;

  /**
   * 商品名
   */
  @NonNull
  public final TextView mTvGoodName;

  @NonNull
  public final NBV2TextView mTvUseMoney;

  @NonNull
  public final Placeholder right;

  @NonNull
  public final ImageView title;

  /**
   * Stores the arguments as given, without checking that they come from one view tree or match the
   * layout; bind is the path that verifies each one.
   */
  public Tre2DialogExchangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull NBV2TextView btnGet, @NonNull Group btnGetGroup,
      @NonNull View btnGetLine, @NonNull Placeholder left, @NonNull ImageView mBtnExchange,
      @NonNull NBV2TextView mEmpty, @NonNull ImageView mIvGoodIcon,
      @NonNull Tre2SeekBarLayout mSeekBar, @NonNull TextView mTVExchangeNum,
      @NonNull TextView mTvDescription, @NonNull TextView mTvGoodName,
      @NonNull NBV2TextView mTvUseMoney, @NonNull Placeholder right, @NonNull ImageView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnGet = btnGet;
    this.btnGetGroup = btnGetGroup;
    this.btnGetLine = btnGetLine;
    this.left = left;
    this.mBtnExchange = mBtnExchange;
    this.mEmpty = mEmpty;
    this.mIvGoodIcon = mIvGoodIcon;
    this.mSeekBar = mSeekBar;
    this.mTVExchangeNum = mTVExchangeNum;
    this.mTvDescription = mTvDescription;
    this.mTvGoodName = mTvGoodName;
    this.mTvUseMoney = mTvUseMoney;
    this.right = right;
    this.title = title;
  }

  /**
   * Implements ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
   * layout-specific methods without a cast.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2DialogExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tre2DialogExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so the result is the layout root itself and the
    // parent only supplies layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.tre2_dialog_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tre2DialogExchangeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID goes into the exception.
    int id;
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches beneath the root's children, so an ID carried only by the root
      // itself would not be found.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnGet;
      NBV2TextView btnGet = ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.btnGetGroup;
      // Group and Placeholder are View subclasses, so the same ID lookup finds them like ordinary
      // widgets.
      Group btnGetGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGetGroup == null) {
        break missingId;
      }

      id = R.id.btnGetLine;
      View btnGetLine = ViewBindings.findChildViewById(rootView, id);
      if (btnGetLine == null) {
        break missingId;
      }

      id = R.id.left;
      Placeholder left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.mBtnExchange;
      ImageView mBtnExchange = ViewBindings.findChildViewById(rootView, id);
      if (mBtnExchange == null) {
        break missingId;
      }

      id = R.id.mEmpty;
      NBV2TextView mEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mEmpty == null) {
        break missingId;
      }

      id = R.id.mIvGoodIcon;
      ImageView mIvGoodIcon = ViewBindings.findChildViewById(rootView, id);
      if (mIvGoodIcon == null) {
        break missingId;
      }

      id = R.id.mSeekBar;
      Tre2SeekBarLayout mSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mSeekBar == null) {
        break missingId;
      }

      id = R.id.mTVExchangeNum;
      TextView mTVExchangeNum = ViewBindings.findChildViewById(rootView, id);
      if (mTVExchangeNum == null) {
        break missingId;
      }

      id = R.id.mTvDescription;
      TextView mTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (mTvDescription == null) {
        break missingId;
      }

      id = R.id.mTvGoodName;
      TextView mTvGoodName = ViewBindings.findChildViewById(rootView, id);
      if (mTvGoodName == null) {
        break missingId;
      }

      id = R.id.mTvUseMoney;
      NBV2TextView mTvUseMoney = ViewBindings.findChildViewById(rootView, id);
      if (mTvUseMoney == null) {
        break missingId;
      }

      id = R.id.right;
      Placeholder right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.title;
      ImageView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. btnClose, mBtnExchange,
      // mIvGoodIcon and title are all ImageViews, so swapping two of them would still compile. The
      // cast also requires a ConstraintLayout root.
      return new Tre2DialogExchangeBinding((ConstraintLayout) rootView, btnClose, btnGet,
          btnGetGroup, btnGetLine, left, mBtnExchange, mEmpty, mIvGoodIcon, mSeekBar,
          mTVExchangeNum, mTvDescription, mTvGoodName, mTvUseMoney, right, title);
    }
    // The resource name of the last ID tried, for example the one for mSeekBar if only that view
    // is absent, becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the main screen layout. bind looks up nine required child views by id under the given
 * root, then casts the root itself to WestSwimRootLayout and stores everything in public final
 * fields. Lookups run in declared order and stop at the first view not found, which is reported by
 * resource name in a NullPointerException. No inflate method is declared, so the caller inflates
 * the layout and passes the resulting root to bind.
 */
package com.cq.game.room.ws.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.game.room.ws.R;
import com.cq.game.room.ws.view.BottomView;
import com.cq.game.room.ws.view.HisImageItemView;
import com.cq.game.room.ws.view.HistoryListView;
import com.cq.game.room.ws.view.SVGABackground;
import com.cq.game.room.ws.view.WestSwimRootLayout;
import com.cq.game.room.ws.view.WsTopView;
import com.cq.libs.view.dialog.ViewDialogContainer;

public final class WsFragmentWestSwimBinding implements ViewBinding {
  @NonNull
  public final WestSwimRootLayout rootView;

  @NonNull
  public final BottomView bottomView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final HisImageItemView hisTag;

  @NonNull
  public final SVGABackground mBg;

  @NonNull
  public final HistoryListView mHistoryListView;

  @NonNull
  public final ImageView mRepeatIv;

  @NonNull
  public final ViewDialogContainer mViewDialogContainer;

  /**
   * A ConstraintLayout Placeholder, which shows the content of another view it is pointed at in
   * its own position.
   */
  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final WsTopView wsTopView;

  public WsFragmentWestSwimBinding(@NonNull WestSwimRootLayout rootView,
      @NonNull BottomView bottomView, @NonNull FrameLayout fragmentContainer,
      @NonNull HisImageItemView hisTag, @NonNull SVGABackground mBg,
      @NonNull HistoryListView mHistoryListView, @NonNull ImageView mRepeatIv,
      @NonNull ViewDialogContainer mViewDialogContainer,
      @NonNull Placeholder placeholder, @NonNull WsTopView wsTopView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.fragmentContainer = fragmentContainer;
    this.hisTag = hisTag;
    this.mBg = mBg;
    this.mHistoryListView = mHistoryListView;
    this.mRepeatIv = mRepeatIv;
    this.mViewDialogContainer = mViewDialogContainer;
    this.placeholder = placeholder;
    this.wsTopView = wsTopView;
  }

  /**
   * Overrides with the narrower WestSwimRootLayout return type, which Java allows for an
   * overriding method.
   */
  @Override
  @NonNull
  public WestSwimRootLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WsFragmentWestSwimBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so the error path after the block can report
    // it.
    int id;
    missingId: {
      id = R.id.bottomView;
      BottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.his_tag;
      HisImageItemView hisTag = ViewBindings.findChildViewById(rootView, id);
      if (hisTag == null) {
        break missingId;
      }

      id = R.id.mBg;
      SVGABackground mBg = ViewBindings.findChildViewById(rootView, id);
      if (mBg == null) {
        break missingId;
      }

      id = R.id.mHistoryListView;
      HistoryListView mHistoryListView = ViewBindings.findChildViewById(rootView, id);
      if (mHistoryListView == null) {
        break missingId;
      }

      id = R.id.mRepeatIv;
      ImageView mRepeatIv = ViewBindings.findChildViewById(rootView, id);
      if (mRepeatIv == null) {
        break missingId;
      }

      id = R.id.mViewDialogContainer;
      ViewDialogContainer mViewDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (mViewDialogContainer == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.wsTopView;
      WsTopView wsTopView = ViewBindings.findChildViewById(rootView, id);
      if (wsTopView == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed, so a root of another class throws
      // ClassCastException instead of the missing-view error.
      return new WsFragmentWestSwimBinding((WestSwimRootLayout) rootView, bottomView,
          fragmentContainer, hisTag, mBg, mHistoryListView, mRepeatIv, mViewDialogContainer,
          placeholder, wsTopView);
    }
    // Example: if bottomView and fragment_container are found but his_tag is not, id still equals
    // R.id.his_tag here and its name goes into the message, while mBg and the later ids are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

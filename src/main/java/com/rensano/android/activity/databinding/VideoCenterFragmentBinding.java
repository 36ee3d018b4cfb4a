/*
 * Binds a root FossaEventContentContainer to nineteen required child views, from headLine to
 * roomUserInfoFrame, and keeps them in final public fields. `bind` is the only factory here. It
 * searches below the given root for each id in a fixed order, and stops at the first id with no
 * view, throwing a NullPointerException that names it. Otherwise it casts the root to
 * FossaEventContentContainer and passes all twenty views to the constructor, so a returned binding
 * has no null fields.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.libs.view.dialog.ViewDialogContainer;
import com.dorraro.base.area.RoomTopArea;
import com.dorraro.base.bottom.container.parent.CBContainer;
import com.dorraro.base.bottom.container.parent.RoomBottomMadeContainer;
import com.galnotec.live.room.chat2.RoomChatInputFrame;
import com.galnotec.live.room.headline.v3.TopLineLayout;
import com.galnotec.live.room.view.RoomContributeCountView;
import com.galnotec.live.room.view.SubUserView;
import com.galnotec.social.room.fossa.view.FossaEventContentContainer;
import com.galnotec.social.room.fossa.view.OnlineNumView;
import com.galnotec.social.room.fossa.view.card.RoomBroadFrame;
import com.galnotec.social.room.fossa.view.card.RoomInfoView;
import com.rensano.android.activity.R;

public final class VideoCenterFragmentBinding implements ViewBinding {
  /**
   * Typed as FossaEventContentContainer rather than View, so `getRoot` returns that type without a
   * cast at call sites.
   */
  @NonNull
  public final FossaEventContentContainer rootView;

  /**
   * headLine is found by R.id.headLine. topLineLayout below is a separate LinearLayout found by
   * R.id.mTopLineLayout.
   */
  @NonNull
  public final TopLineLayout headLine;

  @NonNull
  public final FrameLayout actBigContainer;

  /**
   * badgeLineLayout, actBigContainer, eggGameContainer and floatV2Container are all plain
   * FrameLayouts; only their ids tell them apart.
   */
  @NonNull
  public final FrameLayout badgeLineLayout;

  @NonNull
  public final RoomBottomMadeContainer bottomArea;

  @NonNull
  public final RoomInfoView broadInfoView;

  @NonNull
  public final CBContainer cbContainer;

  @NonNull
  public final ImageView closeRoomIv;

  /**
   * dialogContainer and topDialogContainer share the ViewDialogContainer type and are told apart
   * only by their ids, mDialogContainer and mTopDialogContainer.
   */
  @NonNull
  public final ViewDialogContainer dialogContainer;

  @NonNull
  public final FrameLayout eggGameContainer;

  @NonNull
  public final FrameLayout floatV2Container;

  @NonNull
  public final RoomChatInputFrame inputAreaContainer;

  @NonNull
  public final RoomContributeCountView roomContributeView;

  @NonNull
  public final SubUserView subUserId;

  @NonNull
  public final RoomTopArea topArea;

  @NonNull
  public final LinearLayout topCenterLayout;

  @NonNull
  public final ViewDialogContainer topDialogContainer;

  @NonNull
  public final LinearLayout topLineLayout;

  @NonNull
  public final OnlineNumView roomOnlineNumberView;

  @NonNull
  public final RoomBroadFrame roomUserInfoFrame;

  /**
   * Parameter order must match the argument order of the single call in `bind`. Several
   * neighbouring parameters share a type, such as the FrameLayouts and the LinearLayouts, so a
   * swap would still compile but bind views to the wrong fields.
   */
  public VideoCenterFragmentBinding(@NonNull FossaEventContentContainer rootView,
      @NonNull TopLineLayout headLine, @NonNull FrameLayout actBigContainer,
      @NonNull FrameLayout badgeLineLayout, @NonNull RoomBottomMadeContainer bottomArea,
      @NonNull RoomInfoView broadInfoView, @NonNull CBContainer cbContainer,
      @NonNull ImageView closeRoomIv, @NonNull ViewDialogContainer dialogContainer,
      @NonNull FrameLayout eggGameContainer, @NonNull FrameLayout floatV2Container,
      @NonNull RoomChatInputFrame inputAreaContainer,
      @NonNull RoomContributeCountView roomContributeView, @NonNull SubUserView subUserId,
      @NonNull RoomTopArea topArea, @NonNull LinearLayout topCenterLayout,
      @NonNull ViewDialogContainer topDialogContainer, @NonNull LinearLayout topLineLayout,
      @NonNull OnlineNumView roomOnlineNumberView, @NonNull RoomBroadFrame roomUserInfoFrame) {
    this.rootView = rootView;
    this.headLine = headLine;
    this.actBigContainer = actBigContainer;
    this.badgeLineLayout = badgeLineLayout;
    this.bottomArea = bottomArea;
    this.broadInfoView = broadInfoView;
    this.cbContainer = cbContainer;
    this.closeRoomIv = closeRoomIv;
    this.dialogContainer = dialogContainer;
    this.eggGameContainer = eggGameContainer;
    this.floatV2Container = floatV2Container;
    this.inputAreaContainer = inputAreaContainer;
    this.roomContributeView = roomContributeView;
    this.subUserId = subUserId;
    this.topArea = topArea;
    this.topCenterLayout = topCenterLayout;
    this.topDialogContainer = topDialogContainer;
    this.topLineLayout = topLineLayout;
    this.roomOnlineNumberView = roomOnlineNumberView;
    this.roomUserInfoFrame = roomUserInfoFrame;
  }

  /**
   * Covariant override of `ViewBinding.getRoot`, returning the same object as the `rootView`
   * field.
   */
  @Override
  @NonNull
  public FossaEventContentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCenterFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, and any null breaks out with `id` still set to that lookup.
    // If headLine through mCloseRoomIv are found but mDialogContainer is not, `id` is
    // R.id.mDialogContainer and the remaining eleven lookups are skipped.
    missingId: {
      id = R.id.headLine;
      // `findChildViewById` is generic, so a found view of another class throws ClassCastException
      // on this assignment instead of producing the missing-view message.
      TopLineLayout headLine = ViewBindings.findChildViewById(rootView, id);
      if (headLine == null) {
        break missingId;
      }

      id = R.id.mActBigContainer;
      FrameLayout actBigContainer = ViewBindings.findChildViewById(rootView, id);
      if (actBigContainer == null) {
        break missingId;
      }

      id = R.id.mBadgeLineLayout;
      FrameLayout badgeLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLineLayout == null) {
        break missingId;
      }

      id = R.id.mBottomArea;
      RoomBottomMadeContainer bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.mBroadInfoView;
      RoomInfoView broadInfoView = ViewBindings.findChildViewById(rootView, id);
      if (broadInfoView == null) {
        break missingId;
      }

      // The id is R.id.mCBContainer, while the field and local variable are named cbContainer.
      id = R.id.mCBContainer;
      CBContainer cbContainer = ViewBindings.findChildViewById(rootView, id);
      if (cbContainer == null) {
        break missingId;
      }

      id = R.id.mCloseRoomIv;
      ImageView closeRoomIv = ViewBindings.findChildViewById(rootView, id);
      if (closeRoomIv == null) {
        break missingId;
      }

      id = R.id.mDialogContainer;
      ViewDialogContainer dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.mEggGameContainer;
      FrameLayout eggGameContainer = ViewBindings.findChildViewById(rootView, id);
      if (eggGameContainer == null) {
        break missingId;
      }

      id = R.id.mFloatV2Container;
      FrameLayout floatV2Container = ViewBindings.findChildViewById(rootView, id);
      if (floatV2Container == null) {
        break missingId;
      }

      id = R.id.mInputAreaContainer;
      RoomChatInputFrame inputAreaContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputAreaContainer == null) {
        break missingId;
      }

      id = R.id.mRoomContributeView;
      RoomContributeCountView roomContributeView = ViewBindings.findChildViewById(rootView, id);
      if (roomContributeView == null) {
        break missingId;
      }

      // The id R.id.mSubUserId resolves to a SubUserView, not to a numeric value.
      id = R.id.mSubUserId;
      SubUserView subUserId = ViewBindings.findChildViewById(rootView, id);
      if (subUserId == null) {
        break missingId;
      }

      id = R.id.mTopArea;
      RoomTopArea topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.mTopCenterLayout;
      LinearLayout topCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (topCenterLayout == null) {
        break missingId;
      }

      id = R.id.mTopDialogContainer;
      ViewDialogContainer topDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (topDialogContainer == null) {
        break missingId;
      }

      id = R.id.mTopLineLayout;
      LinearLayout topLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLineLayout == null) {
        break missingId;
      }

      // The last two ids use snake_case names, room_online_number_view and room_userInfo_frame,
      // unlike the m-prefixed ids above, and the field names differ from them.
      id = R.id.room_online_number_view;
      OnlineNumView roomOnlineNumberView = ViewBindings.findChildViewById(rootView, id);
      if (roomOnlineNumberView == null) {
        break missingId;
      }

      id = R.id.room_userInfo_frame;
      RoomBroadFrame roomUserInfoFrame = ViewBindings.findChildViewById(rootView, id);
      if (roomUserInfoFrame == null) {
        break missingId;
      }

      // The cast requires the root passed to `bind` to be a FossaEventContentContainer. Any other
      // root view fails here with ClassCastException, after all lookups have succeeded.
      return new VideoCenterFragmentBinding((FossaEventContentContainer) rootView, headLine,
          actBigContainer, badgeLineLayout, bottomArea, broadInfoView, cbContainer, closeRoomIv,
          dialogContainer, eggGameContainer, floatV2Container, inputAreaContainer,
          roomContributeView, subUserId, topArea, topCenterLayout, topDialogContainer,
          topLineLayout, roomOnlineNumberView, roomUserInfoFrame);
    }
    // Reached only through a break. `getResourceName` turns the failing numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds and drives the top bar of a live room screen: the contribution leaderboard entry,
 * broadcaster info card, online count, close button, a mic list and the broadcaster's avatar
 * frame. The constructor looks up the inflated children and attaches their click handlers.
 * refreshTopLayout then picks one of two layouts for topCenterLayout by room type, adding and
 * removing widgets whose null fields mark them as absent. BroadData and RoomData adapt the
 * activity's room info to the card data interface that the info views read. Handlers and adapters
 * reach the FRoomActivity through small static accessors that return getActivity(), while the mic
 * list and frame alignment happen only when initMicListView and scheduleBroadFrame are called.
 */
package com.galnotec.room.holder.top;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.logger.XLog;
import com.cq.room.abv2.room.ABV2EntranceView;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorraro.base.RoomSizeConstants;
import com.galnotec.live.rank.officialrank.view.OfficialRankDialog;
import com.galnotec.live.rank.roomrank.view.RoomRankDialog;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.container2.RoomHdV2ContainerDialog;
import com.galnotec.live.room.experience.ExperienceView;
import com.galnotec.live.room.online.view.RoomOnlineView;
import com.galnotec.live.room.view.SubUserView;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.room.fossamic.model.MicQueueBean;
import com.galnotec.room.fossamic.roommiclist.FossaMicItemView;
import com.galnotec.room.fossamic.roommiclist.FossaMicListView;
import com.galnotec.room.fossamic.roommiclist.IFossaMicListView;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.base.model.FRoomInfo;
import com.galnotec.router.VLRouter;
import com.galnotec.social.room.fossa.view.OnlineNumView;
import com.galnotec.social.room.fossa.view.card.IRoomInfoView;
import com.galnotec.social.room.fossa.view.card.OfficialTopView;
import com.galnotec.social.room.fossa.view.card.RoomBroadFrame;
import com.galnotec.social.room.fossa.view.card.RoomInfoView;
import com.galnotec.social.room.fossa.view.holder.BaseHolder;
import com.galnotec.social.room.fossa.view.holder.IHolderContentProvider;
import com.rensano.android.activity.R;

@NBSInstrumented
public class BaseTopHolder extends BaseHolder {

    /**
     * Row holding the switchable center widgets: the official tag is inserted at index 0, and the
     * normal widgets are appended after any existing children.
     */
    public LinearLayout topCenterLayout;
    public SubUserView subUserView;

    /**
     * initViews runs right after the base constructor, so findChildById must already resolve the
     * provided content's children at construction time.
     */
    public BaseTopHolder(IHolderContentProvider contentProvider) {
        super(contentProvider);
        initViews();
    }

    /**
     * Assigned in initMicListView rather than initViews, so it stays null until that method is
     * called.
     */
    public FossaMicListView micListView;
    public RoomInfoView roomInfoView;
    /**
     * entranceView, roomOnlineView and officialTopView are created by the two show methods and set
     * back to null when removed, so null means the widget is not currently in topCenterLayout.
     */
    public ABV2EntranceView entranceView;
    public RoomOnlineView roomOnlineView;
    public OfficialTopView officialTopView;
    public RoomBroadFrame broadFrame;
    public ExperienceView experienceView;


    private void initViews() {
        //贡献榜
        SafeClickExtKt.setSafeClickListener(findChildById(R.id.mRoomContributeView), new OnContributeViewClickListener());
        //房间信息
        roomInfoView = (RoomInfoView) findChildById(R.id.mBroadInfoView);
        //在线人数
        onlineNumView = (OnlineNumView) findChildById(R.id.room_online_number_view);
        onlineNumView.setOnClickListener(new OnLineViewListener());
        //关闭房间
        findChildById(R.id.mCloseRoomIv).setOnClickListener(this::onCloseRoomClick);
        // These casts assume each layout id maps to the named view type; a mismatch throws
        // ClassCastException while the holder is being constructed.
        topCenterLayout = (LinearLayout) findChildById(R.id.mTopCenterLayout);
        broadFrame = (RoomBroadFrame) findChildById(R.id.room_userInfo_frame);
        experienceView = (ExperienceView) findChildById(R.id.experience_container);
        subUserView = (SubUserView) findChildById(R.id.mSubUserId);
    }

    public OnlineNumView onlineNumView;

    /**
     * Hands the back action to the activity's onExtraBack before reporting the close click, with
     * the tracking enter and exit calls wrapping the handler body.
     */
    public final void onCloseRoomClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        getActivity().onExtraBack();
        RoomHSAnn.reportRoomClick("直播间关闭点击");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 在线人数点击
     */
    @NBSInstrumented
    public class OnLineViewListener implements View.OnClickListener {
        /**
         * Overload that ignores its marker argument and delegates to the no-argument constructor.
         */
        public OnLineViewListener(OnLineClickMarker marker) {
            this();
        }

        public OnLineViewListener() {}

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            RoomHSAnn.reportRoomClick("直播间在线列表点击");
            //展示用户榜
            RoomHdV2ContainerDialog.showDialog(getUserListActivity(BaseTopHolder.this), "Inner/UserList", null);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 贡献榜点击
     */
    @NBSInstrumented
    public class OnContributeViewClickListener implements View.OnClickListener {
        public OnContributeViewClickListener(ContributeClickMarker marker) {
            this();
        }

        public OnContributeViewClickListener() {}

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // Room type 3 selects the official leaderboard, matching the same check in
            // refreshTopLayout.
            FRoomActivity activity = getContributeActivity(BaseTopHolder.this);
            // 官方房间特殊显示官方排行榜
            if (activity.getRoomType2() == 3) {
                OfficialRankDialog.showDialog(activity);
            } else {
                // Normal rooms pass broadcaster id, room id, nickname, a fixed 0 and the live type
                // to the room rank dialog.
                RoomRankDialog.show(activity, activity.getBroadId2(), activity.getRoomId(), activity.getNickName2(),
                        0, activity.getLiveType2());
            }
            RoomHSAnn.reportRoomClick("直播间真爱榜点击");
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 普通房间：展示成就入口和在线列表
     */
    public final void showNormalTopViews() {
        // Removes the official tag first, so switching from an official room back to a normal one
        // does not leave both layouts in the row.
        if (officialTopView != null) {
            topCenterLayout.removeView(officialTopView);
            officialTopView = null;
        }
        // Each widget is built only when its field is null, so repeated refreshes add no
        // duplicates: 99 by 32 dp for the entrance, 105 dp wide for the online view, each with a 5
        // dp left gap.
        if (entranceView == null) {
            entranceView = new ABV2EntranceView(getContext(), null);
            entranceView.setOnClickListener(BaseTopHolder::onGiftWallClick);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    RoomSizeConstants.dp(getContext(), 99), RoomSizeConstants.dp(getContext(), 32));
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = RoomSizeConstants.dp(getContext(), 5);
            topCenterLayout.addView(entranceView, params);
        }
        if (roomOnlineView == null) {
            roomOnlineView = new RoomOnlineView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RoomSizeConstants.dp(getContext(), 105),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = RoomSizeConstants.dp(getContext(), 5);
            topCenterLayout.addView(roomOnlineView, params);
        }
        // true lets the broadcaster card offer its follow button, still subject to
        // BroadData.isAttentionVisible.
        roomInfoView.setData(new BroadData(true));
    }

    public static void onGiftWallClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        RoomHSAnn.reportRoomClick("成就点亮点击");
        // Navigates to the gift wall route using the clicked view's own context, so it needs no
        // holder instance.
        VLRouter.start("JHSS://MHT/RoomHd?hd_businessCode=GiftWall", view.getContext());
        NBSActionInstrumentation.onClickEventExit();
    }

    //官方房间：添加官方标签，移除成就入口和在线人数
    public final void showOfficialTopView() {
        // Mirrors showNormalTopViews: removes the normal widgets and nulls their fields so a later
        // normal refresh rebuilds them.
        if (roomOnlineView != null) {
            topCenterLayout.removeView(roomOnlineView);
            roomOnlineView = null;
        }
        if (entranceView != null) {
            topCenterLayout.removeView(entranceView);
            entranceView = null;
        }
        if (officialTopView == null) {
            officialTopView = new OfficialTopView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.rightMargin = RoomSizeConstants.dp(getContext(), 3);
            // Index 0 puts the official tag before anything already in the row, with 3 dp spacing
            // on its right.
            topCenterLayout.addView(officialTopView, 0, params);
            // RoomData is read once here; because the tag is created only when absent, later
            // refreshes keep this first room snapshot.
            officialTopView.setData(new RoomData(true));
        }
        // false hides the follow button on the broadcaster card in official rooms, since
        // isAttentionVisible requires canFollow.
        roomInfoView.setData(new BroadData(false));
    }

    /**
     * 根据房间类型，展示不同的顶部控件
     */
    public void refreshTopLayout() {
        // Type 3 is treated as an official room; every other value gets the normal layout.
        if (getActivity().getRoomType2() == 3) {
            showOfficialTopView();
        } else {
            showNormalTopViews();
        }
    }

    /**
     * 延迟对齐主播头像框的显示
     */
    public void scheduleBroadFrame() {
        // The FRoomInfo reference is taken now, and the 500 ms delay gives the avatar view time to
        // be laid out before its on-screen rect is read.
        FRoomInfo roomInfo = getActivity().getRoomInfo();
        View anchor = roomInfoView.findViewById(R.id.room_userinfo_photo_iv);
        anchor.postDelayed(() -> {
            alignBroadFrame(anchor, roomInfo);
        }, 500);
    }

    public final void initMicListView() {
        micListView = new FossaMicListView(getActivity());
        // Starts GONE and is added at index 0 of the root so it draws beneath later children; 50
        // dp wide, anchored to the end edge with 10 dp right and 110 dp top margins.
        micListView.setVisibility(View.GONE);
        micListView.setOnItemClickListener(new OnMicListItemClickListener());
        Context context = getContext();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                RoomSizeConstants.dp(context, 50), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        params.rightMargin = RoomSizeConstants.dp(context, 10);
        params.topMargin = RoomSizeConstants.dp(context, 110);
        getRoot().addView(micListView, 0, params);
    }

    /**
     * 对齐广播用户的头像框显示
     *
     * @param anchor   对齐锚点
     * @param roomInfo 房间信息
     */
    public final void alignBroadFrame(View anchor, FRoomInfo roomInfo) {
        Rect visibleRect = new Rect();
        // Reads the avatar's visible bounds in window coordinates; for example, a left edge at 60
        // px gives the frame a left margin of 46 px.
        anchor.getGlobalVisibleRect(visibleRect);
        XLog.logVerbose(visibleRect.toString());
        // Casting assumes broadFrame sits in a FrameLayout; the margin is changed on its existing
        // params object, and the 14 offset is raw pixels, not dp.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) broadFrame.getLayoutParams();
        params.leftMargin = visibleRect.left - 14;
        // Applies the broadcaster's frame from the room info taken when the alignment was
        // scheduled.
        broadFrame.onFrameChanged(roomInfo.getBroad().getFrame());
    }

    public class OnMicListItemClickListener implements IFossaMicListView.OnItemClickListener {
        public OnMicListItemClickListener(MicClickMarker marker) {
            this();
        }

        public OnMicListItemClickListener() {}

        @Override
        public void onItemClick(FossaMicItemView itemView) {
            MicQueueBean userInfo = itemView.getUserInfo();
            // Items with no user info do nothing.
            if (userInfo == null) {
                return;
            }
            FRoomActivity activity = getMicListActivity(BaseTopHolder.this);
            // Only the room owner gets the mic toggle; anyone else opens the tapped user's profile
            // dialog, with an empty string as its second argument.
            boolean isAnchor = UserModel.getInstance().isCurrentUserId(activity.getOwnerId2());
            if (!isAnchor) {
                ArchivesDialog.showDialog(activity, "", userInfo.getUserId(), activity.getRoomId());
            } else {
                // A user whose voice is off is sent a switch-on command, otherwise a switch-off,
                // through the activity's socket sender, and the toast is shown right after
                // sending.
                if (userInfo.isVoiceOff()) {
                    getVoiceOffActivity(BaseTopHolder.this).getSocketSender().sendMicSwitchOn(userInfo.getUserId());
                    ToastUtils.showIgnoringTokenError("已将该用户开麦");
                } else {
                    getVoiceOnActivity(BaseTopHolder.this).getSocketSender().sendMicSwitchOff(userInfo.getUserId());
                    ToastUtils.showIgnoringTokenError("已将该用户闭麦");
                }
            }
        }
    }

    /**
     * Each of these static accessors returns the holder's activity; each listener or adapter calls
     * its own one.
     */
    public static FRoomActivity getContributeActivity(BaseTopHolder baseTopHolder) {
        return baseTopHolder.getActivity();
    }

    public static FRoomActivity getUserListActivity(BaseTopHolder baseTopHolder) {
        return baseTopHolder.getActivity();
    }

    public static FRoomActivity getMicListActivity(BaseTopHolder baseTopHolder) {
        return baseTopHolder.getActivity();
    }

    public static FRoomActivity getVoiceOffActivity(BaseTopHolder baseTopHolder) {
        return baseTopHolder.getActivity();
    }

    public static FRoomActivity getVoiceOnActivity(BaseTopHolder baseTopHolder) {
        return baseTopHolder.getActivity();
    }

    /**
     * Adapts the broadcaster section of the room info to the info card; broad is read once at
     * construction, so a fresh BroadData is needed to pick up newer room info.
     */
    public class BroadData implements IRoomInfoView.Data {

        public final FRoomInfo.Broad broad;
        public final boolean canFollow;

        public BroadData(boolean canFollow) {
            this.canFollow = canFollow;
            broad = getBroadActivity(BaseTopHolder.this).getRoomInfo().getBroad();
        }

        @Override
        public String getAvatar() {
            return ImageUrlConstants.getAvatarMediumUrl(broad.getAvatar());
        }

        @Override
        public String getUserCode() {
            // Returns the medium avatar URL as the user code too, so both getters give the same
            // value.
            return getAvatar();
        }

        @Override
        public String getName() {
            return broad.getNickName();
        }

        @Override
        public long getId() {
            return broad.getBroadId();
        }

        @Override
        public int getBroadLevel() {
            return broad.getBroadLevel();
        }

        @Override
        public long getNowExp() {
            return broad.getNowExp();
        }

        @Override
        public long getNeedExp() {
            return broad.getNextExp();
        }

        @Override
        public String getSign() {
            return "关注主播不错过每一次精彩";
        }

        @Override
        public void setAttention(boolean attention) {
            // Stores follow state on the broad object as 1 for followed and 0 otherwise.
            broad.setIsFollow(attention ? 1 : 0);
        }

        @Override
        public boolean isFollowed() {
            return broad.isFollow();
        }

        @Override
        public boolean isAttentionVisible() {
            // The follow button shows only when allowed, not yet followed and the broadcaster is
            // not the current user; for example, canFollow true, unfollowed and another viewer
            // gives true.
            return canFollow && !isFollowed() && !UserModel.getInstance().isCurrentUserId(getId());
        }
    }

    public static FRoomActivity getBroadActivity(BaseTopHolder baseTopHolder) {
        return baseTopHolder.getActivity();
    }

    /**
     * Room-level counterpart used by the official tag: room covers instead of an avatar, with
     * level and experience fixed at 0.
     */
    public class RoomData implements IRoomInfoView.Data {
        public final FRoomInfo.Room room;
        public final boolean canFollow;

        public RoomData(boolean canFollow) {
            this.canFollow = canFollow;
            room = getRoomDataActivity(BaseTopHolder.this).getRoomInfo().getRoom();
        }

        @Override
        public String getAvatar() {
            return room.getMobileRoomCover();
        }

        @Override
        public String getUserCode() {
            // Uses the absolute cover as the user code, unlike BroadData, which repeats the
            // avatar.
            return room.getAbsoluteRoomCover();
        }

        @Override
        public String getName() {
            return room.getRoomName();
        }

        @Override
        public long getId() {
            return room.getRoomId();
        }

        @Override
        public int getBroadLevel() {
            return 0;
        }

        @Override
        public long getNowExp() {
            return 0;
        }

        @Override
        public long getNeedExp() {
            return 0;
        }

        @Override
        public String getSign() {
            return "关注该房间，精彩享不断";
        }

        @Override
        public void setAttention(boolean attention) {
            room.setRoomFollow(attention ? 1 : 0);
        }

        @Override
        public boolean isFollowed() {
            return room.isFollow();
        }

        @Override
        public boolean isAttentionVisible() {
            // Same visibility rule as BroadData, but the self check goes through FUser with the
            // room id instead of UserModel.
            return canFollow && !isFollowed() && !FUser.INSTANCE.isTargetUser(getId());
        }
    }

    public static FRoomActivity getRoomDataActivity(BaseTopHolder baseTopHolder) {
        return baseTopHolder.getActivity();
    }
}

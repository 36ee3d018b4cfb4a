/*
 * Base screen for a live room. It hosts the room content fragment, a right-hand drawer for private
 * chat, and the gift, chat-input and share entry points. On creation it reads the room id from the
 * intent, registers with FRoomManager and VOpen, and builds its views. It then hands off to a
 * presenter that was created while the object was being constructed; subclasses supply both that
 * presenter and the content fragment. Outgoing socket messages go through SocketSender and send()
 * into the presenter, and routed open requests arrive in OpenObserver, which maps them to dialogs.
 * Back presses and the idle check look at the same layers: drawer, top dialog container, egg panel
 * and main dialog container.
 */
package com.galnotec.room.zt.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.im.app.IMAuth;
import com.cq.im.app.chat.ChatFragment;
import com.cq.im.app.chat.view.IMInputLayout;
import com.cq.im.app.session.SessionFragment;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.mlive.agora.AgoraEngine;
import com.cq.lib.third.share.ShareCallback;
import com.cq.lib.third.share.ShareInfo;
import com.cq.lib.third.share.ShareUtils;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.StringExKt;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq.ttim.lib_imserver.IMChatManager;
import com.cq.ttim.lib_imserver.IMServer;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.container.parent.CBContainer;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.activities.ActManagerProvider;
import com.galnotec.live.activities.voice.GiftSoundPlayer;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.dialog.DialogOwner;
import com.galnotec.live.gift2.view.GiftViewDialog;
import com.galnotec.live.gift2.view.IGiftView;
import com.galnotec.live.official.view.half.OfficeHalfDialog;
import com.galnotec.live.official.view.half.bean.OfficeParams;
import com.galnotec.live.rank.officialrank.view.OfficialRankDialog;
import com.galnotec.live.rank.roomrank.view.RoomRankDialog;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.archives.view.IArchivesView_V1;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.chat2.ChatManager;
import com.galnotec.live.room.container2.RoomHdV2ContainerDialog;
import com.galnotec.live.room.optimization.ChatOptionWindow;
import com.galnotec.live.room.optimization.NobleRight;
import com.galnotec.live.room.view.MicLoadingView;
import com.galnotec.live.share.BaseShareResultListener;
import com.galnotec.live.share.view.IShareView;
import com.galnotec.live.share.view.ShareDialog;
import com.galnotec.live.web.v2.WebCache;
import com.galnotec.maccount.LoginState;
import com.galnotec.room.fossamic.MicListProvider;
import com.galnotec.room.fossamic.model.MicListModel;
import com.galnotec.room.holder.bottom.BaseBottomHolder;
import com.galnotec.room.holder.top.BaseTopHolder;
import com.galnotec.room.view.right.IRoomRightView;
import com.galnotec.room.view.right.RoomRightView;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.content.FRoomFragment;
import com.galnotec.room.zt.base.content.RoomDialogs;
import com.galnotec.room.zt.base.model.FRoomInfo;
import com.galnotec.room.zt.base.model.FRoomModel;
import com.galnotec.room.zt.base.model.SocketSender;
import com.galnotec.room.zt.base.slide.FSlideV2Activity;
import com.galnotec.room.zt.base.slide.model.SlideSocket;
import com.galnotec.room.zt.live2.model.MicVoiceContext;
import com.galnotec.room.zt.live2.view.RoomLoadingView;
import com.galnotec.room.zt.live2.view.RoomVideoPreview;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.room.zt.u.mini.RoomMini;
import com.galnotec.router.open.OpenBundle;
import com.galnotec.router.open.VOpen;
import com.galnotec.router.open.XOpenObserver;
import com.galnotec.share.ShareClickListener;
import com.galnotec.socket.action.IBaseMsgAction;
import com.rensano.android.activity.R;
import com.rensano.guojiel.appactivity.AppAct;
import com.rensano.logger.library.Logger;

import io.reactivex.processors.PublishProcessor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 直播间界面
 */
public abstract class FRoomActivity<P extends SocketIOPresenter<?>, CF extends FRoomFragment<?, ?>>
                            extends FSlideV2Activity implements IV3BaseView, IFRoomView, IArchivesView_V1.ArchivesContext {
    
    /**
     * Set to true in onCreate only after the intent has parsed, so it stays false when the
     * activity finishes early because of a bad room id.
     */
    public boolean initialized = false;
    
    static {
        // Runs once when the class is loaded, before any room instance exists, so the provider and
        // chat message builders are in place for every subclass.
        AppAct.setProvider(new ActManagerProvider());
        ChatManager.registerMsgBuilders();
    }
    
    /**
     * Assigned while this base class initialises its fields, which is before a subclass's own
     * fields are assigned, so createPresenter implementations must not read the subclass's
     * instance fields.
     */
    public final P presenter = createPresenter();
    
    /**
     * Wraps this activity as its sender; messages it builds come back through send(Map), which
     * forwards them to the presenter.
     */
    public final SocketSender socketSender = SocketSender.of(this);
    
    /**
     * Completed in onDestroy, so subscribers receive onComplete when the room closes and no items
     * after that.
     */
    public final PublishProcessor messageProcessor = PublishProcessor.create();
    
    /**
     * Registered with VOpen in onCreate and unregistered in onDestroy; routed requests are handled
     * in OpenObserver.onBundle.
     */
    public final XOpenObserver openObserver = new OpenObserver();
    
    /**
     * Starts empty and parseIntent fills in only the room id; getters such as getRoomId and
     * getBroadId2 read it on every call, so they reflect its current contents.
     */
    public final FRoomInfo roomInfo = FRoomInfo.empty();
    
    public final SlideSocket slideSocket = new SlideSocket();
    
    /**
     * 来源
     */
    public int fromType;
    
    /**
     * Assigned in initView. onBackPressed reads this field directly, and other methods go through
     * getDrawerLayout; both paths see null until initView runs.
     */
    public DrawerLayout drawerLayout;
    
    @Override
    public MicLoadingView getMicLoadingView() {
        return micLoadingView;
    }
    
    /**
     * This view and the three below are looked up in initView and stay null until it has run.
     */
    public MicLoadingView micLoadingView;
    
    public RoomRightView roomRightView;
    
    public RoomVideoPreview roomVideoPreview;
    
    /**
     * 房间内容的Fragment
     */
    public FRoomFragment fragment;
    
    /**
     * Created lazily by showGiftDialog and reused across openings; only resetGiftDialog clears it,
     * so the next opening builds a new dialog.
     */
    public GiftViewDialog giftDialog;
    
    /**
     * 界面加载中的Loading
     */
    public RoomLoadingView roomLoadingView;

    /**
     * Null before attachFragment has set a fragment, which is why every caller checks the result
     * for null.
     */
    public ViewDialogContainer getDialogContainer() {
        FRoomFragment fragment = getFragment();
        return fragment != null ? fragment.getDialogContainer() : null;
    }
    
    /**
     * The fragment's top container; onBackPressed asks it before the main container, so a dialog
     * here gets the back press first.
     */
    public ViewDialogContainer getSecondaryDialogContainer() {
        FRoomFragment fragment = getFragment();
        return fragment != null ? fragment.getTopDialogContainer() : null;
    }
    
    /**
     * 释放界面的业务挂载资源，如dialog
     */
    public void dismissDialogs() {
        OfficeHalfDialog.dismissExisting(getActivity());
        OfficialRankDialog.dismissDialog(getActivity());
        RoomRankDialog.dismissExisting(getActivity());
    
        // The gift dialog is only dismissed here, not dropped, so a later showGiftDialog reuses
        // the same instance.
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
    
        presenter.getGemstoneController().dismissDialog();
        
        DialogOwner.dismissAll(getActivity());
    }
    
    /**
     * Dismisses first and then drops the reference, so the next showGiftDialog creates a fresh
     * dialog and reapplies room mode and balance.
     */
    public void resetGiftDialog() {
        dismissDialogs();
        giftDialog = null;
    }
    
    @Override
    public FRoomActivity getActivity() {
        return this;
    }
    
    /**
     * Like clearHolders, it needs fragment to be set by attachFragment, or getTopHolder throws
     * NullPointerException.
     */
    public void resetHolders() {
        getTopHolder().show();
        getBottomHolder().show();
    }
    
    /**
     * 清空底部，顶部内容
     */
    public void clearHolders() {
        getTopHolder().hide();
        getBottomHolder().hide();
        
        // Hiding the holders also closes the private-chat drawer, so no drawer stays open over the
        // emptied room.
        closeRightDrawer();
    }
    
    /**
     * 创建Fragment
     */
    public void attachFragment() {
        // Each call asks the subclass for a new fragment and replaces whatever is in room_content.
        fragment = createFragment();
        // commitAllowingStateLoss lets the swap go through even after state has been saved.
        // executePendingTransactions then runs it at once, so getTopHolder and getBottomHolder
        // work as soon as this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.room_content, fragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        
        // The web cache is cleared on every fragment swap, as well as in onDestroy.
        WebCache.getInstance().clear();
    }
    
    @Override
    public IRoomRightView getRightView() {
        return roomRightView;
    }
    
    /**
     * Reads through the bottom holder, so it also requires an attached fragment.
     */
    public boolean isPublicChatExpanded() {
        return getBottomHolder().container.getPublicChatContainer().isExpanded();
    }
    
    /**
     * Only acts when the END drawer is open; END is the side that addFriend opens for private
     * chat.
     */
    public void closeRightDrawer() {
        if (getDrawerLayout().isDrawerOpen(GravityCompat.END)) {
            getDrawerLayout().closeDrawer(GravityCompat.END);
        }
    }

    @Override
    public boolean dark() {
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
    
    public abstract FRoomFragment createFragment();

    public abstract P createPresenter();

    @Override
    public RoomVideoPreview getRoomVideoPreview() {
        return roomVideoPreview;
    }
    
    public void initView() {
        // Called from onCreate after the intent check and FRoomManager registration, so the view
        // fields are null until then.
        setContentView(R.layout.froom_activity);
    
        drawerLayout = findViewById(R.id.mDrawerLayout);
    
        // The listener loads IM sessions when the drawer opens and pops the chat screen when it
        // closes. The transparent scrim leaves the room visible behind the drawer.
        drawerLayout.addDrawerListener(new DrawerListenerImpl());
        drawerLayout.setScrimColor(Color.TRANSPARENT);
    
        micLoadingView = findViewById(R.id.mMicLoadingView);
        roomRightView = findViewById(R.id.mRoomRightView);
        roomVideoPreview = findViewById(R.id.mRoomVideoPreview);
        roomLoadingView = findViewById(R.id.mRoomLoadingView);
        roomRightView.observeShield(this);
    }
    
    /**
     * Last step of onBackPressed, reached when no layer consumed the press. It is empty here, so
     * by default the back key does not close the room, and subclasses decide what happens.
     */
    public void onExtraBack() {
    
    }
    
    /**
     * Final, so every room keeps the same back order, and each step returns as soon as one layer
     * handles the press. For example, with the drawer closed and a dialog in the top container,
     * that container consumes the press and neither the egg panel nor the main container is asked.
     */
    @Override
    public final void onBackPressed() {
        if(drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }
    
        ViewDialogContainer secondaryDialogContainer = getSecondaryDialogContainer();
        if (secondaryDialogContainer != null && secondaryDialogContainer.dispatchBackPress()) {
            return;
        }
        
        if (presenter.getEgg2Controller().dismissIfShowing()) {
            return;
        }
    
        ViewDialogContainer dialogContainer = getDialogContainer();
        if (dialogContainer != null && dialogContainer.dispatchBackPress()) {
            return;
        }
        
        onExtraBack();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        LoginState.disable("Room");
        LoginState.disable("RoomToHome");
        
        NobleRight.resetBarrage();
        // On a bad intent the activity finishes before it marks itself initialized, joins
        // FRoomManager, builds views or starts the presenter.
        if (!parseIntent()) {
            Logger.withTag("FRoomActivity").d("启动房间参数异常..........");
            finish();
            return ;
        }
    
        // Stores closeRightDrawer under the "IM-ChatCloseRunnable" extra, so anything that looks
        // up that key on this activity can close the private-chat drawer.
        ViewExtraExtKt.putExtra(this, "IM-ChatCloseRunnable", (Runnable) this::closeRightDrawer);
    
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    
        initialized = true;
        FRoomManager.addActivity(this);
        
        RoomMini.clearAsync();

        // initView runs before VOpen registration and before presenter.onViewCreate, so open
        // requests and the presenter both find the view fields set.
        initView();
    
        VOpen.register(openObserver);
    
        presenter.onViewCreate();
    }

    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
    
        // The room id arrives as a string extra: "123" gives 123, while a missing or non-numeric
        // value yields the -1 default and fails, as does a literal "-1". fromType falls back to 0
        // when absent.
        long roomId = StringExKt.toLongOrDefault(intent.getStringExtra("roomId"), -1L);
        if (roomId == -1L) {
            return false;
        }
        
        fromType = intent.getIntExtra("fromType", 0);
        
        roomInfo.getRoom().setRoomId(roomId);
        return true;
    }
    
    @Override
    public void onDestroy() {
        GiftSoundPlayer.stop(this);
        super.onDestroy();
        
        // Cleanup mirrors onCreate: dialogs are released, the FRoomManager and VOpen registrations
        // are removed, the web cache is cleared and the message stream is completed.
        resetGiftDialog();
        FRoomManager.removeActivity(this);
        
        VOpen.unregister(openObserver);
        WebCache.getInstance().clear();
        messageProcessor.onComplete();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // When a gift dialog already exists, its shown balance is refreshed from FUser on every
        // resume, for example after coming back from another screen.
        if (giftDialog != null) {
            giftDialog.giftView.setXbCount(FUser.INSTANCE.getMoney());
        }
    }
    
    @Override
    public FRoomFragment getFragment() {
        return fragment;
    }
    
    @Override
    public FRoomInfo getRoomInfo() {
        return roomInfo;
    }
    
    @Override
    public long getRoomId() {
        return roomInfo.getRoom().getRoomId();
    }
    
    /**
     * markReady only ever sets the flag to true.
     */
    public boolean isReady() {
        return readyFlag;
    }
    
    public boolean readyFlag;
    
    /**
     * 标记直播间已准备好
     */
    public void markReady() {
        readyFlag = true;
    }
    
    /**
     * Returns true only if every check passes: no DialogOwner dialog, chat input frame not
     * scrolled to top, no egg fragment, both containers empty or absent, lifecycle RESUMED and
     * drawer closed. An open drawer alone makes it false.
     */
    public boolean isIdleState() {
        boolean dialogShowState = DialogOwner.hasDialogs(this);
        boolean bottomDialogShowState = getBottomHolder().chatInputFrame.isScrolledToTop();
        boolean eggShowState = presenter.getEgg2Controller().hasEggFragment();
        ViewDialogContainer dialogContainer = getDialogContainer();
        boolean dialogEmptyContainer = dialogContainer == null || dialogContainer.getChildCount() == 0;
        ViewDialogContainer secondaryDialogContainer = getSecondaryDialogContainer();
        boolean secondaryDialogEmptyContainer = secondaryDialogContainer == null || secondaryDialogContainer.getChildCount() == 0;
        boolean resumed = getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
        boolean drawerOpen = getDrawerLayout().isDrawerOpen(GravityCompat.END);
        return !dialogShowState && !bottomDialogShowState && !eggShowState
                && dialogEmptyContainer && secondaryDialogEmptyContainer && resumed && !drawerOpen;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // IM输入框消费了触摸事件时不再向下分发
        IMInputLayout editInput = IMInputLayout.get(this);
        // The IM input layout sees each event first, but only while it is visible; a result of 1
        // means it took the event, and the normal dispatch is skipped.
        if (editInput != null && editInput.getVisibility() == View.VISIBLE) {
            if (editInput.handleTouchEvent(ev) == 1) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getFromType() {
        return fromType;
    }
    
    @Override
    public int getRoomType2() {
        // Room fields are read from the room part of roomInfo and broadcaster fields from its
        // broad part, on every call.
        return roomInfo.getRoom().getRoomType();
    }

    public long getOwnerId2() {
        return roomInfo.getRoom().getOwnerId();
    }
    
    @Override
    public long getBroadId2() {
        return roomInfo.getBroad().getBroadId();
    }

    @Override
    public int getLiveType2() {
        return roomInfo.getRoom().getLiveType();
    }

    public String getAvatar2() {
        return roomInfo.getBroad().getAvatar();
    }

    public String getNickName2() {
        return roomInfo.getBroad().getNickName();
    }
    
    @Override
    public BaseTopHolder getTopHolder() {
        // Delegates to the fragment, so this and getBottomHolder throw NullPointerException before
        // attachFragment.
        return fragment.getTopHolder();
    }
    
    @Override
    public BaseBottomHolder getBottomHolder() {
        return fragment.getBottomHolder();
    }
    
    @Override
    public void showLoading() {
        roomLoadingView.show();
    }
    
    @Override
    public void hideLoading() {
        roomLoadingView.hide();
    }

    public CBContainer getContainer() {
        return fragment.getCbContainer();
    }
    
    public final AgoraEngine getAgoraEngine() {
        return presenter.getAgoraEngine();
    }
    
    public final PublishProcessor getMessageProcessor() {
        return messageProcessor;
    }
    
    @Override
    public void send(Map map) {
        presenter.sendSocketMsg(map);
    }
    
    public final SocketSender getSocketSender() {
        return socketSender;
    }
    
    public final String getSocketId() {
        return presenter.getSocketSession();
    }
    
    public final boolean isPresenterReady() {
        return presenter.isSocketConnected();
    }
    
    public final void sendMessage(String type, String content) {
        // The content text is parsed as JSON by JsonUtils.getJSONObject and wrapped by
        // IBaseMsgAction.buildResult with the type before going to presenter.dispatchFcMsg.
        presenter.dispatchFcMsg(type, IBaseMsgAction.buildResult(1, type, JsonUtils.getJSONObject(content)));
    }
    
    public final void showBarrageInput() {
        getBottomHolder().resetChatInput();
    }
    
    public final void showChatMessage(CharSequence defText) {
        getBottomHolder().sendChatText(defText);
    }
    
    /**
     * 打开聊天输入框
     * @param type 2 弹幕输入，4 公聊输入
     * @param def 聊天输入框默认展示的内容
     */
    public void openChatInput(int type, CharSequence def) {
        // Dialogs close first. Only types 4 and 2 open anything; any other type just dismisses
        // dialogs.
        dismissDialogs();
        
        switch (type) {
            case 4: {
                // The input opens 100 ms later on the main scheduler rather than within this call;
                // def is captured now and passed to sendChatText then.
                XScheduler.getMainScheduler().postDelayed(() -> showChatMessage(def), 100L, TimeUnit.MILLISECONDS);
                break;
            }
            case 2: {
                XScheduler.getMainScheduler().postDelayed(FRoomActivity.this::showBarrageInput, 100L, TimeUnit.MILLISECONDS);
                break;
            }
        }
    }
    
    public void openGiftPanel() {
        // -1 reaches the default branch of showGiftDialog, which resets the panel selection.
        openGiftPanelWithGoods(-1, 0);
    }
    
    /**
     * @param type 0 礼物，1 背包，其他重置
     * @param goods 商品id/位置
     */
    public void openGiftPanelWithGoods(int type, int goods) {
        showGiftDialog(type, goods, false, false);
    }
    
    public void showGiftDialog(int type, int position, boolean showVip, boolean defSend) {
        dismissDialogs();
        
        // applyRoomMode and the initial balance are applied only when the dialog is created, so
        // defSend from later calls has no effect until resetGiftDialog drops it. showVip, through
        // setFromGuide, is applied on every call.
        if (giftDialog == null) {
            giftDialog = new GiftViewDialog(getActivity(), new OnGiftSendListener());
            giftDialog.applyRoomMode(defSend);
            giftDialog.giftView.setXbCount(FUser.INSTANCE.getMoney());
        }
        
        giftDialog.setFromGuide(showVip);
        // With any type other than 0 or 1 the position argument is ignored and the panel is reset.
        switch (type) {
            case 0: {
                giftDialog.onGiftPositionChanged(position);
                break;
            }
            case 1: {
                giftDialog.onBagPositionChanged(position);
                break;
            }
            default: {
                giftDialog.resetGift();
                break;
            }
        }
        giftDialog.show();
    }

    @Override
    public GiftViewDialog getGiftDialog() {
        return giftDialog;
    }

    public void showOfficialHalfDialog() {
        FRoomInfo.Room room = getRoomInfo().getRoom();
    
        OfficeParams params = new OfficeParams();
        // Title takes the room cover and type takes the follower count. The follow listener
        // updates both room and params, so the open dialog's count tracks follow changes.
        params.setTitle(room.getRoomCover()).
                setType(room.getRoomFollowNumber()).
                setFollowing(room.isFollow()).
                setSubtitle(room.getRoomName()).
                setRoomId(room.getRoomId()).
                setFollowListener((following) -> updateFollow(room, params, following));
        
        OfficeHalfDialog.showDialog(getActivity(), params);
    }

    /**
     * Example: with 10 followers, following sets the follow flag to 1 and the count and params
     * type to 11; unfollowing then sets the flag to 0 and the count back to 10.
     */
    public static void updateFollow(FRoomInfo.Room room, OfficeParams params, boolean following) {
        room.setRoomFollow(following ? 1 : 0);
        room.setRoomFollowNumber(room.getRoomFollowNumber() + (following ? 1 : -1));
        params.setType(room.getRoomFollowNumber());
    }
    
    /**
     * Reports only on success, with the id given by showShareDialog and the platform the user
     * picked; one id covers every platform offered in the same dialog.
     */
    public static class ShareResult extends BaseShareResultListener {
        
        public final String shareId;
        
        public ShareResult(String shareId) {
            this.shareId = shareId;
        }
        
        @Override
        public void onSuccess() {
            super.onSuccess();
            FRoomModel.reportShare(shareId, getPlatform());
        }
    }
    
    /**
     * Each override only calls super, so clicks behave exactly as in ShareClickListener.
     */
    public static class RoomShareClickListener extends ShareClickListener {
        public RoomShareClickListener(WeakReference reference, ShareInfo info, ShareCallback callback) {
            super(reference, info, callback);
        }
    
        @Override
        public void onQzoneClick() {super.onQzoneClick();}
    
        @Override
        public void onQqClick() {super.onQqClick();}
    
        @Override
        public void onWxMomentsClick() {super.onWxMomentsClick();}
    
        @Override
        public void onWechatClick() {super.onWechatClick();}
    }
    
    public void showShareDialog() {
        // Room type 1 counts as live. It shares the room proxy link with the room id, a fixed "sa"
        // value and a fresh random UUID as "su", and ShareResult later reports that same UUID.
        // Other rooms share the download page without a generated share id.
        final boolean live = getRoomType2() == 1;
        String avatarUrl = getActivity().getAvatar2();
        
        // Only a non-empty avatar is converted to the medium-size URL; an empty or null one is
        // passed on unchanged.
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = ImageUrlConstants.getAvatarMediumUrl(avatarUrl);
        }
        
        String title = getActivity().getNickName2();
        
        Map map = new HashMap();
        map.put("pid", Xiu8AppInfo.getChannelId());
        map.put("sid", Xiu8AppInfo.getSubChannelId());
        map.put("broadid", getActivity().getBroadId2());
        String shareUrl = "";
        String shareId = "";
        
        if (live) {
            map.put("roomId", getActivity().getRoomId());
            map.put("sa", "1018");
            shareId = UUID.randomUUID().toString();
            map.put("su", shareId);
            shareUrl = UrlHtmlConstants.shareRoomProxy;
        } else {
            shareUrl = UrlHtmlConstants.downloadApp;
        }
        
        ShareInfo shareInfo = ShareUtils.buildShareInfo(shareUrl, avatarUrl, title, map);
        
        IShareView shareView = new ShareDialog(this);
        // The listener holds this activity only through a WeakReference, so the listener alone
        // does not keep the activity reachable.
        shareView.setOnShareClickListener(new RoomShareClickListener(new WeakReference<>(this), shareInfo, new ShareResult(shareId)));
        shareView.show(live);
    }
    
    @Override
    public void onSlideSettled(int currentPage) {
        // The slide pager reports the settled page index, and the presenter reacts to the page
        // change.
        presenter.onPageChanged(currentPage);
    }
    
    @Override
    public SlideSocket getSlideSocket() {
        return slideSocket;
    }

    /**
     * Turns the gift panel's three send paths into SocketSender calls aimed at the current
     * broadcaster; onSendWithOptions does not pass its isNew flag on.
     */
    public class OnGiftSendListener implements IGiftView.OnSendListener {
        
        @Override
        public void onSend(int count, int groupSendFlag) {
            getSocketSender().sendOpenBox(count, groupSendFlag);
        }
        
        @Override
        public void onSendWithOptions(int goodsNo, int num, boolean isNew, boolean isBatch) {
            getSocketSender().sendUsePackGoods(getBroadId2(), goodsNo, num, isBatch);
        }
        
        @Override
        public void onSendWithFlag(int giftNo, int num, boolean isBatch) {
            getSocketSender().sendGift(getBroadId2(), giftNo, num, 0, getLiveType2(), isBatch);
        }
    }
    
    @Override
    public void openPublicChat(CharSequence defVal) {
        openChatInput(4, defVal);
    }

    @Override
    public void showTip(CharSequence text) {
        ToastUtils.showIgnoringTokenError(String.valueOf(text));
    }

    @Override
    public void showMessage(long userId, CharSequence text) {
        // This and openPrivateChat both open a private chat through addFriend.
        addFriend(userId, text);
    }

    @Override
    public void bindViews(Map map) {
    }

    @Override
    public void insertChatText(CharSequence text) {
        // This and mentionUser both open the public chat input prefilled with the given text.
        openPublicChat(text);
    }

    @Override
    public void openPrivateChat(long userId, String nickName) {
        addFriend(userId, null);
    }

    @Override
    public void mentionUser(CharSequence text) {
        openPublicChat(text);
    }

    /**
     * Leaves the room: the socket and player are released, then the screen closes.
     */
    public void exitRoom() {
        // Resources are released before finish, so this happens ahead of the cleanup in onDestroy.
        presenter.releaseResources();
        finish();
    }

    @Override
    public void addFriend(final long userId, CharSequence defMsg) {
        ((ObservableLife) IMAuth.fetchTargetAuth(userId).as(RxLife.asOnMain(this))).subscribe(new V3Observer<NoResult>() {
                @Override
                public boolean onErrorEvent(int errorCode, String msg) {
                    // Error code 553047 shows the VIP dialog with the server message and counts as
                    // handled; other codes go to V3Observer's default handling.
                    if (errorCode == 553047) {
                        RoomDialogs.showVipDialog(getActivity(), msg);
                        return true;
                    }
            
                    return super.onErrorEvent(errorCode, msg);
                }
        
                @Override
                public void onSuccess(NoResult busi) {
                    // Other dialogs close, the chat screen is added without animation, and the END
                    // drawer opens, which runs DrawerListenerImpl.onDrawerOpened.
                    dismissDialogs();
                    ChatFragment.showChatWithoutAnim(getSupportFragmentManager(), userId, null, true);
                    getDrawerLayout().openDrawer(GravityCompat.END);
                }
            });
    }
    
    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }
    
    /**
     * Links the END drawer to IM sessions, using the fragment tagged "IM-SessionFragment" as the
     * session list.
     */
    public class DrawerListenerImpl implements DrawerLayout.DrawerListener {
        
        public final SessionFragment getSessionFragment() {
            return (SessionFragment) getSupportFragmentManager().findFragmentByTag("IM-SessionFragment");
        }
        
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }
        
        @Override
        public void onDrawerOpened(View drawerView) {
            IMServer.requestSessionList();
            
            SessionFragment sessionFragment = getSessionFragment();
            IMChatManager.addSession(sessionFragment);
            if (sessionFragment != null) {
                sessionFragment.refresh();
                sessionFragment.askMineMsg();
            }

            // Every drawer opening records an "ImVisit" event with an empty JSON payload.
            HsSDK.trackEvent("ImVisit", new JSONObject());
        }
        
        @Override
        public void onDrawerClosed(View drawerView) {
            try {
                // popBackStackImmediate throws IllegalStateException once state has been saved;
                // any exception is ignored, so closing the drawer always reaches removeSession.
                getSupportFragmentManager().popBackStackImmediate();
            } catch (Exception ignore) {
    
            }
    
            IMChatManager.removeSession(getSessionFragment());
        }
        
        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }
    
    public class OpenObserver extends XOpenObserver {
        @Override
        public void onBundle(OpenBundle msg) {
            String url = msg.getUrl();
        
            // Each routed url maps to one room action; urls not listed fall to default and are
            // ignored.
            switch (url) {
                case "openBag": {
                    int goodsNo = msg.getInt("goodsId");
                    // A value of 1 sets both the guide flag and, only when the dialog is created,
                    // the default-send mode.
                    boolean isNew = msg.getInt("isNew") == 1;
                    showGiftDialog(1, goodsNo, isNew, isNew);
                    break;
                }
            
                case "PublicChat":
                    openChatInput(4, null);
                    break;
            
                case "Barrage":
                    openChatInput(2, null);
                    break;
            
                case "OpenGift": {
                    int giftNo = msg.getInt("goodsId");
                    openGiftPanelWithGoods(0, giftNo);
                    break;
                }
        
                case "RoomHdX": {
                    String code = msg.getString("businessCode");
                    RoomHdV2ContainerDialog.dismissExisting(getActivity(), code);
                    break;
                }
            
                case "RoomHd": {
                    String code = msg.getString("hd_businessCode");
                    RoomHdV2ContainerDialog.showDialog(getActivity(), code, msg.getExtras());
                    break;
                }
                
                case "RoomRefresh":
                    // Acts only when the room is not live, and then casts to RoomWatchActivity, so
                    // it applies only to that subclass.
                    if (!isLive()) {
                        ((RoomWatchActivity)getActivity()).switchToCurrentRoom();
                    }
                    break;
                
                case "RoomChatOption": {
                    // A missing or non-numeric userId becomes -1, and a null from becomes ""
                    // before the option window opens.
                    long userId = StringExKt.toLongOrDefault(msg.getString("userId"), -1L);
                    String nickname = msg.getString("nickname");
                    String from = msg.getString("from");
                    if (from == null) {
                        from = "";
                    }
                    ChatOptionWindow.showOptionWindow(FRoomActivity.this, from, userId, getRoomId(), nickname);
                    break;
                }

                case "UserCard": {
                    long objId = msg.getLong("userId");
                    // A missing or non-positive user id falls back to the broadcaster, so the card
                    // opens for the broadcaster.
                    if (objId <= 0L) {
                        objId = getBroadId2();
                    }
                    
                    ArchivesDialog.show(FRoomActivity.this, objId, getRoomId());
                    break;
                }

                case "openJoyEgg":
                    // Other dialogs close before the egg panel opens at index 0.
                    dismissDialogs();
                    presenter.getEgg2Controller().initEggPanel(0);
                    break;
    
                case "Gemstone": {
                    int index = msg.getInt("index");
                    presenter.getGemstoneController().showDialog(index);
                    break;
                }
                    
                case "UseNobleCard":
                    RoomDialogs.useExperienceCard(getActivity(), msg.getParsedInt("nobleLv"),
                            msg.getParsedInt("goodsId"));
                    break;
    
                case "RoomFChargeDraw": {
                    // String.valueOf turns a missing value into the text "null" rather than null.
                    String from = String.valueOf(msg.getString("from"));
    
                    // 最多重试5次，每次间隔1秒，直到弹框成功展示
                    new Runnable() {
                        int count = 0;
                                
                        @Override
                        public void run() {
                            if (isDestroyed()) {
                                return;
                            }
                            // The first check runs at once. Each failed check raises count and
                            // reposts after one second, so count goes 1 to 5; on the sixth failed
                            // check it reaches 6 and stops. A destroyed activity stops it earlier.
                            if (RoomDialogs.isVipDialogAllowed(getActivity(), from) || ++count > 5) {
                                return;
                            }
                            XScheduler.getMainScheduler().postDelayed(this, 1L, TimeUnit.SECONDS);
                        }
                    }.run();
                    break;
                }

                default:
                    break;
            }
        }
    }
    
    /**
     * Gives mic-list code the presenter's mic list model and this activity's MicVoiceContext,
     * which MicVoiceContext.getOrCreate fetches or creates.
     */
    public class MicListProviderImpl implements MicListProvider {
    
        @Override
        public MicListModel getMicListModel() {
            return presenter.getMicListModel();
        }
    
        @Override
        public MicVoiceContext getMicVoiceContext() {
            return MicVoiceContext.getOrCreate(getActivity());
        }
    
        @Override
        public FRoomActivity getActivity() {
            return FRoomActivity.this;
        }
    }
}

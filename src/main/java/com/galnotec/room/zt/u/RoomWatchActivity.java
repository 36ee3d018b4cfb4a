/*
 * Activity for watching a room, with a presenter for playback and audio and a room model for
 * slide-to-room lookup. A room change can come from a vertical slide (onSlideSettled), from a new
 * intent carrying another roomId (onNewIntent), or from a login-state flag on resume. Every path
 * first calls prepareRoomSwitch to release the presenter and mini view, then removes the fragment
 * and writes the new room id into getRoomInfo. Closing and minimizing also release or hand off
 * playback before finish. Either may then start HomeActivity. An "operate" intent extra is routed
 * later, once the page is resumed and able to handle it.
 */
package com.galnotec.room.zt.u;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.StringExKt;
import com.cq.router.link.Parse;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.blacklist.dialog.SingleBtnDialog;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.guide3.v2509.Guide2509;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.main.HomeActivity;
import com.galnotec.live.room.control.view.ControlIconView;
import com.galnotec.maccount.LoginState;
import com.galnotec.room.fossamic.usermiclist.UserMicListDialog;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.base.slide.bean.SlideRoomBean;
import com.galnotec.room.zt.base.slide.model.SlideSocket;
import com.galnotec.room.zt.base.slide.view.SlideGuideDialog;
import com.galnotec.room.zt.live2.model.MicVoiceContext;
import com.galnotec.room.zt.u.content.RoomWatchFragment;
import com.galnotec.room.zt.u.content.WatchBottomHolder;
import com.galnotec.room.zt.u.content.WatchTopHolder;
import com.galnotec.room.zt.u.mini2.RoomMini2View;
import com.galnotec.room.zt.u.player.PlayerSdk;
import com.galnotec.room.zt.u.presenter.RoomWatchPresenter;
import com.galnotec.router.VLRouter;
import com.rensano.android.activity.R;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

@NBSInstrumented
public class RoomWatchActivity
        extends FRoomActivity<RoomWatchPresenter, RoomWatchFragment>
        implements IRoomWatchView {
    /**
     * Created in initView and released whenever the room is closed or switched. It is null until
     * initView runs.
     */
    public RoomMini2View miniView;
    public SingleBtnDialog singleBtnDialog; // 对话框：黑名单
    /**
     * Built lazily by showMicListDialog and set to null in resetGiftDialog, so each room gets a
     * fresh dialog with its own listeners.
     */
    public UserMicListDialog micListDialog;

    @NBSInstrumented
    public class OnLocalMuteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            if (v instanceof ControlIconView) {
                ControlIconView iv = (ControlIconView) v;
                MicVoiceContext micVoice = MicVoiceContext.getOrCreate(getActivity());
                // Selected means currently muted, so this branch unmutes. The else branch mutes,
                // and toggleSelected then marks the icon selected.
                if (iv.isSelectedState()) {
                    micVoice.setVoiceEnabled(true);
                    presenter.getPlayerSdk().setMuted(false);
                    presenter.getAudioController().setMuted(false);
                    ToastUtils.showIgnoringTokenError("您已取消静音");
                } else {
                    micVoice.setVoiceEnabled(false);
                    presenter.getPlayerSdk().setMuted(true);
                    presenter.getAudioController().setMuted(true);
                    ToastUtils.showIgnoringTokenError("您已全部静音");
                }
                // Flipped after the mute calls so the icon always reflects the state just applied.
                iv.toggleSelected();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public final PlayerSdk getPlayerSdk() {
        return presenter.getPlayerSdk();
    }

    /**
     * Returns null while the user is on mic, so callers must handle a missing mini view.
     */
    public final RoomMini2View getMiniViewIfAllowed() {
        RoomWatchPresenter presenter = this.presenter;
        if (presenter.getMicListModel().isOnMic()) {
            return null;
        } else {
            return getMiniView();
        }
    }

    @Override
    public boolean parseIntent() {
        // The parent's result is passed through unchanged. The room model starts initializing
        // whatever that result is.
        boolean running = super.parseIntent();
        roomModel.startInit(this);
        return running;
    }

    @Override
    public void initView() {
        super.initView();
        miniView = new RoomMini2View(this, null);
        // Guests get the drawer locked closed; everyone else can open it.
        if (GuestModel.isGuest()) {
            getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public final RoomMini2View getMiniView() {
        return miniView;
    }

    @Override
    public WatchBottomHolder getBottomHolder() {
        return (WatchBottomHolder) super.getBottomHolder();
    }

    @Override
    public WatchTopHolder getTopHolder() {
        return (WatchTopHolder) super.getTopHolder();
    }

    @Override
    public RoomWatchActivity getActivity() {
        return this;
    }

    public final void onMinimizeClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        minimizeRoom();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onMicListClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        showMicListDialog();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onCloseClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        markReady();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The holders are cleared while the mic list dialog is visible and restored by
     * onMicListDismiss.
     */
    public final void onMicListShow(DialogInterface dialog) {
        getActivity().clearHolders();
    }

    public final void onMicListDismiss(DialogInterface dialog) {
        getActivity().resetHolders();
    }

    @Override
    public void onExtraBack() {
        // If the slide guide is shown, that back press is consumed and the room stays open.
        if (SlideGuideDialog.showGuide(getActivity())) {
            return;
        }
        markReady();
    }

    @Override
    public void markReady() {
        // Order matters here: resources are released before finish. The home screen is opened only
        // when LoginState.tryConsume accepts the "RoomToHome" key.
        super.markReady();

        RoomWatchPresenter p = presenter;
        p.releaseResources();
        miniView.release();
        finish();

        if (LoginState.tryConsume("RoomToHome")) {
            HomeActivity.startHome(this);
        }
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public RoomWatchFragment createFragment() {
        return new RoomWatchFragment();
    }

    @Override
    public void resetGiftDialog() {
        super.resetGiftDialog();

        // Dropping the reference makes the next showMicListDialog build a new dialog bound to the
        // current room.
        micListDialog = null;
    }

    @Override
    public void dismissDialogs() {
        super.dismissDialogs();

        if (micListDialog != null) {
            micListDialog.dismiss();
        }
    }

    @Override
    public RoomWatchPresenter createPresenter() {
        return new RoomWatchPresenter(this);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        // When the "Room" key is accepted, the current room is rebuilt in place: dialogs reset,
        // resources released and re-prepared, page re-announced. The blacklist check below is
        // skipped on this path.
        if (LoginState.tryConsume("Room")) {
            resetGiftDialog();
            prepareRoomSwitch(getRoomId());
            presenter.onPageChanged(getCurrentItem());
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }

        // A broadcaster id of 0 skips the blacklist lookup entirely.
        long broadcasterId = getBroadId2();
        if (broadcasterId != 0 && BlackListHelper.getInstance().isBlacked(broadcasterId)) {
            showBlacklistDialog();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        // The room model quits before the parent tears down the activity.
        roomModel.quit();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // A missing or non-numeric roomId becomes 0. For example, with current room 456, "123"
        // switches rooms, while "456" or no extra falls through to handleOperateIntent.
        long newRoomId = StringExKt.toLongOrDefault(intent.getStringExtra("roomId"), 0L);
        if (newRoomId != 0 && newRoomId != getRoomId()) {
            // intent 里带了新的 roomId，并且和当前 roomId 不一样
            // 那么，跳转到另一个房间
            setFromType(intent.getIntExtra("fromType", 0));
            prepareRoomSwitch(newRoomId);
            // The room id is written only after the old room's resources are released.
            // switchToCurrentRoom then rebuilds the fragment for it.
            getRoomInfo().getRoom().setRoomId(newRoomId);
            switchToCurrentRoom();
        } else {
            handleOperateIntent(intent);
        }
    }

    /**
     * Calls super.onSlideSettled directly, bypassing this class's override. The room id is already
     * set, so no position lookup through roomModel happens.
     */
    public void switchToCurrentRoom() {
        resetGiftDialog();
        replaceFragment();

        SlideGuideDialog.dismissGuide(getActivity());
        super.onSlideSettled(getCurrentItem());
    }


    @Override
    public void onSlideSettled(int currentItem) {
        // While initialized is true, the first settle only clears it and goes straight to the
        // parent. Every later settle resolves the position to a room through roomModel.
        if (!initialized) {
            Guide2509.setSlideGuideNeededValue(false);

            SlideRoomBean slideRoomBean = roomModel.switchToPositionSync(currentItem);
            // A null bean means no room exists at that position, so the activity closes.
            if (slideRoomBean == null) {
                markReady();
                return;
            }

            long newRoomId = slideRoomBean.getRoomId();
            // These are set before the switch, so getRoomId still returns the room being left.
            SlideSocket ss = getSlideSocket();
            ss.setSubtitle(slideRoomBean.getFlowUid());
            ss.setSeq(getRoomId());
            ss.setTitle(presenter.getSocketSession());

            // A new room id of 0 shows the stop-live page and returns early. The guide is then not
            // dismissed and the parent is not notified.
            if (!prepareRoomSwitch(newRoomId)) {
                return;
            }

            resetGiftDialog();
            replaceFragment();
            setFromType(15);
            getRoomInfo().getRoom().setRoomId(newRoomId);

            Pair<String, String> extra = new Pair<>("直播间","切换");
            RoomHSAnnV2.INSTANCE.setRoomFromType(extra);
        } else {
            initialized = false;
        }

        SlideGuideDialog.dismissGuide(getActivity());
        super.onSlideSettled(currentItem);
    }

    /**
     * Releases presenter and mini view unconditionally, even when newRoomId is 0. It returns false
     * only for 0, after showing the stop-live page.
     */
    public final boolean prepareRoomSwitch(long newRoomId) {
        RoomWatchPresenter p = presenter;
        p.releaseResources();
        miniView.release();

        if (newRoomId == 0) {
            p.showStopLivePage();
            return false;
        }
        return true;
    }

    public final void replaceFragment() {
        try {
            // executePendingTransactions makes the removal synchronous, so the old fragment is
            // gone before the room id changes. commitAllowingStateLoss lets this run even after
            // state has been saved.
            getSupportFragmentManager().beginTransaction().remove(getFragment()).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
        }
    }

    // 显示 被拉黑 弹框
    public void showBlacklistDialog() {
        // Created once and reused. It is shown only if not already showing, so repeated resumes do
        // not stack dialogs. Its button closes the room through onCloseClick.
        if (singleBtnDialog == null) {
            singleBtnDialog = new SingleBtnDialog(this)
                    .setSureListener(view -> onCloseClick(view));
        }
        if (!singleBtnDialog.isShowing()) {
            singleBtnDialog.show();
        }
    }

    public void showMicListDialog() {
        if (micListDialog == null) {
            // The show and dismiss listeners are attached only when the dialog is created.
            micListDialog = UserMicListDialog.create(new FRoomActivity.MicListProviderImpl());
            micListDialog.setOnShowListener(dialog -> onMicListShow(dialog));
            micListDialog.setOnDismissListener(dialog -> onMicListDismiss(dialog));
        }

        micListDialog.show();
    }

    /**
     * RoomHd operates whose hd_businessCode starts with "ActIcon_" wait for the activity icon
     * container's HTML. For example, "ActIcon_x" waits on isHtmlReady, while any other code, path
     * or exception falls back to isReady.
     */
    public final Boolean canHandleOperate(Parse operate) {
        try {
            if ("RoomHd".equals(operate.getPath())) {
                Bundle extra = operate.toBundle();
                String businessCode = extra.getString("hd_businessCode");
                if (businessCode != null && businessCode.startsWith("ActIcon_")) {
                    return getBottomHolder().activityIconContainer.isHtmlReady();
                }
            }
        } catch (Exception e) {}
        return isReady();
    }

    public final void handleOperateIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String operate = intent.getStringExtra("operate");
        // The extra is removed before parsing, so a later refreshRoom or onNewIntent on the same
        // intent will not route it again.
        intent.removeExtra("operate");
        if (operate == null || operate.isEmpty()) {
            return;
        }

        Parse parseOperate = Parse.of(operate);
        if (!parseOperate.isValid()) {
            return;
        }

        // Re-evaluated on every run, so readiness is checked fresh at each attempt.
        Function0<Boolean> check = () -> canHandleOperate(parseOperate);

        // 等页面处于 RESUMED 且可处理时再跳转，否则每秒重试
        Runnable handler = new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Outside RESUMED the runnable cancels itself and the operate is dropped, since
                // the extra is already gone. Otherwise it routes once the check passes, or retries
                // every second with no cap.
                if (RoomWatchActivity.this.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                    XScheduler.getMainScheduler().cancel(this);
                } else {
                    if (check.invoke()) {
                        VLRouter.start(operate, getContext());
                    } else {
                        XScheduler.getMainScheduler().postDelayed(this, 1L, TimeUnit.SECONDS);
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };

        // The first attempt is posted rather than run inline, so it runs after the current
        // main-thread work.
        XScheduler.getMainScheduler().post(handler);
    }

    public final void minimizeRoom() {
        RoomWatchPresenter p = presenter;
        // While on mic, minimizing is refused with a toast and the room stays open.
        if (p.getMicListModel().isOnMic()) {
            ToastUtils.showIgnoringTokenError("当前正在上麦，不能最小化哦");
            return;
        }

        int micState = p.getMicListModel().getMicState();
        // For mic states 2 and 3, the pending mic request for this room is cancelled before
        // minimizing.
        if (micState == 2 || micState == 3) {
            p.getMicListModel().cancelMic(getRoomId());
        }
        // The mini room is shown before finish so playback moves to it. The home screen follows
        // under the same "RoomToHome" rule as markReady.
        p.showMiniRoom();
        finish();

        if (LoginState.tryConsume("RoomToHome")) {
            HomeActivity.startHome(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Configures the right-side icons by getRoomType2. Only type 4 shows the local mute icon, uses
     * the "上麦" mic list icon and reapplies saved mute. The manage and mute-all icons are always
     * hidden.
     */
    @Override
    public void refreshRoom() {
        // 最小化
        getRightView().getManageIcon().hide();
        getRightView().getMiniIcon().show();
        getRightView().getMiniIcon().setOnClickListener(this::onMinimizeClick);
        // 静音
        if (getRoomType2() == 4) {
            getRightView().getLocalMuteIcon().show();
            getRightView().getLocalMuteIcon().setOnClickListener(new OnLocalMuteClickListener());
        } else {
            getRightView().getLocalMuteIcon().hide();
        }
        // 麦序
        if (getRoomType2() == 4) {
            getRightView().getMicListIcon()
                    .setIconText("上麦")
                    .show();
            getRightView().getMicListIcon().setIconDrawable(ContextCompat.getDrawable(this, R.drawable.room_right_apply_up_mic_icon));
            getRightView().getMicListIcon().setOnClickListener(this::onMicListClick);
        } else {
            if (getRoomType2() == 3 && FUser.INSTANCE.isTargetUser(getOwnerId2())) {
                getRightView().getMicListIcon().hide();
            } else {
                getRightView().getMicListIcon().hide();
            }
        }
        // 全体禁麦
        getRightView().getMuteAllIcon().hide();
        // Restores a mute saved in MicVoiceContext. The icon is marked selected to match
        // OnLocalMuteClickListener, where selected means muted.
        if (getRoomType2() == 4) {
            MicVoiceContext micVoice = MicVoiceContext.getOrCreate(getActivity());
            if (!micVoice.getVoiceEnabled()) {
                getRightView().getLocalMuteIcon().setS(true);
                presenter.getPlayerSdk().setMuted(true);
                presenter.getAudioController().setMuted(true);
            }
        }
        // 黑名单检查
        if (BlackListHelper.getInstance().isBlacked(getBroadId2())) {
            // 防止 Activity 还未显示，就弹出对话框
            if ((getLifecycle().getCurrentState() == Lifecycle.State.RESUMED)) {
                showBlacklistDialog();
            }
        } else {
            handleOperateIntent(getIntent());
        }

        // Runs on every refresh, whichever branch above was taken.
        enableScrollDelayed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}

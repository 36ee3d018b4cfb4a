/*
 * Runs the live room screen on top of FRoomActivity, supplying RoomLiveFragment and
 * RoomLivePresenter and narrowing the holder types to their live variants. refreshRoom sets up the
 * right-hand control icons by room type: official rooms hide management, mute and mic-list icons,
 * while other rooms show them and wire the three inner click listeners. The mic-list dialog is
 * built on first use, reused afterwards, and dropped by resetGiftDialog so that it is rebuilt next
 * time. Back handling either shows a dialog or, when a live view is open, calls markReady to stop
 * the stream and finish. Lifecycle overrides wrap the superclass calls with instrumentation hooks.
 */
package com.galnotec.room.zt.live;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.toast.ToastUtils;
import com.cq.room.pk.play.PkPlayController;
import com.cq2.user.lib.FUser;
import com.faceunity.nama.save.SaveFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.room.control.view.ControlIconView;
import com.galnotec.live.room.view.camerasettingmenu.CameraSettinPopupWindow;
import com.galnotec.live.room.view.camerasettingmenu.ICameraSettingView;
import com.galnotec.room.fossamic.broadmiclist.BroadMicListDialog;
import com.galnotec.room.zt.b.content.LiveBottomHolder;
import com.galnotec.room.zt.b.content.LiveTopHolder;
import com.galnotec.room.zt.b.content.RoomLiveFragment;
import com.galnotec.room.zt.b.creator.view.ConnectMicSettingDialog;
import com.galnotec.room.zt.live.presenter.RoomLivePresenter;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.base.content.RoomDialogs;
import com.galnotec.room.zt.live2.model.MicVoiceContext;
import com.rensano.android.activity.R;

/**
 * 直播房间界面
 */
@NBSInstrumented
public class RoomLiveActivity extends FRoomActivity<RoomLivePresenter, RoomLiveFragment> implements IRoomLiveView {

    /**
     * Created lazily by showMicListDialog and then reused. It is null until the first show and
     * again after resetGiftDialog, so every caller must null-check it.
     */
    public BroadMicListDialog micListDialog;

    @Override
    public RoomLiveFragment createFragment() {
        return new RoomLiveFragment();
    }

    @Override
    public RoomLivePresenter createPresenter() {
        return new RoomLivePresenter(this);
    }

    /**
     * The cast relies on the superclass holding a LiveBottomHolder for this activity; any other
     * holder type throws ClassCastException here.
     */
    @Override
    public LiveBottomHolder getBottomHolder() {
        return (LiveBottomHolder) super.getBottomHolder();
    }

    /**
     * Same cast rule as getBottomHolder, for the top holder.
     */
    @Override
    public LiveTopHolder getTopHolder() {
        return (LiveTopHolder) super.getTopHolder();
    }

    /**
     * Clears the room holders while the mic list is visible; onMicListDismissed restores them.
     */
    public final void onMicListShown(DialogInterface dialog) {
        getActivity().clearHolders();
    }

    /**
     * Restores the holders cleared in onMicListShown and hides the tip on the mic-list icon.
     */
    public final void onMicListDismissed(DialogInterface dialog) {
        getActivity().resetHolders();
        getRightView().getMicListIcon().hideTips();
    }

    /**
     * The dialog and its show and dismiss listeners are set up only once. Later calls just show
     * the same instance, so the listeners are never attached twice.
     */
    public void showMicListDialog() {
        if (micListDialog == null) {
            final RoomLiveActivity activity = this;
            micListDialog = BroadMicListDialog.createDialog(new MicListProviderImpl());
            //监听弹窗展示
            micListDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    activity.onMicListShown(dialog);
                }
            });
            //监听弹窗消失
            micListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.onMicListDismissed(dialog);
                }
            });
        }
        micListDialog.show();

    }

    /**
     * The superclass step runs first, then the presenter stops the stream and the activity closes.
     * onExtraBack takes this path when a live view is open.
     */
    @Override
    public void markReady() {
        super.markReady();
        presenter.stopLive();

        finish();
    }

    /**
     * Closes the mic list, but only if it was ever created, and the PK controller's dialogs before
     * the superclass closes its own.
     */
    @Override
    public void dismissDialogs() {
        if (micListDialog != null) {
            micListDialog.dismiss();
        }
        PkPlayController.get(getActivity()).dismissDialogs();
        super.dismissDialogs();
    }

    /**
     * Returns itself, so code typed against IRoomLiveView gets the concrete activity.
     */
    @Override
    public RoomLiveActivity getActivity() {
        return this;
    }

    /**
     * Mode 0 is DrawerLayout's unlocked mode, so the drawer can be opened once the fragment is
     * attached.
     */
    @Override
    public void attachFragment() {
        getDrawerLayout().setDrawerLockMode(0);
        super.attachFragment();
    }

    /**
     * In an official room a leave dialog is shown. Otherwise an open live view ends the stream
     * directly through markReady, and with no live view an exit confirmation is shown.
     */
    @Override
    public void onExtraBack() {
        //官方房间
        if (getRoomType2() == 3) {
            RoomDialogs.showLeaveOfficialRoomDialog(getActivity());
        } else {
            if (getRoomVideoPreview().hasOpenLiveView()) {
                markReady();
            } else {
                RoomDialogs.showExitConfirm(getActivity());
            }
        }
    }

    /**
     * Releases the PK controller for this activity and drops the mic-list dialog, so the next
     * showMicListDialog builds a new one with fresh listeners.
     */
    @Override
    public void resetGiftDialog() {
        super.resetGiftDialog();
        PkPlayController.release(getActivity());
        micListDialog = null;
    }

    /**
     * SaveFactory.g is called before super.onCreate, inside the instrumentation begin and end
     * calls.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        SaveFactory.g(this);
        super.onCreate(paramBundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放 faceunity 相关资源
        SaveFactory.m();
        SaveFactory.h();
    }

    /**
     * Left empty, so show and hide loading requests have no visible effect on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Fixed to true for this activity.
     */
    @Override
    public boolean isLive() {
        return true;
    }

    /**
     * Passes the event to gesture instrumentation before normal dispatch; the result is the
     * superclass's.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override places the superclass call between instrumentation begin and end
     * hooks. onStop makes a single call before super instead.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
     * Reapplies the right-side icon state for the room type. The mini icon is hidden in every
     * case.
     */
    @Override
    public void refreshRoom() {
        getRightView().getMiniIcon().hide();

        //官方房间
        if (getRoomType2() == 3) {
            // An official room forces local voice on and hides the management, local-mute and
            // mute-all icons.
            MicVoiceContext.getOrCreate(getActivity()).setVoiceEnabled(true);

            getRightView().getManageIcon().hide();
            getRightView().getLocalMuteIcon().hide();
            getRightView().getLocalMuteIcon().setS(false);
            getRightView().getMuteAllIcon().hide();
            getRightView().getMuteAllIcon().setS(false);

            if (FUser.INSTANCE.isTargetUser(getOwnerId2())) {
                getRightView().getMicListIcon().hide();
            } else {
                getRightView().getMicListIcon().hide();
            }
        } else {
            // A non-official room shows the management, local-mute and mute-all icons and gives
            // each a new click handler.
            getRightView().getManageIcon().show();
            getRightView().getLocalMuteIcon().show();
            getRightView().getLocalMuteIcon().setOnClickListener(new OnMuteLocalClickListener());
            getRightView().getMuteAllIcon().show();
            getRightView().getMuteAllIcon().setOnClickListener(new OnMuteAllClickListener());

            // The mic-list icon gets its label, drawable and handler here; a click opens
            // showMicListDialog.
            getRightView().getMicListIcon().setIconText("麦序").show();
            getRightView().getMicListIcon().setIconDrawable(ContextCompat.getDrawable(this, R.drawable.room_right_mic_list_icon));
            getRightView().getMicListIcon().setOnClickListener(new OnMicListIconClickListener());
        }
    }

    /**
     * Toggles local voice. A selected icon means voice is currently off: clicking a selected icon
     * turns voice back on, clicking an unselected one turns it off, and the icon then flips to
     * match.
     */
    @NBSInstrumented
    public class OnMuteLocalClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // A click from a view that is not a ControlIconView does nothing beyond the tracking
            // calls.
            if (v instanceof ControlIconView) {
                ControlIconView icon = (ControlIconView) v;
                MicVoiceContext context = MicVoiceContext.getOrCreate(getActivity());
                if (icon.isSelectedState()) {
                    context.setVoiceEnabled(true);
                    // In a mic-connect room only the voice context changes; in any other room the
                    // presenter's audio controller is also muted or unmuted.
                    if (!getRoomInfo().getBroad().isMicConnectRoom()) {
                        presenter.getAudioController().setMuted(false);
                    }
                    ToastUtils.showToast("您已取消静音");
                } else {
                    context.setVoiceEnabled(false);
                    if (!getRoomInfo().getBroad().isMicConnectRoom()) {
                        presenter.getAudioController().setMuted(true);
                    }
                    ToastUtils.showToast("您已全部静音");
                }
                // Toggled after acting, because the branch above reads the state from before the
                // click.
                icon.toggleSelected();
                // The exit hook is called on both return paths, so every onClickEventEnter is
                // matched.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Switches every microphone in the room over the socket. A selected icon means all mics are
     * off, so a click sends switch-all-on; otherwise it sends switch-all-off. The icon then flips.
     */
    @NBSInstrumented
    public class OnMuteAllClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            if (v instanceof ControlIconView) {
                final ControlIconView micMuteAllIcon = (ControlIconView) v;
                if (micMuteAllIcon.isSelectedState()) {
                    getSocketSender().sendMicSwitchAllOn();
                    ToastUtils.showToast("已开启全部麦克");
                } else {
                    getSocketSender().sendMicSwitchAllOff();
                    ToastUtils.showToast("已关闭全部麦克");
                }
                micMuteAllIcon.toggleSelected();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Opens the mic-list dialog, creating it on the first click.
     */
    @NBSInstrumented
    public class OnMicListIconClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            showMicListDialog();
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    /**
     * Builds a new popup on every call. The mic-settings action opens the connect-mic settings
     * dialog and closes the popup. The close action calls switchCamera on the presenter's Agora
     * engine and leaves the popup open.
     */
    public CameraSettinPopupWindow createCameraSettingPopup() {
        final CameraSettinPopupWindow popup = new CameraSettinPopupWindow(this);
        popup.setActionListener(new ICameraSettingView.IStreamerSettingActionListener() {

            @Override
            public void onMicSettingClick() {
                ConnectMicSettingDialog.getOrCreate(getActivity()).show();
                popup.dismiss();
            }

            @Override
            public void onCloseClick() {
                presenter.getAgoraEngine().switchCamera();
            }
        });
        return popup;
    }

}

/*
 * Shows the room's mic queue in a full-height dialog and lets the current user apply for, leave or
 * cancel a mic slot. The constructor and onStart copy the model's cached queue and status into the
 * adapter and send button. Pull-to-refresh and load-more ask the model for new data, and the model
 * answers through update(), which posts to the main scheduler before handleMicData rebuilds the
 * list, the button and the refresh state. The button's tag holds the last status applied, and
 * onClick branches on it, so nothing happens on a click until updateButtonState has set a tag.
 */
package com.galnotec.room.fossamic.usermiclist;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.permission.PName;
import com.cq.library.permission.PPermissions;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.room.fossamic.MicListProvider;
import com.galnotec.room.fossamic.model.MicObserverData;
import com.galnotec.room.fossamic.model.MicQueueBean;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.live2.model.MicVoiceContext;
import com.rensano.android.activity.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Bottom-sheet dialog listing the room's mic queue. It observes the provider's mic list model from
 * construction until it stops, and again from each start, so model notifications reach update()
 * only while it is shown.
 */
@NBSInstrumented
public class UserMicListDialog extends WboDialogParent implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, Observer, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Gives access to the hosting activity, the mic list model and the voice context; it is set
     * once and read by every handler, and by Adapter.convert through getProvider.
     */
    public final MicListProvider provider;
    /**
     * Its tag is the status value last passed to updateButtonState; it stays null until a status
     * other than -1 arrives, and onClick ignores clicks until then.
     */
    public Button sendButton;
    public RefreshLayout refreshLayout;
    public Adapter adapter;

    public UserMicListDialog(MicListProvider provider) {
        super(provider.getActivity());
        this.provider = provider;
        // The observer is added before initView creates adapter and refreshLayout, which
        // handleMicData later uses.
        provider.getMicListModel().addObserver(this);
        setContentView(R.layout.fossamic_user_dialog);
        initView();
    }

    public static UserMicListDialog create(MicListProvider provider) {
        return new UserMicListDialog(provider);
    }

    /**
     * Lets the inner Adapter reach the provider through the outer dialog instance.
     */
    public static MicListProvider getProvider(UserMicListDialog dialog) {
        return dialog.provider;
    }

    private void initView() {

        Xiu8ToolBar toolBar = findViewById(R.id.mXiu8ToolBar);
        toolBar.setCenterTitle("麦序");
        toolBar.setOnItemClickListener(it -> handleToolbarAction(it));

        RecyclerView rv = findViewById(R.id.rv_mic_queue);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new Adapter();
        TextView emptyView = new TextView(getContext());
        emptyView.setTextColor(0xFFD1D1D1);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyView.setText("上麦和主播来一次畅聊");
        emptyView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // The list is filled from the model's cached queue at once; whether this same list is
        // empty decides below whether load-more starts as exhausted.
        List<MicQueueBean> rData = provider.getMicListModel().getMicQueue();
        adapter.replaceData(rData);
        rv.setAdapter(adapter);

        sendButton = findViewById(R.id.btn_mic_queue_send);
        sendButton.setOnClickListener(this);
        int micStatus = provider.getMicListModel().getMicStatus();
        // -1 is treated as no known status: a fresh queue request is sent and the button stays
        // untagged until a reply reaches handleMicData, while any other value is shown at once.
        if (micStatus == -1) {
            provider.getMicListModel().requestMicQueue(provider.getActivity().getRoomId());
        } else {
            updateButtonState(micStatus);
        }

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // With 0 cached entries the footer starts with no more data, until a refresh reply (code
        // 100) resets the flag in handleMicData.
        refreshLayout.setNoMoreData(rData.isEmpty());
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean fixHeight) {
        // Screen-wide, full height from the top and with no dim; from API 28 the window also
        // extends into short-edge display cutouts.
        attrs.width = AppExtKt.getScreenWidth(getContext());
        attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.dimAmount = 0f;
        attrs.gravity = Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The caller's fixHeight is always replaced by false when delegating, and the window
        // background then supplies a translucent black backdrop in place of the dim.
        super.configAttrs(attrs, window, false);
        window.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        window.setWindowAnimations(R.style.RoomListDialogAnim);
        // Lets content lay out behind the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers again after onStop removed the observer, so a dialog that is shown again
        // receives updates.
        provider.getMicListModel().addObserver(this);
        // Changes made while the dialog was dismissed are taken from the model's cached queue.
        adapter.replaceData(provider.getMicListModel().getMicQueue());
        updateButtonState(provider.getMicListModel().getMicStatus());
    }

    @Override
    protected void onStop() {
        // Unregistering first stops update() from posting UI work for a dialog that is no longer
        // visible.
        provider.getMicListModel().deleteObserver(this);
        super.onStop();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // handleMicData finishes the footer when a reply carries code 200.
        provider.getMicListModel().getMicQueue(provider.getActivity().getRoomId());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A reply with code 100 ends the header animation in handleMicData.
        provider.getMicListModel().requestMicQueue(provider.getActivity().getRoomId());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_mic_queue_send) {
            // The tag is the last status shown on the button: 0 applies, 1 leaves the mic over the
            // socket, 2 and 3 cancel through the model, and any other value does nothing.
            Integer tag = (Integer) v.getTag();
            if (tag == null) return;
            if (tag == 0) {
                // The condition dialog appears only when both checks fail; for example, level 5
                // with rich id 0 goes to the permission request, because the level is not below 2.
                if (FUser.INSTANCE.getRichId() < 1 && FUser.INSTANCE.getLevel() < 2) {
                    ApplyMicConditionDialog.showSafely(provider.getActivity());
                } else {
                    // requestMic runs only from the granted callback of the recording permission
                    // request.
                    PPermissions.create(provider.getActivity()).setNames(PName.recording("主播连麦")).setOnGranted(() -> requestMic()).retry();
                }
            } else if (tag == 1) {
                provider.getActivity().getSocketSender().sendMicOff(FUser.INSTANCE.getUserId());
            } else if (tag == 2) {
                provider.getMicListModel().cancelMic(provider.getActivity().getRoomId());
            } else if (tag == 3) {
                provider.getMicListModel().cancelMic(provider.getActivity().getRoomId());
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MicQueueBean bean = this.adapter.getItem(position);
        if (bean == null) return;
        if (view.getId() == R.id.mMicStatusTv) {
            // Without a watch activity there is no voice state to toggle, so the tap is dropped.
            FRoomActivity activity = FRoomManager.getWatchActivity(getActivity());
            if (activity == null) return;
            MicVoiceContext mvc = MicVoiceContext.getOrCreate(activity);
            // An owner-side block stops any change; otherwise the self-mic flag flips, local audio
            // is muted or unmuted to match, and the matching speak message is sent over the
            // socket.
            if (!mvc.getOwnerMicOpen()) {
                ToastUtils.showIgnoringTokenError("你已被禁止语音");
                return;
            }
            if (mvc.getSelfMicOpen()) {
                mvc.setSelfMicOpen(false);
                ToastUtils.showIgnoringTokenError("您已闭麦");
                activity.getAgoraEngine().muteLocalAudio(true);
                activity.getSocketSender().sendSpeakOff();
            } else {
                mvc.setSelfMicOpen(true);
                ToastUtils.showIgnoringTokenError("您已开麦");
                activity.getAgoraEngine().muteLocalAudio(false);
                activity.getSocketSender().sendSpeakOn();
            }
            // Rebinding the row lets convert redraw the label text for the new state.
            this.adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MicQueueBean bean = this.adapter.getItem(position);
        if (bean == null) return;
        FRoomActivity activity = provider.getActivity();
        // Opens ArchivesDialog for the tapped row's user id in this room, with an empty second
        // argument.
        ArchivesDialog.show(activity,"",bean.getUserId(),activity.getRoomId());
    }

    @Override
    public void update(Observable o, Object arg) {
        // The payload is cast to MicObserverData and handled on the main scheduler, so the adapter
        // and views are touched from the main thread.
        MicObserverData data = (MicObserverData) arg;
        XScheduler.getMainScheduler().post(() -> handleMicData(data));
    }

    /**
     * An error only shows a toast and leaves the list and the button as they were. In either case
     * the refresh indicator is finished for code 100 and the load-more indicator for code 200;
     * other codes leave both running.
     */
    public final void handleMicData(MicObserverData data) {
        if (data.isError()) {
            ToastUtils.showIgnoringTokenError(data.getMessage());
        } else {
            adapter.replaceData(data.getList());
            updateButtonState(data.getPosition());
        }
        if(data.getCode() == 100){
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(data.hasMore());
        }else if(data.getCode() == 200){
            if(data.hasMore()){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * -1 returns early and keeps the previous tag and text. Other values are stored as the tag
     * that onClick reads: 0 to 3 set the label (2 and 3 share one), and values outside that range
     * keep the old text.
     */
    public final void updateButtonState(int state) {
        if (state == -1) return;
        this.sendButton.setTag(state);
        if (state == 0) {
            sendButton.setText("我要上麦");
        } else if (state == 1) {
            sendButton.setText("我要下麦");
        } else if (state == 2) {
            sendButton.setText("取消上麦");
        } else if (state == 3) {
            sendButton.setText("取消上麦");
        }
    }

    public final void handleToolbarAction(int action) {
        // Toolbar action 100 dismisses the dialog; every other action is ignored.
        if (action == 100) {
            dismiss();
        }
    }

    public final void requestMic() {
        // Sends the mic application over the activity's socket.
        provider.getActivity().getSocketSender().sendMicApplySimple();
    }

    /**
     * Binds one MicQueueBean per row and reads the voice context through the outer dialog.
     */
    public class Adapter extends BaseQuickAdapter<MicQueueBean, BaseViewHolder> {

        public Adapter() {
            super(R.layout.fossamic_user_rv_item);
        }

        @Override
        public void convert(BaseViewHolder helper, MicQueueBean item) {
            // Mystery entries hide the guard, noble, gender, level and role icons; the level and
            // role images are still set below but stay hidden.
            boolean mystery = item.isMystery();
            ImageView headIc = helper.getView(R.id.mAvatarIv);
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatar()), headIc);
            helper.setText(R.id.mNickTv, item.getNickName());
            helper.setImageResource(R.id.mSexIv, item.getGender() == 1 ? R.drawable.global_male : R.drawable.global_female);
            helper.setText(R.id.mLoveValueTv, item.getCloseValueStr());
            helper.setGone(R.id.mGuardIv, mystery ? false : item.getIsGuard() == 1);
            helper.setGone(R.id.mNobleIv, mystery ? false : item.getNobleLevel() > 0);
            helper.setGone(R.id.mSexIv, !mystery);
            helper.setGone(R.id.mLevelIv, !mystery);
            helper.setGone(R.id.mRoleIv, !mystery);
            if (!mystery) {

                if (item.getNobleLevel() > 0)
                    helper.setImageResource(R.id.mNobleIv, NobleLevel.getNobleLevelResource(item.getNobleLevel()));
            }

            helper.setImageDrawable(R.id.mLevelIv, UserLevel.getLevelDrawableWithStar(item.getUserLevel(), item.getConsumeStar()));
            helper.setImageResource(R.id.mRoleIv, item.getRoleImgRes());
            TextView micStatusTv = helper.getView(R.id.mMicStatusTv);
            // Only the viewer's own row with type 1 gets a clickable label, whose text offers to
            // close or open the mic depending on the self-mic flag.
            if (FUser.INSTANCE.isTargetUser(item.getUserId()) && item.getType() == 1) {
                micStatusTv.setBackgroundResource(R.drawable.rectangle_agree_background);
                if (getProvider(UserMicListDialog.this).getMicVoiceContext().getSelfMicOpen()) {
                    micStatusTv.setText("我要闭麦");
                } else {
                    micStatusTv.setText("我要开麦");
                }
                micStatusTv.setClickable(true);
                helper.addOnClickListener(R.id.mMicStatusTv);
            } else {
                // Clears any background left over from when this recycled view last showed the
                // viewer's own row.
                micStatusTv.setBackgroundColor(0);
                // Types 1, 2 and 3 get fixed status texts; any other type shows an empty label.
                switch (item.getType()) {
                    case 1:
                        micStatusTv.setText("已上麦");
                        break;
                    case 2:
                        micStatusTv.setText("等待上麦");
                        break;
                    case 3:
                        micStatusTv.setText("审核中");
                        break;
                    default:
                        micStatusTv.setText("");
                        break;
                }
                micStatusTv.setClickable(false);
            }
        }
    }
}

/*
 * Shows a one-to-one chat screen inside `im_container` and passes data and user actions between
 * the list adapter and `ChatPresenter`. The static show methods put the target, session and theme
 * flags in the arguments. `onViewCreated` reads the arguments, builds the views, then registers
 * and starts the presenter. The presenter calls back through the `IChatView` methods to prepend
 * history, append new messages, update the badge and show room or peer info. Input goes through an
 * input layout fetched from the activity. When the view detaches, the presenter is removed from
 * the chat manager and that layout is hidden and unhooked.
 */
package com.cq.im.app.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.im.app.R;
import com.cq.im.app.chat.view.ChatControlLayout;
import com.cq.im.app.chat.view.ChatRecyclerView;
import com.cq.im.app.chat.view.IMInputLayout;
import com.cq.lib.appcompat.ext.keyboard.KeyboardExtKt;
import com.cq.im.app.utils.ClipboardUtils;
import com.cq.im.app.view.IconLayout;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.permission.PName;
import com.cq.library.permission.PPermissions;
import com.cq.ttim.lib_imserver.IMChatManager;
import com.cq.ttim.lib_imserver.bean.IMUserInRoomInfo;
import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.cq.ttim.lib_imserver.data.DialogueData;
import com.cq.ttim.lib_imserver.msg.body.TxtMsgBody;
import com.cq.ttim.lib_imserver.user.IMData;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBarContainer;
import com.galnotec.router.VLRouter;
import com.rensano.picker.PickerSdk;
import com.rensano.picker.sdk.loader.LocalMedia;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ChatFragment extends Fragment implements IChatView {

    /**
     * Created in the constructor with this fragment as its view, so it exists before any view
     * does; it is registered with and removed from `IMChatManager` along with the view.
     */
    public final ChatPresenter presenter;
    /**
     * Null until `initViews` runs, so every `IChatView` callback that touches the list depends on
     * being called after `onViewCreated`.
     */
    public ChatAdapter adapter;

    // arguments
    public long targetId;
    /**
     * Filled only by `readArguments`; without arguments, `targetId` stays 0, `sessionId` null and
     * both flags false.
     */
    public String sessionId;
    public boolean dark;
    public boolean anim;

    // views
    public ChatRecyclerView recyclerView;
    public TextView titleView;
    public TextView unreadView;
    public IconLayout iconLayout;
    public IMInputLayout inputLayout;
    /**
     * Built on first use in `showRoomUser` and then reused, with its text and confirm listener
     * replaced on each call.
     */
    public ConfirmDialog confirmDialog;

    public ChatFragment() {
        super(R.layout.im_chat_fragment);
        this.presenter = new ChatPresenter(this);
    }

    /**
     * Both show methods differ only in the `anim` flag; `commitAllowingStateLoss` lets the add go
     * through even after the activity saved its state, at the cost of losing the transaction if
     * state is restored.
     */
    public static void showChatWithAnim(FragmentManager manager, long targetId, String sessionId, boolean dark) {
        final Fragment fragment = new ChatFragment();
        final Bundle args = new Bundle();
        args.putLong("targetId", targetId);
        args.putString("sessionId", sessionId);
        args.putBoolean("dark", dark);
        args.putBoolean("anim", true);
        fragment.setArguments(args);
        manager.beginTransaction().add(R.id.im_container, fragment, "IM-ChatFragment")
                .addToBackStack(null).commitAllowingStateLoss();
    }

    public static void showChatWithoutAnim(FragmentManager manager, long targetId, String sessionId, boolean dark) {
        final Fragment fragment = new ChatFragment();
        final Bundle args = new Bundle();
        args.putLong("targetId", targetId);
        args.putString("sessionId", sessionId);
        args.putBoolean("dark", dark);
        args.putBoolean("anim", false);
        fragment.setArguments(args);
        manager.beginTransaction().add(R.id.im_container, fragment, "IM-ChatFragment")
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Must run before `initViews`, because every color and drawable choice there reads `dark`.
     */
    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            targetId = args.getLong("targetId");
            sessionId = args.getString("sessionId");
            dark = args.getBoolean("dark");
            anim = args.getBoolean("anim");
        }
    }

    private void initViews(View view) {
        view.setBackgroundColor(dark ? 0xFF120B14 : 0xFFEDEDED);
        final Xiu8ToolBarContainer barContainer = view.findViewById(R.id.mToolBar);
        barContainer.setBackgroundColor(dark ? 0xff000000 : 0xFFEDEDED);
        final ImageView backIv = view.findViewById(R.id.mChatBack);
        backIv.setImageResource(dark ? R.drawable.xiu8_global_white_back_icon : R.drawable.xiu8_global_gray_back_icon);

        unreadView = view.findViewById(R.id.mUnCounts);
        unreadView.setBackgroundResource(dark ? R.drawable.chat_message_uncount_bg : R.drawable.chat_message_uncount_bg_l);
        unreadView.setTextColor(Color.parseColor(dark ? "#FFFFFF" : "#333333"));

        backIv.setOnClickListener(this::onBackClick);
        iconLayout = view.findViewById(R.id.mIcon);
        recyclerView = view.findViewById(R.id.mRv);
        adapter = new ChatAdapter(dark);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemChildLongClickListener(this::onItemChildLongClick);
        recyclerView.setAdapter(adapter);
        // Pulling to refresh asks the presenter for older messages, which come back through
        // `setDialogues`.
        recyclerView.setOnRefreshListener(presenter::loadMore);
        titleView = view.findViewById(R.id.mChatTitle);
        titleView.setTextColor(dark ? 0xFFD1D1D1 : 0xFF333333);
        final TextView infoTv = view.findViewById(R.id.mRoomInfoTv);
        infoTv.setTextColor(dark ? 0xFFD1D1D1 : Color.GRAY);
        infoTv.setBackgroundColor(dark ? 0x8034393D : 0xFFD9CFD1);
        infoTv.setOnClickListener(this::onRoomInfoClick);
        // The room info entry is shown only to a logged-in user.
        infoTv.setVisibility(IMData.isLogin() ? View.VISIBLE : View.GONE); // 登录才能看
        final TextView inputTv = view.findViewById(R.id.mInputEt);
        inputTv.setBackgroundResource(dark ? R.drawable.im_chat_input_et_bg : R.drawable.im_chat_input_et_bg_l);
        inputTv.setHintTextColor(dark ? 0xFFD1D1D1 : Color.GRAY);
        inputTv.setOnClickListener(this::onInputClick);
        view.findViewById(R.id.mSendImgIv).setOnClickListener(this::onSendImgClick);
        final ChatControlLayout controlLayout = view.findViewById(R.id.mControlLayout);
        // When the keyboard changes, the list scrolls to the newest message so it is not covered.
        controlLayout.setKeyboardCallback(this::scrollToBottom);
        view.findViewById(R.id.mInputLine).setBackgroundColor(dark ? 0xFF4B4B4B : 0xFFDADADA);
    }

    private void onRoomInfoClick(View view) {
        Tracker.onClick(view);
        // Each click handler brackets its work between these enter and exit calls, which must stay
        // paired.
        NBSActionInstrumentation.onClickEventEnter(view);
        presenter.showRoomInfo(view, targetId);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onBackClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        getParentFragmentManager().popBackStack();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        final int id = view.getId();
        if (id == R.id.mChatImage) {
            final ArrayList<String> images = new ArrayList<>();
            // The clicked list position is turned into an index among image messages only, so the
            // preview opens on the tapped image while the user can swipe through every image in
            // the chat.
            final int pos = this.adapter.collectImageUrls(images, position);
            PickerSdk.imagePreviewBuilder(view.getContext()).setImages(images)
                    .setGuideShow(true)
                    .setCurrentIndex(pos)
                    .setUrlParams("&x-oss-process=image/resize,m_lfit,h_400,w_500")
                    .start();
        } else if (id == R.id.mTextTv) {
            final String shortLink = this.adapter.getShortLink(position);
            if (!TextUtils.isEmpty(shortLink)) {
                // 关闭窗口
                final Runnable runnable = (Runnable) ViewExtraExtKt.getExtra(view.getContext(), "IM-ChatCloseRunnable");
                if (runnable != null) runnable.run();
                VLRouter.start(shortLink, getActivity());
            }
        }
    }

    public final boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        final DialogueData data = this.adapter.getItem(position);
        if (data == null) return false;
        // Only text bodies are copied; other message types still return true, so the long click is
        // consumed without doing anything.
        if (view.getId() == R.id.mTextTv && "Txt".equals(data.getBody().msgType())) {
            ToastUtils.showIgnoringTokenError("复制成功");
            ClipboardUtils.copyText(((TxtMsgBody) data.getBody()).content);
        }
        return true;
    }


    @Override
    public void setDialogues(List<DialogueData> data, boolean isRemote) {
        // This is checked before adding, because after the insert the list is never empty, and the
        // branches below need to know whether this is the first page.
        boolean beforeEmpty = DataUtil.isEmpty(adapter.getData());
        if (isRemote) {
            // For remote loads, `finishRefresh` gets true when nothing came back or the list was
            // empty before; local loads only reset the refresh state.
            recyclerView.finishRefresh(DataUtil.isEmpty(data) || beforeEmpty);
        } else {
            recyclerView.resetRefreshState();
        }
        if (!DataUtil.isEmpty(data)) {
            // History is older than what is shown, so it goes to index 0; this keeps item 0 as the
            // oldest message, which `getOldestMsgId` relies on.
            adapter.addData(0, data);
            if (beforeEmpty) {
                // On the first page the view jumps to the newest message, and if that message came
                // from the peer it is marked read.
                scrollToBottom();
                final DialogueData latest = data.get(data.size() - 1);
                if (!IMData.isSelf(latest.getSenderId())) {
                    presenter.markRead(latest.getMsgId());
                }
            } else {
                // For a later page, it scrolls to just past the inserted block, so the message
                // that was on top stays in view; for example, 20 new items give position 21.
                this.recyclerView.scrollToPositionKeepHeader(data.size() + 1, false);
            }
        }
    }

    private void scrollToBottom() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void setUnreadBadge(String text) {
        // A null text hides the badge; any other string, even an empty one, shows it.
        if (text != null) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(text);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRoomUser(IMUserInRoomInfo roomInfo) {
        // 检测是否在直播间
        if (roomInfo.getRoomId() <= 0) {
            ToastUtils.showIgnoringTokenError("用户当前不在直播间");
            return;
        }
        // 弹窗询问是否前往直播间
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog.Builder(getActivity())
                    .sureText("立即前往")
                    .cancelText("关闭")
                    .build();
        }
        confirmDialog.setContentText(roomInfo.remark());
        confirmDialog.setConfirmClickListener(new OnConfirmClickDismissListener() {
            @Override
            public void confirm(Dialog dialog, int i) {
                super.confirm(dialog, i);
                // The activity captured above is used for routing, so it does not depend on the
                // fragment still being attached when the user confirms.
                VLRouter.start(String.format("JHSS://MHT/Room?roomId=%s", roomInfo.getRoomId()), activity);
            }
        });
        confirmDialog.show();
    }

    @Override
    public void appendDialogue(DialogueData data) {
        // New messages go to the end, the opposite of `setDialogues`; the list then moves to the
        // bottom, and the message is marked read if the peer sent it.
        adapter.addData(data);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        scrollToBottom();
        if (!IMData.isSelf(data.getSenderId())) {
            presenter.markRead(data.getMsgId());
        }
    }

    private void onInputClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // The early return still calls the exit hook so it stays paired with the enter call
            // above.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (inputLayout == null) {
            // The input layout comes from the activity, not from this fragment, so it is set up
            // and its listeners attached only on the first tap; `ViewLifecycle` hides it and
            // clears those listeners.
            inputLayout = IMInputLayout.getOrCreate(activity);
            inputLayout.setupEditText();
            inputLayout.setVisibility(View.VISIBLE);
            inputLayout.setOnImgClickListener(this::onImgButtonClick);
            inputLayout.setOnSendClickListener(this::sendText);
        }
        KeyboardExtKt.showKeyboard(inputLayout.inputEditText);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onImgButtonClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        checkPermissionAndPick();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void sendText(EditText editText) {
        final String text = editText.getText().toString();
        // Whitespace-only input is rejected, but the untrimmed text is what gets sent; the field
        // is cleared only after the presenter takes the text.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.showIgnoringTokenError("请输入内容~");
            return;
        }
        presenter.sendText(text);
        editText.setText("");
    }

    @Override
    public void setUserInfo(IMUserInfo instance) {
        titleView.setText(instance.getNick());
        iconLayout.setData(instance);
    }

    public final void onSendImgClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        checkPermissionAndPick();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void checkPermissionAndPick() {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Asks for storage access with the reason "上传图片" and opens the picker only once it is
        // granted.
        PPermissions.create(activity)
                .setNames(PName.storage("上传图片"))
                .setOnGranted(this::openImagePicker)
                .retry();
    }

    public final void openImagePicker() {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The picker result comes back to this fragment's `onActivityResult` and not to the
        // activity.
        PickerSdk.pickerBuilder(activity)
                .setSelectImage()
                .setMaxSelectCount(1)  // 只允许单张图片
                .startForResult(this); // fragment处理
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The early return happens when the result is not OK or the request code is not 5525.
        // Only an OK result with request code 5525 gets past this line, and then relies on
        // the null and empty checks below.
        if (resultCode != Activity.RESULT_OK || requestCode != 5525) return;
        if (data == null) return;
        final List<LocalMedia> medias = data.getParcelableArrayListExtra("medias");
        if (DataUtil.isEmpty(medias)) return;
        // Only the first item is used, which matches the picker's limit of one image.
        final LocalMedia media = medias.get(0);
        // 2 * 1024 * 1024 is 2,097,152; anything larger shows a dialog with only a confirm button
        // and is not sent.
        if (media.size > 2 * 1024 * 1024) {  // 2M
            // 图片太大
            new ConfirmDialog.Builder(getActivity())
                    .listener(new OnConfirmClickDismissListener())
                    .message("消息发送失败，仅支持发送2M以下的图片")
                    .cancelText("")
                    .build().show();
            return;
        }
        presenter.sendImage(targetId, media);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering animates only when `anim` was set; leaving always plays the close animation.
        if (enter) {
            return anim ? AnimationUtils.loadAnimation(getActivity(), R.anim.activity_open_enter_anim) : null;
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.activity_close_exit_anim);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化数据
        readArguments();
        // 初始化视图
        initViews(view);
        // 准备请求数据
        presenter.prepare(view);
        // 在对话管理器注册
        IMChatManager.addChat(presenter);
        // 绑定聊天
        presenter.bindChat(targetId);
        // 开始启动请求数据
        presenter.start(sessionId, targetId, anim, recyclerView);
        // 添加视图生命周期监听，解除绑定等
        view.addOnAttachStateChangeListener(new ViewLifecycle());
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Cleanup is tied to the view leaving the window and not to fragment lifecycle callbacks;
     * attaching needs no work.
     */
    public class ViewLifecycle implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // 移除对话管理器
            IMChatManager.removeChat(presenter);
            // 隐藏输入框并移除监听
            if (inputLayout != null) {
                inputLayout.setVisibility(View.GONE);
                inputLayout.setOnImgClickListener(null);
                inputLayout.setOnSendClickListener(null);
            }
        }
    }

    @Override
    public long getOldestMsgId() {
        // Item 0 is the oldest message because history is always prepended; 0 is returned when the
        // list is empty.
        final DialogueData data = adapter.getItem(0);
        if (data != null) {
            return data.getMsgId();
        } else {
            return 0;
        }
    }

    @Override
    public void showPeerInfo(@NonNull IMUserInfo info) {
        // 有数据时才刷新
        final DialogueData first = adapter.getItem(0);
        // A full refresh makes each row re-read the avatar from the user cache; with no messages
        // there is nothing to repaint.
        if (first != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // These lifecycle overrides only forward visibility and pause or resume events to the
        // tracker before calling the superclass.
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}

/*
 * Shows one legion's details, its contribution ranking and its join, quit, sign-in and chat
 * actions, for a legion ID passed in the launch intent. The activity binds its views and then
 * hands control to LegionInfoPresenter, which loads data and calls back through the
 * ILegionInfoView methods to fill them. Button behaviour rides on view tags: the join button holds
 * a Boolean and the right button an Integer. The state setters write these tags and the click
 * handlers read them. Lifecycle and click methods also make reporting calls around their own work.
 */
package com.galnotec.social.legion.view.info;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.msg.conversation.ConversationActivity;
import com.galnotec.live.user.userpage.view.UserPageActivity;
import com.galnotec.live.view.Xiu8CenterLoadingView;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.model.LegionUserBean;
import com.galnotec.social.legion.utils.CommonItemDecoration;
import com.galnotec.social.legion.view.info.view.LegionSelfInfoView;
import com.galnotec.social.legion.view.info.view.Xiu8ManagerView;
import com.galnotec.social.legion.view.manager.ManagerLegionActivity;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LegionInfoActivity extends Xiu8Activity implements ILegionInfoView {

    public Xiu8ManagerView mXiu8ToolBar;//标题栏
    public Xiu8CenterLoadingView mLoadingView;

    public LegionSelfInfoView mLegionView;//军团信息
    public TextView mAddLegionView;//加入/退出军团按钮
    public TextView mRightLegionView;//签到/群聊
    public ImageView mToMessageView;//私信按钮
    //下侧信息
    public RelativeLayout mInfoBottomLayout;//底部信息
    public TextView mScoreHintView;//贡献值提示
    public RecyclerView mRecyclerView;//贡献值列表
    /**
     * Kept so that a second quit prompt can dismiss one still on screen.
     */
    public ConfirmDialog quitDialog;//退出对话框

    //基础信息
    public LegionInfoPresenter presenter;
    public LegionInfoAdapter adapter;//贡献值适配器
    public LegionInfoBean info;//军团信息
    /**
     * The adapter is built on this same list instance, and showMembers replaces it with the list
     * it hands to replaceData, so a row position also indexes this list in onMemberItemClick.
     */
    public List<LegionUserBean> members = new ArrayList<>();

    /**
     * 启动军团信息Activity
     *
     * @param legionId 军团ID
     */
    public static void start(Context context, long legionId) {
        Intent intent = new Intent(context, LegionInfoActivity.class);
        // The extra key must match the one onCreate reads.
        intent.putExtra("legionId", legionId);
        // With CLEAR_TOP, if this activity already runs in the task, the activities above it are
        // closed instead of another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityPromoter.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        //获取军团ID
        Intent intent = getIntent();
        // A missing extra yields -1, so a missing ID, zero or any negative ID finishes the
        // activity before views or the presenter exist. presenter then stays null, which is why
        // onResume and onPause check it.
        long legionId = intent.getLongExtra("legionId", -1);
        if (legionId <= 0) {
            finish();
            // The end call is still made on this early return so that the begin call above is
            // paired.
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        //设置布局
        setContentView(R.layout.activity_legion_info);
        initView();
        //加载军团信息
        presenter = new LegionInfoPresenter(this, legionId);
        presenter.onViewCreate();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    /**
     * The presenter uses this for one error code from the legion info request. The page closes
     * 1000 ms after the toast, posted on the toolbar view.
     */
    @Override
    public void showErrorAndFinish(String tip) {
        //加载失败
        mLoadingView.setVisibility(View.GONE);
        //显示消息
        ToastUtils.showIgnoringTokenError(tip);
        //销毁Activity
        mXiu8ToolBar.postDelayed(this::finish, 1000);
    }

    /**
     * Only flips the join button back to join; the presenter then reloads the page state itself.
     */
    @Override
    public void onQuitSuccess() {
        //显示结果
        ToastUtils.showIgnoringTokenError("已退出军团");
        //加入军团按钮
        setAddButtonState(false);
    }

    @Override
    public void onSignSuccess(String tip) {
        // The tip is the sign-in response, so an empty response shows no toast but still marks the
        // button as signed in.
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.showIgnoringTokenError(tip);
        }
        //签到成功
        setChatButtonState(true);
    }

    @Override
    public void onApplySent(String tip) {
        //显示申请提示
        ToastUtils.showIgnoringTokenError(tip);
    }

    /**
     * Called when the member list fails on a first load, but not on a refresh after sign-in or
     * quit. The lower section hides and the page closes after 1500 ms.
     */
    @Override
    public void onLoadFailed() {
        mInfoBottomLayout.setVisibility(View.GONE);
        //加载失败
        mLoadingView.setVisibility(View.GONE);
        //延迟关闭页面
        mLoadingView.postDelayed(this::finish, 1500);
    }

    /**
     * selfLegion true means the viewed legion is the user's own: the message button shows and the
     * right button reflects sign-in. Otherwise the right button becomes group chat with tag 2,
     * which onChatClick routes to openChat, and it stays enabled.
     */
    @Override
    public void showJoinState(boolean selfLegion, boolean signIn) {
        //显示下侧内容
        mInfoBottomLayout.setVisibility(View.VISIBLE);
        // 加入军团按钮
        setAddButtonState(selfLegion);
        if (selfLegion) {
            //显示私信
            mToMessageView.setVisibility(View.VISIBLE);
            //设置签到按钮状态
            setChatButtonState(signIn);
        } else {
            //不显示私信
            mToMessageView.setVisibility(View.GONE);
            //设置群聊
            mRightLegionView.setTag(2);
            mRightLegionView.setText("群聊");
            mRightLegionView.setEnabled(true);
        }
    }

    @Override
    public void showMembers(List<LegionUserBean> members) {
        mLoadingView.setVisibility(View.GONE);
        // On an empty list the hint and list hide, but members and the adapter keep their previous
        // rows.
        if (members.isEmpty()) {
            //不显示贡献值
            mScoreHintView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mScoreHintView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            this.members = members;
            this.adapter.replaceData(members);
        }
    }

    /**
     * 设置加入军团按钮
     *
     * @param selfLegion true:已加入军团 false:未加入
     **/
    public final void setAddButtonState(boolean selfLegion) {
        // onAddClick reads this Boolean: true opens the quit prompt and false sends a join
        // request.
        mAddLegionView.setTag(selfLegion);
        if (selfLegion) {
            mAddLegionView.setText("退出军团");
        } else {
            mAddLegionView.setText("加入军团");
        }
    }

    /**
     * 设置右侧按钮
     *
     * @param signIn true：已签到，false：未签到
     **/
    public final void setChatButtonState(boolean signIn) {
        // onChatClick reads these tags: 0 means not signed in and a tap triggers sign-in; 1 means
        // signed in, the button is disabled and a tap does nothing.
        if (signIn) {
            mRightLegionView.setTag(1);
            mRightLegionView.setText("已签到");
            mRightLegionView.setEnabled(false);
        } else {
            mRightLegionView.setTag(0);
            mRightLegionView.setText("签到");
            mRightLegionView.setEnabled(true);
        }
    }

    private void showQuitDialog() {
        // A prompt still showing is dismissed before the reference is replaced, so repeated taps
        // do not stack prompts.
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        quitDialog = new ConfirmDialog.Builder(this)
                .message("确认后您将退出军团?")
                .listener(new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int which) {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int which) {
                        //调用API
                        presenter.quitLegion();
                        dialog.dismiss();
                    }
                }).build();
        quitDialog.show();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mXiu8ToolBar = findViewById(R.id.mXiu8ToolBar);
        mXiu8ToolBar.setBackClickListener(this::onBackClick);
        mXiu8ToolBar.setRightClickListener(this::onRightClick);
        //默认隐藏右侧入口
        mXiu8ToolBar.setRightVisibility(View.GONE);
        mLoadingView = findViewById(R.id.mLoadingView);
        // Stays visible until showMembers, showErrorAndFinish or onLoadFailed hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        //军团信息
        mLegionView = findViewById(R.id.mLegionView);
        mAddLegionView = findViewById(R.id.mAddLegionView);
        mAddLegionView.setOnClickListener(this::onAddClick);
        mRightLegionView = findViewById(R.id.mRightLegionView);
        mRightLegionView.setOnClickListener(this::onChatClick);
        mToMessageView = findViewById(R.id.mToMessageView);
        mToMessageView.setOnClickListener(this::onMessageClick);
        //贡献值信息
        mInfoBottomLayout = findViewById(R.id.mInfoBottomLayout);
        mScoreHintView = findViewById(R.id.mScoreHintView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, 1));
        // The adapter receives the members field itself, so row positions and that list line up
        // from the start.
        adapter = new LegionInfoAdapter(members);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onMemberItemClick);
    }

    private void onBackClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onRightClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        openManager();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onAddClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Before setAddButtonState runs, the tag is unset, so a tap sends a join request, as a
        // false tag does.
        Object tag = view.getTag();
        if (tag instanceof Boolean) {
            if ((Boolean) tag) {
                showQuitDialog();
            } else {
                requestJoin();
            }
        } else {
            requestJoin();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void requestJoin() {
        //申请加入军团
        presenter.applyJoin();
    }

    public final void onChatClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        Object tag = view.getTag();
        // Tag 1 (signed in) falls through both checks and does nothing. A tag that is not an
        // Integer, as before any join state has arrived, hides the button instead.
        if (tag instanceof Integer) {
            int state = (int) tag;
            //0：未签到，2：群聊
            if (state == 0) {
                signIn();
            } else if (state == 2) {
                openChat();
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void signIn() {
        //开始签到
        presenter.signIn();
    }

    private void onMessageClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        openChat();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onMemberItemClick(BaseQuickAdapter adapter, View view, int position) {
        //跳转个人信息页
        long userId = members.get(position).getUserId();
        openUserPage(userId);
    }

    public final void openChat() {
        // info is set only by a non-null showInfo, so chat does nothing until the legion details
        // have loaded.
        if (info == null) {
            return;
        }
        //跳转到军团聊天室
        ConversationActivity.startWithLegion(this, "LegionChatMsg", info.getName(), info.getRoomId());
    }

    public final void openManager() {
        ManagerLegionActivity.start(this);
    }

    public final void openUserPage(long userId) {
        UserPageActivity.launch(this, userId);
    }

    @Override
    public void showRightEntry(boolean redDot) {
        // redDot comes from the manager info the presenter holds.
        mXiu8ToolBar.setRightVisibility(View.VISIBLE);
        mXiu8ToolBar.setRedDotVisibility(redDot ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showInfo(LegionInfoBean bean) {
        // A null bean leaves info and the detail view as they were and only hides the lower
        // section.
        if (bean != null) {
            this.info = bean;
            mLegionView.setVisibility(View.VISIBLE);
            mLegionView.setData(bean);
            mXiu8ToolBar.setTitle(bean.getName());
        } else {
            mInfoBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This override and the lifecycle overrides below only report the event and then defer to the
     * superclass.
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

    /**
     * Stop is reported as a single call before super.onStop, with no begin and end pair.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}

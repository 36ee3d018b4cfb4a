/*
 * A screen where a legion's rewards are handed out to its members. start passes the legion name,
 * onCreate builds the views and creates the presenter, and the presenter's fetch fills the score
 * header and the member list. Tapping a row's operate button opens OperateScoreDialog for that
 * member. Confirming a number calls presenter.sendReward, and on success the dialog closes and a
 * toast appears. Tapping the row itself opens the member's user page. The lifecycle overrides wrap
 * the framework calls with instrumentation begin and end hooks.
 */
package com.galnotec.social.legion.view.operate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8TextBar;
import com.galnotec.live.user.userpage.view.UserPageActivity;
import com.galnotec.live.view.Xiu8CenterLoadingView;
import com.galnotec.social.legion.model.RewardBean;
import com.galnotec.social.legion.utils.CommonItemDecoration;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class OperateLegionUserActivity extends Xiu8Activity implements IOperateView, BaseQuickAdapter.RequestLoadMoreListener {

    public Xiu8TextBar toolBar;
    public Xiu8CenterLoadingView loadingView;
    public TextView operateHintView;
    public TextView scoreHintScoreView;
    public TextView scoreHintView;
    public OperateAdapter adapter;
    /**
     * The adapter starts on this list, and showRewardList replaces it with the same list it gives
     * the adapter, so click positions index into the adapter's current data.
     */
    public List rewards = new ArrayList<>();
    /**
     * Created lazily on first use and reused for every member.
     */
    public OperateScoreDialog scoreDialog;

    public OperateLegionPresenter presenter;

    /**
     * The name travels as the "legion_name" extra, which onCreate reads for the toolbar title.
     */
    public static void start(Context context, String legionName) {
        Intent intent = new Intent(context, OperateLegionUserActivity.class);
        intent.putExtra("legion_name", legionName);
        ActivityPromoter.startActivity(context, intent);
    }

    private void initView() {
        toolBar = findViewById(R.id.mXiu8ToolBar);
        toolBar.setBackClickListener(v -> onBackClick(v));
        loadingView = findViewById(R.id.mLoadingView);
        // The loading view stays visible until showRewardList hides it.
        loadingView.setVisibility(View.VISIBLE);
        operateHintView = findViewById(R.id.mOperateHint);
        scoreHintScoreView = findViewById(R.id.mScoreHintScoreView);
        scoreHintView = findViewById(R.id.mScoreHintView);
        scoreHintView.setVisibility(View.GONE);
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OperateAdapter(rewards);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, 1));
        // Child clicks arrive only for views the adapter registered, which here is the operate
        // button.
        adapter.setOnItemChildClickListener((adapter, view, position) ->
                onItemChildClick(adapter, view, position));
        adapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(adapter, view, position));
    }

    private void onBackClick(View v) {
        // Tracker and the NBS enter and exit calls bracket the click so that the instrumentation
        // records it.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int vId = view.getId();
        if (vId == R.id.mLegionOperateView) {
            RewardBean bean = (RewardBean) rewards.get(position);
            showScoreDialog(bean);
        }
    }

    public final void onScoreConfirm(RewardBean bean, long score) {
        // The argument order flips here, because the private helper takes (score, userId) while
        // the presenter takes (userId, score).
        sendReward(score, bean.getUserId());
    }

    private void sendReward(long score, long userId) {
        presenter.sendReward(userId, score);
    }

    public final void dismissScoreDialog() {
        // The null check covers the case where no dialog has been opened yet, and isShowing skips
        // the dismiss when the dialog is already closed.
        if (scoreDialog != null && scoreDialog.isShowing()) {
            scoreDialog.dismiss();
        }
    }

    public final void onDialogCancelClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        dismissScoreDialog();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void showScoreDialog(RewardBean bean) {
        if (scoreDialog == null) {
            scoreDialog = new OperateScoreDialog(this);
        }
        // Listeners are set again on every show because the dialog clears them in its dismiss
        // handler, and the lambda captures this row's bean so the confirmed score goes to that
        // member.
        scoreDialog.setName(bean.getNickName());
        scoreDialog.setOnNumberSureClickListener(score ->
                onScoreConfirm(bean, score));
        scoreDialog.setCancelClickListener(view ->
                onDialogCancelClick(view));
        scoreDialog.show();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RewardBean bean = (RewardBean) rewards.get(position);
        openUserPage(bean.getUserId());
    }

    public final void openUserPage(long userId) {
        UserPageActivity.launch(this, userId);
    }

    @Override
    public void onRewardSent() {
        // The dialog's confirm button does not close it, so the dialog stays open until a send
        // succeeds.
        dismissScoreDialog();
        ToastUtils.showIgnoringTokenError("奖励已派发");
    }

    @Override
    public void showScore(long totalScore, long useScore) {
        scoreHintScoreView.setVisibility(View.VISIBLE);
        // Locale.CHINA fixes the number formatting; for example, a total of 500 and a usable 120
        // give two lines showing 500 and 120.
        scoreHintScoreView.setText(String.format(Locale.CHINA,
                "军团当前累计收益%d积分\n当前可用%d积分", totalScore, useScore));
    }

    @Override
    public void showRewardList(List list) {
        // Hides the loading view and shows the operate hint; the score hint appears only when the
        // list has entries.
        loadingView.setVisibility(View.GONE);
        operateHintView.setVisibility(View.VISIBLE);
        if (list.isEmpty()) {
            scoreHintView.setVisibility(View.GONE);
        } else {
            scoreHintView.setVisibility(View.VISIBLE);
        }
        // The same list object goes to both the field and the adapter, so the rows and the click
        // lookups stay in step.
        rewards = list;
        adapter.setNewData(list);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showIgnoringTokenError(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_legion_user);
        // The views must exist before the presenter starts, because the fetch's callbacks write
        // into them.
        initView();
        presenter = new OperateLegionPresenter(this);
        presenter.onViewCreate();
        String legionName = getIntent().getStringExtra("legion_name");
        // A missing or empty extra leaves the toolbar title blank.
        if (TextUtils.isEmpty(legionName)) {
            toolBar.setCenterTitle("");
        } else {
            toolBar.setCenterTitle(legionName);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not stay open after the activity ends, and the
        // presenter then receives onStop with this activity.
        dismissScoreDialog();
        presenter.onStop(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is reported to the gesture instrumentation before the normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMoreRequested() {

    }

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
}

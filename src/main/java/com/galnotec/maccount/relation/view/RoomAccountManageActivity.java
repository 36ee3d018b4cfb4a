/*
 * Shows the list of accounts carried by the launching intent, and switches to the one the user
 * taps. onCreate reads an AccountUserRelevanceBean from the "data" extra and fills the adapter
 * with its getListInRoom() list. A tap passes the chosen AccountManageListBean to
 * RoomAccountManagePresenter.switchAccount. The presenter reports back through the
 * IRoomAccountManage callbacks implemented here: showLoading and hideLoading around the switch,
 * onSwitchSuccess when it works, and handleErrorCode when it fails. On success the screen sets
 * RESULT_OK and closes.
 */
package com.galnotec.maccount.relation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.loginbasic.relation.beans.AccountManageListBean;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.logger.XLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.dialog.LoadingDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.maccount.relation.adapter.RoomAccountManageAdapter;
import com.galnotec.maccount.relation.presenter.RoomAccountManagePresenter;
import com.rensano.android.activity.R;

@NBSInstrumented
public class RoomAccountManageActivity extends Xiu8Activity implements IRoomAccountManage {
    public RecyclerView recyclerView;
    /**
     * Built when the field is initialised, with this activity as its view, so it exists before
     * onCreate and sends all of its callbacks to this screen.
     */
    public RoomAccountManagePresenter presenter = new RoomAccountManagePresenter(this);
    public RoomAccountManageAdapter adapter;

    /**
     * The bean is stored under "data", and onCreate reads it back with getSerializableExtra; if it
     * is missing, onCreate logs and finishes without building the list.
     */
    public static void start( Context context, AccountUserRelevanceBean bean ) {
        Intent intent = new Intent(context, RoomAccountManageActivity.class);
        intent.putExtra("data", bean);
        ActivityPromoter.startActivity(context, intent);
    }

    private void initView() {
        Xiu8ToolBar toolBar = findViewById(R.id.mXiu8ToolBar);
        recyclerView = findViewById(R.id.recycle_room);
        // Every toolbar item click goes to onToolBarItemClick, which only acts on id 100.
        toolBar.setOnItemClickListener(this::onToolBarItemClick);
    }

    public final void onToolBarItemClick(int id) {
        if (id == 100) {
            finish();
        }
    }

    @Override
    public void onSwitchSuccess() {
        setResult(RESULT_OK);
        ToastUtils.showIgnoringTokenError("切换成功");
        finish();
    }

    /**
     * The item is read from the adapter field rather than the adapter parameter.
     */
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that come too soon after the last one on the list are dropped, so one burst of taps
        // starts only one switch.
        if (SafeClickExtKt.isRapidClick(recyclerView)) {
            return;
        }
        AccountManageListBean item = this.adapter.getItem(position);
        presenter.switchAccount(item);
    }

    /**
     * Created on the first showLoading and reused afterwards; it stays null until then.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void showLoading(String msg) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }
        this.loadingDialog.setMessage("切换中...");
        this.loadingDialog.show();
    }

    /**
     * Codes other than the one checked below are ignored here, and the screen stays open.
     */
    @Override
    public void handleErrorCode(int code) {
        // This error code closes the screen
        if (code == 553036) {
            finish();
        }
    }

    @Override
    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager_room);
        // initView must run first, because the steps below use recyclerView, which it looks up.
        initView();

        AccountUserRelevanceBean mData = (AccountUserRelevanceBean) getIntent().getSerializableExtra("data");
        if (mData == null) {
            XLog.logDebugTagged("RoomAccountManageActivity", "mData is null...");
            // The instrumentation end call is made before the early return, so it stays paired
            // with the begin call above.
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomAccountManageAdapter();
        recyclerView.setAdapter(adapter);
        adapter.replaceData(mData.getListInRoom());

        recyclerView.addItemDecoration(new AccountItemDecoration());

        // The click listener is attached only on the path where the list was filled, so taps
        // always index into loaded data.
        adapter.setOnItemClickListener(this::onItemClick);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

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

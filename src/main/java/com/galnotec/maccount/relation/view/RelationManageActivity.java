/*
 * Screen for managing linked accounts. On create it asks AccountManagerPresenter for the user's
 * relevance data, then uses the IRelationManageActivity callbacks to show either the ordinary
 * fragment or the relation fragment in one container. Both fragments call back into this activity
 * to switch or remove accounts, and the activity forwards those requests to the presenter. Removal
 * takes two steps: the presenter first fetches a verification result, then showRemoveConfirm turns
 * it into a confirm dialog whose labels and follow-up request depend on the check type. A
 * successful switch, one specific error code and returning auth or add-relation results all reload
 * the data.
 */
package com.galnotec.maccount.relation.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.business.loginauth.LoginAuth;
import com.cq.business.loginbasic.relation.beans.AccountManageListBean;
import com.cq.business.loginbasic.relation.beans.AccountRemoveVerifyBean;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.logger.XLog;
import com.cq.res.lib.widget.DataExplaintionView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.LoadingDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.web.WebActivity;
import com.galnotec.maccount.auth.phone.PhoneAuthResultDispatcher;
import com.galnotec.maccount.relation.presenter.AccountManagerPresenter;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class RelationManageActivity extends Xiu8Activity implements IRelationManageActivity {

    /**
     * Created with this activity as its view; every data request in this class goes through this
     * one presenter.
     */
    public final AccountManagerPresenter presenter = new AccountManagerPresenter(this);

    /**
     * Show types used here are 0 on start, 1 for the error state with tap-to-retry, and 3 once
     * account data arrives.
     */
    public DataExplaintionView stateView;
    public LoadingDialog loadingDialog;
    /**
     * Holds the most recently built confirm dialog; showRemoveConfirm checks it so that a second
     * dialog is not stacked while one is showing.
     */
    public ConfirmDialog confirmDialog;
    /**
     * Both fragments are created lazily by their getters and reused, so each fragment's views are
     * built once per activity instance.
     */
    public OrdinaryAccountFrament ordinaryFragment;
    public RelationAccountFragment accountFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, RelationManageActivity.class);
        ActivityPromoter.startActivity(context, intent);
    }

    private void showDefaultState() {
        stateView.setShowType(0);
    }

    private void initView() {
        stateView = findViewById(R.id.stateview);
        TextView tvExplain = findViewById(R.id.tv_explain);
        Xiu8ToolBar xiu8ToolBar = findViewById(R.id.mXiu8ToolBar);
        xiu8ToolBar.setOnItemClickListener(this::onToolbarClick);
        SafeClickExtKt.setSafeClickListener(tvExplain, v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            WebActivity.launch(v.getContext(), UrlHtmlConstants.helpAccountManagement);
            NBSActionInstrumentation.onClickEventExit();
        });

        showDefaultState();
    }

    private void onToolbarClick(int index) {
        // Only toolbar item 100 is handled, and it closes the screen; other indexes are ignored.
        if (index == 100) {
            finish();
        }
    }

    @Override
    public void onError(int errorCode) {
        // Error 553036 triggers a silent reload instead of the error state; every other code shows
        // the retry view.
        if(errorCode==553036){
            refreshData();
            return;
        }
        showErrorState();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is created once and reused. It ignores back presses and outside taps, so only
        // hideLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * Builds the dialog but does not show it, so callers must call show(). Both buttons dismiss
     * the dialog, and only confirm runs the callback.
     */
    public final ConfirmDialog showConfirmDialog(int type, String content, String confirmText, String cancelText, DialogCallBack callBack) {
        confirmDialog = new ConfirmDialog.Builder(this)
                .sureText(confirmText)
                .cancelText(cancelText)
                .listener(new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int which) {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int which) {
                        dialog.dismiss();
                        callBack.onConfirm();
                    }
                })
                .message(content)
                .build();
        confirmDialog.setCanceledOnTouchOutside(false);
        return confirmDialog;
    }

    /**
     * Builds the fragment's views with this activity before it is attached, so the fragment must
     * be obtained through this getter rather than constructed directly.
     */
    public final OrdinaryAccountFrament getOrdinaryFragment() {
        if (ordinaryFragment == null) {
            ordinaryFragment = new OrdinaryAccountFrament();
            ordinaryFragment.initViews(this);
        }
        return ordinaryFragment;
    }

    public final RelationAccountFragment getAccountFragment() {
        if (accountFragment == null) {
            accountFragment = new RelationAccountFragment();
            accountFragment.initView(this);
        }
        return accountFragment;
    }

    @Override
    public void onSwitchSuccess() {
        // Shows a success toast, then reloads so the screen reflects the newly active account.
        ToastUtils.showIgnoringTokenError("切换成功");
        refreshData();
    }

    public void switchAccount(AccountManageListBean accountInfo) {
        presenter.switchAccount(accountInfo);
    }

    public interface DialogCallBack {

        void onConfirm();
    }

    public final void onRetryClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        refreshData();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void retryRemove(long uid) {
        // Repeats the removal with a second argument of 1, which is the same request that check
        // type 2 sends.
        presenter.removeAccount(uid, 1);
    }

    /**
     * Runs when the first dialog is confirmed. Types 0 and 1 remove with argument 0 and type 2
     * removes with 1. Type 3 opens a second dialog showing the list's second text, whose confirm
     * retries with 1. Any other type does nothing.
     */
    public final void handleRemoveVerify(int actionType, long uid, List<String> list) {
        switch (actionType) {
            case 0:
            case 1:
                presenter.removeAccount(uid, 0);
                break;
            case 2:
                presenter.removeAccount(uid, 1);
                break;

            case 3:
                showConfirmDialog(actionType,list.get(1),"确定","关闭",()-> retryRemove(uid)).show();
                break;

        }
    }

    @Override
    public void showAccountInfo(AccountUserRelevanceBean accountUserRelevanceBean) {
        // Switches to the content state, then picks a fragment by isOrdinary. Binding data before
        // the replace works because each getter has already built the fragment's views.
        // commitAllowingStateLoss lets the swap run even after state has been saved.
        stateView.setShowType(3);
        if (accountUserRelevanceBean.isOrdinary()) {
            OrdinaryAccountFrament fragment = getOrdinaryFragment();
            fragment.bindData(accountUserRelevanceBean);
            getSupportFragmentManager().beginTransaction().replace(R.id.fr_fragment, fragment).commitAllowingStateLoss();
        } else {
            RelationAccountFragment fragment = getAccountFragment();
            fragment.bindAccountInfo(accountUserRelevanceBean);
            getSupportFragmentManager().beginTransaction().replace(R.id.fr_fragment, fragment).commitAllowingStateLoss();
        }
    }

    public void refreshData() {
        presenter.loadUserRelevance();
    }

    public final void showErrorState() {
        stateView.setShowType(1);
        // Tapping anywhere on the state view retries through onRetryClick.
        stateView.setOnClickListener(this::onRetryClick);
    }

    public void removeAccount(long uid) {
        // Starts a removal by requesting verification; the answer arrives in showRemoveVerify.
        presenter.loadRemoveVerify(uid);
    }

    /**
     * Does nothing for a null or empty list, for type 3 without the two texts it needs, or while a
     * confirm dialog is showing. Example: type 3 with two texts shows the first text with the
     * confirm-release and cancel labels, and confirming it leads to a second dialog with the
     * second text.
     */
    public final void showRemoveConfirm(int checkType, List<String> list, long uid) {

        if (DataUtil.isEmpty(list)) {
            return;
        }
        if (checkType == 3 && list.size()< 2) {
            return;
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        String confirmText;
        String cancelText;
        if (checkType == 0) {
            confirmText = "确定";
            cancelText = "取消";
        } else if (checkType == 1 || checkType == 3) {
            confirmText = "确定解除";
            cancelText = "取消";
        } else {
            confirmText = "确定";
            cancelText = "关闭";
        }
        showConfirmDialog(checkType, list.get(0), confirmText, cancelText, () -> handleRemoveVerify(checkType, uid, list)).show();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void showRemoveVerify(AccountRemoveVerifyBean removeVerifyInfo, long uid) {
        int checkType = removeVerifyInfo.getCheckType();
        List<String> list = removeVerifyInfo.getContentList();
        // Exceptions thrown while building or showing the dialog are caught and only logged, so
        // they do not propagate out of this callback.
        try {
            showRemoveConfirm(checkType, list,uid);
        } catch (Exception e) {
            XLog.logDebugTaggedArgs("RelationManageActivity", "账号管理,弹出确定弹窗error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the phone-auth dispatcher and the add-relation dispatcher,
        // each given refreshData as the reload to run.
        PhoneAuthResultDispatcher.dispatchAuthResult(requestCode, resultCode, this::refreshData);
        LoginAuth.onRelationResult(requestCode, resultCode, this::refreshData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        // initView must come before refreshData so that stateView exists before any presenter
        // callback changes it.
        initView();
        refreshData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The remaining overrides only report gestures, keys and lifecycle steps to the performance
     * instrumentation around the superclass call.
     */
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

/*
 * Shows the profile of the user whose id comes in the "target_userId" extra. onCreate checks the
 * id and the blacklist, then asks the presenter to load the user. showUserFragment puts the loaded
 * user into the content container, and updateFragmentData refreshes it. The emptyView placeholder
 * marks the state: type 0 while loading, type 1 with a tap-to-retry listener from setupEmptyView,
 * and type 3 once a fragment is shown. A new intent with another id reuses this instance. A
 * blacklisted target gets a dialog whose button finishes the activity.
 */
package com.galnotec.live.user.userpage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.lib.huoshan.HsSDK;
import com.cq.res.lib.widget.DataExplaintionView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.blacklist.dialog.SingleBtnDialog;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.official.view.OfficialCenterFragment;
import com.galnotec.live.user.commonbean.UserBean;
import com.galnotec.live.user.userpage.persenter.UserPagePresenter;
import com.rensano.android.activity.R;
import com.rensano.dynamic.AVManger;

import org.json.JSONObject;

@NBSInstrumented
public class UserPageActivity extends Xiu8Activity implements IV3BaseView {

    /**
     * The id is -1 when the extra is missing, and in that case the activity finishes.
     */
    public long targetUserId;

    public DataExplaintionView emptyView;

    public UserPagePresenter presenter;
    /**
     * The first onResume comes straight after onCreate, which has already started a load, so the
     * refresh is skipped that one time.
     */
    public boolean firstResume = true;
    /**
     * Once set, this flag is never cleared, so the dialog shows at most once per instance, while
     * later checks still return true.
     */
    private boolean blacklistDialogShown;

    /**
     * The presenter is created before onCreate and holds this activity as its view.
     */
    public UserPageActivity() {
        presenter = new UserPagePresenter(this);
    }

    public static void launch(Context context, long targetUserId) {
        Intent intent = new Intent(context, UserPageActivity.class);
        intent.putExtra("target_userId", targetUserId);
        ActivityPromoter.start(context, intent);
    }

    /**
     * Set by setResultOk and read only in finish.
     */
    public boolean shouldSetResult;

    public void setResultOk() {
        this.shouldSetResult = true;
    }

    /**
     * The listener passes taps to onEmptyViewClick, which retries the load.
     */
    public void setupEmptyView() {
        emptyView.setShowType(1);
        emptyView.setOnClickListener(this::onEmptyViewClick);
    }

    /**
     * Returns true when the dialog is shown or already open, letting onCreate stop before loading user info.
     * Closing the dialog finishes the activity.
     */
    public final boolean checkBlacklist() {
        if (BlackListHelper.getInstance().isBlacked(targetUserId)) {//黑名单用户 弹框提示
            if (blacklistDialogShown) return true;
            blacklistDialogShown = true;
            new SingleBtnDialog.Build(this).setContent("该用户在您的黑名单中，解除黑名单后才能查看个人信息哦")
                    .build()
                    .setSureListener(this::onBlacklistDialogClose)
                    .show();
            return true;
        } else {
            return false;
        }
    }

    public final void onEmptyViewClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // The listener is removed before reloading, so repeated taps cannot start more loads.
        emptyView.setOnClickListener(null);
        emptyView.setShowType(0);
        presenter.loadUserInfo(targetUserId);
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onBlacklistDialogClose(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only a UserPageFragment gets the new bean; an OfficialCenterFragment or an empty container
     * is left as it is.
     */
    public void updateFragmentData(UserBean bean) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.f_content);
        if (fragment instanceof UserPageFragment) {
            ((UserPageFragment) fragment).updateUser(bean);
        }
    }

    public void showUserFragment(UserBean userBean) {
        emptyView.setShowType(3);
        Fragment fragment;
        // Target type 1 gets OfficialCenterFragment; every other type gets UserPageFragment.
        if (userBean.getTargetType() == 1) {
            fragment = OfficialCenterFragment.newInstance(userBean);
        } else {
            fragment = UserPageFragment.newInstance(userBean);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.f_content, fragment)
                .commit();
    }

    @Override
    public boolean dark() {
        return false;
    }

    @Override
    public void finish() {
        // The result is set before super.finish, so the caller receives it.
        if (shouldSetResult) setResult(999533);
        super.finish();
        // The audio playback is closed only while the room state is set.
        if (AVManger.getInstance().isRoomState()) {
            AVManger.getInstance().closeAudioPlay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // A returned screen that reports joinBlack re-runs the check, so a user who was just
            // blocked gets the dialog.
            if (data.getBooleanExtra("joinBlack", false)) {
                checkBlacklist();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_page);
        emptyView = findViewById(R.id.mEmptyView);
        emptyView.setShowType(0);
        targetUserId = getIntent().getLongExtra("target_userId", -1);

        // Every early return still calls activityCreateEndIns to close the create span that was
        // opened above.
        if (targetUserId == -1) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // For a blacklisted target the load is skipped, leaving only the dialog, which finishes
        // the activity when closed.
        if (checkBlacklist()) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        presenter.loadUserInfo(targetUserId);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        long newId = intent.getLongExtra("target_userId", -1);
        if (newId == -1) {
            finish();
            return;
        }
        // The same id keeps the current page, and nothing is reloaded.
        if (newId == targetUserId) return;
        targetUserId = newId;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.f_content);
        // The old fragment is removed so the previous user's page does not stay visible while the
        // new id loads behind placeholder type 0.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment).commit();
        }
        emptyView.setShowType(0);
        presenter.loadUserInfo(targetUserId);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();

        HsSDK.INSTANCE.trackEvent("HomePageVisit", new JSONObject());

        if (firstResume) {
            firstResume = false;
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        // Later resumes refresh the data and then check the blacklist again, so a block added on
        // another screen brings up the dialog.
        presenter.refreshUserInfo(targetUserId);
        checkBlacklist();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode);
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

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}

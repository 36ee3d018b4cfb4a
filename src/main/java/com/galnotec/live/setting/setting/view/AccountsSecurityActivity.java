/*
 * Shows the account security settings and acts as the view for AccountsSecurityActivityPresenter,
 * which is built with this activity during construction. initView finds the rows and the loading
 * view. onClick sends phone, trade-password and mailbox taps to the presenter and opens the logout
 * screen directly. The presenter drives the loading view through showLoading and hideLoading,
 * which need initView to have run in onCreate. A customer row, shown only to some cached users,
 * fetches a URL from the server and opens it in an external viewer.
 */
package com.galnotec.live.setting.setting.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.applog.tracker.Tracker;
import com.cq.business.loginbasic.UserModel;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.logout.v2.LogoutV2Activity;
import com.galnotec.live.setting.SettingItem;
import com.galnotec.live.setting.setting.presenter.AccountsSecurityActivityPresenter;
import com.rensano.android.activity.R;

@NBSInstrumented
public class AccountsSecurityActivity extends Xiu8Activity implements
        View.OnClickListener, AccountsSecurityActivityView {

    /**
     * Made visible only when the cached user passes the check in initView; otherwise it keeps the
     * visibility set by the layout.
     */
    public View customerView;
    /**
     * Assigned in initView, so showLoading and hideLoading must not run before onCreate.
     */
    public View loadingView;
    /**
     * Constructed together with the activity, before onCreate has set the layout.
     */
    public final AccountsSecurityActivityPresenter presenter = new AccountsSecurityActivityPresenter(this);

    private void initView() {
        SettingItem securitysMailboxs = (SettingItem) findViewById(R.id.ecuritys_mailbox);
        SettingItem secondLevelCipher = (SettingItem) findViewById(R.id.second_level_cipher);
        SettingItem accountsLogout = (SettingItem) findViewById(R.id.account_logout);
        SettingItem phone_bind = (SettingItem) findViewById(R.id.phone_bind);
        // Guests cannot open the logout screen because its row is hidden. Its listener is still
        // set, but a GONE view gets no taps.
        if (FUser.INSTANCE.isGuest()) {
            accountsLogout.setVisibility(View.GONE);
        }

        securitysMailboxs.setOnClickListener(this);
        secondLevelCipher.setOnClickListener(this);
        accountsLogout.setOnClickListener(this);
        phone_bind.setOnClickListener(this);
        loadingView = findViewById(R.id.mLoadingView);

        customerView = findViewById(R.id.account_customer);
        LoginUser cached = UserModel.instance.getCachedUser();
        // The row becomes visible when either isBroad or getFamilyRole equals 1; for example,
        // isBroad 0 with familyRole 1 shows it. With no cached user, the layout's visibility is
        // left unchanged.
        if (cached != null && (cached.isBroad() == 1 || cached.getFamilyRole() == 1)) {
            customerView.setVisibility(View.VISIBLE);
        }
        customerView.setOnClickListener(v -> onCustomerClick(v));
    }

    private void onCustomerClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        openYunzhanghuQa();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends a GET to the money/yunzhanghu/qa API path with login parameters and parses the url
     * field of the result as a String. The result is delivered on the main thread, bound to this
     * activity's lifecycle.
     */
    public final void openYunzhanghuQa() {
        ObservableLife<String> life =
                XOk.get(UrlDomainConstants.getApi("money/yunzhanghu/qa"))
                        .addXiu(XiuMap.login())
                        .asCusResultParser(String.class, "url")
                        .as(RxLife.asOnMain(this));
        life.subscribe(new V3Observer<String>() {
            @Override
            public void onSuccess(String url) {
                // A null or empty url is ignored; otherwise it opens with ACTION_VIEW. Any
                // exception, such as no app handling the URI, is printed instead of crashing the
                // screen.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Meets the view contract by returning this activity itself.
     */
    @Override
    public AppCompatActivity getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Each id maps to one action. Taps from any other view only pass through the analytics
        // hooks.
        if (v.getId() == R.id.phone_bind) {
            presenter.checkPhoneBinding();
        } else if (v.getId() == R.id.second_level_cipher) {
            presenter.checkTradePwdBinding();
        } else if (v.getId() == R.id.ecuritys_mailbox) {
            presenter.openMailboxSettings();
        } else if (v.getId() == R.id.account_logout) {
            LogoutV2Activity.start(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_accounts_security);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
    @Override public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
    /**
     * Needs no extras, because the screen reads its state from the cached user and FUser.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, AccountsSecurityActivity.class);
        ActivityPromoter.startActivity(context, intent);
    }
}

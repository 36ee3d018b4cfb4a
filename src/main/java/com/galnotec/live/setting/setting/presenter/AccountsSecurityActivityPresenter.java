/*
 * Handles three entries of the account-security screen, all with the same pattern: show the view's
 * loading indicator, fetch state from the server, hide the indicator on both success and error,
 * then route. The mailbox entry opens SecurityMailboxActivity with the fetched state. The phone
 * and trade-password entries share one mobile-info request and send the user to phone binding when
 * phoneNum is "0". The view is attached in the constructor because every callback uses mView.
 */
package com.galnotec.live.setting.setting.presenter;

import android.content.Intent;

import com.cq.business.loginauth.LoginAuth;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.library.json.JsonUtils;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.setting.setting.bean.SecurityMailboxStateBean;
import com.galnotec.live.setting.setting.model.SecurityMailboxModel;
import com.galnotec.live.setting.setting.view.AccountsSecurityActivityView;
import com.galnotec.live.setting.setting.view.SecurityMailboxActivity;
import com.galnotec.live.user.bindmobile.model.BindMobileModel;
import com.galnotec.live.user.bindmobile.view.BindedMobileActivity;
import com.galnotec.live.user.tradepwd.container.presenter.TradePwdPresenter;

public class AccountsSecurityActivityPresenter extends V3Presenter<AccountsSecurityActivityView> {

    public SecurityMailboxModel mailboxModel;
    public BindMobileModel bindMobileModel;

    public AccountsSecurityActivityPresenter(AccountsSecurityActivityView view) {
        onAttach(view);
        mailboxModel = new SecurityMailboxModel();
        bindMobileModel = new BindMobileModel();
    }

    /**
     * 打开安全邮箱设置
     */
    public void openMailboxSettings() {
        mView.showLoading();
        // RxLife.asOnMain ties the subscription to this presenter and delivers callbacks on the
        // main thread, so the view is touched only from the UI thread.
        mailboxModel.getMailboxState().as(RxLife.asOnMain(this)).subscribe(new V3Observer<SecurityMailboxStateBean>() {
            @Override
            public void onSuccess(SecurityMailboxStateBean state) {
                mView.hideLoading();
                Intent intent = new Intent(mView.getContext(), SecurityMailboxActivity.class);
                // The state bean goes in as a Parcelable extra under the key mailEntry, so any
                // reader must use that same key.
                intent.putExtra("mailEntry", state);
                ActivityPromoter.startActivity(mView.getContext(), intent);
            }

            @Override
            public void onError(int code, String msg) {
                // The base handler is kept before clearing the loading indicator, so a failed
                // request never leaves the indicator showing.
                super.onError(code, msg);
                mView.hideLoading();
            }
        });
    }

    /**
     * 检测手机绑定状态
     */
    public void checkPhoneBinding() {
        mView.showLoading();
        bindMobileModel.fetchMobileInfo().as(RxLife.asOnMain(this)).subscribe(new V3Observer<String>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                mView.hideLoading();
                String phone = JsonUtils.getString(s, "phoneNum");
                // Comparing from the literal means a missing phoneNum (null) falls to the else
                // branch instead of throwing.
                if ("0".equals(phone)) {
                    LoginAuth.bindPhone(mView.getContext(), "7", null);
                } else {
                    int limit = JsonUtils.getInt(s, "limit");
                    int count = JsonUtils.getInt(s, "count");
                    // Example: phoneNum "0" opens phone binding. Any other value opens the
                    // bound-phone page with the limit and count read from the same response.
                    BindedMobileActivity.start(mView.getContext(), phone, limit, count);
                }
            }
        });
    }

    /**
     * 检测交易密码
     */
    public void checkTradePwdBinding() {
        mView.showLoading();
        bindMobileModel.fetchMobileInfo().as(RxLife.asOnMain(this)).subscribe(new V3Observer<String>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                mView.hideLoading();
                String phone = JsonUtils.getString(s, "phoneNum");
                if ("0".equals(phone)) {
                    // Same check as checkPhoneBinding, but a bound phone leads straight to the
                    // trade-password flow.
                    LoginAuth.bindPhone(mView.getContext(), "8", null);
                } else {
                    TradePwdPresenter.launch(mView.getContext());
                }
            }
        });
    }
}

/*
 * Switches the login to a related account from the room account screen and reports the outcome to
 * the attached IRoomAccountManage. The request is bound with RxLife.asOnMain(this), so callbacks
 * run on the main thread within this presenter's scope. The loading indicator is shown at
 * subscription and hidden on both success and error.
 */
package com.galnotec.maccount.relation.presenter;

import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.business.loginbasic.relation.beans.AccountManageListBean;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.maccount.relation.view.IRoomAccountManage;

import io.reactivex.disposables.Disposable;

public class RoomAccountManagePresenter extends V3Presenter<IRoomAccountManage> {

    public RoomAccountManagePresenter(IRoomAccountManage iRoomAccountManage) {
        onAttach(iRoomAccountManage);
    }

    /**
     * Only a null bean or the already logged-in account stops the switch; unlike the
     * related-accounts presenter, greyed and special users are not filtered here.
     */
    public void switchAccount(AccountManageListBean bean) {
        if (bean == null)
            return;
        if (bean.isLogin())
            return;
        // Uses the "live" source tag for the switch request.
        io.reactivex.Observable<LoginUser> observable = LoginModel.
                switchToRelevanceAccount(bean.getUserId(), "live");

        ObservableLife observableLife = observable.as(RxLife.asOnMain(this));
        observableLife.subscribe(new V3Observer<LoginUser>() {
            @Override
            public void onSuccess(LoginUser loginUser) {
                mView.hideLoading();
                mView.onSwitchSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.hideLoading();
                // The error code goes to handleErrorCode after the base handling and hiding the
                // loading indicator.
                mView.handleErrorCode(code);
            }

            @Override
            public void onSubscribe(Disposable subscription) {
                mView.showLoading("切换中...");
                super.onSubscribe(subscription);
            }
        });
    }

}

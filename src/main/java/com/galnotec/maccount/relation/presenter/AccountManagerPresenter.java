/*
 * Drives the related-accounts screen: it requests the account list, a removal check, relation
 * removal and a switch to another account, and passes each result to the attached
 * IRelationManageActivity. Every request is an Observable from RelationAccountModel or LoginModel,
 * bound with RxLife.asOnMain(this) so callbacks arrive on the main thread and are tied to this
 * presenter's scope, then handled by a V3Observer. The view is attached in the constructor, so
 * mView is set before any request runs.
 */
package com.galnotec.maccount.relation.presenter;

import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.business.loginbasic.relation.RelationAccountModel;
import com.cq.business.loginbasic.relation.beans.AccountManageListBean;
import com.cq.business.loginbasic.relation.beans.AccountRemoveVerifyBean;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq2.user.lib.FUser;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.maccount.relation.view.IRelationManageActivity;

import io.reactivex.disposables.Disposable;

public class AccountManagerPresenter extends V3Presenter<IRelationManageActivity> {

    /**
     * Attaching here lets every callback below use mView without a null check.
     */
    public AccountManagerPresenter(IRelationManageActivity iRelationManageActivity) {
        onAttach(iRelationManageActivity);
    }

    /**
     * Removes the relation for the given id and third-party type; on success it shows a toast and
     * asks the view to refresh its list. Failures fall through to V3Observer's default handling.
     */
    public void removeAccount(long id, int thirdType) {
        io.reactivex.Observable<String> anyObservable = RelationAccountModel.removeRelation(id, thirdType);
        ObservableLife observableLife = anyObservable.as(RxLife.asOnMain(this));
        observableLife.subscribe(new V3Observer<String>() {
            @Override
            public void onSuccess(String s) {
                ToastUtils.showIgnoringTokenError("解除成功");
                mView.onRefresh();
            }
        });
    }

    /**
     * Returns silently, with no loading shown, when the bean is null, greyed out, already the
     * logged-in account, or a user FUser reports as special.
     */
    public void switchAccount(AccountManageListBean bean) {
        if (bean == null)
            return;
        if (bean.isNeedGrey())
            return;
        if (bean.isLogin())
            return;
        /**不可切换用户*/
        long otherUserId = bean.getUserId();
        // A true result here means the switch is skipped, despite the variable name.
        boolean isAccountCanToSwitch = FUser.INSTANCE.isSpecialUser(otherUserId);
        if (isAccountCanToSwitch)
            return;
        // Switches login to the related account with the "center" source tag.
        io.reactivex.Observable<LoginUser> observable = LoginModel.
                switchToRelevanceAccount(bean.getUserId(), "center");
        ObservableLife observableLife = observable.as(RxLife.asOnMain(this));
        observableLife.subscribe(new V3Observer<LoginUser>() {
            @Override
            public void onSuccess(LoginUser loginUser) {
                mView.hideLoading();
                mView.onSwitchSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                // The base handling runs first, then the loading indicator is hidden and the code
                // is passed to the view.
                super.onError(code, msg);
                mView.hideLoading();
                mView.onError(code);
            }

            // The loading text is shown when the subscription starts, before any result arrives;
            // success and error both hide it.
            @Override
            public void onSubscribe(Disposable subscription) {
                mView.showLoading("切换中...");
                super.onSubscribe(subscription);
            }
        });
    }

    /**
     * Loads the related accounts; success goes to showAccountInfo and failure passes only the
     * error code to the view.
     */
    public void loadUserRelevance() {
        io.reactivex.Observable<AccountUserRelevanceBean> observable = RelationAccountModel.getRelationAccountList();
        ObservableLife observableLife = observable.as(RxLife.asOnMain(this));
        observableLife.subscribe(new V3Observer<AccountUserRelevanceBean>() {
            @Override
            public void onSuccess(AccountUserRelevanceBean accountUserRelevanceBean) {
                mView.showAccountInfo(accountUserRelevanceBean);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.onError(code);
            }
        });
    }

    /**
     * The userId is passed back with the check result so the view knows which account it refers
     * to; errors use V3Observer's default handling only.
     */
    public void loadRemoveVerify(long userId) {
        io.reactivex.Observable<AccountRemoveVerifyBean> verifyRelation = RelationAccountModel.verifyRemoveRelation(userId);
        ObservableLife observableLife = verifyRelation.as(RxLife.asOnMain(this));
        observableLife.subscribe(new V3Observer<AccountRemoveVerifyBean>() {
            @Override
            public void onSuccess(AccountRemoveVerifyBean accountRemoveVerifyBean) {
                mView.showRemoveVerify(accountRemoveVerifyBean, userId);
            }
        });
    }

}

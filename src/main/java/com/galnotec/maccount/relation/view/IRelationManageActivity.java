/*
 * View contract that RelationManageActivity implements and hands to AccountManagerPresenter,
 * covering reloads, loading and error display, loaded account data, remove-verification results
 * and switch success.
 */
package com.galnotec.maccount.relation.view;

import com.cq.business.loginbasic.relation.beans.AccountRemoveVerifyBean;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.cq.framework.v3.xok.IV3BaseView;

public interface IRelationManageActivity extends IV3BaseView {

    void onRefresh();

    /**
     * uid is the account whose removal was checked, and it is carried through to the confirm
     * dialog's follow-up request.
     */
    void showRemoveVerify(AccountRemoveVerifyBean removeVerifyInfo, long uid);

    void showAccountInfo(AccountUserRelevanceBean accountUserRelevanceBean);

    void onError(int errorCode);

    void hideLoading();

    void showLoading(String message);

    void onSwitchSuccess();
}

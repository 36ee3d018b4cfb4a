/*
 * Loads the profile for the user page activity through UserModel.requestUserBean in two variants
 * that differ in how the result is used. loadUserInfo builds the page and swaps in an empty view
 * on failure. refreshUserInfo only updates existing fragment data and leaves the page unchanged on
 * error.
 */
package com.galnotec.live.user.userpage.persenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.user.commonbean.UserBean;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.live.user.userpage.view.UserPageActivity;

public class UserPagePresenter extends V3Presenter<UserPageActivity> {

    public UserPagePresenter(UserPageActivity baseview){
        onAttach(baseview);
    }

    public void loadUserInfo(long userId) {
        UserModel.getInstance()
                .requestUserBean(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<UserBean>() {
                    @Override
                    public void onError(int i, String s) {
                        // super.onError keeps V3Observer's default error handling; the empty view
                        // then stands in because no user fragment can be built.
                        super.onError(i, s);
                        mView.setupEmptyView();
                    }

                    @Override
                    public void onSuccess(UserBean userBean) {
                        mView.showUserFragment(userBean);
                    }
                });
    }


    public void refreshUserInfo(long userId) {
        UserModel.getInstance()
                .requestUserBean(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<UserBean>() {

                    @Override
                    public void onError(int i, String s) {
                        // Only default handling happens here, so a failed refresh keeps whatever
                        // the page already shows.
                        super.onError(i, s);

                    }

                    @Override
                    public void onSuccess(UserBean userBean) {
                        mView.updateFragmentData(userBean);
                    }
                });
    }


}

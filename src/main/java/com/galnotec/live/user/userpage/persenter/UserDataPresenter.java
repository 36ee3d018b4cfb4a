/*
 * Connects IUserDataView to UserDataModel: each load method starts one model request for the given
 * user and passes a successful result to the matching show method on the attached view. The four
 * loads are independent, so results may arrive in any order. Failures get only V3Observer's
 * default handling, since onSuccess is the sole override.
 */
package com.galnotec.live.user.userpage.persenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.user.userpage.bean.UserDataAchieveBean;
import com.galnotec.live.user.userpage.bean.UserDataCarBean;
import com.galnotec.live.user.userpage.bean.UserDataGiftBean;
import com.galnotec.live.user.userpage.bean.UserDataMedalBean;
import com.galnotec.live.user.userpage.model.UserDataModel;
import com.galnotec.live.user.userpage.view.IUserDataView;

public class UserDataPresenter extends V3Presenter<IUserDataView> {
    public UserDataModel model;

    public UserDataPresenter(IUserDataView baseview){
        // onAttach runs first so mView is set before any load callback can use it; the model is
        // the shared UserDataModel instance.
        onAttach(baseview);
        model = UserDataModel.getInstance();
    }

    public void loadMedalData(long userId){
        // RxLife.asOnMain(this) ties the subscription to this presenter's lifecycle, so a late response
        // is not delivered after teardown.
        model.getMedalData(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<UserDataMedalBean>() {
                    @Override
                    public void onSuccess(UserDataMedalBean userDataMedalBean) {
                        mView.showMedalData(userDataMedalBean);
                    }
                });
    }

    public void loadAchieveData(long userId){
        // Unlike the other loads, this result has already been mapped by UserDataModel from an
        // achievement list into a UserDataAchieveBean.
        model.getAchieveData(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<UserDataAchieveBean>() {
                    @Override
                    public void onSuccess(UserDataAchieveBean userDataAchieveBean) {
                        mView.showAchieveData(userDataAchieveBean);
                    }
                });
    }

    public void loadCarData(long userId){
        model.getCarData(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<UserDataCarBean>() {
                    @Override
                    public void onSuccess(UserDataCarBean userDataCarBean) {
                        mView.showCarData(userDataCarBean);
                    }
                });
    }

    public void loadGiftData(long userId){
        // As with the other loads, RxLife.asOnMain delivers onSuccess on the main thread, where
        // showGiftData can touch views.
        model.getGiftData(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<UserDataGiftBean>() {
                    @Override
                    public void onSuccess(UserDataGiftBean userDataGiftBean) {
                        mView.showGiftData(userDataGiftBean);
                    }
                });
    }
}

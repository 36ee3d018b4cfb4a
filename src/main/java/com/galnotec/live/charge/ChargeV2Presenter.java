/*
 * Loads the charge screen's data and pushes it to the view, while keeping the view's coin balance
 * in sync. The constructor attaches the view and observes the shared MoneyXb counter. loadData
 * zips the three model fetches into one ChargeBean, then refreshes that counter and checks the
 * user's Xiu flag. Subscriptions go through RxLife bound to this presenter, so callbacks arrive on
 * the main thread and stop with its lifecycle.
 */
package com.galnotec.live.charge;

import com.cq.business.loginbasic.UserModel;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq2.user.lib.FUser;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.charge.bean.EquityBean;
import com.galnotec.live.charge.newguide.bean.ChargeBannerBean;
import com.galnotec.live.charge.newguide.bean.ChargeBean;
import com.galnotec.live.charge.newguide.bean.PriceListBean;

import io.reactivex.Observable;

import java.util.List;

class ChargeV2Presenter extends V3Presenter<IChargeV2View> {

    public final ChargeV2Model model = new ChargeV2Model();

    public ChargeV2Presenter(IChargeV2View iView) {
        onAttach(iView);
        // The view is the LifecycleOwner here, so balance updates reach showMoney only while it is
        // active, and each new counter value is shown as it arrives.
        FUser.INSTANCE.getCounters().<Long>getLiveData("MoneyXb").observe(iView, l -> {
            iView.showMoney(l);
        });
    }

    public void loadData() {
        Observable<List<PriceListBean>> fetchPriceList = model.fetchPriceList();
        Observable<List<ChargeBannerBean>> fetchBanners = model.fetchBanners();
        Observable<List<EquityBean>> fetchEquityList = model.fetchEquityList();
        // zip waits until all three sources have emitted before building the bean; since each
        // model fetch replaces its errors with a fallback list, a failed request still yields a
        // ChargeBean.
        Observable main = Observable
                .zip(
                        fetchPriceList,
                        fetchBanners,
                        fetchEquityList,
                        (priceListBeans, chargeBannerBeans, equityBeans) -> {
                            ChargeBean bean = new ChargeBean();
                            bean.setBannerBeans(chargeBannerBeans);
                            bean.setEquityList(equityBeans);
                            bean.setPriceListBeans(priceListBeans);
                            return bean;
                        }
                );
        ObservableLife as = (ObservableLife) main.as(RxLife.asOnMain(this));

        as.subscribe(new V3Observer<ChargeBean>() {
            @Override
            public void onSuccess(ChargeBean chargeBean) {
                // The view may detach while the requests are in flight, so data is shown only if
                // it is still attached.
                if (isViewAttached()) {
                    mView.showChargeData(chargeBean);
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                super.onError(errno, errmsg);
                mView.showError(errno, errmsg);
            }
        });

        unsubscribeMoney();
        checkXiuUser();
    }

    public void reload() {
        unsubscribeMoney();
        loadData();
    }

    public void unsubscribeMoney() {
        FUser.INSTANCE.getCounters().refresh("MoneyXb");
    }

    public final void checkXiuUser() {
        Observable<LoginUser> userInfo = UserModel.fetchUserInfo();
        userInfo
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<LoginUser>() {

                    @Override
                    public void onSuccess(LoginUser loginUser) {
                        // Only a Xiu user triggers a view change; otherwise nothing happens.
                        if (loginUser.isXiu()) {
                            mView.showXiuUser();
                        }
                    }
                });
    }

}

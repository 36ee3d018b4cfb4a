/*
 * Connects the wear-number view to WearCenterModel. Each public method starts one model request,
 * binds it to this presenter through RxLife with results on the main thread, and hands the success
 * value to the matching IMyCarNumberView callback. The model returns a raw Observable, so the
 * result of as(...) is cast to ObservableLife before subscribing. The view is attached in the
 * constructor and used as mView in every callback.
 */
package com.galnotec.live.wear.presenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.wear.bean.CarNumberPoolBean;
import com.galnotec.live.wear.bean.MyCarNumberBean;
import com.galnotec.live.wear.model.WearCenterModel;
import com.galnotec.live.wear.view.IMyCarNumberView;

import java.util.List;

/**
 * 我的穿戴号码 presenter
 */

public class MyCarNumberPresenter extends V3Presenter<IMyCarNumberView> {


    public MyCarNumberPresenter(IMyCarNumberView view) {
        onAttach(view);
    }

    /*获取车牌列表*/
    public void loadLicensePool(long lastId) {
        ((ObservableLife) WearCenterModel.getLicensePool(lastId)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<List<CarNumberPoolBean>>() {
                    @Override
                    public void onSuccess(List<CarNumberPoolBean> carNumberPoolBeans) {
                        mView.showLicensePool(carNumberPoolBeans);
                    }
                });
    }

    /*获取我的车牌列表*/
    public void loadMyCarNumbers() {
        ((ObservableLife) WearCenterModel.getMyLicenses()
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<MyCarNumberBean>() {
                    @Override
                    public void onSuccess(MyCarNumberBean myLicense) {
                        mView.showMyCarNumbers(myLicense);
                    }
                });

    }

    //选号客户端返回处理接口
    public void confirmWear(String licenseId, String isSure) {
        ((ObservableLife) WearCenterModel.confirmLicense(licenseId, isSure)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<String>() {
                    @Override
                    public boolean onErrorEvent(int errId, String errStr) {
                        // Only these two error codes go to the view's showWearError, and returning
                        // true marks them handled; any other code falls through to V3Observer's
                        // default handling.
                        if (errId == 553051 || errId == 553055) {
                            mView.showWearError(errId, errStr);
                            return true;
                        }
                        return super.onErrorEvent(errId, errStr);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // result is the isSure value that was sent with the request, echoed back
                        // by the model.
                        mView.showWearResult(result);

                    }
                });
    }

    //更新按钮状态
    public void changeLicenseType(String licenseId, String type) {
        ((ObservableLife) WearCenterModel.updateLicenseType(licenseId, type)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<String>() {
                    @Override
                    public void onSuccess(String type) {
                        // licenseId arrives as a String and is parsed here, so "1024" becomes
                        // 1024L; a non-numeric id would make Long.valueOf throw inside onSuccess.
                        mView.showTypeChanged(Long.valueOf(licenseId), type);
                    }
                });
    }
}

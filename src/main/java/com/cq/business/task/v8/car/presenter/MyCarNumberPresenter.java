/*
 * Connects the car-license view to WearCenterModel. Each method starts one request and binds it to
 * this presenter with RxLife.asOnMain, so results arrive on the main thread and stop once the
 * presenter's lifecycle ends. Each success goes to a single view callback. Errors go to
 * V3Observer's default handling, except for the two codes chooseLicense catches itself.
 */
package com.cq.business.task.v8.car.presenter;

import com.cq.business.task.v8.car.ITaskV8CarView;
import com.cq.business.task.v8.car.bean.TaskV8CarPoolBean;
import com.cq.business.task.v8.car.bean.TaskV8carBean;
import com.cq.business.task.v8.car.model.WearCenterModel;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;

import java.util.List;

public class MyCarNumberPresenter extends V3Presenter<ITaskV8CarView> {
    /**
     * Attaching at construction sets mView before any load method can deliver a result to it.
     */
    public MyCarNumberPresenter(ITaskV8CarView view) {
        onAttach(view);
    }

    public void loadCarPool(long lastId) {
        WearCenterModel.fetchCarPool(lastId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<List<TaskV8CarPoolBean>>() {
                    @Override
                    public void onSuccess(List<TaskV8CarPoolBean> taskV8CarPoolBeans) {
                        mView.setPoolData(taskV8CarPoolBeans);
                    }
                });
    }

    public void loadUserCarInfo() {
        WearCenterModel.fetchUserCarInfo()
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<TaskV8carBean>() {
                    @Override
                    public void onSuccess(TaskV8carBean taskV8carBean) {
                        mView.showLicenseList(taskV8carBean);
                    }
                });
    }


    public void chooseLicense(String licenseId, String isSure) {
        WearCenterModel.chooseLicense(licenseId, isSure)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<String>() {
                    @Override
                    public boolean onErrorEvent(int code, String msg) {
                        // Codes 553051 and 553055 go to onCodeResult, and returning true skips the
                        // default error handling for them. Every other code falls through to
                        // super.
                        if (code == 553051
                                || code == 553055) {
                            mView.onCodeResult(code, msg);
                            return true;
                        }
                        return super.onErrorEvent(code, msg);
                    }

                    @Override
                    public void onSuccess(String isSure) {
                        mView.onSelectResult(isSure);
                    }
                });
    }

    public void wearLicense(String licenseId, String type) {
        WearCenterModel.wearLicense(licenseId, type)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<String>() {
                    @Override
                    public void onSuccess(String type) {
                        // licenseId is the String argument parsed back to a long, so a non-numeric
                        // id throws NumberFormatException here.
                        mView.onWearResult(Long.parseLong(licenseId), type);
                    }
                });
    }
}

/*
 * Loads area codes for the attached IAreaCode view once the view calls onViewCreate, and reports
 * the outcome back to it. Results are delivered on the main thread through RxLife.asOnMain.
 */
package com.galnotec.live.areacode;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.areacode.view.IAreaCode;

import java.util.List;

public class AreaCodePresenter extends V3Presenter<IAreaCode> {
    public void onViewCreate() {
        loadAreaCodes();
    }

    public void loadAreaCodes() {
        AreaCodeModle.fetchAreaCodes()
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<List<AreaCodeEntry>>() {

                    @Override
                    public void onError(int code, String innerMsg) {
                        // Reaching here means no list came from either the network or the cache.
                        // The view gets a fixed message rather than innerMsg.
                        super.onError(code, innerMsg);
                        mView.onError("网络请求失败");
                    }

                    @Override
                    public void onSuccess(List<AreaCodeEntry> areaCodeListEntries) {
                        mView.setData(areaCodeListEntries);
                    }
                });
    }
}

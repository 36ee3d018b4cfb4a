/*
 * Builds the license requests. Each one is a GET to a noble/license endpoint carrying the login
 * parameters from XiuMap.login() and fromType 2, and is returned as an Observable. The choose and
 * wear calls return no body, so on success they emit the argument they were given, which tells the
 * subscriber which action finished. The pool listing pulls the licenseId values out of the
 * response list and wraps each one in a pool bean.
 */
package com.cq.business.task.v8.car.model;

import com.cq.business.task.v8.car.bean.TaskV8CarPoolBean;
import com.cq.business.task.v8.car.bean.TaskV8carBean;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class WearCenterModel {
    /**
     * On success this emits isSure unchanged, so the presenter can pass the chosen mode to the
     * view.
     */
    public static Observable<String> chooseLicense(String licenseId, String isSure) {
        return XOk.get(UrlDomainConstants.getApi("noble/license/choice"))
                .addXiu(XiuMap.login()
                        .put("licenseId", licenseId)
                        .put("isSure", isSure)
                        .put("fromType", "2")
                ).asNoResultParser()
                .map(noResult -> isSure);
    }

    /**
     * On success this emits type unchanged, for the same reason as chooseLicense.
     */
    public static Observable<String> wearLicense(String licenseId, String type) {
        return XOk.get(UrlDomainConstants.getApi("noble/license/wear"))
                .addXiu(XiuMap.login()
                        .put("licenseId", licenseId)
                        .put("type", type)
                        .put("fromType", "2")
                ).asNoResultParser()
                .map(noResult -> type);
    }

    /**
     * lastId is converted to a string before it is sent. The parsed ids are then wrapped by
     * toCarPoolBeans.
     */
    public static Observable<List<TaskV8CarPoolBean>> fetchCarPool(long lastId) {
        return XOk.get(UrlDomainConstants.getApi("noble/license/list"))
                .addXiu(XiuMap.login()
                        .put("lastId", String.valueOf(lastId))
                        .put("fromType", "2")
                ).asCusListParser(Long.class, "licenseId")
                .map(carIds -> toCarPoolBeans(carIds));
    }

    public static Observable<TaskV8carBean> fetchUserCarInfo() {
        return XOk.get(UrlDomainConstants.getApi("noble/license/user"))
                .addXiu(XiuMap.login().put("fromType", "2")
                ).asResponse(TaskV8carBean.class);
    }

    /**
     * Keeps the input order, and an empty list gives an empty result. A null element would throw
     * when it is unboxed for setLicenseId.
     */
    public static List<TaskV8CarPoolBean> toCarPoolBeans(List<Long> licenseIds) {
        List<TaskV8CarPoolBean> carPoolBeans = new ArrayList<>();
        for (int i = 0; i < licenseIds.size(); i++) {
            Long licenseId = licenseIds.get(i);
            TaskV8CarPoolBean taskV8CarPoolBean = new TaskV8CarPoolBean();
            taskV8CarPoolBean.setLicenseId(licenseId);
            carPoolBeans.add(taskV8CarPoolBean);
        }
        return carPoolBeans;
    }
}

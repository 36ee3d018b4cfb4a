/*
 * View callbacks through which the results of loading, choosing and wearing licenses reach the
 * screen, one method for each kind of result.
 */
package com.cq.business.task.v8.car;

import com.cq.business.task.v8.car.bean.TaskV8carBean;
import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

public interface ITaskV8CarView extends IV3BaseView {
    void showLicenseList(TaskV8carBean bean);

    void setPoolData(List data);

    void onSelectResult(String result);

    void onCodeResult(int errCode, String message);

    void onWearResult(long licenseId, String status);
}

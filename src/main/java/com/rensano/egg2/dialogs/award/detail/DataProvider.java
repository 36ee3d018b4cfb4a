/*
 * Callback contract through which the award list loader returns either the loaded records or a
 * failure.
 */
package com.rensano.egg2.dialogs.award.detail;

import com.cq.framework.v3.xok.IV3BaseView;
import com.rensano.egg2.bean.AwardDetailBean;

import java.util.List;

public interface DataProvider extends IV3BaseView {
    void onDataLoaded(List<AwardDetailBean> data);

    void onLoadFailed(String message);
}

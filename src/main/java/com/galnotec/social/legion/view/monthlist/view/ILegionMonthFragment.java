/*
 * Callbacks the month-list presenter uses to hand its fragment a month's legion list or a load
 * failure.
 */
package com.galnotec.social.legion.view.monthlist.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.social.legion.model.LegionInfoBean;

import java.util.List;

public interface ILegionMonthFragment extends IV3BaseView{

    void showLegionList(List<LegionInfoBean> legions);

    void onLoadError();
}

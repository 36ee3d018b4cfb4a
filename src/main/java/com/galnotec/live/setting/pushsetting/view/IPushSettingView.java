/*
 * Callbacks a push-setting presenter uses to report list loads, single-row updates and bulk push
 * status changes to its screen.
 */
package com.galnotec.live.setting.pushsetting.view;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

public interface IPushSettingView extends IV3BaseView{

    void onRefreshComplete(boolean success);

    void showList(List list);

    void onNoMoreData();

    void appendList(List list);

    void onLoadMoreComplete(boolean success);

    void updateItem(int position);

    void updateAllPushStatus(int status);
}

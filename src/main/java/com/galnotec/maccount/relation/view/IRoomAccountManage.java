/*
 * View contract for switching accounts: it reports success, reports errors by code, and shows or
 * hides a loading message.
 */
package com.galnotec.maccount.relation.view;

import com.cq.framework.v3.xok.IV3BaseView;

public interface IRoomAccountManage extends IV3BaseView {

    void onSwitchSuccess();

    void showLoading(String message);

    void handleErrorCode(int errorCode);

    void hideLoading();
}

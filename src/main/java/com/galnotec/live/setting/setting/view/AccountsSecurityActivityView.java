/*
 * Lets the accounts-security presenter toggle a loading indicator and reach the hosting activity.
 */
package com.galnotec.live.setting.setting.view;

import androidx.appcompat.app.AppCompatActivity;

import com.cq.framework.v3.xok.IV3BaseView;

public interface AccountsSecurityActivityView extends IV3BaseView {

    void showLoading();

    void hideLoading();

    AppCompatActivity getContext();
}

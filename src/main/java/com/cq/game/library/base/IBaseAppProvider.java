/*
 * Host-app callbacks used by BaseGame for the loading indicator, the title bar height in screen
 * pixels, and error reports.
 */
package com.cq.game.library.base;

public interface IBaseAppProvider {

    void showLoading();

    void hideLoading();

    float getTitleHeight();

    void onError(int code, String msg);
}

/*
 * Callbacks a presenter uses to hand refresh and paging results or errors to the screen, and the
 * paging cursor.
 */
package com.galnotec.live.msg.storynotify;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

public interface IStoryNotifyView extends IV3BaseView {

    void showLoadError(int code, String msg);

    void showRefreshSuccess(List msgs);

    void showRefreshError(int code, String msg);

    void showLoadMore(List msgs);

    long getLastMsgId();
}

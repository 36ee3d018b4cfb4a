/*
 * Callbacks a fans presenter uses to replace or append list data and close refresh or load-more.
 */
package com.galnotec.live.relation.fans.view;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

public interface IFansView extends IV3BaseView {

    void showList(List list);

    void appendList(List list);

    void showNoMoreData();

    void finishLoadMore(boolean success);

    void finishRefresh(boolean success);

}

/*
 * Callbacks to the room rank content screen. It exposes the broadcast id, from type and live type,
 * and takes list updates in which rankType selects the list that receives the call.
 */
package com.galnotec.live.rank.roomrank.view;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

/**
 * 房间排行榜内容视图的回调控制
 */
public interface IRoomRankView extends IV3BaseView {
    long getBroadcastId();

    int getFromType();

    int getLiveType();

    void setFirstData(List dataList, int rankType);

    void hideEmptyView(int rankType);

    void showEmptyView(int rankType,int errorType);

    void finishLoadMore(int rankType);

    void finishRefresh(int rankType);

    void setMoreData(List dataList, int rankType);
}

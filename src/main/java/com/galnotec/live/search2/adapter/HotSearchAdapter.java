/*
 * Adapter for recommended rooms in search. It binds each RecommendItemView with a click that
 * reports analytics, records the room source and enters the room.
 */
package com.galnotec.live.search2.adapter;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq2.app.ann.HomeHSAnnV2;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.StartRoomPresenter;
import com.galnotec.social.home.dl.RecommendBroadBean;
import com.galnotec.social.home.dl.RecommendItemView;
import com.rensano.android.activity.R;

import kotlin.Pair;

@NBSInstrumented
public class HotSearchAdapter extends BaseQuickAdapter<RecommendBroadBean, BaseViewHolder> {

    public HotSearchAdapter() {
        super(R.layout.dl_item_recommend);

    }

    public static void openRecommendRoom(RecommendBroadBean data,
            BaseViewHolder holder, View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        HomeHSAnnV2.INSTANCE.sendIndexClick("搜索推荐", data.broadId());
        RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("首页", "搜索推荐"));
        // The 8 matches the value passed to withPosition in convert, and the room id comes from
        // the bean.
        StartRoomPresenter.enterRoomWithSource(holder.itemView.getContext(), data.roomId(),8);
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void convert(BaseViewHolder helper, final RecommendBroadBean item) {
        // The item layout's root must be a RecommendItemView, or this cast fails.
        RecommendItemView view = (RecommendItemView) helper.itemView;
        view.withPosition(8);
        // The lambda captures this row's item and holder, so each bind installs a fresh click
        // handler.
        view.bind(item, v -> {
            openRecommendRoom(item, helper,v);
        });
    }
}

/*
 * Shows recommended broadcasts in the host activity when there are no followed broadcasts.
 * setupContent sets the recommendation layout, makes taps on the root close the activity through
 * the base class, shows the title bar and loads items into the adapter. Each row is a
 * RecommendItemView bound with a click callback. That callback reports the click, records the room
 * source and starts the room with source 9. Unlike the attention list, starting a room from here
 * does not finish the activity.
 */
package com.galnotec.social.home.liveattention;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.galnotec.social.home.dl.TitleView;
import com.rensano.android.activity.R;

import java.util.List;

import kotlin.Pair;

@NBSInstrumented
public class RecommendStrategy extends LiveAttentionBaseStrategy {

    /**
     * The list is handed unchecked to an adapter typed for RecommendBroadBean, so any other
     * element type fails when a row is bound.
     */
    public final List items;


    public RecommendStrategy(Activity activity, List items) {
        super(activity);
        this.items = items;
    }

    @Override
    public void setupContent() {
        setContentLayout(R.layout.dl_live_attention_recommend);
        View root = findView(R.id.root);
        RecyclerView mList = (RecyclerView) findView(R.id.rv_recommend);
        TitleView titleBar = (TitleView) findView(R.id.title);

        root.setOnClickListener(this);

        BaseQuickAdapter<RecommendBroadBean, BaseViewHolder> adapter = new Adapter();
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(adapter);

        // EmptyStrategy hides this title on the same layout, so it is made visible explicitly
        // here.
        titleBar.setVisibility(View.VISIBLE);

        adapter.setNewData(items);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @NBSInstrumented
    public static class Adapter extends BaseQuickAdapter<RecommendBroadBean, BaseViewHolder> {

        public Adapter() {
            super(R.layout.dl_item_recommend);
        }

        @Override
        public void convert(BaseViewHolder helper, RecommendBroadBean item) {
            RecommendItemView view = (RecommendItemView) helper.itemView;
            // The same value 9 is passed as the source to startRoomWithSource in openBroadRoom.
            view.withPosition(9);
            // The lambda captures this item and holder, so each bind installs a callback that
            // opens the room for the row's current bean.
            view.bind(item, v -> openBroadRoom(item, helper, v));
        }

        private static void openBroadRoom(RecommendBroadBean bean, BaseViewHolder helper, View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            HomeHSAnnV2.INSTANCE.sendIndexClick("消息推荐", bean.broadId());
            RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("首页", "消息推荐"));
            StartRoomPresenter.startRoomWithSource(helper.itemView.getContext(), bean.roomId(), 9);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}

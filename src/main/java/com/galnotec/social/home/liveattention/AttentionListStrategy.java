/*
 * Shows the list of followed live broadcasts inside the host activity and starts a room when an
 * entry is tapped. setupContent replaces the activity's layout and wires the top strip and the
 * background to the base-class click handler, which finishes the activity. It then fills a
 * RecyclerView adapter from items and puts the item count in the title. Tapping an entry goes
 * through handleItemClick to enterRoom, which starts the room for the bean's id and then finishes
 * the activity.
 */
package com.galnotec.social.home.liveattention;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.social.home.live.bean.LiveAttentionBean;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.Locale;

@NBSInstrumented
public class AttentionListStrategy extends LiveAttentionBaseStrategy {

    /**
     * The activity passes this list in; setupContent reads its size for the title and hands it to
     * the adapter, so it must be non-null before setupContent runs.
     */
    public ArrayList items;

    public AttentionListStrategy(Activity activity, ArrayList items) {
        super(activity);
        this.items = items;
    }

    public static void handleItemClick(AttentionListStrategy strategy, LiveAttentionBean item) {
        strategy.enterRoom(item);
    }

    @Override
    public void setupContent() {
        setContentLayout(R.layout.live_attention_dialog);

        TextView title = (TextView) findView(R.id.live_attention_title);
        RecyclerView mList = (RecyclerView) findView(R.id.live_attention_list);

        View top = findView(R.id.live_attention_top);
        View bg = findView(R.id.live_attention_bg);

        // Taps on the top area or the background reach onClick, which closes the activity through
        // the base class.
        ViewUtil.setClickListener(this, top, bg);

        Adapter adapter = new Adapter();
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            LiveAttentionBean bean = adapter.getItem(position);
            // A null bean is ignored, so enterRoom is never called without one.
            if(bean != null) {
                handleItemClick(AttentionListStrategy.this, bean);
            }
        });

        // For example, three items give the title 正在直播(3).
        title.setText(String.format(Locale.CHINA, "正在直播(%d)", items.size()));

        // Data is loaded after the adapter is attached, so the list renders every item passed to
        // the constructor.
        adapter.replaceData(items);
    }

    public final void enterRoom(LiveAttentionBean bean) {
        long roomId = bean.getRoomId();

        StartRoomPresenter.startRoom(getActivity(), roomId);

        // Finishing after the room starts closes this screen, so back navigation does not return
        // to it.
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    public static class Adapter extends BaseQuickAdapter<LiveAttentionBean, BaseViewHolder> {

        public Adapter() {
            super(R.layout.live_attention_item, new ArrayList());
        }

        @Override
        public void convert(BaseViewHolder helper, LiveAttentionBean item) {
            bindItem(helper, item);
        }

        public final void bindItem(BaseViewHolder helper, LiveAttentionBean item) {
            TextView nick = (TextView) helper.getView(R.id.live_attention_nickname);
            ImageView ava = (ImageView) helper.getView(R.id.live_attention_avatar);
            TextView time = (TextView) helper.getView(R.id.live_attention_time);

            ImageView background = (ImageView)helper.getView(R.id.live_attention_animation);
            // The background must be an AnimationDrawable or the cast throws; a null background
            // passes the cast and is skipped below.
            AnimationDrawable animationDrawable = (AnimationDrawable) background.getBackground();

            // The isRunning check stops a recycled row from restarting its animation each time it
            // is bound again.
            if(animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }

            ImageLoader.getInstance().load(item.getAvatar(), ava);
            nick.setText(item.getNick());
            time.setText(String.format("开播%s", item.getTimes()));
        }
    }
}

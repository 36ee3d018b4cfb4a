/*
 * Shows a list of live stars, each with an avatar, nickname and user count, and opens that star's
 * room when tapped. The view keeps an Adapter in a public field and reads its clicked item by
 * position.
 */
package com.galnotec.social.home.live.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.StartRoomPresenter;
import com.galnotec.social.home.live.bean.LiveStarBean;
import com.rensano.android.activity.R;

import java.util.List;

/**
 * 直播首页顶部banner
 */
public class LiveHeaderView extends FrameLayout implements BaseQuickAdapter.OnItemClickListener {

    public Adapter adapter;

    protected LiveHeaderView() {
        super(null);
    }

    public static class Adapter extends BaseQuickAdapter<LiveStarBean, BaseViewHolder> {
        protected Adapter() {
            super(0);
        }

        @Override
        public void convert(BaseViewHolder helper, LiveStarBean item) {
            ImageLoader.getInstance().load(item.getAvatar(), ((ImageView) helper.getView(R.id.star_item_img)));
            helper.setText(R.id.star_item_nickname, item.getNick());
            helper.setText(R.id.star_item_num, String.valueOf(item.getUserCount()));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks whose position no longer maps to an item. Otherwise it starts that room
        // with source code 18.
        final LiveStarBean item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        final long roomId = item.getRoomId();
        StartRoomPresenter.startRoomWithSource(getContext(), roomId, 18);
    }

    public void setData(List<LiveStarBean> stars) {
        // Replaces the adapter data only when the new list is not equal to the current one, so
        // identical updates don't rebind.
        if (!adapter.getData().equals(stars)) {
            adapter.setNewData(stars);
        }
    }
}

/*
 * ListView adapter shared by two ranking lists, chosen by rankType: 0 for the tyrant list and 1
 * for the charm list. Item 0 is a header that passes its entry's first three ranks to a
 * RankFirstThreeLayout. Every later item is a common row showing avatar, a truncated nickname, a
 * level drawable and, for each list, its own extras and alternating background. Tapping a common
 * row goes through onItemClick, which reports the position to an OnItemClickLister unless the
 * entry is a mystery one.
 */
package com.cq.rank.homerank.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.utils.StringExKt;
import com.cq.rank.R;
import com.cq.rank.homerank.bean.TyrantHappyStarInfo;
import com.cq.rank.homerank.view.RankFirstThreeLayout;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 富豪榜和魅力榜公用
 */

@NBSInstrumented
public class TyrantCharmAdapter extends BaseAdapter {
    /**
     * These values double as the view types returned by getItemViewType, so they must stay within
     * 0 to getViewTypeCount() - 1.
     */
    public final int TYPE_SPECIAL = 0; //头部前三条
    public final int TYPE_COMMON = 1; //普通item
    /**
     * Expected to hold only TyrantHappyStarInfo, because getView casts every entry to that type.
     */
    public final List items;
    /**
     * Selects the branch in getView: 0 and 1 have their own styling, and any other value gets only
     * the avatar, nickname and click listener.
     */
    public final int rankType;
    public final String tabName;

    public TyrantCharmAdapter(int rankType, String tabName) {
        this.rankType = rankType;
        this.tabName = tabName;
        items = new ArrayList();
    }

    /**
     * Appends to the existing list rather than replacing it.
     */
    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    /**
     * The tracking and timing calls wrap the listener call on every tap, including taps that are
     * filtered out.
     */
    public final void onItemClick(TyrantHappyStarInfo item, int position, View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Mystery entries can be tapped but never reach the listener, and nothing happens when no
        // listener is set.
        if (listener != null && !item.isMystery()) {
            listener.onItemClick(position);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnItemClickLister {
        /**
         * 条目点击回调
         */
        void onItemClick(int position);
    }

    public OnItemClickLister listener;

    public void setListener(OnItemClickLister listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only position 0 is the header, and ListView reuses views per type, so a header view is never
     * handed back for a common row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SPECIAL;
        }
        return TYPE_COMMON;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final TyrantHappyStarInfo item = (TyrantHappyStarInfo) items.get(position);
        int type = getItemViewType(position);
        // Views are built and their holder tagged only when ListView has nothing to recycle. The
        // binding below runs on every call.
        if (convertView == null) {
            switch (type) {
                case TYPE_SPECIAL:
                    SpecialViewHolder specialViewHolder = new SpecialViewHolder();
                    convertView = inflater.inflate(R.layout.item_tyrantcharm_special, parent, false);
                    specialViewHolder.firstThreeLayout = convertView.findViewById(R.id.rank_layout_top);
                    convertView.setTag(specialViewHolder);
                    break;
                case TYPE_COMMON:
                    CommonViewHolder viewHolder = new CommonViewHolder();
                    convertView = inflater.inflate(R.layout.item_tyrantcharm_common, parent, false);
                    viewHolder.genderView = convertView.findViewById(R.id.tyrantCharm_common_iv_gender);
                    viewHolder.avatarView = convertView.findViewById(R.id.tyrantCharm_common_iv_avatar);
                    viewHolder.levelView = convertView.findViewById(R.id.tyrantCharm_common_iv_level);
                    viewHolder.nickNameView = convertView.findViewById(R.id.tyrantCharm_common_tv_nickName);
                    viewHolder.numView = convertView.findViewById(R.id.tyrantCharm_common_tv_num);
                    viewHolder.liveView = convertView.findViewById(R.id.home_rank_live_iv);
                    viewHolder.rootView = convertView.findViewById(R.id.rl_layout);
                    viewHolder.fameView = convertView.findViewById(R.id.iv_fame);
                    convertView.setTag(viewHolder);
                    break;
            }
        }

        switch (type) {
            case TYPE_SPECIAL:
                SpecialViewHolder specialViewHolder = (SpecialViewHolder) convertView.getTag();
                // Always true here, since the special type only occurs at position 0.
                if (position == 0) {
                    specialViewHolder.firstThreeLayout.bindData(item.getFirstThree(), rankType, tabName);
                }
                break;
            case TYPE_COMMON:
                CommonViewHolder viewHolder = (CommonViewHolder) convertView.getTag();

                // The listener is set again on each bind, so a recycled view always reports its
                // current position and entry.
                convertView.setOnClickListener(v -> onItemClick(item, position, v));
                // Position 0 holds ranks 1 to 3, so list position 1 is rank 4. The background
                // parity follows rank: position 1 gives rank 4, which is even and tinted, while
                // position 2 gives rank 5, which is white.
                int realPosition = position + 3;
                ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatar()), viewHolder.avatarView);
                String nickName = item.getNickName();
                // The nickname is shortened by the library helper with a limit of 7 and a "..."
                // suffix.
                viewHolder.nickNameView.setText(StringExKt.truncateWithSuffix(nickName, 7, "..."));
                if (rankType == 0) {
                    //富豪榜
                    viewHolder.levelView.setImageDrawable(UserLevel.getLevelDrawable(item.getLevel()));
                    viewHolder.numView.setVisibility(View.GONE);
                    // The noble drawable is shown in genderView and hidden when no drawable is
                    // returned for the level.
                    Drawable nobleDrawable = NobleLevel.getNobleLevelDrawable(item.getNobleLevel(), 0);
                    if(nobleDrawable == null){
                        viewHolder.genderView.setVisibility(View.GONE);
                    }else{
                        viewHolder.genderView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.genderView.setImageDrawable(nobleDrawable);
                    if (realPosition % 2 == 0) {
                        viewHolder.rootView.setBackgroundColor(Color.parseColor("#F8F4FF"));
                    } else {
                        viewHolder.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                } else if (rankType == 1) {
                    //魅力榜
                    if (realPosition % 2 == 0) {
                        // Same rank-parity striping as the tyrant branch, with a different tint.
                        viewHolder.rootView.setBackgroundColor(Color.parseColor("#FEF7F8"));
                    } else {
                        viewHolder.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    viewHolder.levelView.setImageDrawable(BroadcastLevel.getLevelDrawable(item.getBroadLevel()));
                    viewHolder.numView.setVisibility(View.GONE);
                    // Live state 1 shows the live icon and 2 shows the mic icon; any other state
                    // hides the indicator.
                    if (item.getLiveState() == 1) {
                        viewHolder.liveView.setVisibility(View.VISIBLE);
                        viewHolder.liveView.setImageResource(R.drawable.ic_live_round);
                    } else if (item.getLiveState() == 2) {
                        viewHolder.liveView.setVisibility(View.VISIBLE);
                        viewHolder.liveView.setImageResource(R.drawable.ic_mic_round);
                    } else {
                        viewHolder.liveView.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return convertView;
    }

    public static class SpecialViewHolder {
        public RankFirstThreeLayout firstThreeLayout;
    }

    public static class CommonViewHolder {
        public ImageView genderView;
        public ImageView avatarView;
        public ImageView levelView;
        public TextView nickNameView;
        public TextView numView;
        public ImageView liveView;
        public View rootView;
        public ImageView fameView;
    }

}

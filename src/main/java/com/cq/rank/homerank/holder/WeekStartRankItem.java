/*
 * Binds one row of the weekly-star top list. The host side shows score, avatar and broadcast
 * level; the fan side shows contribution, avatar, user level and an optional noble badge. A medal
 * marks ranks 1 to 3, and the row has a like button. The title set through setRankTitle controls
 * the like button's visibility and labels the analytics source. Avatar clicks route to a live
 * room, a host page or a user page, while like clicks are handed to the OnZanClickLister, if one
 * is set.
 */
package com.cq.rank.homerank.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.rank.R;
import com.cq.rank.ann.RankHSAnn;
import com.cq.rank.homerank.bean.WeekStartTopBean;
import com.cq.rank.homerank.view.adapter.BaseItem;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.cq2.app.ann.HomeHSAnnV2;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.router.VLRouter;

import kotlin.Pair;

@NBSInstrumented
public class WeekStartRankItem extends BaseItem<WeekStartTopBean> {

    /**
     * Receives the row's bean on a like click; WeekStartItem installs one that forwards to its own
     * listener.
     */
    public interface OnZanClickLister {
        void onZan(WeekStartTopBean data);
    }

    public OnZanClickLister zanClickListener;
    /**
     * Null until setRankTitle is called; it is used both in string comparisons and as a prefix for
     * the analytics source.
     */
    public String title;

    public WeekStartRankItem(Context context) {
        super(context);
    }

    /**
     * Static, so it holds no reference to the item; it looks up every row view once per recycled
     * view.
     */
    public static class WeekStartRankHolder extends BaseHolder {
        public TextView hostNick;
        public TextView hostNum;
        public ImageView hostAvatar;
        public ImageView hostLevel;

        public TextView fansNick;
        public TextView fansNum;
        public ImageView fansAvatar;
        public ImageView fansLevel;

        public ImageView rankIcon;

        public ImageView richIcon;

        public View zanButton;
        public ImageView designation;
        public WeekStartRankHolder(View itemView) {
            super(itemView);
            hostNick = itemView.findViewById(R.id.week_start_top_host_nick);
            hostNum = itemView.findViewById(R.id.week_start_top_host_num);
            hostAvatar = itemView.findViewById(R.id.week_start_top_host_avatar);
            hostLevel = itemView.findViewById(R.id.week_start_top_host_level);

            fansNick = itemView.findViewById(R.id.week_start_top_fans_nick);
            fansNum = itemView.findViewById(R.id.week_start_top_fans_num);
            fansAvatar = itemView.findViewById(R.id.week_start_top_fans_avatar);
            fansLevel = itemView.findViewById(R.id.week_start_top_fans_level);

            rankIcon = itemView.findViewById(R.id.week_start_top_rank_iv);
            zanButton = itemView.findViewById(R.id.btn_zan);
            designation = (ImageView) itemView.findViewById(R.id.week_start_designation);
            richIcon = itemView.findViewById(R.id.week_start_top_rich);
        }
    }

    @Override
    public BaseHolder createHolder(View convertView, int viewType) {
        return new WeekStartRankHolder(convertView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_rank_week_start_top_ui2;
    }

    public WeekStartRankItem setRankTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void bindData(WeekStartTopBean data, BaseHolder baseHolder, int position) {
        final WeekStartRankHolder holder = (WeekStartRankHolder) baseHolder;
        boolean isMystery = data.isMystery();
        holder.hostNick.setText(data.getNickNameStar());
        holder.fansNick.setText(data.getNickName());
        holder.hostNum.setText(data.getScore() + ":积分");
        holder.fansNum.setText("贡献:"+data.getUserScore());
        // Appending an empty string turns the id into a String for the URL helper, whatever its
        // numeric type.
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(data.getAvatarStar() + ""), holder.hostAvatar);
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(data.getAvatar() + ""), holder.fansAvatar);
        holder.fansLevel.setImageDrawable(UserLevel.getLevelDrawable(data.getLevel()));
        holder.hostLevel.setImageDrawable(BroadcastLevel.getLevelDrawable(data.getBroadLevel()));

        // Hidden first so a recycled row that showed a medal loses it when it now holds a rank
        // outside 1 to 3.
        holder.designation.setVisibility(View.GONE);
        if (data.getRank() == 1) {
            holder.designation.setVisibility(View.VISIBLE);
            holder.designation.setImageResource(R.drawable.ic_week_1);

        } else if (data.getRank() == 2) {
            holder.designation.setVisibility(View.VISIBLE);
            holder.designation.setImageResource(R.drawable.ic_week_2);
        } else if (data.getRank() == 3) {
            holder.designation.setVisibility(View.VISIBLE);
            holder.designation.setImageResource(R.drawable.ic_week_3);
        }
        Drawable noblelevelDraw = NobleLevel.getNobleLevelDrawable(data.getUserNobleLevel(),0);
        // A null drawable means no noble badge, and the icon is hidden rather than left empty.
        holder.richIcon.setVisibility(noblelevelDraw!=null?View.VISIBLE:View.GONE);
        holder.richIcon.setImageDrawable(noblelevelDraw);

        holder.hostAvatar.setOnClickListener(view -> onHostAvatarClick(data, view));
        // Mystery fans get a null listener, which also drops any handler left from a recycled row,
        // so tapping their avatar does nothing.
        holder.fansAvatar.setOnClickListener(isMystery ? null : view -> onUserClick(data, view));
        // The button shows only when title exactly equals that literal; INVISIBLE keeps its space
        // so the row layout does not shift, and its click listener is still set.
        holder.zanButton.setVisibility("本周".equals(title) ? View.VISIBLE : View.INVISIBLE);
        holder.zanButton.setOnClickListener(view -> onZanClick(data, view));
    }

    public final void onHostAvatarClick(WeekStartTopBean data, View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // With a null title the concatenation yields the text "null" followed by the suffix.
        String source = title + "周星";
        // A nonzero liveState opens the room by roomId and records the room entry source; zero
        // opens the host page by broadId. The third argument to sendRankClick records which case
        // was taken.
        if (data.getLiveState() != 0) {
            HomeHSAnnV2.INSTANCE.sendRankClick(source, data.getUserId(), 1 /*来源：开播状态*/);
            RoomHSAnnV2.INSTANCE.setRoomFromType(
                    new Pair<>("荣誉", source)
            );
            VLRouter.start("JHSS://MHT/Room?roomId=" + data.getRoomId(), v.getContext());
        } else {
            HomeHSAnnV2.INSTANCE.sendRankClick(source, data.getUserId(), 0 /*来源：末开播状态*/);
            VLRouter.start("JHSS://MHT/UserPage?userId=" + data.getBroadId(), v.getContext());
        }
        RankHSAnn.reportHonorClick("honor_weekstarrank_area", "01-主播头像");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens the fan's own page by userId and reports the same honor label as a host avatar click.
     */
    public final void onUserClick(WeekStartTopBean data, View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        HomeHSAnnV2.INSTANCE.sendIndexClick(title + "周星", data.getUserId());
        VLRouter.start("JHSS://MHT/UserPage?userId=" + data.getUserId(), v.getContext());
        RankHSAnn.reportHonorClick("honor_weekstarrank_area", "01-主播头像");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * With no listener set, the click is only tracked and nothing else happens.
     */
    public final void onZanClick(WeekStartTopBean data, View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (zanClickListener != null) {
            zanClickListener.onZan(data);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setZanClickListener(OnZanClickLister zanClickListener) {
        this.zanClickListener = zanClickListener;
    }
}

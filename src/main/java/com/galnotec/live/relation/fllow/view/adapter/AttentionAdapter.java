/*
 * Binds a multi-type list of followed users. The constructor maps four item type codes to layouts,
 * and convert sends each item by its type to a bind method that casts it to the matching entity
 * class. Relation rows get an avatar, nickname, noble icon, live-state badge and gender
 * background, plus click listeners on the avatar and the "more" button. Recommendation rows open a
 * room when tapped. The public moreEnabled flag, changed through setMoreEnabled, decides on each
 * relation bind whether the "more" button shows.
 */
package com.galnotec.live.relation.fllow.view.adapter;

import android.view.View;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.wobo.noble.NobleLevel;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.social.home.dl.DLEmpty;
import com.galnotec.social.home.dl.RecommendItemView;
import com.galnotec.social.home.dl.TitleView;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

import kotlin.Pair;

/**
 * 关注列表 Adapter
 */
@NBSInstrumented
public class AttentionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Read on each relation bind. Assigning it directly does not rebind existing rows, unlike
     * setMoreEnabled.
     */
    public boolean moreEnabled;

    public AttentionAdapter() {
        // Null data makes the base adapter start with an empty list.
        super(null);

        // Each code must equal the getItemType of the entity class that convert casts it to, or
        // binding throws ClassCastException.
        addItemType(16776960, R.layout.dl_item_title);
        addItemType(RelationBean.ITEM_TYPE_RELATION, R.layout.fllow_list_item);
        addItemType(16776961, R.layout.dl_item_recommend);
        addItemType(-1, R.layout.dl_empty);
    }

    /**
     * Records the source pair before entering the room and passes 7 as the entry argument, the
     * same value bindRecommendItem gives withPosition.
     */
    public static void onRecommendItemClick(BaseViewHolder holder, RecommendItemView.Data data, View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("我的", "关注列表"));
        StartRoomPresenter.enterRoom(holder.itemView.getContext(), data.roomId(), 7);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * notifyDataSetChanged rebinds every row, so the "more" button of each visible relation row
     * follows the new flag.
     */
    public void setMoreEnabled(boolean moreEnabled) {
        this.moreEnabled = moreEnabled;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Types without a case fall through with nothing bound.
        switch (item.getItemType()) {
            case -1:
                ViewUtil.setHeight(helper.itemView, ((DLEmpty) item).getHeight());
                break;

            case 16776961:
                bindRecommendItem(helper, (RecommendItemView.Data) item);
                break;

            case RelationBean.ITEM_TYPE_RELATION:
                bindAttentionItem(helper, (RelationBean) item);
                break;

            case 16776960:
                bindTitleItem(helper, (TitleView.Data) item);
                break;
        }
    }

    public final void bindRecommendItem(BaseViewHolder holder, RecommendItemView.Data data) {
        // The root view is cast to RecommendItemView. The click callback captures this holder and
        // data and enters the room through onRecommendItemClick.
        RecommendItemView view = (RecommendItemView) holder.itemView;
        view.withPosition(7);
        view.bind(data, v -> onRecommendItemClick(holder, data, v));
    }

    public final void bindAttentionItem(BaseViewHolder holder, RelationBean bean) {
        XImageView imgAvatar = (XImageView) holder.getView(R.id.attention_item_avatar);
        // Broadcasters, and any room type other than 3, get the medium avatar URL. For example,
        // isBroad 0 with roomType 3 uses the full image URL instead.
        if (bean.getIsBroad() == 1 || bean.getRoomType() != 3) {
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(bean.getAvatar()), imgAvatar);
        } else {
            ImageLoader.getInstance().load(ImageUrlConstants.getImageUrl(bean.getAvatar()), imgAvatar);
        }

        // 昵称
        holder.setText(R.id.attention_item_nick, bean.getSpecialNickName());
        // vip
        holder.setImageResource(
                R.id.attention_item_vip,
                NobleLevel.getNobleLevelResource(bean.getNobleLevel())
        );

        //直播状态
        int liveState = bean.getLiveState();
        // setGone(id, false) hides the badge as GONE, and any nonzero state shows it.
        if (liveState == 0) {
            holder.setGone(R.id.attention_item_live_state, false);
        } else {
            holder.setGone(R.id.attention_item_live_state, true);
            // Only states 1 and 2 set a drawable (live and mic icons). Other nonzero states leave
            // the badge's current image.
            if (liveState == 1) {
                holder.setImageResource(R.id.attention_item_live_state, R.drawable.ic_live_round);
            } else if (liveState == 2) {
                holder.setImageResource(R.id.attention_item_live_state, R.drawable.ic_mic_round);
            }
        }

        // 性别
        if (bean.getGender() == 1) {
            // Gender 1 gets the male background, and every other value, including 0, gets the
            // female one.
            imgAvatar.setBackgroundResource(R.drawable.user_avatar_bg_male);
        } else {
            imgAvatar.setBackgroundResource(R.drawable.user_avatar_bg_female);
        }

        // Shown when moreEnabled is true, gone otherwise.
        if (moreEnabled) {
            holder.setGone(R.id.attention_item_more, true);
        } else {
            holder.setGone(R.id.attention_item_more, false);
        }

        // Taps on these two views are reported through the adapter's item-child click listener.
        holder.addOnClickListener(R.id.attention_item_more);
        holder.addOnClickListener(R.id.attention_item_avatar);
    }

    /**
     * The holder's root view is cast directly, so this row's layout root must be a TitleView.
     */
    public final void bindTitleItem(BaseViewHolder holder, TitleView.Data data) {
        ((TitleView) holder.itemView).setData(data);
    }
}

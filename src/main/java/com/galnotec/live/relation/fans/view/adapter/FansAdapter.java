/*
 * Binds each RelationBean to a fans_list_item row, setting avatar, nickname, noble-level badge,
 * live-state badge and a gender-based avatar background, and registers the avatar as the row's
 * clickable child.
 */
package com.galnotec.live.relation.fans.view.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.wobo.noble.NobleLevel;
import com.galnotec.live.relation.commbean.RelationBean;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

public class FansAdapter extends BaseQuickAdapter<RelationBean, BaseViewHolder> {

    public FansAdapter() {
        super(R.layout.fans_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, RelationBean item) {
        AppCompatImageView avatarIv = (XImageView) helper.getView(R.id.fans_item_avatar);
        // Only isBroad other than 1 combined with room type 3 uses the plain image URL; every
        // other combination uses the medium avatar URL.
        if (item.getIsBroad() != 1 && item.getRoomType() == 3) {
            ImageLoader.getInstance().load(ImageUrlConstants.getImageUrl(item.getAvatar()), avatarIv);
        } else {
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatar()), avatarIv);
        }
        helper.setText(R.id.fans_item_nick, item.getSpecialNickName());
        helper.setImageResource(R.id.fans_item_vip, NobleLevel.getNobleLevelResource(item.getNobleLevel()));
        int liveState = item.getLiveState();
        // setGone takes a visible flag here: false hides the badge for state 0, true shows it;
        // states other than 1 and 2 show it without setting a new image.
        if (liveState == 0) {
            helper.setGone(R.id.fans_item_live_state, false);
        } else {
            helper.setGone(R.id.fans_item_live_state, true);
            if (liveState == 1) {
                helper.setImageResource(R.id.fans_item_live_state, R.drawable.ic_live_round);
            } else if (liveState == 2) {
                helper.setImageResource(R.id.fans_item_live_state, R.drawable.ic_mic_round);
            }
        }
        // Gender 1 gets the male background; every other value, unknown ones included, gets the
        // female one.
        if (item.getGender() == 1) {
            avatarIv.setBackgroundResource(R.drawable.user_avatar_bg_male);
        } else {
            avatarIv.setBackgroundResource(R.drawable.user_avatar_bg_female);
        }

        helper.addOnClickListener(R.id.fans_item_avatar);
    }


}

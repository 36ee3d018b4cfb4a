/*
 * Binds each legion member to one contribution row showing monthly and total scores, avatar,
 * nickname, role icon, user level badge and noble badge.
 */
package com.galnotec.social.legion.view.info;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.galnotec.social.legion.model.LegionUserBean;
import com.galnotec.social.legion.view.info.view.LegionInfoUserView;
import com.rensano.android.activity.R;

import java.util.List;

public class LegionInfoAdapter extends BaseQuickAdapter<LegionUserBean, BaseViewHolder> {

    public LegionInfoAdapter(List<LegionUserBean> data) {
        super(R.layout.item_legion_info_user_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LegionUserBean item) {
        LegionInfoUserView userView = helper.getView(R.id.mInfoUserView);
        userView.setMonthScore(item.getMonthContribute());
        userView.setTotalScore(item.getTotalContribute());
        ImageLoader.getInstance().load(item.getAvatar(), userView.getHeadView());
        userView.setNickName(item.getNickName());
        // Only member and head roles set an icon. A row that is neither shows no role icon.
        if(item.isDefault()){
            userView.getLegionLevelView().setImageResource(R.drawable.ic_legion_member);
        }else if(item.isHead()){
            userView.getLegionLevelView().setImageResource(R.drawable.ic_legion_head);
        }else{
            userView.getLegionLevelView().setImageDrawable(null);
        }
        // The level and noble numbers map to images through shared lookups; the noble lookup
        // yields a resource ID.
        userView.getLevelView().setImageDrawable(UserLevel.getLevelDrawable(item.getLevel()));
        userView.getNobleView().setImageResource(NobleLevel.getNobleLevelResource(item.getNoble()));
    }
}

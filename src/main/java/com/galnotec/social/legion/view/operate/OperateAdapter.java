/*
 * Binds RewardBean rows into the item layout for the legion operate screen. Each row shows the
 * member's avatar, nickname and contribution score. Each row also registers its operate button for
 * child clicks, which the activity turns into the score dialog.
 */
package com.galnotec.social.legion.view.operate;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.social.legion.model.RewardBean;
import com.galnotec.social.legion.view.operate.view.UserScoreOperateView;
import com.rensano.android.activity.R;

import java.util.List;

public class OperateAdapter extends BaseQuickAdapter<RewardBean, BaseViewHolder> {
    public OperateAdapter(List data) {
        // The list passed in becomes the adapter's data until setNewData replaces it.
        super(R.layout.item_legion_operate_score_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RewardBean item) {
        UserScoreOperateView mScoreOperateView = helper.getView(R.id.mUserScoreOperateView);
        ImageLoader.getInstance().load(item.getAvatar(), mScoreOperateView.getHeadView());
        mScoreOperateView.setNickName(item.getNickName());
        mScoreOperateView.setScore(item.getContribute());
        // Without this registration the activity's onItemChildClick never fires for the operate
        // button.
        helper.addOnClickListener(R.id.mLegionOperateView);
    }
}

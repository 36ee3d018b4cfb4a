/*
 * Binds one row of the ordinary account list: the registration icon for the account's third-party
 * type, the rich and noble level badges, the nickname, an "ID:" label and the medium avatar, then
 * gives the row root a white rounded background. Every bind writes the same view ids, so
 * item_maccount_ordinary must contain all of them.
 */
package com.galnotec.maccount.relation.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.business.loginbasic.relation.beans.AccountManageListBean;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.galnotec.maccount.relation.RelationUtils;
import com.rensano.android.activity.R;

public class OrdinaryAccountAdapter extends BaseQuickAdapter<AccountManageListBean, BaseViewHolder> {

    public OrdinaryAccountAdapter() {
        super(R.layout.item_maccount_ordinary);
    }

    /**
     * Called by BaseQuickAdapter for each bound position; rows are recycled, so every view is set
     * on each call to avoid showing another account's values.
     */
    @Override
    public void convert(BaseViewHolder helper, AccountManageListBean item) {
        /**注册信息*/
        int thirdType = item.getThirdType();
        helper.setImageResource(R.id.img_register, RelationUtils.getRegisterIconRes(thirdType));
        /**富豪等级*/
        int consumeLevel = item.getConsumeLevel();
        Drawable levelDrawable = UserLevel.getLevelDrawable(consumeLevel);
        helper.setImageDrawable(R.id.img_rich_level, levelDrawable);
        /**贵族等级*/
        int nobleLevel = item.getNobleLevel();
        int nobleLevelDrawable = NobleLevel.getNobleLevelResource(nobleLevel);
        helper.setImageResource(R.id.img_noble_level, nobleLevelDrawable);
        /**昵称*/
        helper.setText(R.id.tv_name, item.getNickName());
        /**id*/
        long userId = item.getUserId();
        // The raw id is appended to the prefix, so a user id of 12345 shows as "ID:12345".
        helper.setText(R.id.tv_id, "ID:" + userId);
        /**头像*/
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatar()), helper.getView(R.id.img_avatar));


        // The background is set on every bind rather than in the layout, so any recycled row gets
        // the same white rounded look.
        RelativeLayout rootAccount = helper.getView(R.id.rl_account);
        GradientDrawable whiteRoundBg = RelationUtils.createWhiteRoundBg();
        rootAccount.setBackground(whiteRoundBg);
    }
}

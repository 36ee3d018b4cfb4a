/*
 * Binds one row of the room account list: rich and noble level badges, nickname, "ID:" label and
 * medium avatar, without the registration icon used by the other lists. The row background is a
 * gray or white rectangle chosen only by isNeedGrey, and a marker shows whether the row is the
 * logged-in account. Every bind writes each of these views so recycled rows show current data.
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

public class RoomAccountManageAdapter extends BaseQuickAdapter<AccountManageListBean, BaseViewHolder> {

    public RoomAccountManageAdapter() {
        super(R.layout.item_maccount_room);
    }

    /**
     * Invoked per visible position by BaseQuickAdapter; item_maccount_room must provide every id
     * written here.
     */
    @Override
    public void convert(BaseViewHolder helper, AccountManageListBean item) {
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
        // A user id of 777 is shown as "ID:777".
        helper.setText(R.id.tv_id, "ID:" + userId);
        /**头像*/
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatar()), helper.getView(R.id.img_avatar));

        boolean isNeedGrey = item.isNeedGrey();
        boolean isEnd = item.isEnd();


        // Only isNeedGrey decides the background here; both choices are rectangles, so no row gets
        // rounded corners from this adapter.
        RelativeLayout rootAccount = helper.getView(R.id.rl_account);
        if (isNeedGrey) {
            GradientDrawable grayRectBg = RelationUtils.createGrayRectBg();
            rootAccount.setBackground(grayRectBg);
        } else {
            GradientDrawable whiteRectBg = RelationUtils.createWhiteRectBg();
            rootAccount.setBackground(whiteRectBg);
        }


        /**是否为当前登录用户*/
        helper.setVisible(R.id.img_login, item.isLogin());

    }
}

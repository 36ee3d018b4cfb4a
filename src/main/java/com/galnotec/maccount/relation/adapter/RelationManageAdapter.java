/*
 * Binds one row of the related-accounts list with the same level, name, id and avatar fields as
 * the ordinary list, plus the relation time and a state text. The row root gets one of four
 * backgrounds chosen by the item's isEnd and isNeedGrey flags. A logged-in marker is shown for the
 * current account, and the relation button gets a rounded vertical gradient. All values come from
 * the AccountManageListBean passed to convert.
 */
package com.galnotec.maccount.relation.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.business.loginbasic.relation.beans.AccountManageListBean;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.galnotec.live.medals.ShapeUtils;
import com.galnotec.maccount.relation.RelationUtils;
import com.rensano.android.activity.R;

public class RelationManageAdapter extends BaseQuickAdapter<AccountManageListBean, BaseViewHolder> {

    public RelationManageAdapter() {
        super(R.layout.item_maccount_relation);
    }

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
        helper.setText(R.id.tv_id, "ID:" + userId);
        /**关联时间*/
        long time = item.getTime();
        // The relation timestamp is formatted by RelationUtils and prefixed with the label, so the
        // label is shown even when the formatter returns an empty string.
        String formatDate = RelationUtils.formatDate(time);
        String relationTime = "关联时间: " + formatDate;
        helper.setText(R.id.tv_relation_time, relationTime);
        /**头像*/
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatar()), helper.getView(R.id.img_avatar));

        // Despite its name, isOrdinary holds isLogin(): the logged-in account gets an empty state
        // text, and every other account shows its remark.
        boolean isOrdinary = item.isLogin();
        String state = isOrdinary ? "" : item.getRemark();
        /**状态*/
        helper.setText(R.id.tv_state, state);

        boolean isNeedGrey = item.isNeedGrey();
        boolean isEnd = item.isEnd();


        // Four background cases: end and grey gives the gray bottom-rounded shape, end and not
        // grey gives the white bottom-rounded one, not end and grey gives the gray rectangle, and
        // otherwise the white rectangle.
        RelativeLayout rootAccount = helper.getView(R.id.rl_account);
        if (isEnd) {
            if (isNeedGrey) {
                GradientDrawable bottomGrayRoundBg = RelationUtils.createBottomGrayRoundBg();
                rootAccount.setBackground(bottomGrayRoundBg);
            } else {
                GradientDrawable bottomWhiteRoundBg = RelationUtils.createBottomWhiteRoundBg();
                rootAccount.setBackground(bottomWhiteRoundBg);
            }
        } else {
            if (isNeedGrey) {
                GradientDrawable grayRectBg = RelationUtils.createGrayRectBg();
                rootAccount.setBackground(grayRectBg);
            } else {
                GradientDrawable whiteRectBg = RelationUtils.createWhiteRectBg();
                rootAccount.setBackground(whiteRectBg);
            }
        }


        /**是否为当前登录用户*/
        helper.setVisible(R.id.img_login, item.isLogin());


        TextView tvRelation = helper.getView(R.id.tv_relation);
        // Converts 6 dp to pixels for the row's context; at a density of 2 that is 12 pixels, used
        // for all four corner radii below.
        int bgRadius = AppExtKt.dipToPx(helper.itemView.getContext(), 6f);

        // Builds a top-to-bottom gradient from two ARGB colors parsed on each bind, with the same
        // radius on every corner, and sets it as the relation button's background.
        Drawable rectBg = ShapeUtils.createTopBottomGradient(
                1f,
                Color.parseColor("#FFD500F9"),
                Color.parseColor("#FFF06292"),
                bgRadius,
                bgRadius,
                bgRadius,
                bgRadius
        );

        tvRelation.setBackground(rectBg);
    }
}

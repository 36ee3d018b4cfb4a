/*
 * Binds each LegionInfoBean to one row of the month list: name, month score label, cover image in
 * the avatar and level icon. It registers the avatar as a clickable child, so the fragment's child
 * click listener receives taps on it.
 */
package com.galnotec.social.legion.view.monthlist.view;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.wobo.legion.LegionLevel;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

import java.util.List;

public class LegionMonthFragmentRecyclerAdapter extends BaseQuickAdapter<LegionInfoBean,BaseViewHolder> {

    public LegionMonthFragmentRecyclerAdapter(@LayoutRes int layoutResId, @Nullable List<LegionInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LegionInfoBean legionInfoBean) {
        // Without this registration the fragment's onItemChildClick listener would never fire for
        // the avatar.
        baseViewHolder.addOnClickListener(R.id.legion_month_list_img_avatar);
        // A null or empty name is shown as empty text.
        String name=!TextUtils.isEmpty(legionInfoBean.getName())?legionInfoBean.getName():"";
        baseViewHolder.setText(R.id.legion_name,name);
        // A score of zero or less shows the label with nothing after it: 0 gives "军团积分 " while 120
        // gives "军团积分 120".
        String integral=legionInfoBean.getMonthScore()>0?legionInfoBean.getMonthScore()+"":"";
        baseViewHolder.setText(R.id.legion_integral,"军团积分 " + integral);
        XImageView avatar = baseViewHolder.getView(R.id.legion_month_list_img_avatar);
        ImageLoader.getInstance().load(legionInfoBean.getCover(),avatar);
        // LegionLevel maps the level value to a drawable resource id for the icon.
        int legionLevelIcon = LegionLevel.getLegionLevelIcon(legionInfoBean.getLegionLevel());
        baseViewHolder.setImageResource(R.id.img_legion_level, legionLevelIcon);
    }



}

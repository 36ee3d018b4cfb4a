/*
 * Binds each achievement stage to a grid cell. An empty showTime marks a stage not yet reached,
 * which shows its showValue on the unreached background; a stage with a time shows that time on
 * the reached background. The explanation text has its literal backslash-n sequences turned into
 * line breaks, and the score gets the 分 suffix.
 */
package com.galnotec.social.achieve.view;

import android.text.TextUtils;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.social.achieve.model.bean.AchievementStageBean;
import com.rensano.android.activity.R;

public class ProgressAdapter extends BaseQuickAdapter<AchievementStageBean, BaseViewHolder> {

    public ProgressAdapter() {
        super(R.layout.achieve_progress_rv_item);
    }

    @Override
    public void convert(BaseViewHolder holder, AchievementStageBean item) {
        if (TextUtils.isEmpty(item.getShowTime())) {
            holder.setText(R.id.progress_time, item.getShowValue());
            holder.setBackgroundRes(R.id.progress_icon_bg, R.drawable.achieve_progress_item_un_bg);
        } else {
            holder.setText(R.id.progress_time, item.getShowTime());
            holder.setBackgroundRes(R.id.progress_icon_bg, R.drawable.achieve_progress_item_bg);
        }
        // getExplain is used directly here, while showTime is checked with TextUtils.isEmpty,
        // which also covers null.
        holder.setText(R.id.progress_item_text, item.getExplain().replace("\\n", "\n"));
        ImageLoader.getInstance().load(item.getImg(),holder.getView(R.id.progress_item_icon));
        holder.setText(R.id.progress_itme_num, String.format("%s分", item.getScore()));
    }
}

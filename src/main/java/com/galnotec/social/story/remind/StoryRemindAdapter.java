/*
 * Binds each RemindBean row of the remind picker: the name goes into a text view and the avatar,
 * turned into a medium-size image URL, is loaded into an image view.
 */
package com.galnotec.social.story.remind;

import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.info.RemindBean;

import java.util.List;

public class StoryRemindAdapter extends BaseQuickAdapter<RemindBean, BaseViewHolder> {

    public StoryRemindAdapter(int layoutResId, List<RemindBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, RemindBean item) {
        // Runs for every row the RecyclerView binds, so reused rows always get both name and
        // avatar reset.
        holder.setText(R.id.text_remind_name, item.getName());
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatarUrl()), (ImageView) holder.getView(R.id.img_avatar));
    }
}

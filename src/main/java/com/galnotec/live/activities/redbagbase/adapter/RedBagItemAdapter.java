/*
 * Binds each prize of one winner into a row of the nested horizontal list. Each row shows the
 * prize image and an "X"-prefixed count with its unit, drawn in the text colour chosen by the
 * parent adapter.
 */
package com.galnotec.live.activities.redbagbase.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.live.activities.redhuman.bean.RedBagAwardListBean;
import com.rensano.android.activity.R;

import java.util.List;

public class RedBagItemAdapter extends BaseQuickAdapter<RedBagAwardListBean.ListBean.AwardListBean, BaseViewHolder> {
    /**
     * An ARGB colour value, not a resource id, applied to the count text of every row.
     */
    public int textColor;

    public RedBagItemAdapter(int layoutResId, List data, int textColor) {
        super(layoutResId, data);
        this.textColor = textColor;
    }

    @Override
    public void convert(BaseViewHolder helper, RedBagAwardListBean.ListBean.AwardListBean item) {
        ImageView imageView = helper.getView(R.id.img_award_item);
        int number = item.getCount();
        String unit = item.getUnit();
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        // For example, count 2 with an empty unit gives "X2".
        String content = "X" + number + unit;
        String url = item.getImgUrl();
        if (TextUtils.isEmpty(url)) {
            // A missing URL is passed to the loader as an empty string instead of the load being
            // skipped.
            url = "";
        }
        helper.setText(R.id.tv_awardcount_item, content);
        helper.setTextColor(R.id.tv_awardcount_item, textColor);
        ImageLoader.getInstance().load(url, imageView);
    }
}

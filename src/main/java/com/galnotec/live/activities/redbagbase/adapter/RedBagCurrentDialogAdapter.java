/*
 * Binds each current-reward entry into one row of the given layout, showing the prize image and a
 * line with its name, count and unit.
 */
package com.galnotec.live.activities.redbagbase.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.live.activities.redhuman.bean.CurrentRedBagAwardBean;
import com.rensano.android.activity.R;

import java.util.List;

public class RedBagCurrentDialogAdapter extends BaseQuickAdapter<CurrentRedBagAwardBean, BaseViewHolder> {
    public RedBagCurrentDialogAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CurrentRedBagAwardBean item) {
        ImageView imageView = helper.getView(R.id.img_current);
        // With no image URL the drawable is cleared, so a recycled row does not keep an earlier
        // prize's image.
        if (!TextUtils.isEmpty(item.getImgUrl()))
            ImageLoader.getInstance().load(item.getImgUrl(), imageView);
        else
            imageView.setImageDrawable(null);
        // A null name or unit shows as an empty string.
        String content = (item.getGoodsName() == null ? "" : item.getGoodsName()) + "*" + item.getCount() + (item.getUnit() == null ? "" : item.getUnit());
        // For example, name "Rose", count 5 and unit "pcs" give "Rose*5pcs".
        helper.setText(R.id.text_current_content, content);
    }
}

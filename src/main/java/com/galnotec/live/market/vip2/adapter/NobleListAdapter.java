/*
 * Binds each NobleListBean into a list row showing its image, name and hint. Rows whose canShow is
 * false get a lock icon, a dimmed image and a muted title colour. Each field is set on both
 * branches so a recycled row keeps nothing of its earlier item.
 */
package com.galnotec.live.market.vip2.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.live.market.vip2.bean.NobleListBean;
import com.rensano.android.activity.R;

import java.util.List;

public class NobleListAdapter extends BaseQuickAdapter<NobleListBean, BaseViewHolder> {
    public NobleListAdapter(List<NobleListBean> data) {
        super(R.layout.item_nobile_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NobleListBean item) {
        ImageView ivFlower = (ImageView) helper.getView(R.id.img_noble);
        // Empty fields are cleared, so a recycled row does not keep the image or text of its
        // earlier item.
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageLoader.getInstance().load(item.getImage(), ivFlower);
        } else {
            ivFlower.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_title, item.getName());
        } else {
            helper.setText(R.id.tv_title, "");
        }
        if (!TextUtils.isEmpty(item.getHint())) {
            helper.setText(R.id.tv_content, item.getHint());
        } else {
            helper.setText(R.id.tv_content, "");
        }
        // The lock icon is shown exactly when the item cannot be shown.
        helper.setVisible(R.id.img_lock, !item.isCanShow());
        // Alpha and title colour are set in both branches, so a recycled row does not carry over
        // the locked or unlocked look; the colour strings are ARGB with alpha FF, fully opaque.
        if (item.isCanShow()) {
            ivFlower.setAlpha(1.0f);
            helper.setTextColor(R.id.tv_title, Color.parseColor("#FFECBF51"));
        } else {
            ivFlower.setAlpha(0.6f);
            helper.setTextColor(R.id.tv_title, Color.parseColor("#FFA8ADD3"));
        }
    }
}

/*
 * Binds each reward of a successful exchange to a row from item_exchange_opt. The image loads from
 * goodsUrl through ImageLoader, and goodsRemark fills the name text.
 */
package com.galnotec.live.exchangekey.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.live.exchangekey.entry.ExchangeOptBean;
import com.rensano.android.activity.R;

import java.util.List;

public class ExchangeSucessAdapter extends BaseQuickAdapter<ExchangeOptBean.ListBean, BaseViewHolder> {

    public ExchangeSucessAdapter(List data) {
        super(R.layout.item_exchange_opt, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ExchangeOptBean.ListBean item) {
        // Either value may be null or empty; TextUtils.isEmpty treats both the same way.
        String itemNameStr = item.getGoodsRemark();
        String itemImgRemark = item.getGoodsUrl();
        // Empty fields are cleared so a recycled holder does not keep the previous item's image or
        // text.
        if (!TextUtils.isEmpty(itemImgRemark)) {
            ImageLoader.getInstance().load(itemImgRemark, (ImageView) helper.getView(R.id.img_award));
        } else {
            ((ImageView) helper.getView(R.id.img_award)).setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(itemNameStr)){
            helper.setText(R.id.tv_award,itemNameStr);
        } else {
            helper.setText(R.id.tv_award, "");
        }
    }
}

/*
 * Adapts a multi-type price list where only item type 0 has a layout. Each price row shows its
 * formatted amount and rmb value with their unit suffixes, and its background swaps to mark the
 * selected entry.
 */
package com.galnotec.live.charge.newguide.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.live.charge.ChargeUtils;
import com.galnotec.live.charge.newguide.bean.PriceListBean;
import com.rensano.android.activity.R;

import java.util.List;

public class ChargeListAdapter extends BaseMultiItemQuickAdapter<PriceListBean,
        BaseViewHolder> {

    public ChargeListAdapter(List<PriceListBean> dataSet) {
        super(dataSet);
        addItemType(0, R.layout.item_price_defult);
    }

    @Override
    public void convert(BaseViewHolder helper, PriceListBean item) {
        // Null items are skipped, leaving whatever the recycled view last showed.
        if (item == null) {
            return;
        }

        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_price_xb, ChargeUtils.formatAmount(Double.valueOf(item.getAmount())) + "秀币");
                helper.setText(R.id.tv_price_money, ChargeUtils.formatMoney(item.getRmb()) + "元");

                // Both branches set a background, so a recycled row never keeps the previous
                // item's selection look.
                if (item.isSelected()) {
                    helper.setBackgroundRes(R.id.fr_bg, R.drawable.charge_bg_price_check);
                } else {
                    helper.setBackgroundRes(R.id.fr_bg, R.drawable.shape_price_item_uncheck_bg);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Binds each exchange code record to a row from item_exchange. The row shows the code and a status
 * label coloured by that status, plus an expiry time only when the record has one.
 */
package com.galnotec.live.exchangekey.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.live.exchangekey.entry.ExchangeDetailsBean;
import com.rensano.android.activity.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ExchangeAdapter extends BaseQuickAdapter<ExchangeDetailsBean.ListBean, BaseViewHolder> {

    /**
     * One formatter is shared by every row; the pattern gives year.month.day hour:minute.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);

    public ExchangeAdapter(List data) {
        super(R.layout.item_exchange, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ExchangeDetailsBean.ListBean item) {
        View mEndTime = helper.getView(R.id.tv_end_time);
        // Both branches set visibility because rows are recycled: a row without an expiry must
        // hide the view that an earlier item made visible.
        if (item.isShowEndTime()) {
            mEndTime.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_end_time, formatExpireTime(item.getExpireTime()));
        }else {
            mEndTime.setVisibility(View.GONE);
        }
        helper.setTextColor(R.id.tv_state, Color.parseColor(item.getTextColor()));
        helper.setText(R.id.tv_state, item.getStatus());
        helper.setText(R.id.tv_exchange,item.getExchangeCode());
    }

    public final String formatExpireTime(long date){
        // expireTime is passed as a long, which SimpleDateFormat.format reads as epoch
        // milliseconds; the suffix 到期 is appended after the time.
        return dateFormat.format(date)+"到期";
    }
}

/*
 * Binds each TrailerBean to an item_trailer row, writing its start time and title into two text
 * views; TrailerFragment creates it and fills it through replaceData.
 */
package com.galnotec.live.official.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.live.official.bean.TrailerBean;
import com.rensano.android.activity.R;

public class TrailerAdapter extends BaseQuickAdapter<TrailerBean, BaseViewHolder> {

    public TrailerAdapter() {
        super(R.layout.item_trailer);
    }

    @Override
    public void convert(BaseViewHolder helper, TrailerBean item) {
        helper.setText(R.id.trailer_time, item.getStartTime());
        helper.setText(R.id.trailer_name, item.getTitle());
    }
}

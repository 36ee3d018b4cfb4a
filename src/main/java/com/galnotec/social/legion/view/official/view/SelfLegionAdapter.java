/*
 * Binds each LegionInfoBean to the LegionView inside item_legion_list_view, filling its text
 * fields and loading the cover through ImageLoader.
 */
package com.galnotec.social.legion.view.official.view;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.rensano.android.activity.R;

import java.util.List;

public class SelfLegionAdapter extends BaseQuickAdapter<LegionInfoBean, BaseViewHolder> {

    /**
     * The raw List is handed to the adapter as its data; the activity passes its list field here.
     */
    public SelfLegionAdapter(List list) {
        super(R.layout.item_legion_list_view, list);
    }

    @Override
    public void convert(BaseViewHolder helper, LegionInfoBean item) {
        LegionView legionView = helper.getView(R.id.mLegionView);
        legionView.setLegionName(item.getName());
        legionView.setLegionCount(item.getNumber(), item.getLimitNum());
        legionView.setLegionId(item.getLegionId());
        legionView.setLegionOwnerName(item.getNickName());
        legionView.setLegionDeclaration(item.getAutograph());
        legionView.setLegionLevel(item.getLegionLevel());
        ImageLoader.getInstance().load(item.getCover(), legionView.getLegionPhoto());
        // Makes the cover photo a child-click target, which the activity handles by opening the
        // legion chat.
        helper.addOnClickListener(R.id.mLegionPhoto);
    }
}

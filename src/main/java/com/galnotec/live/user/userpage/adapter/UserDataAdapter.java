package com.galnotec.live.user.userpage.adapter;

import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.live.user.userpage.bean.IUserDataBean;
import com.rensano.android.activity.R;

/**
 * Shows an icon and name per item for any IUserDataBean kind.
 */
public class UserDataAdapter extends BaseQuickAdapter<IUserDataBean,BaseViewHolder> {

    public UserDataAdapter(){
        super(R.layout.user_data_item);
    }

    @Override
    public void convert(BaseViewHolder helper, IUserDataBean item) {
        ImageView iv = helper.getView(R.id.user_data_item_medal);
        ImageLoader.getInstance().load(item.getUrl(),iv);
        helper.setText(R.id.user_data_item_medal_name,item.getName());
    }

    /**
     * Reports one row per data item, at most four, so convert is called only for positions that
     * hold data.
     */
    @Override
    public int getItemCount() {
        return Math.min(4, super.getItemCount());
    }
}

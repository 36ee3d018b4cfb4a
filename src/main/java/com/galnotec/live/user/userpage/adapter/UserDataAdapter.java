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
     * Always reports four rows regardless of data size, so convert is called for positions 0 to 3.
     */
    @Override
    public int getItemCount() {
        return 4;
    }
}

/*
 * Binds each blacklist entry to one row of item_black_list, showing its avatar, shortened
 * nickname, gender icon, broadcast level badge and sign text. The row's un-shield button reports
 * that entry to the listener set through setOnUnShieldClickLister. The listener is read when the
 * button is clicked, not when the row is bound, so it can be set or replaced after the list is
 * displayed.
 */
package com.galnotec.blacklist.adapter;

import android.view.View;
import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.utils.StringExKt;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.blacklist.bean.ItemBlackBean;
import com.rensano.android.activity.R;

import java.util.List;

/**
 * 黑名单列表适配器
 */
@NBSInstrumented
public class BlackListAdapter extends BaseQuickAdapter<ItemBlackBean, BaseViewHolder> {
    /**
     * Holds the callback for un-shield clicks; while it is null, clicks are tracked but do nothing
     * else.
     */
    public OnUnShieldClickLister listener;

    /**
     * Raw List, passed to the base adapter as its data together with the row layout.
     */
    public BlackListAdapter(List itemBeans) {
        super(R.layout.item_black_list, itemBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, ItemBlackBean item) {
        ImageView imageView = helper.getView(R.id.tyrantCharm_common_iv_avatar);
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatar()), imageView);
        // The nickname is passed through truncateWithSuffix with limit 6 and suffix "...". A
        // gender of 1 shows the male icon, and any other value, including 0, shows the female one.
        helper.setText(R.id.tyrantCharm_common_tv_nickName, StringExKt.truncateWithSuffix(item.getNickName(), 6, "..."))
            .setImageResource(R.id.tyrantCharm_common_iv_gender, item.getGender() == 1 ? R.drawable.global_male
                : R.drawable.global_female)
            .setImageDrawable(R.id.tyrantCharm_common_iv_level, BroadcastLevel.getLevelDrawable(item.getBroadLevel()))
            .setVisible(R.id.tyrantCharm_common_tv_num, true)
            .setText(R.id.tyrantCharm_common_tv_num, item.getSignInfo())
            .getView(R.id.btn_un_shield).setOnClickListener(v -> {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                // A rapid repeat click returns early, but it still calls onClickEventExit so that
                // each enter call is matched by an exit.
                if (SafeClickExtKt.isRapidClick(v)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (listener != null) {
                    listener.onUnShield(item);
                }
                NBSActionInstrumentation.onClickEventExit();
            });
    }

    public void setOnUnShieldClickLister(OnUnShieldClickLister listener) {
        this.listener = listener;
    }

    public interface OnUnShieldClickLister {
        void onUnShield(ItemBlackBean bean);
    }
}

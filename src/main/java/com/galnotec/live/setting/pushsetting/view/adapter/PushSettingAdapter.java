/*
 * Binds each RelationBean of a push-setting list into a PushSettingItem row with its push switch;
 * toggling that switch reports the bean, the new state and the current position to the
 * OnSwitchListener passed in.
 */
package com.galnotec.live.setting.pushsetting.view.adapter;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.user.commonview.PushSettingItem;
import com.rensano.android.activity.R;

public class PushSettingAdapter extends BaseQuickAdapter<RelationBean, BaseViewHolder> {
    public final OnSwitchListener switchListener;

    public PushSettingAdapter(OnSwitchListener listener) {
        super(R.layout.pushsetting_list_item);
        this.switchListener = listener;
    }

    @Override
    public void convert(final BaseViewHolder holder, final RelationBean item) {
        PushSettingItem pushSettingItem = holder.getView(R.id.push_item);

        pushSettingItem.setUserName(item.getNickName());
        pushSettingItem.setSignName(item.getSignInfo());
        pushSettingItem.setUserLevel(item.getUserLevel());
        pushSettingItem.setUserSex(item.getGender());
        // The switch is on only when pushType equals 1, and any other value shows it off.
        pushSettingItem.getIsPushBtn().setChecked(item.getPushType() == 1, false);

        // The listener is replaced on every bind, so a recycled view reports the bean it now
        // shows. The position is read at toggle time and can be -1 (RecyclerView.NO_POSITION)
        // while the row is being removed.
        pushSettingItem.getIsPushBtn().setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            switchListener.onSwitchChanged(item, isChecked, holder.getAdapterPosition());
        });

        // Example: isBroad 0 with roomType 3 takes the else branch and loads the full image URL.
        // Every other combination loads the medium avatar URL.
        if (item.getIsBroad() == 1 || item.getRoomType() != 3) {
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatar()),
                    pushSettingItem.getAvatar());
        } else {
            ImageLoader.getInstance().load(ImageUrlConstants.getImageUrl(item.getAvatar()),
                    pushSettingItem.getAvatar());
        }
    }

    public interface OnSwitchListener {
        void onSwitchChanged(RelationBean dto, boolean isOpen, int position);
    }
}

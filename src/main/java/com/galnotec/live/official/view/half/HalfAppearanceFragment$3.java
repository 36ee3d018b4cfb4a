package com.galnotec.live.official.view.half;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.library.http.okx.api.NoResult;
import com.galnotec.live.main.UserHostBean;
import com.galnotec.live.official.view.half.bean.OfficeParams;

/**
 * Success handler for an unfollow request; it mirrors the follow path, with the follow flags set
 * back to false and 0.
 */
class HalfAppearanceFragment$3 extends V3Observer<NoResult> {
    public TextView textView;
    public MultiItemEntity item;
    public HalfAppearanceFragment fragment;

    @Override
    public void onSuccess(NoResult data) {
        this.fragment.updateFollowButton(false, this.textView);
        this.fragment.showFollowToast(false);
        if (this.item instanceof OfficeParams) {
            ((OfficeParams) this.item).setFollowing(false);
            // The button's parent must contain fans_num; for a host row this branch is not taken.
            this.fragment.setFansNum(((OfficeParams) this.item).getType(), (ViewGroup) this.textView.getParent());
        } else if (this.item instanceof UserHostBean) {
            ((UserHostBean) this.item).setIsFollow(0);
        }
    }
}

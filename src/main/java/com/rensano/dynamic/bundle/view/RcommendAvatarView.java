/*
 * Shows one recommended user's avatar with a live-state badge and a check mark that toggles, and
 * reports taps through RcommendViewCallBack. setData stores the StoryFollowBean.ListBean as
 * dataBean and draws it. onClick later flips that same bean's follow flag, so the bean also holds
 * the selection state that the owner reads back. A tap on rl_bg forwards the bean untouched, while
 * a tap on rl_checkstate toggles the flag and its drawable before calling toCheckId.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.dynamic.R;
import com.rensano.dynamic.module.helper.StoryImageUtils;
import com.rensano.dynamic.module.info.StoryFollowBean;
import com.rensano.ximageview.XImageView;

@NBSInstrumented
public class RcommendAvatarView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rlBg, rlCheckstate;
    private ImageView imgLiveState;
    private XImageView imgAvatar;
    private boolean isCheck;
    private ImageView imgCheckState;
    private String avatar;
    private int liveType;
    private long roomId;
    private long userId;
    RcommendViewCallBack callBack;
    private StoryFollowBean.ListBean dataBean;
    private Context mContext;

    public RcommendAvatarView(Context context) {
        super(context);
        initView(context);
        mContext = context;
    }

    public RcommendAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Only setData reads mContext; initView uses its own parameter, so the order of these two
        // lines does not matter.
        initView(context);
    }

    /**
     * Inflates the item layout into this view and sends taps on both areas to onClick, which tells
     * them apart by view id.
     */
    private void initView(Context context) {
        inflate(context, R.layout.story_item_recomment_listview, this);
        imgCheckState = findViewById(R.id.img_checkstate);
        rlCheckstate = findViewById(R.id.rl_checkstate);
        imgAvatar = findViewById(R.id.img_avatar);

        imgLiveState = findViewById(R.id.img_live_state);
        rlBg = findViewById(R.id.rl_bg);
        rlBg.setOnClickListener(this);
        rlCheckstate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.rl_bg) {
            if (callBack != null) {
                // 去主页和直播间
                callBack.toHomeAndSeedingRoom(dataBean);
            }
        } else if (v.getId() == R.id.rl_checkstate) {
            // The flag and the drawable flip together: a followed bean becomes unfollowed and
            // shows mht_nocheck, and an unfollowed one becomes followed and shows mht_check. Each
            // further tap toggles again.
            if (!dataBean.isFollow()) {
                dataBean.setFollow(true);
                imgCheckState.setImageResource(R.drawable.mht_check);
            } else {
                dataBean.setFollow(false);
                imgCheckState.setImageResource(R.drawable.mht_nocheck);
            }
            // The callback runs after the flip, so toCheckId sees the bean's new state. With no
            // callback set, the toggle still happens.
            if (callBack != null) {
                callBack.toCheckId(dataBean);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCallBack(RcommendViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(StoryFollowBean.ListBean bean) {
        // A null bean is ignored, and the previously bound bean and images remain.
        if (bean != null) {
            dataBean = bean;
            avatar = dataBean.getAvatar();
            liveType = dataBean.getLiveType();//0 未开播，1正在直播，2语音麦
            roomId = dataBean.getRoomId();
            userId = dataBean.getUserId();
            StoryImageUtils.load(mContext, avatar, imgAvatar);
            setImgLiveState(liveType);
            setImgCheckState(dataBean.isFollow());
        }
    }

    /**
     * Only the icon and isCheck change here; the bean's follow flag is left as it is.
     */
    public void setImgCheckState(boolean check) {
        isCheck = check;
        if (isCheck) {
            imgCheckState.setImageResource(R.drawable.mht_check);
        } else {
            imgCheckState.setImageResource(R.drawable.mht_nocheck);
        }
    }

    /**
     * 0 hides the badge, 1 shows the live badge and 2 shows the mic badge with the other
     * background. Other values leave the earlier badge and background untouched.
     */
    public void setImgLiveState(int liveType) {
        switch (liveType) {
            case 0:
                imgLiveState.setVisibility(INVISIBLE);
                rlBg.setBackgroundResource(R.drawable.user_avatar_bg_dynamic_female);
                break;
            case 1:
                imgLiveState.setVisibility(VISIBLE);
                imgLiveState.setImageResource(R.drawable.user_avatar_dynamic_live);
                rlBg.setBackgroundResource(R.drawable.user_avatar_bg_dynamic_female);
                break;
            case 2:
                imgLiveState.setVisibility(VISIBLE);
                imgLiveState.setImageResource(R.drawable.user_avatar_dynamic_mic);
                rlBg.setBackgroundResource(R.drawable.user_avatar_bg_dynamic_male);
                break;
            default:
                break;
        }
    }

    public interface RcommendViewCallBack {
        void toHomeAndSeedingRoom(StoryFollowBean.ListBean bean);

        void toCheckId(StoryFollowBean.ListBean bean);
    }
}

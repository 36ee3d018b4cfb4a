/*
 * Shows one recommended user's avatar with a live-state badge and a one-way follow button, and
 * reports taps through RcommendAddViewCallBack. setData stores a StoryFollowBean.ListBean as
 * dataBean and draws it. onClick later reads and updates that same bean, so setData has to run
 * before the first tap. A tap on rl_bg passes the bean on unchanged. A tap on rl_checkstate hides
 * the add icon, asks the callback to follow only when the bean is not yet followed, and marks the
 * bean followed.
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
public class RcommendAvatarAddView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rlBg, rlCheckstate;
    private ImageView imgLiveState;
    private XImageView imgAvatar;
    private boolean isCheck;
    private ImageView imgAddState;
    private String avatar;
    private int liveType;
    RcommendAddViewCallBack callBack;
    private StoryFollowBean.ListBean dataBean;
    private Context mContext;

    public RcommendAvatarAddView(Context context) {
        super(context);
        initView(context);
        // initView works from its parameter, so assigning mContext after it does no harm; only
        // setData reads the field.
        mContext = context;
    }

    public RcommendAvatarAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    /**
     * Inflates the item layout into this view and sends taps on both areas to this class's
     * onClick, which tells them apart by view id.
     */
    private void initView(Context context) {
        inflate(context, R.layout.story_item_recomment_listaddview, this);
        imgAddState = findViewById(R.id.img_addstate);
        rlCheckstate = findViewById(R.id.rl_checkstate);
        imgAvatar = findViewById(R.id.img_avatar);

        imgLiveState = findViewById(R.id.img_live_state);
        rlBg = findViewById(R.id.rl_bg);
        rlBg.setOnClickListener(this);
        rlCheckstate.setOnClickListener(this);
    }

    /**
     * A followed user hides the add icon. Otherwise the add drawable is shown and the icon is
     * made visible again.
     */
    private void setFollowState(boolean reallyFollow) {
        if (reallyFollow) {
            imgAddState.setVisibility(View.INVISIBLE);
        } else {
            imgAddState.setImageResource(R.drawable.mht_add);
            imgAddState.setVisibility(View.VISIBLE);
        }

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
            setFollowState(true);
            if (callBack != null) {
                // The flag is read before it is set to true below, so the follow request goes out
                // once per bean. A later tap, or a bean that arrived already followed, only hides
                // the icon again.
                if (!dataBean.isFollow()) {
                    callBack.addFollowAanchor(dataBean);
                }
            }
            // The bean is marked followed even when no callback is set, so the shared bean and the
            // hidden icon stay in step.
            dataBean.setFollow(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCallBack(RcommendAddViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(StoryFollowBean.ListBean bean) {
        // A null bean is ignored, and the previous avatar, badge, icon and dataBean stay in place.
        if (bean != null) {
            dataBean = bean;
            avatar = dataBean.getAvatar();
            liveType = dataBean.getLiveType();//0 未开播，1正在直播，2语音麦
            StoryImageUtils.load(mContext, avatar, imgAvatar);
            setImgLiveState(liveType);
            setFollowState(dataBean.isFollow());
        }
    }

    /**
     * Case 0 hides the badge, 1 shows the live badge and 2 shows the mic badge on the other
     * background. Any other value changes nothing, so the badge and background from the previous
     * bind remain.
     */
    public void setImgLiveState(int liveType) {
        switch (liveType) {
            case 0:
                imgLiveState.setVisibility(INVISIBLE);
                rlBg.setBackgroundResource(R.drawable.user_avatar_bg_dynamic_female);
                break;
            case 1:
                imgLiveState.setImageResource(R.drawable.user_avatar_dynamic_live);
                imgLiveState.setVisibility(VISIBLE);
                rlBg.setBackgroundResource(R.drawable.user_avatar_bg_dynamic_female);
                break;
            case 2:
                imgLiveState.setImageResource(R.drawable.user_avatar_dynamic_mic);
                imgLiveState.setVisibility(VISIBLE);
                rlBg.setBackgroundResource(R.drawable.user_avatar_bg_dynamic_male);
                break;
            default:
                break;
        }
    }

    public interface RcommendAddViewCallBack {
        void toHomeAndSeedingRoom(StoryFollowBean.ListBean bean);

        void addFollowAanchor(StoryFollowBean.ListBean bean);
    }
}

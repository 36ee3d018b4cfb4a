package com.galnotec.social.achieve.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.social.achieve.model.bean.RewardBean;
import com.galnotec.social.achieve.v2.model.AchieveModel;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

/**
 * Shows one row per reward from AchieveModel's list; pressing and holding a reward icon shows its
 * remark in a popup that closes on release.
 */
public class RewardAdapter extends BaseQuickAdapter<RewardBean, BaseViewHolder> {

    private final RewardItemExplainPopupWindow mPopup;
    /**
     * Height compared against raw screen Y to decide whether the popup opens below or above the
     * icon.
     */
    private final int mWindowHeight;

    public RewardAdapter(FragmentActivity activity, int windowHeight) {
        super(R.layout.achieve_reward_item_view, AchieveModel.get(activity).getRewards());
        mWindowHeight = windowHeight;
        mPopup = new RewardItemExplainPopupWindow(activity);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convert(BaseViewHolder helper, RewardBean item) {
        XImageView icon = helper.getView(R.id.reward_icon);
        TextView level = helper.getView(R.id.reward_level);
        TextView num = helper.getView(R.id.reward_num);

        ImageLoader.getInstance().load(item.getRewardImg(), icon);
        level.setText(String.format("%s级奖励", item.getRewardLevel()));
        num.setText(String.format("%s x%s", item.getRewardName(), item.getRewardNumber()));

        helper.addOnClickListener(R.id.receive_reward);

        // States other than 0, 1 and 2 leave the button's text and background from whatever item
        // this recycled row last showed.
        switch (item.getCompareState()) {
            case 0:
                helper.setText(R.id.receive_reward, "未达成");
                helper.setTextColor(R.id.receive_reward, 0xFFFFFFFF);
                helper.setBackgroundRes(R.id.receive_reward, R.drawable.achieve_unreward_bottom_bg);
                break;
            case 1:
                helper.setText(R.id.receive_reward, "领取");
                helper.setTextColor(R.id.receive_reward, 0xFFFFFFFF);
                helper.setBackgroundRes(R.id.receive_reward, R.drawable.achieve_reward_bottom_bg);
                break;
            case 2:
                helper.setText(R.id.receive_reward, "已领取");
                helper.setTextColor(R.id.receive_reward, 0xFFA2A2A2);
                helper.setBackgroundRes(R.id.receive_reward,R.drawable.achieve_reward_done_bottom_bg);
                break;
        }

        // Returning true consumes the whole gesture, so the icon gets UP or CANCEL and the popup
        // is dismissed when the finger lifts.
        icon.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!mPopup.isShowing()) {
                        mPopup.setExplain(item.getRewardRemark());
                        // Touches in the top two thirds open below the icon; e.g. with a 1800 px
                        // window, rawY under 1200 opens below.
                        if (motionEvent.getRawY() < mWindowHeight * 2 / 3f) {
                            mPopup.showAsDropDown(icon);
                        } else {
                            // Touches lower down shift the popup up by 336 px so it stays on
                            // screen.
                            mPopup.showAsDropDown(icon, 0 ,  -336);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mPopup.isShowing()) {
                        mPopup.dismiss();
                    }
                    break;
            }
            return true;
        });
    }
}

/*
 * Header block that shows the user's level medal and number, plus one level reward whose claim
 * button changes its text and click action with the reward's state. The owner binds data with
 * bindLevelInfo and bindRewardInfo and registers a GainListener that performs the claim. After a
 * claim it calls showGainAwardDialog with a remark, which opens the reward dialog prepared during
 * the last bindRewardInfo.
 */
package com.galnotec.social.achieve.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.social.achieve.model.LevelBean;
import com.galnotec.social.achieve.model.bean.RewardBean;
import com.galnotec.social.achieve.view.GetRewardDialog;
import com.rensano.android.activity.R;

@NBSInstrumented
public class AchieveHeaderView extends FrameLayout {
    private ImageView mLevelIv;
    private TextView mLevelTv;
    private ImageView mGiftIv;
    private TextView mGiftRemarkTv;
    private TextView mGiftNameTv;
    private TextView mGainTv;
    private TextView mSeeAwardsTv;
    private GetRewardDialog mRewardDialog;
    private GainListener mGainListener;

    public AchieveHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public AchieveHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates into this FrameLayout itself, so the layout's views become its children and every
     * field is set before any bind call.
     */
    private void initView() {
        inflate(getContext(), R.layout.achieve_header_view, this);
        mLevelIv = findViewById(R.id.mLevelIv);
        mLevelTv = findViewById(R.id.mLevelTv);
        mGiftIv = findViewById(R.id.mGiftIv);
        mGiftRemarkTv = findViewById(R.id.mGiftRemarkTv);
        mGiftNameTv = findViewById(R.id.mGiftNameTv);
        mGainTv = findViewById(R.id.mGainTv);
        mSeeAwardsTv = findViewById(R.id.mSeeAwardsTv);
    }

    public void bindLevelInfo(LevelBean data) {
        ImageConfig imageConfig = ImageConfig.create(mLevelIv, data.getMedalImg(),
                ImageOptions.create(0));
        ImageLoader.getInstance().load(imageConfig);
        mLevelTv.setText(String.valueOf(data.getLevel()));
        // Makes the see-all link visible once level data is bound.
        mSeeAwardsTv.setVisibility(VISIBLE);
    }

    public void bindRewardInfo(RewardBean data) {
        ImageLoader.getInstance().load(data.getRewardImg(), mGiftIv);
        // For compareLevel 5 the remark reads "5级奖励"; for reward name "Coin" and number 3 the name
        // line below reads "Coin x3".
        mGiftRemarkTv.setText(String.format("%s级奖励", data.getCompareLevel()));
        mGiftNameTv.setText(String.format("%s x%s", data.getRewardName(), data.getRewardNumber()));
        mGainTv.setVisibility(VISIBLE);
        // 0: not reached, 1: can be claimed, 2: already claimed
        switch (data.getCompareState()) {
            case 1:
                mGainTv.setText("领取");
                mGainTv.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    NBSActionInstrumentation.onClickEventEnter(view);
                    // The listener is read at click time, so setGainListener may be called before
                    // or after binding.
                    if (mGainListener != null) {
                        mGainListener.gain(data);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                });
                break;
            case 0:
                mGainTv.setText("未达成");
                mGainTv.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    NBSActionInstrumentation.onClickEventEnter(view);
                    ToastUtils.showIgnoringTokenError("还没达到呢");
                    NBSActionInstrumentation.onClickEventExit();
                });
                break;
            case 2:
                mGainTv.setText("已领取");
                mGainTv.setOnClickListener(null);
                break;
        }
        // A new dialog is built on every bind so it carries the latest reward's image and count.
        mRewardDialog = new GetRewardDialog(getContext());
        mRewardDialog.setData(data);
    }

    public void setGainListener(GainListener listener) {
        mGainListener = listener;
    }

    public void setSeeAllClickListener(OnClickListener listener) {
        mSeeAwardsTv.setOnClickListener(listener);
    }

    public void showGainAwardDialog(String text) {
        // Returns quietly when bindRewardInfo has never run, because the dialog only exists after
        // it.
        if (mRewardDialog == null) {
            return;
        }
        mRewardDialog.setRemark(text);
        mRewardDialog.show();
    }

    public interface GainListener {
        void gain(RewardBean bean);
    }
}

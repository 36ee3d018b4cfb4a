package com.galnotec.social.legion.view.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

/**
 * Compound view that inflates its own layout into itself; the public fields are filled only after
 * construction has run initView.
 */
public class LegionInfoUserView extends RelativeLayout {

    public TextView mInfoTotalScoreTV;
    public TextView mInfoMonthScoreTV;
    public TextView mInfoNickView;
    public ImageView mInfoNobleView;
    public ImageView mInfoLegionLevelView;
    public ImageView mInfoLevelView;
    public XImageView mInfoHeadView;

    public LegionInfoUserView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public final void initView(Context context) {
        // Attaching to this view means the layout's root must be a merge tag or it adds one extra
        // nesting level.
        LayoutInflater.from(context).inflate(R.layout.view_legion_info_user_view,this,true);
        mInfoHeadView = findViewById(R.id.mInfoHeadView);
        mInfoNickView = findViewById(R.id.mInfoNickView);
        mInfoLevelView = findViewById(R.id.mInfoLevelView);
        mInfoNobleView = findViewById(R.id.mInfoNobleView);
        mInfoLegionLevelView = findViewById(R.id.mInfoLegionLevelView);
        mInfoTotalScoreTV = findViewById(R.id.mInfoTotalScoreTV);
        mInfoMonthScoreTV = findViewById(R.id.mInfoMonthScoreTV);

    }

    public XImageView getHeadView() {
        return mInfoHeadView;
    }

    public void setNickName(String nickname) {
        mInfoNickView.setText(nickname);
    }

    public ImageView getLevelView() {
        return mInfoLevelView;
    }

    public ImageView getNobleView() {
        return mInfoNobleView;
    }

    public ImageView getLegionLevelView() {
        return mInfoLegionLevelView;
    }

    /**
     * Shows the raw number after a fixed Chinese label, with no grouping, so 12345 reads as the
     * label followed by 12345.
     */
    public void setTotalScore(long totalScore) {
        mInfoTotalScoreTV.setText("总贡献：" + String.valueOf(totalScore));
    }

    public void setMonthScore(long monthScore) {
        mInfoMonthScoreTV.setText("本月贡献：" + String.valueOf(monthScore));
    }
}

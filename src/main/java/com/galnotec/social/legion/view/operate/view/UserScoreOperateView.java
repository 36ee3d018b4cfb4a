/*
 * A row layout that inflates a fixed layout into itself, keeps references to its avatar, nickname,
 * score and action views, and offers setters for them. The click listener on the action view is
 * cleared each time the view leaves the window.
 */
package com.galnotec.social.legion.view.operate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

public class UserScoreOperateView extends RelativeLayout {

    public XImageView headView;
    public TextView nickNameView;
    public TextView scoreView;
    public TextView operateView;

    public UserScoreOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // Passing attachToRoot true makes this RelativeLayout the parent, so the findViewById
        // calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_legion_user_score_operate_view, this, true);
        headView = findViewById(R.id.mLegionScoreHeadView);
        nickNameView = findViewById(R.id.mLegionScoreNameView);
        scoreView = findViewById(R.id.mLegionScoreView);
        operateView = findViewById(R.id.mLegionOperateView);
    }

    public XImageView getHeadView() {
        return headView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener on detach drops the reference to whatever it captures. A view that
        // is attached again needs the listener set again.
        setOperateClickListener(null);
    }

    public void setNickName(String nickName) {
        this.nickNameView.setText(nickName);
    }

    public void setOperateClickListener(final OnClickListener li) {
        operateView.setOnClickListener(li);
    }

    public void setScore(long score) {
        // The score is shown as plain decimal with no grouping, so 1200 shows as "1200".
        scoreView.setText(String.valueOf(score));
    }
}

/*
 * A row for one legion member. It inflates its layout into itself and keeps references to the
 * avatar, nickname, three badge images, score text, remove button and top divider. Setters and
 * getters let a caller fill the row and wire the remove click. Only the constructor taking
 * attributes exists, so the row is built from XML or with an explicit attribute set.
 */
package com.galnotec.social.legion.view.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

public class LegionMemberView extends RelativeLayout {

    public View lineView;
    public XImageView headView;
    public TextView nickView;
    public ImageView xiuLevelView;
    public ImageView levelView;
    public ImageView nobleView;
    public TextView totalScoreView;
    public TextView outView;

    public LegionMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // Must run before any setter or getter is useful, because each one reads a field bound
        // here.
        LayoutInflater.from(context).inflate(R.layout.view_legion_manager_member, this, true);
        lineView = findViewById(R.id.mLegionLineView);
        headView = findViewById(R.id.mLegionHeadView);
        nickView = findViewById(R.id.mLegionNickView);
        xiuLevelView = findViewById(R.id.mLegionXiuLevelView);
        levelView = findViewById(R.id.mLegionLevelView);
        nobleView = findViewById(R.id.mLegionNobleView);
        totalScoreView = findViewById(R.id.mLegionTotalScoreTV);
        outView = findViewById(R.id.mLegionOutView);
    }

    /**
     * 获取用户等级图像View
     */
    public ImageView getLevelView() {
        // Returns the view bound to mLegionXiuLevelView, which is distinct from the one
        // getLegionLevelView returns.
        return xiuLevelView;
    }

    /**
     * 获取军团等级图像View
     */
    public ImageView getLegionLevelView() {
        return levelView;
    }

    /**
     * 获取贵族图像View
     */
    public ImageView getNobleView() {
        return nobleView;
    }

    /**
     * 获取成员头像对象
     */
    public XImageView getLegionHeadView() {
        return headView;
    }

    /**
     * 设置总贡献值
     */
    public void setTotalScore(long score) {
        // A score of 250 shows as 总贡献：250, with a full-width colon.
        totalScoreView.setText("总贡献：" + score);
    }

    /**
     * 设置昵称值
     */
    public void setNickName(String nickName) {
        nickView.setText(nickName);
    }

    /**
     * 设置移出点击事件
     */
    public void setLegionOutClickListener(OnClickListener listener) {
        outView.setOnClickListener(listener);
    }

    /**
     * 设置上方横线是否显示
     */
    public void setLineVisibility(int isVisible) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it through
        // unchanged.
        lineView.setVisibility(isVisible);
    }

}

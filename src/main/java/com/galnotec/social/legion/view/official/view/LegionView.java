/*
 * Compound legion card that inflates public_legion_self_view into itself and offers setters that
 * format and fill its name, member count, ID, leader, declaration, level icon and score, plus
 * access to the cover image view. The score view starts hidden and becomes visible only once
 * setLegionScore is called.
 */
package com.galnotec.social.legion.view.official.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.wobo.legion.LegionLevel;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

import java.util.Locale;

/**
 * 复用的军团视图
 *
 */

public class LegionView extends RelativeLayout {
    public XImageView photoView;
    public ImageView levelView;
    public TextView nameView;
    public TextView countView;
    public TextView idView;
    public TextView ownerNameView;
    public TextView declarationView;
    public TextView scoreView;

    /**
     * Only the XML inflation constructor is defined.
     */
    public LegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the inflated views children of this view, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.public_legion_self_view, this, true);
        photoView = findViewById(R.id.mLegionPhoto);
        levelView = findViewById(R.id.mLegionLevel);
        nameView = findViewById(R.id.mLegionName);
        countView = findViewById(R.id.mLegionCount);
        idView = findViewById(R.id.mLegionId);
        ownerNameView = findViewById(R.id.mLegionOwnerName);
        declarationView = findViewById(R.id.mLegionOwnerDeclaration);
        scoreView = findViewById(R.id.mLegionScoreTV);
        scoreView.setVisibility(GONE);
    }

    public void setLegionCount(int currentNum, int totalNum) {
        // Example: 12 and 50 give (12/50), with digits in the default locale.
        countView.setText(String.format(Locale.getDefault(), "(%d/%d)", currentNum, totalNum));
    }

    public XImageView getLegionPhoto(){
        return photoView;
    }

    public void setLegionDeclaration(String declaration){
        declarationView.setText(String.format("宣言:%s", declaration));
    }

    public void setLegionId(long content){
        // Fixed Locale.CHINA formats the ID the same whatever the device locale.
        idView.setText(String.format(Locale.CHINA, "军团ID:%d", content));
    }

    public void setLegionLevel(int level) {
        // Maps the level to a drawable through LegionLevel; the result goes straight to
        // setImageResource.
        levelView.setImageResource(LegionLevel.getLegionLevelIcon(level));
    }

    public void setLegionName(String name){
        nameView.setText(name);
    }

    public void setLegionOwnerName(String name){
        ownerNameView.setText(String.format(Locale.CHINA, "军团长:%s", name));
    }

    public void setLegionScore(long score) {
        scoreView.setVisibility(VISIBLE);
        // The newline puts the label and the number on two lines; for example, 980 gives the
        // label, then 980 below it.
        scoreView.setText(String.format(Locale.CHINA,"本月军团分\n%d", score));
    }

    public void setSingleLine(boolean singleLine){
        declarationView.setSingleLine(singleLine);
    }
}

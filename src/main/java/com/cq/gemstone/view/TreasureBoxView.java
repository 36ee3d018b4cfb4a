/*
 * Shows one treasure box: box and title images, a prop image and a tip text reflecting progress
 * against the box's base thresholds, and a help popup opened by tapping the title. setBase must
 * receive a non-null base before updateProgress or showHelp do anything, since both return early
 * without it. The level read from XML only decides which side the help popup opens on, while the
 * images follow whatever level setBase, setBoxRes or setTitleRes are given.
 */
package com.cq.gemstone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.cq.gemstone.R;
import com.cq.gemstone.bean.TreasureBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TreasureBoxView extends FrameLayout {

    public ImageView boxIv;
    public TextView tipTv;
    public ImageView propIv;
    public ImageView titleIv;
    public int level;
    public TreasureBean.Base base;
    public TreasureBoxHelpPopup helpPopup;

    public TreasureBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = null;
        try {
            // A missing attribute leaves level at 1. Any exception while reading is ignored, so
            // level keeps its default of 0 if obtaining the attributes fails.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.TreasureBoxView);
            level = typedArray.getInteger(R.styleable.TreasureBoxView_tbvLevel, 1);
        } catch (Exception ex) {
            // nothing to do
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        initViews();
    }

    public void updateProgress(int myGemPicProgress, int myGoldKeyProgress) {
        if (base == null) {
            return;
        }
        // Gold key progress is checked first. With getKBase() at 5 and 3 keys, the prop shows and
        // the tip reads "3/5", and gem progress is not looked at.
        if (myGoldKeyProgress < base.getKBase()) {
            propIv.setVisibility(VISIBLE);
            tipTv.setText(String.format("%s/%s", myGoldKeyProgress, base.getKBase()));
        } else {
            propIv.setVisibility(GONE);
            // Once the key threshold is met, the prop hides and the selected state of the box
            // image tracks whether gem progress reached getMBase(). The tip shows one of two fixed
            // strings to match.
            boolean complete = myGemPicProgress >= base.getMBase();
            tipTv.setText(complete ? "已开启" : "待开启");
            boxIv.setSelected(complete);
        }
    }

    public final void showHelp() {
        if (base == null) {
            return;
        }
        // The popup is created on first use and reused afterwards, so its level is fixed at the
        // value held at that first call.
        if (helpPopup == null) {
            helpPopup = new TreasureBoxHelpPopup(getContext(), level);
        }
        helpPopup.showTip(TreasureBoxView.this, base.getHelpTxt());
    }

    public final void initViews() {
        inflate(getContext(), R.layout.gemstone_treasure_box_view, this);
        boxIv = findViewById(R.id.mBoxIv);
        titleIv = findViewById(R.id.mTitleIv);
        propIv = findViewById(R.id.mPropIv);
        tipTv = findViewById(R.id.mTipTv);
        // Only the title image opens help; taps elsewhere on the box do nothing here.
        titleIv.setOnClickListener(this::onHelpClick);
    }

    public final void onHelpClick(View view) {
        // Click tracking and instrumentation hooks wrap the help call, and the enter and exit
        // calls must stay paired.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        showHelp();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setBase(TreasureBean.Base base) {
        this.base = base;
        // A null base is still stored, which disables updateProgress and showHelp, but the current
        // images are left unchanged.
        if (base == null) {
            return;
        }
        setTitleRes(base.getLevel());
        setBoxRes(base.getLevel());
    }

    public void setBoxRes(int level) {
        switch (level) {
            case 1:
                boxIv.setImageResource(R.drawable.gemstone_treasure_box_1_icon);
                break;
            case 2:
                boxIv.setImageResource(R.drawable.gemstone_treasure_box_2_icon);
                break;
            case 3:
                boxIv.setImageResource(R.drawable.gemstone_treasure_box_3_icon);
                break;
            // Levels outside 1 to 3 clear the image by passing resource 0.
            default:
                boxIv.setImageResource(0);
                break;
        }
    }

    public void setTitleRes(int level) {
        switch (level) {
            case 1:
                titleIv.setImageResource(R.drawable.gemstone_treasure_box_title_ic1);
                break;
            case 2:
                titleIv.setImageResource(R.drawable.gemstone_treasure_box_title_ic2);
                break;
            case 3:
                titleIv.setImageResource(R.drawable.gemstone_treasure_box_title_ic3);
                break;
            default:
                titleIv.setImageResource(0);
                break;
        }
    }
}

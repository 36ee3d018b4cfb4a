package com.galnotec.social.legion.view.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnotec.live.immerse2.toolbar.Xiu8ToolBarContainer;
import com.rensano.android.activity.R;

/**
 * Toolbar container with a back button, a title and an optional right-hand action that has a red
 * dot.
 */
public class Xiu8ManagerView extends Xiu8ToolBarContainer {

    public Xiu8ManagerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }


    public ImageView leftView;
    public TextView titleView;
    public RelativeLayout rightView;
    public ImageView redDotView;

    private void initView(Context context) {
        // The layout is inflated into this container, so the four fields below are only set once
        // the constructor has finished.
        LayoutInflater.from(context).inflate(R.layout.view_manager_tool_bar, this, true);
        leftView = findViewById(R.id.mLeftView);
        titleView = findViewById(R.id.mTitleTV);
        rightView = findViewById(R.id.mRightView);
        redDotView = findViewById(R.id.mRedDotView);
    }

    public void setBackClickListener(View.OnClickListener backClickListener) {
        leftView.setOnClickListener(backClickListener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setRedDotVisibility(int visibility) {
        redDotView.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightClickListener(View.OnClickListener onClickListener) {
        rightView.setOnClickListener(onClickListener);
    }
}

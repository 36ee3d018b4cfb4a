/*
 * Header for a talk detail page. Construction inflates story_talk_details_head and sizes the
 * banner to the full screen width at a 360:100 ratio. setData then fills the banner image, the
 * description text and a story count label.
 */
package com.rensano.dynamic.bundle.talk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageLoader;
import com.cq.lib.appcompat.AppExtKt;
import com.rensano.dynamic.R;

/**
 * 广场话题详情页
 */
public class TalkDetailsHeadView extends LinearLayout {

    private ImageView imgBanner;
    private TextView tvExplain;
    private TextView tvStoryNum;

    public TalkDetailsHeadView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.story_talk_details_head, this);
        imgBanner = findViewById(R.id.img_banner);
        int screenWidth = AppExtKt.getScreenWidth(context);
        // The cast requires the banner's parent in the layout to be a FrameLayout; any other
        // parent type throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgBanner.getLayoutParams();
        layoutParams.width = screenWidth;
        // On a 1080-pixel-wide screen this gives 1080 * 100 / 360 = 300 pixels; integer division
        // drops any remainder.
        layoutParams.height = screenWidth * 100 / 360;
        imgBanner.setLayoutParams(layoutParams);
        tvExplain = findViewById(R.id.tv_explain);
        tvStoryNum = findViewById(R.id.tv_stroy_num);
    }


    public void setData(String explain, int storyNum, String imgUrl) {
        // An empty URL or empty explain text leaves the earlier image or text in place rather than
        // clearing it.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().load(imgUrl, imgBanner);
        }
        if (!TextUtils.isEmpty(explain)) {
            tvExplain.setText(explain);
        }
        // The count is always rewritten, for example 12 becomes 12条动态.
        tvStoryNum.setText(storyNum + "条动态");
    }


    public TalkDetailsHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalkDetailsHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}

/*
 * A horizontal row of three equal-width icon buttons for image, voice and @-mention. This class
 * wires no click handling. Hosts fetch the buttons through the getters and attach their own
 * listeners.
 */
package com.rensano.dynamic.bundle.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rensano.dynamic.R;

public class OptionsLayout extends LinearLayout {

    private ImageView mVoiceBtn;
    private ImageView mImageBtn;
    private ImageView atImageBtn;

    public OptionsLayout(Context context) {
        this(context, null);
    }

    public OptionsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        initView();
    }

    private ImageView createImageOptionView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Zero width with weight 1 splits the row evenly, so each of the three buttons gets one
        // third.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        imageView.setLayoutParams(lp);
        return imageView;
    }


    private void initView() {
        mImageBtn = createImageOptionView();
        mImageBtn.setImageResource(R.drawable.story_publish_bottom_option_image_icon_n);

        mVoiceBtn = createImageOptionView();
        mVoiceBtn.setImageResource(R.drawable.story_publish_bottom_option_voice_icon_n);

        atImageBtn = createImageOptionView();
        atImageBtn.setImageResource(R.drawable.story_publish_bottom_option_icon_aite);

        // The order of addView sets the left-to-right order: image, voice, then @.
        addView(mImageBtn);
        addView(mVoiceBtn);
        addView(atImageBtn);
    }

    public ImageView getAtBtn() {
        return atImageBtn;
    }

    public ImageView getImageBtn() {
        return mImageBtn;
    }

    public ImageView getVoiceBtn() {
        return mVoiceBtn;
    }

}

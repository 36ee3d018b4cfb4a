/*
 * Speed icon whose animation is mirrored left to right by flipping the inherited animation view
 * 180 degrees about its vertical axis.
 */
package com.galnotec.live.pk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RightSpeedIcon extends SpeedIcon {

    public RightSpeedIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        svgaView.setRotationY(180);
    }
}

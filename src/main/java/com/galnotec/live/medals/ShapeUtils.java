/*
 * Builds two-colour linear GradientDrawables with an opacity and a separate radius per corner,
 * with a shortcut for the top-to-bottom direction.
 */
package com.galnotec.live.medals;

import android.graphics.drawable.GradientDrawable;

public class ShapeUtils {
    public static GradientDrawable createGradientDrawable(float alpha, GradientDrawable.Orientation ori, int colorBegin, int colorEnd, int cornerLT, int cornerRT, int cornerLB, int cornerRB){
        GradientDrawable gradientDrawable = new GradientDrawable(ori, new int[]{colorBegin, colorEnd});
        // alpha is a 0 to 1 fraction scaled to the 0 to 255 range and truncated, so 0.5 gives 127.
        gradientDrawable.setAlpha((int) (alpha * 255));
        // Radii go in x/y pairs clockwise from top-left, so bottom-right comes before bottom-left
        // here, unlike the parameter order.
        gradientDrawable.setCornerRadii(new float[]{cornerLT, cornerLT, cornerRT, cornerRT,cornerRB, cornerRB,cornerLB, cornerLB});
        return gradientDrawable;
    }
    public static GradientDrawable createTopBottomGradient(float alpha, int colorBegin, int colorEnd, int cornerLT, int cornerRT, int cornerLB, int cornerRB){
        return createGradientDrawable(alpha, GradientDrawable.Orientation.TOP_BOTTOM, colorBegin, colorEnd, cornerLT, cornerRT, cornerLB, cornerRB);
    }
}

/*
 * Greys out an ImageView by giving it a color filter whose matrix has zero saturation, and
 * restores the original colors by removing the filter. Both methods act on the view's single color
 * filter, so each call replaces whatever filter was set before.
 */
package com.cq.business.guard;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ImageUtils {

    /**
     * 设置图片为灰色效果
     *
     * @param imageView 目标ImageView
     */
    public static void applyGrayscale(ImageView imageView) {
        // 创建饱和度为0的颜色矩阵，这会使颜色变为灰阶效果
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0); // 饱和度为0即为灰度图像

        // 创建颜色过滤器
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

        // 应用颜色过滤器到ImageView
        imageView.setColorFilter(colorFilter);
    }


    /**
     * 清除ImageView的颜色过滤器，恢复原始色彩
     *
     * @param imageView 目标ImageView
     */
    public static void clearColorFilter(ImageView imageView) {
        imageView.setColorFilter(null);
    }
}

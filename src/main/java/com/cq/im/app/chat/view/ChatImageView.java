/*
 * Shows a chat image with 5dp rounded corners, sized from the "width" and "height" query
 * parameters of its URL. setImageUrl parses those values, picks a target pixel size and a scale
 * type, and hands the URL to ImageLoader. onMeasure then forces exactly that target size and
 * ignores the parent's specs.
 */
package com.cq.im.app.chat.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageLoader;
import com.cq.lib.appcompat.AppExtKt;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public class ChatImageView extends ShapeableImageView {

    /**
     * Pixel sizes that onMeasure uses. Both are 0 until setImageUrl runs.
     */
    public int targetWidth;
    public int targetHeight;

    public ChatImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int dipToPx = AppExtKt.dipToPx(context, 5);
        setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCornerSizes(new AbsoluteCornerSize(dipToPx)).build());
    }

    /**
     * Any parse failure is swallowed, and fields already set are kept. A missing parameter makes
     * parseInt(null) throw, so the caller sees 0. If only width parses, the result is {width, 0}.
     */
    public final int[] parseSizeFromUrl(String url) {
        int[] data = new int[2];
        try {
            Uri uri = Uri.parse(url);
            String width = uri.getQueryParameter("width");
            String height = uri.getQueryParameter("height");
            data[0] = Integer.parseInt(width);
            data[1] = Integer.parseInt(height);
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
    }

    public void setImageUrl(String url) {
        int[] data = parseSizeFromUrl(url);
        int imgWidth = data[0];
        int imgHeight = data[1];
        // A missing or non-positive dimension falls through to the 130x72dp center-crop default.
        if (imgWidth > 0 && imgHeight > 0) {
            if (imgWidth == imgHeight) {
                setScaleType(ScaleType.FIT_XY);
                targetWidth = AppExtKt.dipToPx(getContext(), 82);
                targetHeight = AppExtKt.dipToPx(getContext(), 82);
            } else if (imgWidth > imgHeight) {
                // 横图
                targetWidth = AppExtKt.dipToPx(getContext(), 130);
                // Wide images at least 2.3 times their height are cropped into 130x72dp. Example:
                // 1000x400 is cropped because 1000 >= 920. 800x400 keeps its ratio with FIT_XY:
                // 130 / 800 * 400 = 65dp high.
                if (imgWidth >= 2.3 * imgHeight) {
                    setScaleType(ScaleType.CENTER_CROP);
                    targetHeight = AppExtKt.dipToPx(getContext(), 72);
                } else {
                    setScaleType(ScaleType.FIT_XY);
                    targetHeight = AppExtKt.dipToPx(getContext(), 130f / imgWidth * imgHeight);
                }
            } else {
                // 竖图
                targetHeight = AppExtKt.dipToPx(getContext(), 130);
                // Mirror of the landscape rule with width and height swapped. Example: 300x600
                // gives 130 / 600 * 300 = 65dp wide. 300x800 is cropped into a 72dp width because
                // 800 >= 690.
                if (imgHeight >= 2.3 * imgWidth) {
                    setScaleType(ScaleType.CENTER_CROP);
                    targetWidth = AppExtKt.dipToPx(getContext(), 72);
                } else {
                    setScaleType(ScaleType.FIT_XY);
                    targetWidth = AppExtKt.dipToPx(getContext(), 130f / imgHeight * imgWidth);
                }
            }
        } else {
            setScaleType(ScaleType.CENTER_CROP);
            targetWidth = AppExtKt.dipToPx(getContext(), 130);
            targetHeight = AppExtKt.dipToPx(getContext(), 72);
        }
        // The target size and scale type are set before loading starts, so the next measure uses
        // them.
        ImageLoader.getInstance().load(url, this);
    }
}

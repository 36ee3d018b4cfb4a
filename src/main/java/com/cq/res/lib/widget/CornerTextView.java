/*
 * Builds this text view's background from XML attributes: four corner radii, a stroke size, a fill
 * color, and an optional two-color gradient with an angle. The constructor reads the attributes
 * into public fields and calls updateBackground. That method paints either a solid rounded shape
 * or a rounded gradient, depending on startColor. setColor rebuilds the background after changing
 * the color, but direct writes to the other fields only show after updateBackground is called
 * again.
 */
package com.cq.res.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cq.lib.widgets.R;

/**
 * 圆角TextView
 */

@SuppressWarnings("unused")
public class CornerTextView extends AppCompatTextView {

    public float cornerLeftTop;
    public float cornerRightTop;
    public float cornerRightBottom;
    public float cornerLeftBottom;

    public float strokeSize;
    public float cornerRadius;

    public int color;

    public int angle;

    public int startColor;
    public int endColor;

    public CornerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CornerTextView);

        // The single corner value is the fallback for each separate corner. For example,
        // ctv_corner of 8dp with only ctv_corner_left_top of 0 gives three 8dp corners and one
        // square corner.
        cornerRadius = ta.getDimension(R.styleable.CornerTextView_ctv_corner, 0);
        cornerLeftTop = ta.getDimension(R.styleable.CornerTextView_ctv_corner_left_top, cornerRadius);
        cornerRightTop = ta.getDimension(R.styleable.CornerTextView_ctv_corner_right_top, cornerRadius);
        cornerRightBottom = ta.getDimension(R.styleable.CornerTextView_ctv_corner_right_bottom, cornerRadius);
        cornerLeftBottom = ta.getDimension(R.styleable.CornerTextView_ctv_corner_left_bottom, cornerRadius);
        strokeSize = ta.getDimension(R.styleable.CornerTextView_ctv_stroke_size, 0);
        color = ta.getColor(R.styleable.CornerTextView_ctv_color, 0);
        // -1 marks a gradient color that was not set, and updateBackground checks startColor
        // against it to choose the solid fill.
        startColor = ta.getColor(R.styleable.CornerTextView_ctv_startColor, -1);
        endColor = ta.getColor(R.styleable.CornerTextView_ctv_endColor, -1);
        angle = ta.getColor(R.styleable.CornerTextView_ctv_angle, 0);
        // The TypedArray is recycled only after every value has been read from it.
        ta.recycle();

        updateBackground();
    }

    @SuppressWarnings("deprecation")
    public final void updateBackground() {
        // Each corner appears twice because RoundRectShape and setCornerRadii take an x and a y
        // radius per corner, in the order top-left, top-right, bottom-right, bottom-left.
        float[] outer = new float[]{cornerLeftTop, cornerLeftTop, cornerRightTop, cornerRightTop,
            cornerRightBottom, cornerRightBottom, cornerLeftBottom, cornerLeftBottom};
        RectF inset = new RectF(strokeSize, strokeSize, strokeSize, strokeSize);
        float[] inner = new float[]{cornerLeftTop, cornerLeftTop, cornerRightTop, cornerRightTop,
            cornerRightBottom, cornerRightBottom, cornerLeftBottom, cornerLeftBottom};
        // With the inset rectangle and inner radii, RoundRectShape describes an outer outline with
        // an inner one cut out strokeSize from each edge, so the fill paints a rounded frame.
        RoundRectShape roundRectShape = new RoundRectShape(outer, inset, inner);
        // Opaque white is also the int -1, so a white start color takes this solid branch as well.
        if (startColor == -1) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            setBackgroundDrawable(shapeDrawable);
        } else {
            // Reduce the angle to a single turn, then shift negative angles into 0..359.
            angle %= 360;
            if (angle < 0) {
                angle += 360;
            }

            // Each 45 degrees picks the next Orientation constant; 90 gives index 2, and 0..359
            // stays within the 8 values.
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.values()[angle / 45];
            // endColor is used as given, so if only startColor is set, the gradient ends at -1,
            // which is opaque white.
            GradientDrawable shapeDrawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
            shapeDrawable.setCornerRadii(new float[]{cornerLeftTop, cornerLeftTop, cornerRightTop,
                cornerRightTop, cornerRightBottom, cornerRightBottom, cornerLeftBottom, cornerLeftBottom});
            setBackgroundDrawable(shapeDrawable);
        }
    }

    public void setColor(int color) {
        this.color = color;
        updateBackground();
    }
}

/*
 * Draws a card whose four corners each take their own radius from layout attributes, applied by
 * clipping the drawing to a rounded path.
 */
package com.cq.rank.homerank.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.cq.rank.R;

public class RadiusCardView extends CardView {
    public final Path path = new Path();
    public final float topLeftRadius;
    public final float topRightRadius;
    public final float bottomRightRadius;
    public final float bottomLeftRadius;

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off the card's single radius so only the per-corner clip rounds it; unset corner
        // attributes default to 0, giving square corners.
        setRadius(0f);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        topLeftRadius = typedArray.getDimension(R.styleable.RadiusCardView_rcv_topLeftRadiu, 0f);
        topRightRadius = typedArray.getDimension(R.styleable.RadiusCardView_rcv_topRightRadiu, 0f);
        bottomRightRadius = typedArray.getDimension(R.styleable.RadiusCardView_rcv_bottomRightRadiu, 0f);
        bottomLeftRadius = typedArray.getDimension(R.styleable.RadiusCardView_rcv_bottomLeftRadiu, 0f);

        typedArray.recycle();

        // A no-argument ColorDrawable is transparent, so it replaces the card's own background.
        setBackground(new ColorDrawable());
    }

    private RectF getRectF() {
        Rect rect = new Rect();
        // The drawing rect is in the view's own coordinates and includes its scroll offset.
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The shared path is reset on each draw so old shapes do not pile up.
        path.reset();
        // Path takes eight values, an x and a y radius per corner clockwise from top-left; equal
        // pairs give circular corners.
        float[] radii = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        path.addRoundRect(getRectF(), radii, Path.Direction.CW);
        // Clipping before super.onDraw keeps the card's drawing inside the rounded shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }
}

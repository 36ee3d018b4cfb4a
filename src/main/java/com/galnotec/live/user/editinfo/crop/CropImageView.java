package com.galnotec.live.user.editinfo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture fitted into the view and a crop frame over it. The frame is kept in bitmap
 * coordinates; dragging inside it moves it, dragging its lower right corner resizes it while
 * keeping the aspect ratio, and it never leaves the picture.
 */
public class CropImageView extends ImageView {

    public Bitmap bitmap;
    /** Crop frame in bitmap coordinates, null until a CropImage sets one. */
    public RectF cropRect;
    public float aspectRatio = 1f;
    public final Matrix baseMatrix = new Matrix();

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private int mode; // 0 none, 1 move, 2 resize

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
    }

    /** Drops the picture and the frame. */
    public void clear() {
        bitmap = null;
        cropRect = null;
        setImageBitmap(null);
        baseMatrix.reset();
        setImageMatrix(baseMatrix);
    }

    /**
     * Shows the bitmap; with resetSupp the picture is fitted to the view again (now, or once the
     * view has its size).
     */
    public void setImageBitmapResetBase(Bitmap bm, boolean resetSupp) {
        bitmap = bm;
        super.setImageBitmap(bm);
        if (resetSupp) {
            fitToView();
        }
    }

    public void setCropRect(RectF rect, float aspectRatio) {
        this.cropRect = rect;
        this.aspectRatio = aspectRatio > 0 ? aspectRatio : 1f;
        invalidate();
    }

    /** The crop frame rounded to whole bitmap pixels and clamped to the bitmap. */
    public Rect getCropRect() {
        if (bitmap == null || cropRect == null) return null;
        Rect r = new Rect(Math.round(cropRect.left), Math.round(cropRect.top),
                Math.round(cropRect.right), Math.round(cropRect.bottom));
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) return null;
        return r;
    }

    private void fitToView() {
        baseMatrix.reset();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap != null && vw > 0 && vh > 0) {
            float scale = Math.min(vw / (float) bitmap.getWidth(), vh / (float) bitmap.getHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - bitmap.getWidth() * scale) / 2f + getPaddingLeft(),
                    (vh - bitmap.getHeight() * scale) / 2f + getPaddingTop());
        }
        setImageMatrix(baseMatrix);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    private float scale() {
        float[] v = new float[9];
        baseMatrix.getValues(v);
        return v[Matrix.MSCALE_X] > 0 ? v[Matrix.MSCALE_X] : 1f;
    }

    private RectF frameOnScreen() {
        RectF r = new RectF(cropRect);
        baseMatrix.mapRect(r);
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect == null) return;
        RectF frame = frameOnScreen();
        canvas.save();
        Path path = new Path();
        path.addRect(frame, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        canvas.restore();
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropRect == null) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = frameOnScreen();
                float slop = 48f;
                if (Math.abs(x - frame.right) < slop && Math.abs(y - frame.bottom) < slop) {
                    mode = 2;
                } else if (frame.contains(x, y)) {
                    mode = 1;
                } else {
                    mode = 0;
                }
                lastX = x;
                lastY = y;
                return mode != 0;
            case MotionEvent.ACTION_MOVE:
                float dx = (x - lastX) / scale();
                float dy = (y - lastY) / scale();
                if (mode == 1) {
                    moveBy(dx, dy);
                } else if (mode == 2) {
                    growBy(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                mode = 0;
                return true;
        }
    }

    /** Moves the frame, stopping at the picture's edges. */
    public void moveBy(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        dx = Math.max(-cropRect.left, Math.min(dx, w - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, h - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** Grows or shrinks the frame from its lower right corner at the fixed aspect ratio. */
    public void growBy(float dx, float dy) {
        float width = cropRect.width() + Math.max(dx, dy * aspectRatio);
        float maxWidth = Math.min(bitmap.getWidth() - cropRect.left, (bitmap.getHeight() - cropRect.top) * aspectRatio);
        width = Math.min(Math.max(32f, width), maxWidth);
        cropRect.right = cropRect.left + width;
        cropRect.bottom = cropRect.top + width / aspectRatio;
    }
}

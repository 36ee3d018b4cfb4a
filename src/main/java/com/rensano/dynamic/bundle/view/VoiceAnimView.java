/*
 * Draws a row of thin, rounded, vertically centered bars of random height as the image of an
 * ImageView, like a level meter. The view hands Animatable to its inner drawable. Start subscribes
 * an RxJava interval that invalidates the drawable every 200 ms on the main thread, and each
 * redraw while running picks new heights. Stop disposes the subscription, and the last frame stays
 * on screen. Detaching from the window stops the animation so the interval does not outlive the
 * view.
 */
package com.rensano.dynamic.bundle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 声音动画
 */
@SuppressLint("AppCompatCustomView")
public class VoiceAnimView extends ImageView implements Animatable {
    private JDrawable mDrawable = new JDrawable();

    public VoiceAnimView(Context context) {
        this(context, null);
    }

    public VoiceAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(mDrawable);
    }
    
    @Override
    public boolean isRunning() {
        return mDrawable.isRunning();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void start() {
        // The running check keeps a second start from replacing, and so leaking, an active
        // subscription.
        if (isRunning()) return;
        mDrawable.start();
    }

    @Override
    public void stop() {
        if (!isRunning()) return;
        mDrawable.stop();
    }

    public class JDrawable extends Drawable implements Animatable {

        private Disposable mSubscribe;
        private Paint mPaint;
        private final int bWidth = DensityUtil.dp2px(1);
        private final int bMargin = DensityUtil.dp2px(2);
        private int bCount;
        private Path mPath;
        private Random mRandom;

        private JDrawable() {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(0x80ffffff);

            mRandom = new Random();
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            // Bars repeat every bWidth + bMargin pixels. For example, with a 1 dp bar of 3 px and
            // a 2 dp gap of 6 px, a 90 px width gives 90 / 9 + 1 = 11 bars.
            bCount = bounds.width() / (bWidth + bMargin) + 1;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.save();
            // Moving the origin to mid-height lets each bar run from -h to +h, so bars grow evenly
            // up and down.
            canvas.translate(0, getBounds().height() / 2);
            if (mPath == null) {
                mPath = new Path();
            }
            // New heights are drawn only while animating, or the first time when the path is
            // empty. A stopped drawable redraws the same frame.
            if (isRunning() || mPath.isEmpty()) {
                mPath.reset();
                for (int i = 0; i < bCount; i++) {
                    RectF rectF = new RectF();
                    rectF.left = i * bWidth + bMargin * i;
                    rectF.right = rectF.left + bWidth;
                    // Each half-height is at least 2 * bWidth plus a random amount below half the
                    // bounds height minus that. With a 60 px height and 3 px bars, it falls
                    // between 6 and 29 px.
                    rectF.top = -(bWidth * 2 + mRandom.nextInt(getBounds().height() / 2 - bWidth * 2));
                    rectF.bottom = -rectF.top;
                    mPath.addRoundRect(rectF, 5, 5, Path.Direction.CW);
                }
            }
            canvas.drawPath(mPath, mPaint);
            canvas.restore();
        }

        @Override
        public void setAlpha(int i) {
            mPaint.setAlpha(i);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void start() {
            // The interval fires at once and then every 200 ms on a new thread. Delivery on the
            // main thread is required because invalidateSelf triggers drawing.
            mSubscribe = Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            invalidateSelf();
                        }
                    });
        }

        @Override
        public void stop() {
            if (mSubscribe != null) {
                mSubscribe.dispose();
                mSubscribe = null;
            }
        }

        @Override
        public boolean isRunning() {
            // The drawable counts as running only while the subscription exists and is not
            // disposed. This is the check start and stop rely on.
            return mSubscribe != null && !mSubscribe.isDisposed();
        }
    }
}

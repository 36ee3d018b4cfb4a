/*
 * An ImageView whose drawable paints vertical rounded bars of random height, mirrored about the
 * vertical centre, like a sound wave. While running, an RxJava interval invalidates the drawable
 * every 200 ms, and each draw makes new bar heights. When stopped, the last path is drawn again
 * unchanged. Start and stop are guarded by isRunning, and detaching the view stops the timer.
 */
package com.rensano.dynamic.bundle.publisher.view;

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
 * 录音声波动态效果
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
    public void start() {
        // The guard keeps a second start from creating a second interval subscription, which the
        // drawable would no longer hold.
        if (isRunning()) return;
        mDrawable.start();
    }

    @Override
    public void stop() {
        if (!isRunning()) return;
        mDrawable.stop();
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

    public class JDrawable extends Drawable implements Animatable {
        /**
         * Each bar is 1 dp wide with a 2 dp gap, so bars repeat every 3 dp.
         */
        private final int bWidth = DensityUtil.dp2px(1);
        private final int bMargin = DensityUtil.dp2px(2);

        private Paint mPaint = new Paint();
        private int bCount;

        private Path mPath;
        private Random mRandom;

        private JDrawable() {
            mPaint.setAntiAlias(true);
            mPaint.setColor(0x80ffffff);
            mRandom = new Random();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.save();

            // Moving the origin to the vertical centre lets each bar span from -h to +h.
            canvas.translate(0, getBounds().height() / 2);
            if (mPath == null) {
                mPath = new Path();
            }
            // New heights are made only while running, or on the first draw when the path is
            // empty. A stopped view keeps its last frame.
            if (isRunning() || mPath.isEmpty()) {
                mPath.reset();
                for (int i = 0; i < bCount; i++) {
                    RectF rectF = new RectF();
                    // If 1 dp is 3 px, a bar is 3 px and a gap 6 px, so bar 2 has left = 2*3 + 6*2
                    // = 18 and right = 21.
                    rectF.left = i * bWidth + bMargin * i;
                    rectF.right = rectF.left + bWidth;

                    // The half-height is random in [2*bWidth, height/2). For a height of 100 px
                    // and bWidth of 3, nextInt(44) + 6 gives 6..49. nextInt needs a positive
                    // bound, so height/2 must exceed 2*bWidth.
                    rectF.top = -(mRandom.nextInt(getBounds().height() / 2 - 2 * bWidth) + 2 * bWidth);
                    rectF.bottom = -rectF.top;

                    // The corners are rounded with a fixed 5 px radius, not a dp value.
                    mPath.addRoundRect(rectF, 5, 5, Path.Direction.CW);
                }
            }
            canvas.drawPath(mPath, mPaint);
            canvas.restore();

        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        private Disposable mSubscribe;


        @Override
        public void start() {
            // The interval emits at once and then every 200 ms on a new thread. Each tick is
            // observed on the main thread, where invalidateSelf is called.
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
                // Setting the field to null makes isRunning false, so a later start creates a new
                // subscription.
                mSubscribe = null;
            }

        }

        @Override
        public boolean isRunning() {
            return mSubscribe != null && !mSubscribe.isDisposed();
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            // Computes enough bars to fill the width, plus one. A 300 px width with a 9 px pitch
            // gives 300/9 + 1 = 34 bars.
            bCount = bounds.width() / (bWidth + bMargin) + 1;
        }
    }
}

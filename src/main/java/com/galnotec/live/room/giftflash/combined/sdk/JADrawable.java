/*
 * Animates copies of one icon along straight lines. Each JALine moves from (_x,_y) to (x,y) while
 * a ValueAnimator runs from 0 to 1, and draw scales those points from a 900x450 design grid to the
 * drawable's bounds. Lines, icon URL and duration must be set before start. start loads the icon
 * first and only then runs the animator. When the animator ends, is cancelled or the load fails,
 * finish is posted after stayDuration; it clears the lines and notifies endListener.
 */
package com.galnotec.live.room.giftflash.combined.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.AppExtKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class JADrawable extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    /**
     * Pixel size of 30dp, used as the square bounds of the loaded icon.
     */
    public final int iconSize;// 图标大小
    public Drawable frame;// 图标
    public Context context;
    public Uri childUri;// 图标地址
    public Paint paint;
    public long stayDuration = 1;// 动画播放完成后停留时间/ms
    /**
     * Elements are cast to JALine in draw and onAnimationUpdate, so any other element type throws
     * ClassCastException.
     */
    public List lines;
    public ValueAnimator animator;// 位移动画
    public JAAnimationEndListener endListener;// 动画结束回调

    public JADrawable(Context context) {
        this.context = context.getApplicationContext();
        iconSize = computeIconSize();
        paint = new Paint();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(this);
        // Animator.cancel also calls onAnimationEnd, so a cancel schedules finish too unless
        // release has detached this listener.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                JADrawable.this.onAnimationEnded();
            }
        });
    }

    public final int computeIconSize() {
        int size = 30;// 图标大小/dp
        return AppExtKt.dipToPx(AppExtKt.appContext, size);
    }

    /**
     * Detaches all callbacks before cancelling. Otherwise cancel would fire onAnimationEnd and
     * schedule finish on a view that is going away. The animator's own listeners are put back
     * afterwards, so the icons move and end again once the view is attached anew and sets its end
     * listener.
     */
    public void release() {
        // The copy keeps the listeners after removeAllListeners empties the animator's own list.
        List<Animator.AnimatorListener> listeners = new ArrayList<>(animator.getListeners());
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        endListener = null;
        stop();
        animator.addUpdateListener(this);
        for (Animator.AnimatorListener listener : listeners) animator.addListener(listener);
    }

    private void onAnimationEnded() {
        scheduleFinish();
    }

    public final void scheduleFinish() {
        XScheduler.getMainScheduler().postDelayed(this::finish, stayDuration, TimeUnit.MILLISECONDS);
    }

    public final void finish() {
        // With lines null, draw returns early, so this invalidate erases every icon.
        lines = null;
        invalidateSelf();
        if (endListener != null) endListener.onEndAnimation();
    }

    public void setChildUri(Uri childUri) {
        this.childUri = childUri;
    }

    public void setIconUrl(String url) {
        setChildUri(Uri.parse(url));
    }

    public void setEndListener(JAAnimationEndListener listener) {
        this.endListener = listener;
    }

    public void setLines(List lines) {
        this.lines = lines;
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setStayDuration(long stayDuration) {
        // Zero or negative becomes 1ms, so finish is still posted, just without a visible stay.
        this.stayDuration = stayDuration <= 0 ? 1 : stayDuration;
    }

    private void setFrame(Drawable frame) {
        this.frame = frame;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        final Uri uri = childUri;
        if (uri == null) {
            Log.e("JADrawable", "start: childUri is null...");
            return;
        }
        // Only a running animator blocks a new start; a start while the icon is still loading
        // issues a second request.
        if (isRunning()) {
            return;
        }
        ImageLoader.getInstance().request(context, ImageConfig.create(uri.toString(), new ImageConfig.Listener() {

            @Override
            public void onSuccess(Drawable resource) {
                // Placed at the origin; draw positions each copy by translating the canvas.
                resource.setBounds(0, 0, iconSize, iconSize);
                setFrame(resource);
                // Checked again because loading is asynchronous, so a second successful load
                // doesn't restart a running animation.
                if (!isRunning()) animator.start();
            }

            @Override
            public void onError(Exception e) {
                Log.e("JADrawable", "onLoadFailed: ");
                // A failed load still goes through the end path, so the end listener hears about
                // it after stayDuration with nothing drawn.
                onAnimationEnded();
            }
        }));
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void stop() {
        if (!animator.isRunning()) return;
        // Cancelling fires onAnimationEnd, which schedules finish while the listener is attached.
        animator.cancel();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) return;
        final List lines = this.lines;
        if (lines == null) return;
        int num = lines.size();
        if (num <= 0) return;
        final Drawable icon = this.frame;
        if (icon == null) return;

        Rect bound = getBounds();
        // Scales the design grid to the real bounds: 1080x540 bounds give 1.2 on both axes, so
        // point (450,225) puts the icon's top-left corner at (540,270).
        float divW = bound.width() / 900F;// 设计稿宽
        float divH = bound.height() / 450F;// 设计稿高
        for (int i = 0; i < num; i++) {
            JALine item = (JALine) lines.get(i);
            canvas.save();
            Point point = item.p;
            canvas.translate(point.x * divW, point.y * divH);
            icon.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final List lines = this.lines;
        if (lines == null) return;// 容错
        final int imageNum = lines.size();
        if (imageNum == 0) return;
        // Positions are interpolated linearly from start to end by this value and truncated to
        // int: _x 0, x 900 and value 0.5 give 450.
        float value = (float) animation.getAnimatedValue();
        for (int i = 0; i < imageNum; i++) {
            JALine item = (JALine) this.lines.get(i);
            int x = (int) (item._x + (item.x - item._x) * value);
            int y = (int) (item._y + (item.y - item._y) * value);
            Point point = item.p;
            // The shared Point in each JALine is updated in place, and draw reads it on the redraw
            // requested below.
            point.set(x, y);
        }
        invalidateSelf();
    }

    public interface JAAnimationEndListener {
        void onEndAnimation();
    }
}

/*
 * Draws one line of text that scrolls left as a marquee when it is wider than the content area,
 * and is drawn centered otherwise. setText lays the text out and records its width, and
 * measurement sizes the view from that width. startMarquee then runs two animations in order: an
 * entry pass that slides the text in from the right edge, then a looping pass that shifts it by
 * text width plus gap. If the view has no width yet, startMarquee waits for onMeasure. Both passes
 * write scrollOffset through UpdateListener, and onDraw reads it with remainingLoops to decide
 * whether a trailing copy is painted.
 */
package com.cq.res.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.lib.widgets.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class MarqueeTextView extends View {

    /**
     * 默认文本颜色
     */
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;

    /**
     * 默认滚动速度（px/s）
     */
    private static final float DEFAULT_SPEED = 100f;

    /**
     * 默认文本间距（px）
     */
    private static final float DEFAULT_GAP = 10f;

    @NonNull
    public TextPaint paint;

    public CharSequence text;

    /**
     * Single-line layout of text; while it is null onDraw draws nothing and measureHeight uses 0.
     */
    @Nullable
    public Layout layout;

    /**
     * Speed in pixels per second; durations are distance / velocity * 1000 ms, so 0 gives an
     * infinite quotient that the long cast turns into Long.MAX_VALUE.
     */
    public float velocity;

    public float gap;

    /**
     * 当前文本宽度
     */
    public float textWidth;

    /**
     * Pass count for the looping phase: 0 and 1 both give one pass, n > 1 gives n passes, and any
     * negative value repeats forever.
     */
    public int loop;

    /**
     * Reset to loop by scheduleScroll and decremented on each repeat; needsSecondCopy reads it so
     * the final pass scrolls off with no follow-up copy.
     */
    public int remainingLoops;

    /**
     * Shift of the first copy: content width down to 0 during entry, then 0 down to -(textWidth +
     * gap) on each loop pass.
     */
    public int scrollOffset;

    public ValueAnimator animator;

    /**
     * Set when startMarquee runs before measurement, so onMeasure starts scrolling once a width
     * exists.
     */
    public boolean pendingStart;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        int textColor = ta.getColor(R.styleable.MarqueeTextView_mtv_text_color, DEFAULT_TEXT_COLOR);
        float textSize = ta.getDimension(R.styleable.MarqueeTextView_mtv_text_size, getDefaultTextSize());
        velocity = ta.getDimension(R.styleable.MarqueeTextView_mtv_velocity, DEFAULT_SPEED);
        gap = ta.getDimension(R.styleable.MarqueeTextView_mtv_gap, DEFAULT_GAP);
        loop = ta.getInteger(R.styleable.MarqueeTextView_mtv_loop, 1);
        ta.recycle();

        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    public final void createLayout() {
        // 宽度足够大，保证文本单行排版
        layout = new StaticLayout(text,
                paint,
                Integer.MAX_VALUE / 2,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
    }

    /**
     * Uses >=, so text exactly as wide as the content area counts as overflowing; it reads the
     * measured width, so it means nothing before measurement.
     */
    public final boolean isTextOverflowing() {
        return textWidth >= getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    public final float getDefaultTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (layout == null) {
            return;
        }
        // The clip hides whatever part of either copy has scrolled past the padded edges; the
        // translate makes x = 0 the content's left edge.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() );
        canvas.translate(getPaddingLeft(), getPaddingTop());
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // Text that fits is centered: content width 200 and textWidth 120 shift it right by 40 px.
        if (!isTextOverflowing()) {
            canvas.translate((viewWidth - textWidth) / 2f, 0);
            layout.draw(canvas);
            return;
        }

        canvas.save();
        canvas.translate(scrollOffset, 0);
        layout.draw(canvas);
        canvas.restore();

        // The second copy trails by one text width plus gap, so when a pass ends at -(textWidth +
        // gap) it sits at 0, where the first copy restarts.
        final float offsetX = layout.getLineWidth(0) + gap + scrollOffset;
        if (needsSecondCopy(offsetX)) {
            canvas.save();
            canvas.translate(offsetX, 0);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Requires at least one more pass (remainingLoops negative or above 1): with loop 3 the copy
     * shows in passes one and two and is dropped in the third.
     */
    public final boolean needsSecondCopy(float offsetX) {
        return offsetX < getWidth() - getPaddingLeft() - getPaddingRight()
                && (remainingLoops < 0 || remainingLoops - 1 > 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These return measure specs; super.onMeasure resolves them, so in AT_MOST mode the
        // measured size becomes the value chosen below.
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        super.onMeasure(width, height);
        // Checked after super.onMeasure so the new width is used; the flag is cleared even when
        // the text fits.
        if (pendingStart) {
            pendingStart = false;
            if (isTextOverflowing()) {
                scheduleScroll();
            }
        }
    }

    public void startMarquee() {
        if (text == null) {
            return;
        }
        if (getMeasuredWidth() == 0) {
            pendingStart = true;
            return;
        }
        if (isTextOverflowing()) {
            stopAnimation();
            scheduleScroll();
        }
    }

    public final int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST: {
                // textWidth 150 with 10 px padding per side under an AT_MOST limit of 300 gives
                // 170; wider text is clamped to the limit and will scroll.
                return MeasureSpec.makeMeasureSpec(Math.min((int) textWidth + getPaddingLeft() + getPaddingRight(), specSize), specMode);
            }
            default:
                return MeasureSpec.makeMeasureSpec(specSize, specMode);
        }
    }

    public final int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        switch (specMode) {
            case MeasureSpec.AT_MOST: {
                height = layout == null ? 0 : layout.getHeight() + getPaddingTop() + getPaddingBottom();
                return MeasureSpec.makeMeasureSpec(height, specMode);
            }
            default:
                height = specSize;
                return MeasureSpec.makeMeasureSpec(height, specMode);
        }
    }

    public final void scheduleScroll() {
        // Subscribing runs the entry pass at once; its single emission starts runLoopScroll
        // through onStartSignal.
        remainingLoops = loop;
        createScrollObservable().doOnNext(o -> onStartSignal((Boolean) o)).subscribe();
    }

    public final Observable createScrollObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                runScrollOnce(emitter);
            }
        });
    }

    public final void runLoopScroll() {
        float loopDistance = textWidth + gap;
        // Text 300 px plus gap 10 at 100 px/s gives a 3100 ms pass.
        long duration = (long) (1.0f * loopDistance / velocity * 1000f);
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) -loopDistance);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        // Repeat count is passes minus one, so loop 3 gives 2 repeats.
        switch (loop) {
            case 1:
            case 0:
                animator.setRepeatCount(0);
                break;
            default:
                if (loop < 0) {
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                } else {
                    animator.setRepeatCount(loop - 1);
                }
        }
        animator.addUpdateListener(new UpdateListener());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Fires only between passes, so a finite run takes remainingLoops from loop down
                // to 1.
                remainingLoops = remainingLoops - 1;
            }
        });
        animator.start();
        this.animator = animator;
    }

    public final void runScrollOnce(ObservableEmitter<Boolean> emitter) {
        // Content width 200 at 100 px/s takes 2000 ms and ends with the text's left edge at the
        // content's left edge.
        int scrollDistance = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        long duration = (long) (scrollDistance * 1.0f / velocity * 1000);
        ValueAnimator animator = ValueAnimator.ofInt(scrollDistance, 0);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new UpdateListener());
        animator.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() also triggers onAnimationEnd, so this flag keeps a stopped entry pass
                // from starting the loop phase.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    emitter.onNext(true);
                }
                emitter.onComplete();
            }
        });
        animator.start();
        this.animator = animator;
    }

    public void stopAnimation() {
        if (animator != null) {
            // Clearing the field leaves the attach callbacks nothing to resume.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.pause();
        }
        super.onDetachedFromWindow();
    }

    public final void onStartSignal(Boolean signal) {
        runLoopScroll();
    }

    /**
     * onDraw uses the new gap on the next frame, but a running loop keeps the distance it started
     * with.
     */
    public void setGap(float gap) {
        this.gap = gap;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    /**
     * Does not start scrolling; callers follow with startMarquee, and requestLayout lets AT_MOST
     * sizes track the new text.
     */
    public void setText(CharSequence text) {
        this.text = text;

        createLayout();

        textWidth = layout.getLineWidth(0);

        requestLayout();
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    /**
     * Shared by both passes: stores the animated value as scrollOffset and redraws.
     */
    public class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            scrollOffset = (Integer) animation.getAnimatedValue();
            invalidate();
        }
    }
}

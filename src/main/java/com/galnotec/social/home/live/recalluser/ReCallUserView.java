/*
 * A vertical entry widget: a gift icon, a countdown label pulled up over it, and a second image
 * below. setTimeText restarts a one-second Rx interval that feeds updateCountdown, which writes
 * the remaining time or hides the view once it runs out. The timer is disposed on restart, on
 * detach and through cancelTimer.
 */
package com.galnotec.social.home.live.recalluser;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.utils.FormatExKt;
import com.rxjava.rxlife.RxLife;
import com.rensano.android.activity.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ReCallUserView extends LinearLayout {
    public TextView timeText;
    /**
     * Running countdown subscription, replaced on each setTimeText call.
     */
    public Disposable timerDisposable;

    public ReCallUserView(Context context) {
        this(context, null);
    }

    public ReCallUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutParams supParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        supParams.gravity = Gravity.CENTER_HORIZONTAL;

        ImageView iconImage = new ImageView(getContext());
        iconImage.setImageResource(R.drawable.user_call_back_gift);
        addView(iconImage, supParams);

        // The label is pulled up by this much to overlap the icon.
        int labelOverlap = AppExtKt.dipToPx(getContext(), 10F);


        LayoutParams subParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subParams.gravity = Gravity.CENTER_HORIZONTAL;
        subParams.topMargin = -labelOverlap;

        int hPadding = AppExtKt.dipToPx(getContext(), 2F);

        timeText = new TextView(getContext());
        timeText.setGravity(Gravity.CENTER);
        timeText.setBackgroundResource(R.drawable.user_callback_time_bg);
        timeText.setMinWidth(AppExtKt.dipToPx(getContext(), 50F));
        // A 9dp size, so the label does not follow the user's font scale.
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        timeText.setPadding(hPadding, 0, hPadding, 0);
        timeText.setTextColor(Color.parseColor("#A52C0A"));
        addView(timeText, subParams);

        ImageView textImage = new ImageView(getContext());
        supParams.topMargin = AppExtKt.dipToPx(getContext(), 2F);
        textImage.setImageResource(R.drawable.user_callback_get);
        addView(textImage, supParams);
    }

    public final void updateCountdown(int time, Long aLong) {
        // Ticks start at 0, so with time 5 the first tick leaves 4 and tick 3 leaves 1; tick 4
        // leaves 0 and hides the view, and take(5) ends the stream there.
        Long leftTime = time - aLong - 1;
        if (leftTime < 1) {
            setVisibility(View.GONE);
        } else {
            String text = FormatExKt.formatDuration(leftTime);
            timeText.setText(text);
        }

    }

    /**
     * Does nothing when no timer was started or it is already disposed.
     */
    public void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown when the view leaves the window, so ticks no longer update a
        // detached view.
        cancelTimer();
    }

    public void setTimeText(final int time) {
        // The earlier countdown is disposed first so two timers never drive the label at once.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // Only exactly zero is caught here; a negative time reaches take, which throws
        // IllegalArgumentException in RxJava.
        if (time == 0) {
            setVisibility(View.GONE);
            return;
        }
        // Emits immediately, then once per second, time ticks in total; a zero time hides the view
        // without starting a timer.
        timerDisposable =
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(time)
                        .as(RxLife.asOnMain(this, true))
                        .subscribe(aLong -> {
                            // Delivered on the main thread through RxLife and bound to this view,
                            // so the label is set directly.
                            updateCountdown(time, aLong);
                        });
    }
}

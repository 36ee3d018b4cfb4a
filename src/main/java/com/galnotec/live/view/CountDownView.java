/*
 * A TextView that counts whole seconds down on the main thread by posting a message to itself
 * every second. Each tick shows the time through the TimeFormat if one is set, otherwise as plain
 * digits. The end listener fires once zero is shown. Stopping or detaching removes the pending
 * tick.
 */
package com.galnotec.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CountDownView extends AppCompatTextView implements Handler.Callback {

    public interface OnCountDownEndListener{
       void onCountDownEnd();
    }

    public int remainingSeconds;
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public OnCountDownEndListener countDownEndListener;

    public interface TimeFormat{
        void format(CountDownView view, int time);
    }

    public TimeFormat timeFormat;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(int remainingSeconds){
        this.remainingSeconds = remainingSeconds;
        // Clearing any pending tick first keeps a restart from running two chains of messages at
        // once.
        stopCountDown();
        handler.sendEmptyMessage(0);
    }


    public void stopCountDown(){
        if (handler.hasMessages(0)){
            handler.removeMessages(0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0){
            return true;
        }
        if (remainingSeconds < 1){
            setTime(0);
            if (countDownEndListener != null){
                countDownEndListener.onCountDownEnd();
            }

        }else {
            // The value shown is the one before the decrement. Starting at 3 shows 3, 2 and 1 one
            // second apart, then the tick with 0 left shows 0 and calls the listener, three
            // seconds after the start.
            --remainingSeconds;
            setTime(remainingSeconds + 1);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }

    public void setCountDownListener(OnCountDownEndListener countDownListener){
        countDownEndListener = countDownListener;
    }

    public void setTime(int remainingSeconds) {
        if (timeFormat != null){
            timeFormat.format(this, remainingSeconds);
        }else {
            setText(String.valueOf(remainingSeconds));
        }
    }

    public void setTimeFormat(TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }
}

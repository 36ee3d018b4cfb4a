/*
 * Builds a once-per-second countdown stream that emits the seconds still left, ending with 0; for
 * seconds=3 it emits 3, 2, 1, 0 at 0s, 1s, 2s and 3s.
 */
package com.cq.library.utils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RxTime {

    /*倒计时Observable(Value: 当前剩余秒数=0L)*/
    public static Observable countdown(long seconds) {
        if (seconds < 0) seconds = 0;
        // The lambda below can only capture an effectively final local, and seconds is reassigned
        // above, so it gets a copy.
        long sec = seconds;

        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1) //最后需要增加一个不同的值来通知当前倒计时结束(从1开始后面+1)
                .map(aLong -> remainingSeconds(sec, aLong));
    }

    /*实时剩余秒数*/
    public static Long remainingSeconds(long seconds, Long aLong) {
        return seconds - aLong.intValue();
    }


}

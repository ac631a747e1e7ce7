/*
 * Counts down a given number of seconds with Android's CountDownTimer, reporting the whole seconds
 * left on each one-second tick and calling onTimerFinish at the end.
 */
package com.raltazo.iweight.utils;

import android.os.CountDownTimer;

/**
 * 倒计时（秒）：每秒报告剩余秒数，结束时通知
 */
public class MyCountTimer extends CountDownTimer {
    private final OnCountChangeListener listener;

    public MyCountTimer(int seconds, OnCountChangeListener listener) {
        // Multiplying by 1000L keeps the product in long arithmetic.
        super(seconds * 1000L, 1000L);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left is reported as 2.
        listener.onCountChanged((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        listener.onTimerFinish();
    }

    public interface OnCountChangeListener {
        void onCountChanged(int time);

        void onTimerFinish();
    }
}

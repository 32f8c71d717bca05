/*
 * Base for countdowns that only react at the end: ticks are ignored, subclasses supply onFinish,
 * and start comes from CountDownTimer.
 */
package com.braronex.fqbang.utils;

import android.os.CountDownTimer;

/**
 * 倒计时，子类实现 onFinish
 */
public abstract class TimeCount extends CountDownTimer {

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}

/*
 * A text view that counts down from the time given to setTime. It shows whole seconds on each tick
 * and passes ticks and the finish to an optional TimerListener. startCountDown cancels any running
 * timer before starting a new one. stopCountDown cancels without calling onFinish.
 */
package com.altemex.karrobot.customer1.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;

/**
 * 倒计时：显示剩余秒数，到 0 时回调 onFinish
 */
public class CountDownTimerView extends TextView {
    private long mTime;
    private CountDownTimer mTimer;
    private TimerListener mTimerListener;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long millis) {
        mTime = millis;
        showSeconds(millis);
    }

    public void setOnTimerListener(TimerListener listener) {
        mTimerListener = listener;
    }

    public void startCountDown() {
        stopCountDown();
        // mTime is read only here, so setTime must come before startCountDown to take effect.
        mTimer = new CountDownTimer(mTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSeconds(millisUntilFinished);
                if (mTimerListener != null) {
                    mTimerListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Clearing the field first records that no timer is running before listeners
                // react.
                mTimer = null;
                showSeconds(0);
                if (mTimerListener != null) {
                    mTimerListener.onFinish();
                }
            }
        }.start();
    }

    public void stopCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void showSeconds(long millis) {
        // The division rounds up: 1500 ms shows 2, 1000 shows 1 and 0 shows 0.
        setText(getContext().getString(R.string.tts_count_down, (millis + 999) / 1000));
    }

    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}

/*
 * Counts down whole seconds on a Chronometer the same way CountDownView does. Here formatTime
 * splits the seconds into days, hours, minutes and seconds, and every text update is also passed
 * to an OnTimeUpdateListener. startCountdown sets and shows the value, and each tick removes one
 * second. Reaching zero stops the Chronometer and fires the OnTimeCompleteListener.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;

public class CountDownView2 extends Chronometer {
    private long totalSeconds;
    private long remainingSeconds;
    private SimpleDateFormat dateFormat;
    private OnTimeCompleteListener completeListener;
    private OnTimeUpdateListener timeUpdateListener;

    public CountDownView2(Context context) {
        this(context, null);
    }

    public CountDownView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dateFormat = new SimpleDateFormat("HH:mm:ss");
        setOnChronometerTickListener(tickListener);
    }

    /**
     * Sets the same field as setOnTimeCompleteListener, so the last call wins.
     */
    public void setmListener(OnTimeCompleteListener mListener) {
        this.completeListener = mListener;
    }

    public void setTimeFormat(String format) {
        dateFormat = new SimpleDateFormat(format);
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.completeListener = listener;
    }

    public void setOnTimeUpdateListener(OnTimeUpdateListener listener) {
        this.timeUpdateListener = listener;
    }

    OnChronometerTickListener tickListener = new OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Only an exact zero stops the Chronometer and notifies; a negative start is clamped
            // to zero silently. Example: a start of 2 shows 01 and then 00 on the next two ticks,
            // and the third tick fires the listener.
            if (remainingSeconds <= 0) {
                if (remainingSeconds == 0) {
                    stop();
                    if (completeListener != null) {
                        completeListener.onTimeComplete();
                    }
                }
                remainingSeconds = 0;
                updateText();
                return;
            }
            remainingSeconds--;
            updateText();
        }
    };


    /**
     * The Chronometer is not started here, so ticks, and with them the countdown, begin only after
     * start().
     */
    public void startCountdown(long seconds) {
        this.remainingSeconds = seconds;
        this.totalSeconds = seconds;
        updateText();
    }

    private void updateText() {
        String timeFormat = formatTime(remainingSeconds);
        setText(timeFormat);
        // The update listener gets the same string the view shows, both from startCountdown and
        // from every tick.
        if (timeUpdateListener != null) {
            timeUpdateListener.onTimeUpdate(timeFormat);
        }
    }

    public String formatTime(long seconds) {
        // Example: 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, which gives 01:01:01:01.
        // Each field gets a leading zero below 10, and a day count above 99 simply prints more
        // digits.
        long d = seconds / (24 * 3600);
        String day;
        if (d > 9) {
            day = d + "";
        } else {
            day = "0" + d;
        }
        long h = seconds % (24 * 3600) / 3600;
        String hour;
        if (h > 9) {
            hour = h + "";
        } else {
            hour = "0" + h;
        }
        long m = seconds % 3600 / 60;
        String minute;
        if (m > 9) {
            minute = m + "";
        } else {
            minute = "0" + m;
        }
        long s = seconds % 60;
        String second;
        if (s > 9) {
            second = s + "";
        } else {
            second = "0" + s;
        }
        return day + ":" + hour + ":" + minute + ":" + second;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    /**
     * Lets callers invoke the protected visibility callback.
     */
    public void setOnWindowVisibilityChanged(int visibility) {
        onWindowVisibilityChanged(visibility);
    }

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    public interface OnTimeUpdateListener {
        void onTimeUpdate(String time);
    }
}

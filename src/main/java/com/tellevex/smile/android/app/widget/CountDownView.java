/*
 * Shows a countdown of whole seconds on a Chronometer. startCountdown stores the seconds and shows
 * them. The tick listener registered in init then takes one second off on each Chronometer tick
 * and rewrites the text through formatTime. When the count reaches zero it stops the Chronometer
 * and notifies the OnTimeCompleteListener.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;

public class CountDownView extends Chronometer {
    private long totalSeconds;
    private long remainingSeconds;
    private SimpleDateFormat dateFormat;
    private OnTimeCompleteListener completeListener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dateFormat = new SimpleDateFormat("HH:mm:ss");
        setOnChronometerTickListener(tickListener);
    }

    /**
     * Sets the same field as setOnTimeCompleteListener, so whichever of the two is called last
     * wins.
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

    OnChronometerTickListener tickListener = new OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // A tick that finds exactly zero stops the Chronometer and notifies the listener,
            // while a negative start is only clamped to zero with no notification. Example:
            // startCountdown(3) shows 00:00:03, the next ticks show 02, 01 and 00, and the tick
            // after that fires the listener.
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
     * This does not start the Chronometer, so the countdown advances only after start() is called.
     */
    public void startCountdown(long seconds) {
        this.remainingSeconds = seconds;
        this.totalSeconds = seconds;
        updateText();
    }

    private void updateText() {
        String timeFormat = formatTime(remainingSeconds);
        setText(timeFormat);
    }

    /**
     * Minutes are not folded into hours and the hour field is fixed, so 125 gives 00:02:05 and
     * 3725 gives 00:62:05.
     */
    public String formatTime(long seconds) {
        long m = seconds / 60;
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
        return "00:" + minute + ":" + second;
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
}

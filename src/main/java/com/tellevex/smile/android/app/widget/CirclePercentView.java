/*
 * Draws a circular progress ring in one of two modes. In determinate mode onDraw paints an arc of
 * progressColor clockwise from the top for progress out of maxProgress, then fills the rest of the
 * ring with progressBackgroundColor. In intermediate mode a ValueAnimator keeps driving progress
 * through setProgress while it advances startAngle, and it swaps the two colors on each repeat, so
 * the ring both grows and rotates. onMeasure caches the size, radius and arc bounds that both draw
 * paths read, and each draw path resets the shared Paint before every shape.
 */
package com.tellevex.smile.android.app.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.uitl.DensityUtil;

public class CirclePercentView extends View {

    private Paint paint = new Paint();

    /**
     * Progress and maxProgress set the sweep to 360 / maxProgress * progress degrees, so the
     * default of 50 out of 100 gives a half ring of 180 degrees.
     */
    private float progress = 50;
    private int maxProgress = 100;
    /**
     * Fill for the inner disc; it is fully transparent by default, so only the ring shows.
     */
    private int circleColor = Color.parseColor("#00000000");
    private int progressColor = Color.parseColor("#3C74CE");
    private int progressBackgroundColor = Color.parseColor("#EAEFF2");
    /**
     * Ring thickness in pixels; the constructor replaces this default with what
     * DensityUtil.dipToPx returns for 2.0F.
     */
    private int strokeWidth = 2;

    private int viewWidth;
    private int viewHeight;

    private RectF arcRect = new RectF();
    /**
     * Half of the smaller measured side, so the ring fits inside a view that is not square.
     */
    private int radius;

    private ValueAnimator animator;

    private static final Float fullAngle = 360.0f;
    private int minProgress = 5; // 圆环最小长度
    /**
     * Start of the arc in intermediate mode only; the animator moves it, while determinate drawing
     * always starts at -90.
     */
    private float startAngle = 90;
    private boolean intermediateMode;
    /**
     * True while the animator has swapped the two colors an odd number of times, so leaving
     * intermediate mode can restore the colors the caller set.
     */
    private boolean colorsSwapped;

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DensityUtil.dipToPx(context, 2.0F);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * Every animator frame in intermediate mode also comes through here, so each frame schedules a
     * redraw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * The color setters do not redraw, so a new color appears only at the next invalidate, for
     * example from setProgress.
     */
    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
    }

    private int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    private int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }


    /**
     * Does nothing when the mode is unchanged. Leaving intermediate mode cancels the animator and
     * swaps the colors back if an odd number of repeats left them swapped; entering it starts the
     * animation.
     */
    public void setIntermediateMode(boolean state) {
        if (intermediateMode != state) {
            intermediateMode = state;
            if (!intermediateMode) {
                animator.cancel();
                if (colorsSwapped) {
                    int bc = progressBackgroundColor;
                    progressBackgroundColor = progressColor;
                    progressColor = bc;
                    colorsSwapped = false;
                }
            } else {
                startIndeterminateAnimation();
            }
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animation after a reattach, because onDetachedFromWindow cancels it;
        // animator is non-null only once intermediate mode has been entered.
        if (intermediateMode && animator != null && !animator.isStarted()) {
            startIndeterminateAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the update listener from calling setProgress on a detached view.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example: a 200 x 100 view with a 6 px stroke gives radius 50 and an arcRect from 53,3 to
        // 147,97. The stroke straddles the arc path, so insetting by half the stroke keeps it
        // inside the view. All of this uses integer division.
        radius = viewWidth > viewHeight ? viewHeight / 2 : viewWidth / 2;
        arcRect.set(viewWidth / 2 - radius + strokeWidth / 2,
                viewHeight / 2 - radius + strokeWidth / 2,
                viewWidth / 2 + radius - strokeWidth / 2,
                viewHeight / 2 + radius - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (intermediateMode) {
            drawIndeterminate(canvas);
        } else {
            drawDeterminate(canvas);
        }
    }

    private void drawIndeterminate(Canvas canvas) {
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
        // The inner disc is shrunk by one full stroke width so it sits inside the ring.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius - strokeWidth, paint);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        float sweepAngle = (fullAngle / maxProgress) * progress;
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
        paint.setColor(progressBackgroundColor);
        paint.setStrokeWidth(strokeWidth);
        // The background arc starts where the progress arc ends and covers the remaining degrees,
        // so the two arcs together close the circle.
        canvas.drawArc(arcRect, sweepAngle + startAngle, fullAngle - sweepAngle, false, paint);
    }

    private void startIndeterminateAnimation() {
        if (animator == null) {
            animator = new ValueAnimator();
            // Animates progress from minProgress to maxProgress - minProgress, which is 5 to 95
            // with the defaults, so the arc never fully vanishes or fully closes.
            animator.setFloatValues(minProgress, maxProgress - minProgress);
            animator.setDuration(1000);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentProgress = (float) animation.getAnimatedValue();
                    setProgress(currentProgress);
                    // Advancing the start by one degree per frame makes the ring rotate while it
                    // grows.
                    startAngle++;
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // At each repeat progress jumps back to minProgress. Pulling startAngle back
                    // by that many degrees (18 with the defaults) and swapping the colors makes
                    // the old 18-degree background gap reappear as the new progress arc, in the
                    // same place.
                    startAngle -= (fullAngle / maxProgress) * minProgress;
                    int bc = getProgressBackgroundColor();
                    setProgressBackgroundColor(getProgressColor());
                    setProgressColor(bc);
                    colorsSwapped = !colorsSwapped;
                }
            });
        }
        // Set on every start, including restarts of an existing animator, so the cycle runs until
        // it is cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    private void drawDeterminate(Canvas canvas) {
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius - strokeWidth, paint);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        float sweepAngle = (fullAngle / maxProgress) * progress;
        // -90 degrees is twelve o'clock, because Canvas angles run clockwise from three o'clock.
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
        paint.setColor(progressBackgroundColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcRect, sweepAngle + -90, fullAngle - sweepAngle, false, paint);
    }
}

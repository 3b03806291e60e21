/*
 * Draws a gauge: a ring of 24 dashes with white gaps, a progress pass that recolors the first
 * dashes, and a number or placeholder text with an optional icon at the center. setValue clamps
 * the value to 0..maxValue, maps it to 0..24 dashes and starts one-second animations from zero.
 * Each animation frame stores the new progress or number and requests a redraw, and onDraw
 * repaints everything from those fields. setProgressColor, setPlaceholder and setIcon return the
 * view for chaining and do not redraw by themselves.
 */
package com.tellevex.smile.android.app.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.uitl.DensityUtil;

public class NewArcView extends View {

    /**
     * Running start angle while drawing dashes; drawArcs resets it to 150 before each pass.
     */
    private float arcAngle = 150;
    private float arcStartOffset = 45;
    private float arcSweep = 240;
    /**
     * Number of dashes to fill, from 0 to 24, fractional while animating. It starts at 1, so one
     * dash is colored before any setValue.
     */
    private float progress = 1;
    private float centerX;
    private float centerY;
    private Paint arcPaint;
    private Paint textPaint;
    private int backgroundColor;
    private int progressColor;
    private int textColor;
    private int textSize;
    private int value = 0;
    private float textGap = 9;
    private float strokeWidth = 10;
    private Bitmap icon;
    private int iconWidth;
    private int iconHeight;
    private String placeholderText = "--";
    private boolean showPlaceholder = false;
    private float placeholderOffset = 9;

    public NewArcView(Context context) {
        this(context, null);
    }

    public NewArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by raw index: 0 track color, 1 text color, 2 text size, 3 progress
        // color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.arcview);
        backgroundColor = typedArray.getColor(0, Color.parseColor("#F4F8FA"));
        progressColor = typedArray.getColor(3, Color.parseColor("#0A9664"));
        textColor = typedArray.getColor(1, Color.parseColor("#626F8A"));
        textSize = typedArray.getDimensionPixelSize(2, DensityUtil.dipToPx(getContext(), 24.0f));
        typedArray.recycle();
        placeholderOffset = DensityUtil.dipToPx(getContext(), 20);
        textGap = DensityUtil.dipToPx(getContext(), 9);
        strokeWidth = DensityUtil.dipToPx(getContext(), 20);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(backgroundColor);
        arcPaint.setAlpha(100);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Akrobat-Bold.ttf");
        textPaint.setTypeface(font);
    }

    /**
     * The draw-allocation lint warning is silenced because drawArcs and drawContent each create a
     * RectF or Rect on every frame.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        drawArcs(canvas);
        drawContent(canvas);
    }

    private void drawArcs(Canvas canvas) {

        // Insetting the oval by the full stroke width keeps the stroke, which is centred on the
        // path, inside the view.
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        arcPaint.setColor(backgroundColor);
        arcAngle = 150;

        // Dash and gap sweeps are in thousandths of a degree. 24 dashes and 23 gaps cover 24 ×
        // 7.578 + 23 × 2.526 = 239.97 degrees, running clockwise from 150, the lower left, to
        // about 30, the lower right.
        int fs2 = 7578;
        int ns2 = 2526;
        for (int i = 1; i <= 24; i++) {
            arcPaint.setColor(backgroundColor);
            canvas.drawArc(rectF, arcAngle, (float) fs2 / 1000, false, arcPaint);
            arcAngle += ((float) fs2 / 1000);
            if (i != 24) {
                arcPaint.setColor(Color.parseColor("#ffffff"));
                canvas.drawArc(rectF, arcAngle, (float) ns2 / 1000, false, arcPaint);
                arcAngle += ((float) ns2 / 1000);
            }
        }
        arcAngle = 150;
        // The float counter fills whole dashes only. Progress 5.6 draws 5 dashes, each followed by
        // a white gap because i never equals 5.6, while progress 5 skips the gap after the fifth
        // dash.
        for (float i = 1; i <= progress; i++) {
            arcPaint.setColor(progressColor);
            canvas.drawArc(rectF, arcAngle, (float) fs2 / 1000, false, arcPaint);
            arcAngle += ((float) fs2 / 1000);
            if (i != progress) {
                arcPaint.setColor(Color.parseColor("#ffffff"));
                canvas.drawArc(rectF, arcAngle, (float) ns2 / 1000, false, arcPaint);
                arcAngle += ((float) ns2 / 1000);
            }
        }
    }

    private void drawContent(Canvas canvas) {
        if (icon != null) {
            // The icon is centred on the view, then raised by half of textGap.
            float iY = centerY - iconHeight / 2 - textGap / 2;
            canvas.drawBitmap(icon, centerX - iconWidth / 2, iY, textPaint);
        }
        Rect textRect = new Rect();
        String text = String.valueOf(value);
        if (showPlaceholder) {
            text = placeholderText;
        }
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        // The placeholder baseline sits a fixed placeholderOffset below the center plus half the
        // icon. The number's baseline adds its own bounds height and half of textGap instead,
        // which puts the icon's bottom and the digits' top textGap apart.
        if (showPlaceholder) {
            canvas.drawText(text, centerX, centerY + iconHeight / 2 + placeholderOffset, textPaint);
        } else {
            canvas.drawText(text, centerX, centerY + iconHeight / 2 + textRect.height() + textGap / 2, textPaint);
        }
    }

    /**
     * Both animators run for 1000 ms with the same interpolator, so dashes and number move
     * together. With the placeholder on, no number animator starts, so setPlaceholder must come
     * before setValue to suppress it.
     */
    private void animateTo(float progress, final int value) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(1000);
        animator.setTarget(this.progress);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> updateProgress(animation));
        animator.start();
        if (!showPlaceholder) {
            ValueAnimator numAn = ValueAnimator.ofInt(0, value);
            numAn.setDuration(1000);
            numAn.setInterpolator(new AccelerateDecelerateInterpolator());
            numAn.addUpdateListener(animation -> updateValue(animation));
            numAn.start();
        }
    }

    private void updateProgress(ValueAnimator animation) {
        // ofFloat delivers Float values, which are unboxed here; updateValue does the same with
        // the Integer from ofInt.
        this.progress = (float) animation.getAnimatedValue();
        postInvalidate();
    }

    private void updateValue(ValueAnimator animation) {
        this.value = (int) animation.getAnimatedValue();
        postInvalidate();
    }

    public void setValue(int value, int maxValue) {
        // A negative value is replaced by 0.
        if (value < 0) {
            value = 0;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        this.value = value;
        // Scales the value to dashes: 30 of maxValue 120 gives 30 / 120 × 24 = 6. The float cast
        // keeps fractions, so 37 of 120 gives 7.4, which is drawn as 7 dashes.
        float progress = (float) value / maxValue * 24;
        animateTo(progress, value);
    }

    public NewArcView setProgressColor(int color) {
        this.progressColor = color;
        return this;
    }

    public NewArcView setPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
        if (this.showPlaceholder) {
            // Placeholder text uses its own fixed color; switching back restores textColor.
            textPaint.setColor(Color.parseColor("#CCD6DD"));
        } else {
            textPaint.setColor(textColor);
        }
        return this;
    }

    public NewArcView setIcon(int id) {
        // decodeResource returns null when the resource can't be decoded as a bitmap, and the size
        // lookup below then throws NullPointerException.
        icon = BitmapFactory.decodeResource(getResources(), id);
        iconWidth = icon.getWidth();
        iconHeight = icon.getHeight();
        return this;
    }

}

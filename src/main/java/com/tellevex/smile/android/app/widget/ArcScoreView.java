/*
 * Draws a ring gauge: a faint track arc, a progress arc laid over it, a large number at the center
 * and a caption beneath it. The three constructors funnel into initAttributes, which reads the
 * styled attributes once and builds the three paints. onDraw then recomputes the center from the
 * current size and draws the arcs before the text, so the text sits on top.
 */
package com.tellevex.smile.android.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.uitl.DensityUtil;

/**
 * 弧形分数条
 */
public class ArcScoreView extends View {

    /**
     * Shared by both arcs; drawArcs switches its color before each drawArc call.
     */
    private Paint arcPaint;
    private Paint scorePaint;
    private Paint descPaint;
    private float centerX;
    private float centerY;
    private int bgColor;
    private int progressColor;
    private int scoreColor;
    private int descColor;
    private int scoreTextSize;
    private int descTextSize;
    /**
     * Angles are in degrees, clockwise from three o'clock, as Canvas measures them. The track runs
     * from 140 to 400 (that is, 40) degrees, leaving a 100 degree opening centered on the bottom.
     * progressSweep is how far the progress arc reaches from the same start.
     */
    private float startAngle = 140,angleOffset=45,sweepAngle = 260,progressSweep = 0,strokeWidth = 10;
    private int gap = 0;
    private int defaultSize = 34;
    private int score = 0;
    private String description = "本月已工作 (天)";

    /**
     * The only constructor that does work; the other two chain here with null attributes and style
     * 0.
     */
    public ArcScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public ArcScoreView(Context context) {
        this(context, null);
    }

    public ArcScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void initAttributes(Context context, AttributeSet attrs) {
        // Each attribute missing from the XML falls back to the hex color or dipToPx size given
        // beside it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.arcview);
        bgColor = ta.getColor(R.styleable.arcview_custom_bgColor, Color.parseColor("#EAEFF2"));
        progressColor = ta.getColor(R.styleable.arcview_custom_progressColor, Color.parseColor("#00B050"));
        scoreColor = ta.getColor(R.styleable.arcview_custom_scoreTextColor, Color.parseColor("#3C465A"));
        descColor = ta.getColor(R.styleable.arcview_myDescTextColor, Color.parseColor("#A0AFC3"));
        scoreTextSize = ta.getDimensionPixelSize(R.styleable.arcview_custom_scoreTextSize, DensityUtil.dipToPx(getContext(), 32));
        descTextSize = ta.getDimensionPixelSize(R.styleable.arcview_myDeccTextSize, DensityUtil.dipToPx(getContext(), 12));

        // recycle hands the TypedArray back, so every value must be read before this line.
        ta.recycle();

        // Replaces the field default of 10 with the dipToPx result.
        strokeWidth = DensityUtil.dipToPx(getContext(),10);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(bgColor);
        // Paint.setColor also sets alpha, so the setColor calls in drawArcs replace this alpha
        // with each color's own alpha.
        arcPaint.setAlpha(100);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        scorePaint = new Paint();
        scorePaint.setAntiAlias(true);
        scorePaint.setColor(scoreColor);
        scorePaint.setTextAlign(Paint.Align.CENTER);
        scorePaint.setTextSize(scoreTextSize);
        Typeface typeFaceScore1= Typeface.createFromAsset(getContext().getAssets(), "fonts/Akrobat-Bold.ttf");
        scorePaint.setTypeface(typeFaceScore1);

        descPaint = new Paint();
        descPaint.setAntiAlias(true);
        descPaint.setColor(descColor);
        descPaint.setTextAlign(Paint.Align.CENTER);
        descPaint.setTextSize(descTextSize);
    }
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getWidth() / 2 is integer division, so a view 201 px wide centers at 100.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        drawArcs(canvas);
        drawScoreText(canvas);
    }

    private void drawArcs(Canvas canvas) {
        // Insets the oval by a full stroke width on every side. The stroke is centered on the
        // oval, so half a stroke of margin remains. A 300 by 300 view with a 30 px stroke gets an
        // oval from 30 to 270 on both axes.
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight()-strokeWidth);
        arcPaint.setColor(bgColor);
        // The full track is drawn first, then the progress arc from the same start, so the filled
        // part covers the track.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);
        arcPaint.setColor(progressColor);
        canvas.drawArc(rectF, startAngle, progressSweep, false, arcPaint);
    }

    private void drawScoreText(Canvas canvas) {
        Rect rect = new Rect();
        String text = String.valueOf(score);
        scorePaint.getTextBounds(text, 0, text.length(), rect);
        // With center alignment the text is centered on centerX and its baseline lies on centerY,
        // so the digits sit above the middle.
        canvas.drawText(text, centerX, centerY, scorePaint);

        // rect is reused and now holds the caption's bounds; their height sets the caption's
        // baseline.
        descPaint.getTextBounds(description, 0, description.length(), rect);
        // The caption's baseline sits one caption height plus dipToPx(5) below the number's
        // baseline.
        canvas.drawText(description, centerX, centerY + rect.height() + DensityUtil.dipToPx(getContext(), 5), descPaint);
    }

    /**
     * This invalidates, so the new caption shows on the next frame.
     */
    public void setDes(String text) {
        // There is no null check: a null text throws a NullPointerException in drawScoreText at
        // description.length().
        description = text;
        invalidate();
    }
}

/*
 * Draws a ruler of stepCount evenly spaced vertical ticks across the full width, with every
 * seventh tick long, and marks the current step with a full-height line broken by a small ring.
 * setProgress stores the 1-based step and a list of 1-based step numbers to highlight, then
 * invalidates; onDraw colours each tick from those values. onSizeChanged must compute stepWidth
 * before ticks can be spaced. onMeasure fixes the height to the dp-based height field, which
 * drawing also uses in place of getHeight().
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.uitl.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgressView3 extends View {
    /**
     * Tick count. onSizeChanged divides by stepCount - 1, so it has to stay above 1.
     */
    private int stepCount = 34;
    private int primaryColor;//蓝色
    private int highlightColor;//高亮蓝
    private int defaultColor;//默认色
    private int textColor;//深色
    private Paint linePaint;
    private Paint dotPaint;

    /**
     * 当前进度
     * __________________________________________________________
     * <p>
     * _                /__                    _                 /_                  _
     * _                /__                    _                 /_                  _
     * _                /__                    _                 /_                  _
     * _____'______________@ ____'______________________'______________________'_____@_____'_____________________'_______'_______'________
     */
    private int progress = 0;

    private Context context;

    /**
     * 1-based step numbers. setProgress stores the caller's list itself, so later changes to that
     * list show on the next draw.
     */
    private List<Integer> highlightedSteps = new ArrayList<>();
    private int offset = 0;

    //左右内边距
    private int padding = 2;

    //两个线之间的距离
    private int gap = 20;

    //刻度的线的宽度
    private int strokeWidth = 2;

    //计算好的每一刻度的宽度
    private float stepWidth = 0;

    //散点的半径
    private int dotRadius = 4;

    //刻度的长度，短刻度
    private int shortTickLength = 16;

    private int height = 48;

    //刻度的长度，长刻度
    private int longTickLength = 32;

    public ProgressView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public ProgressView3(Context context) {
        this(context, null);
        this.context = context;
        initPaints();
    }

    public ProgressView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // Each size is a dp value converted to pixels and truncated, replacing the field
        // initialisers; height, for example, is 48dp, which is 144px at density 3.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, getResources().getDisplayMetrics());

        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());

        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());

        shortTickLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                48, getResources().getDisplayMetrics());

        longTickLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                32, getResources().getDisplayMetrics());

        dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());

        defaultColor = getResources().getColor(R.color.color_EAEFF2);
        primaryColor = getResources().getColor(R.color.colorPrimary);
        highlightColor = getResources().getColor(R.color.color_6B9CFF);
        textColor = getResources().getColor(R.color.color_626F8A);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setColor(defaultColor);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(primaryColor);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(strokeWidth);


    }


    /**
     * Sets the current step (1-based) and the earlier steps to highlight, and redraws.
     */
    public void setProgress(int progress, List<Integer> highlightedSteps) {
        this.progress = progress;
        this.highlightedSteps = highlightedSteps;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTicks(canvas);
    }


    /**
     * 绘制刻度
     *
     * @param canvas
     */

    private void drawTicks(Canvas canvas) {
        // Ticks start one stroke width in from the left. When the first step is current, the extra
        // dotRadius keeps its ring from being clipped at the edge.
        int initialX = strokeWidth;
        if (progress == 1) {
            initialX += dotRadius;
        }

        for (int i = 0; i < stepCount; i++) {


            // Colour precedence for steps up to progress is textColor, then highlightColor when i
            // + 1 is listed, then primaryColor for the current step. Later steps get defaultColor.
            if (i < progress) {
                linePaint.setColor(textColor);
                if (!CollectionUtils.isEmpty(highlightedSteps) && highlightedSteps.contains(i + 1)) {
                    linePaint.setColor(highlightColor);
                }
                if (i == progress - 1) {
                    linePaint.setColor(primaryColor);
                }
            } else {//颜色选择
                linePaint.setColor(defaultColor);
            }

            // Tick i is at x = initialX + i * (stepWidth + strokeWidth). The current tick is drawn
            // as two segments, from the top and bottom edges, that stop dotRadius short of the
            // middle, leaving room for the stroked circle centred at height / 2.
            if (i == progress - 1) {
                canvas.drawLine(initialX + i * stepWidth + i * strokeWidth, height,
                        initialX + i * stepWidth + i * strokeWidth, height / 2 + dotRadius, linePaint);
                canvas.drawCircle(initialX + i * stepWidth + i * strokeWidth, height / 2, dotRadius
                        , dotPaint);//画一个小圆点
                //dot上方
                canvas.drawLine(initialX + i * stepWidth + i * strokeWidth, 0,
                        initialX + i * stepWidth + i * strokeWidth, 0 + height / 2 - dotRadius, linePaint);

            } else {
                // Steps 7, 14, 21 and 28 get long ticks. Both kinds are centred vertically: with
                // height 144 and longTickLength 96 the tick runs from 120 up to 24, and a 48px
                // short tick runs from 96 up to 48.
                if ((i + 1) % 7 == 0) {
                    canvas.drawLine(initialX + i * stepWidth + i * strokeWidth, height - (height - longTickLength) / 2,
                            initialX + i * stepWidth + i * strokeWidth, height - (height - longTickLength) / 2 - longTickLength, linePaint);
                } else {
                    canvas.drawLine(initialX + i * stepWidth + i * strokeWidth, height - (height - shortTickLength) / 2,
                            initialX + i * stepWidth + i * strokeWidth, height - (height - shortTickLength) / 2 - shortTickLength, linePaint);

                }

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //每一块内容区的宽度
        stepWidth = (getWidth() - strokeWidth * stepCount) / (float) (stepCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is always the dp-derived height field, whatever the parent asks.
        setMeasuredDimension(getMeasuredWidth(), height);
    }


}

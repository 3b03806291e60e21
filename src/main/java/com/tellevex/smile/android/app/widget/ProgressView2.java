/*
 * Draws a row of count thin vertical bars spread across the width inside horizontal padding,
 * colouring the bars up to the progress value and raising the current bar under a rounded text
 * bubble. setProgress stores the 1-based bar and the bubble text, then invalidates; onDraw then
 * runs drawBars and drawBubble, and both measure from the view's bottom edge. onSizeChanged must
 * have set barGap before bars can be spaced. onMeasure fixes the height from the bubble sizes and
 * the text paint's font metrics, all of which initDimensions prepares.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.uitl.DensityUtil;

public class ProgressView2 extends View {
    /**
     * Bar count. onSizeChanged divides by count - 1, so it has to stay above 1.
     */
    private int count = 30;
    private int primaryColor;//蓝色
    private int greyColor;//灰色

    private Paint linePaint;
    private Paint bubblePaint;
    private Paint textPaint;
    private Path bubblePath;

    /**
     * 重心显示在上方
     */
    private boolean bubbleAbove = false;
    private Paint.FontMetricsInt fontMetrics;

    //进度
    private int progress = 1;

    //实际内容区域的宽度，不包括padding
    private int contentWidth = 0;
    //左右内边距
    private int paddingHorizontal = 20;

    //两个线之间的距离
    private int barGap = 0;

    //线条宽度
    private int barWidth = 1;

    private Context context;

    //气泡处字体大小
    private float textSize = 12;

    //底部线条距离下方的距离,非bubbleAbove时，为bubble距离下边的距离
    private int barBottomInset = 5;

    //线的高度
    private int barTipHeight = 10;

    //重心的高度距离底部边距的高度
    private int bubbleOffset = 20;

    /**
     * Bubble label. It is measured with getTextBounds on every draw, so it must not be null.
     */
    private String text = "0";

    //气泡的内边距
    private int bubblePaddingVertical = 8;
    private int bubblePaddingHorizontal = 10;

    //进度条和气泡的距离
    private int bubbleMargin = 15;

    private boolean isActive = true;

    public ProgressView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDimensions();
    }

    public ProgressView2(Context context) {
        this(context, null);
        this.context = context;
        initDimensions();
    }

    public ProgressView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initDimensions();
    }

    private void initDimensions() {
        // The field initialisers are overwritten here with dp values converted to pixels for the
        // display density and truncated by the int cast: 20dp at density 2.75 becomes 55px.
        // bubblePaddingHorizontal and bubbleMargin end up as 15dp and 10dp, not their initial 10
        // and 15.
        bubbleOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, getResources().getDisplayMetrics());
        barBottomInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, getResources().getDisplayMetrics());
        barTipHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, getResources().getDisplayMetrics());
        bubblePaddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, getResources().getDisplayMetrics());
        bubblePaddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getResources().getDisplayMetrics());

        bubbleMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());

        primaryColor = getResources().getColor(R.color.colorPrimary);
        greyColor = getResources().getColor(R.color.color_D8D8D8);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(barWidth);
        linePaint.setColor(greyColor);


        //气泡文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.sp2px(context, textSize));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Akrobat-Bold.ttf");
        textPaint.setTypeface(tf);

        //气泡背景
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStrokeCap(Paint.Cap.ROUND);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setStrokeWidth(1);
        bubblePaint.setStrokeJoin(Paint.Join.ROUND);
        bubblePaint.setColor(getResources().getColor(R.color.colorAccent));

        bubblePath = new Path();
        // Read after the text size and typeface are set, so the metrics match the paint that
        // drawBubble and onMeasure rely on.
        fontMetrics = textPaint.getFontMetricsInt();

    }

    /**
     * 绘制标线
     *
     * @param canvas
     */
    private void drawBars(Canvas canvas) {
        int barStart = paddingHorizontal;
        // Bar i sits at x = paddingHorizontal + i * (barGap + barWidth). With padding 60, barGap
        // 23 and barWidth 9, bar 29 lands at 60 + 29 * 32 = 988.
        for (int i = 0; i < count; i++) {
            //颜色选择
            if (i < progress) {
                linePaint.setColor(primaryColor);
            } else {
                linePaint.setColor(greyColor);
            }

            // progress is 1-based, so bar progress - 1 is the current one, and a progress of 0
            // marks none.
            if (i == progress - 1) {
                // When bubbleAbove is false, as it starts, the current bar runs from the bottom
                // edge up bubbleOffset, taller than the others, and keeps the primary colour set
                // above. The bubble sits bubbleMargin above its tip.
                if (bubbleAbove) {
                    //绘制当前进度的线
                    linePaint.setColor(greyColor);
                    canvas.drawLine(barStart + i * barGap + i * barWidth,
                            getHeight() - barBottomInset,
                            barStart + i * barGap + i * barWidth, getHeight() - barBottomInset - barTipHeight,
                            linePaint);


                } else {
                    //绘制当前进度的线
                    canvas.drawLine(barStart + i * barGap + i * barWidth, getHeight(),
                            barStart + i * barGap + i * barWidth, getHeight() - bubbleOffset,
                            linePaint);
                }


            } else {
                // Every other bar is a short tick barTipHeight tall, whose bottom sits
                // barBottomInset above the view's bottom.
                canvas.drawLine(barStart + i * barGap + i*barWidth, getHeight() - barBottomInset,
                        barStart + i * barGap + i*barWidth, getHeight() - barBottomInset - barTipHeight,
                        linePaint);
            }
        }
    }


    /**
     * 绘制推顶部气泡
     *
     * @param canvas
     */
    private void drawBubble(Canvas canvas) {
        //颜色选择
        if (isActive) {
            bubblePaint.setColor(getResources().getColor(R.color.colorAccent));
        } else {
            bubblePaint.setColor(getResources().getColor(R.color.color_E8E8E8));
        }
        //气泡内容大小
        bubblePath.reset();
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        // The bubble is the text's tight bounds plus padding on each side. margin, half the
        // bubble's height, is used as the corner radius, which makes the short ends fully round.
        int bubbleHeight = rect.height() + bubblePaddingVertical * 2;

        int bubbleWidth = rect.width() + bubblePaddingHorizontal * 2;
        //气泡圆角半径
        int margin = bubbleHeight / 2;
        bubblePath.reset();
        // left is the x of the current bar and top is the bubble's bottom edge, bubbleMargin above
        // the raised bar's tip.
        int left = paddingHorizontal + ((progress - 1) * barGap + (progress - 1) * barWidth);
        int top = getHeight() - bubbleOffset - bubbleMargin;
        RectF bufferRect = new RectF();
        // The bubble grows right from the bar when it ends before the right padding; otherwise it
        // is mirrored to grow left. Either way the bottom corner touching the bar is square, so it
        // points down at the bar.
        if (left + bubbleWidth < getWidth() - paddingHorizontal) {
            bubblePath.moveTo(left, top - margin);
            bubblePath.quadTo(left, top - bubbleHeight, left + margin, top - bubbleHeight);
            bubblePath.lineTo(left + bubbleWidth - margin, top - bubbleHeight);
            bubblePath.quadTo(left + bubbleWidth, top - bubbleHeight, left + bubbleWidth,
                    top - margin);
            bubblePath.quadTo(left + bubbleWidth, top, left + bubbleWidth - margin,
                    top);
            bubblePath.lineTo(left, top);
            bubblePath.close();

            // bufferRect keeps the bubble's box so the text can be centred in it.
            bufferRect.set(left, top - bubbleHeight, left + bubbleWidth, top);
        } else {
            //在左边画气泡
            bubblePath.moveTo(left, top - margin);//设置绘图起始点a
            bubblePath.quadTo(left, top - bubbleHeight, left - margin, top - bubbleHeight);
            bubblePath.lineTo(left + margin - bubbleWidth, top - bubbleHeight);
            bubblePath.quadTo(left - bubbleWidth, top - bubbleHeight, left - bubbleWidth,
                    top - margin);
            bubblePath.quadTo(left - bubbleWidth, top, left + margin - bubbleWidth,
                    top);
            bubblePath.lineTo(left, top);
            bubblePath.close();

            bufferRect.set(left - bubbleWidth, top - bubbleHeight, left, top);
        }

        canvas.drawPath(bubblePath, bubblePaint);
        // Baseline offset that centres the glyph box on centerY. With ascent -30 and bottom 8 it
        // is (8 + 30) / 2 - 8 = 11, so the glyphs span 19px above and below the centre.
        int drawY = (fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.bottom;
        canvas.drawText(text, bufferRect.centerX(), bufferRect.centerY() + drawY, textPaint);


    }

    /**
     * Sets the current bar (1-based) and the bubble's text, and redraws.
     */
    public void setProgress(int progress, String text) {
        this.progress = progress;
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
        drawBubble(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.contentWidth = getWidth() - paddingHorizontal * 2;
        // count bars leave count - 1 gaps. With width 1080, padding 60 and barWidth 9,
        // contentWidth is 960 and barGap is (960 - 270) / 29 = 23 after integer division, so the
        // 23 leftover pixels fall after the last bar.
        barGap = (contentWidth - barWidth * count) / (count - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is kept from super. Height is both paddings plus bubbleOffset, the text line
        // height from fontMetrics, bubbleMargin and the bubble's vertical padding, enough to hold
        // the raised bar and the bubble.
        setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + getPaddingBottom() + bubbleOffset
                + fontMetrics.bottom - fontMetrics.top + bubbleMargin + bubblePaddingVertical * 2);

    }


}

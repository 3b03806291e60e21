/*
 * Draws a horizontal progress indicator of stepCount markers, each a faint ring with a dot inside,
 * joined by lines and with a title under each. The marker and title of currentStep use the active
 * color. readAttributes builds every paint and size once. onSizeChanged turns the width into the
 * gap between markers and the x of the first marker, and onDraw walks the steps left to right from
 * those values. onMeasure fixes the height. setSteps redraws with a new current and total step
 * count, while stepGap keeps its last value from onSizeChanged.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.uitl.DensityUtil;

public class MemberStepView extends View {

    private Paint circlePaint;
    private Paint ringPaint;
    private Paint textPaint;
    private Paint linePaint;

    private Context context;

    /**
     * inactiveColor and ringColor have no attribute; the other three are read again in
     * readAttributes with the same defaults.
     */
    private int lineColor = Color.parseColor("#66ffffff");
    private int activeColor = Color.parseColor("#ffffff");
    private int inactiveColor = Color.parseColor("#66ffffff");
    private int dotColor = Color.parseColor("#80ffffff");
    private int ringColor = Color.parseColor("#33ffffff");

    private int currentStep = 1;
    private int stepCount = 3;

    private float circleRadius;
    private float dotRadius;
    private float stepGap;
    private float textOffset;
    private float centerY;
    private float currentX;

    private int textSize;
    private int textWidth;
    private int textHeight;
    private int leftInset = 0;
    private int lineMargin;
    private int horizontalPadding = 42;

    private String[] titles = {"身份认证", "刷脸认证", "会员购买"};
    private int styleType = 1;

    /**
     * readAttributes still runs through the delegated constructor, with no XML attributes, so each
     * value takes its default.
     */
    public MemberStepView(Context context) {
        this(context,null);
        this.context = context;
    }

    public MemberStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public MemberStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs){
        // Values are read by raw index, so these indices must stay in step with the entries of
        // R.styleable.memberStepView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.memberStepView);
        styleType = typedArray.getInt(0,1);
        activeColor = typedArray.getColor(2,Color.parseColor("#ffffff"));
        lineColor = typedArray.getColor(4,Color.parseColor("#66ffffff"));
        dotColor = typedArray.getColor(1,Color.parseColor("#80ffffff"));
        stepCount = typedArray.getInt(3,3);
        typedArray.recycle();
        // styleType 2 and 3 pick other titles; any other value, including the default 1, keeps the
        // first set.
        if(styleType == 2){
            titles = new String[]{"添加银行卡", "设定发薪日", "申请预支"};
        }else if (styleType == 3) {
            titles = new String[]{"个人信息", "联系人信息", "提额任务"};
        }else {
            titles = new String[]{"身份认证", "刷脸认证", "会员购买"};
        }
        circleRadius = DensityUtil.dipToPx(getContext(), 11);
        dotRadius = DensityUtil.dipToPx(getContext(), 4);
        lineMargin = DensityUtil.dipToPx(getContext(), 8);
        textSize = DensityUtil.dipToPx(getContext(), 13);
        textOffset = DensityUtil.dipToPx(getContext(), 16);
        horizontalPadding = DensityUtil.dipToPx(getContext(), 42);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setColor(inactiveColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        ringPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.FILL);
        circlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(inactiveColor);
        circlePaint.setStyle(Paint.Style.FILL);
        linePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(DensityUtil.dipToPx(getContext(),1));
        linePaint.setColor(lineColor);


        // Must come after the textPaint setup, because both helpers return 0 without it. They
        // measure the first set's first title whatever styleType is, and the height uses only its
        // first character.
        textWidth = getTextWidth();
        textHeight = getTextHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = currentX;
        for (int i = 1; i <= stepCount; i++) {
            //这样画，可以理解为绘制了外切矩形的外圆
            canvas.drawCircle(centerX, centerY, circleRadius, ringPaint);

            // Steps count from 1. Only the step equal to currentStep is active, so earlier and
            // later steps look the same.
            if (i == currentStep) {
                circlePaint.setColor(activeColor);
                textPaint.setColor(activeColor);
            } else {
                circlePaint.setColor(inactiveColor);
                textPaint.setColor(inactiveColor);
            }
            canvas.drawCircle(centerX, centerY, dotRadius, circlePaint);
            // The baseline lies textOffset plus one text height below the ring's bottom edge, and
            // Align.CENTER centres the title on the marker.
            canvas.drawText(titles[i - 1], centerX, centerY + circleRadius + textOffset + textHeight, textPaint);

            if (i < stepCount) {
                // The line runs from lineMargin past this ring to lineMargin before the next one.
                // Its end is centerX + circleRadius + stepGap - lineMargin, and the next ring's
                // left edge is centerX + circleRadius + stepGap.
                canvas.drawLine(centerX + circleRadius + lineMargin, centerY, centerX + circleRadius + lineMargin + stepGap - lineMargin * 2, centerY, linePaint);
            }

            centerX += stepGap + circleRadius * 2;
        }

    }

    private int getTextWidth() {
        if (textPaint != null) {
            return (int) textPaint.measureText("身份认证");
        }
        return 0;
    }

    private int getTextHeight() {
        if (textPaint != null) {
            Rect rect = new Rect();
            textPaint.getTextBounds("身份认证", 0, 1, rect);

            return rect.height();
        }
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width left for the gaps after paddings, marker diameters and line margins. For example,
        // width 1080, no view padding, horizontalPadding 126, radius 33, lineMargin 24 and 3 steps
        // give 1080 - 252 - 198 - 96 = 534, so stepGap is 267.
        float ps = (getWidth() - getPaddingLeft() - getPaddingRight() - horizontalPadding * 2 - stepCount * 2 * circleRadius - lineMargin * 2 * (stepCount - 1));

        stepGap = ps / (stepCount - 1);
        // The first center is measured from the view's left edge, shifted by half a title width so
        // that the first title starts at horizontalPadding. centerY puts the ring's top at y 0.
        currentX = horizontalPadding + textWidth / 2;
        centerY = circleRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //    这个现在没什么屌用,直接约束高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the measured width. The height leaves one radius below the title baseline, which
        // onDraw places at 2 * circleRadius + textOffset + textHeight.
        setMeasuredDimension(getMeasuredWidth(), (int) (circleRadius * 3 + textOffset + textHeight));
    }

    public void setSteps(int currentStep,int stepCount) {
        this.currentStep = currentStep;
        this.stepCount = stepCount;
        // postInvalidate may be called off the UI thread. Only a later size change recomputes
        // stepGap for the new stepCount.
        postInvalidate();
    }

}

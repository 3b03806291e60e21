/*
 * An edit field for a six-character code that draws its own face: a white background, six grey
 * rounded boxes across the width and one dot per entered character. onTextChanged tracks the text
 * length, redraws, and calls the registered OnInputFinishListener with the text whenever the
 * length becomes six.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.tellevex.smile.android.app.uitl.DensityUtil;

public class PwdEditText extends AppCompatEditText {
    private Paint boxPaint;               //边框画笔
    private RectF boxRect;                //边框的矩形区域(上下左右点坐标)
    private int boxGap = 8;          //每格边框gap
    private int cornerRadius;                 //边框圆角

    private Paint dotPaint;               //小点画笔
    private int dotRadius = 5;         //小点的半径


    private final int maxLength = 6;   //密码长度,不可变
    private int width;                 //自定义控件宽度
    private int height;                //自定义控件高度

    private int inputLength;           //输入的密码长度

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.cornerRadius = 4;
        boxGap = DensityUtil.dipToPx(getContext(), 8);
        dotRadius = DensityUtil.dipToPx(getContext(), 5);
        cornerRadius = DensityUtil.dipToPx(getContext(), 4);

        //小点画笔
        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#3C465A"));//小黑点颜色
        dotPaint.setStyle(Paint.Style.FILL);//实心效果
        dotPaint.setAntiAlias(true);       //去除锯齿


        //边框画笔
        boxPaint = new Paint();
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setColor(Color.parseColor("#EAEFF2"));
        boxPaint.setAntiAlias(true);
        boxPaint.setStrokeJoin(Paint.Join.ROUND);
        boxPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        //背景框
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, bgPaint);
        //边框矩形的宽度
        int rectWidth = (width - boxGap * 5) / 6;


        //画矩形边框
        for (int i = 0; i < maxLength; i++) {
            int borderLeft = (boxGap + rectWidth) * i;
            int borderRight = borderLeft + rectWidth;
            // Boxes are inset 2px at top and bottom.
            boxRect = new RectF(borderLeft, 2, borderRight, height - 2);
            canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, boxPaint);  //边框
        }

        //画小黑点s
        for (int i = 0; i < inputLength; i++) {
            canvas.drawCircle(rectWidth / 2 + (boxGap + rectWidth) * i, height / 2, dotRadius, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // This runs on every edit, so the listener fires on any change that leaves exactly six
        // characters, including deleting down to six. finishListener is null until set, so nothing
        // is called before then.
        inputLength = text.toString().length();
        invalidate();
        if (inputLength == 6) {
            if (finishListener != null) {
                finishListener.onInputFinish(text.toString());
            }
        }
    }

    /**
     * Receives the full text once six characters are present.
     */
    private OnInputFinishListener finishListener;

    public void setOnInputFinishListener(OnInputFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }


}

/*
 * A TextSwitcher that is its own ViewFactory for single-line, centered, ellipsized TextViews. The
 * constructor reads text size, color, interval, animation duration and auto-scroll from XML
 * attributes before registering the factory. setOrientation installs a matched pair of vertical
 * slide animations, so one line leaves through one edge while the next enters from the other.
 * currentIndex is wrapped into the range of the messages list by setCurrentIndex.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.uitl.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public enum Type {
        MSG, NOTICE
    }

    public enum Orientation {
        UP, DOWN
    }

    private Context context;

    /**
     * 需要显示的文字的内容
     */
    private List<String> messages = new ArrayList<>();

    /**
     * 当前显示是第几个
     */
    private int currentIndex;

    /**
     * 停留默认为3秒
     */
    private long pauseDuration = 3000;

    /**
     * 显示默认3秒
     */
    private long displayDuration = 3000;

    /**
     * 视图翻页间隔
     */
    private long interval;

    /**
     * 显示文字的类型
     */
    private Type type = Type.MSG;

    /**
     * 是否自动滚动
     */
    private boolean autoScroll;

    /**
     * 字体的大小
     */
    private int textSize;

    /**
     * 字体颜色
     */
    private int textColor;

    private TextPaint textPaint = new TextPaint();

    /**
     * 入和出动画的时长
     */
    private long animDuration = 500;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {

        // With the one-argument constructor attrs is null, so every read falls back to its
        // default: 24 px text, black color, interval 2000, animation 500 ms and no auto scroll.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.VerticalScrollTextView);

        // 样式属性按下标读取: 0 间隔, 1 动画时长, 2 自动滚动, 3 字体颜色, 4 字体大小
        textSize = (int) typedArray.getDimension(4, 24);

        textColor = typedArray.getColor(3, Color.BLACK);
        interval = typedArray.getInt(0, 2000);

        animDuration = typedArray.getInt(1, 500);

        autoScroll = typedArray.getBoolean(2, false);

        // Recycling returns the TypedArray to the pool, so every attribute must be read before
        // this point.
        typedArray.recycle();

        // ViewSwitcher.setFactory immediately calls makeView for both child views, so textSize and
        // textColor must already be read.
        setFactory(this);
    }

    /**
     * 设置入和出动画
     */
    public void setOrientation(Orientation orientation) {

        // For UP the new text starts one parent height below and slides to rest while the old text
        // moves one parent height up, and DOWN mirrors this.
        Animation allInAnimation = createInAnimation(orientation);

        Animation allOutAnimation = createOutAnimation(orientation);

        this.setInAnimation(allInAnimation);
        this.setOutAnimation(allOutAnimation);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setSingleLine();
        // textSize came from getDimension and is already in pixels, so the pixel unit keeps it
        // from being scaled a second time; textPaint is given the same size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textPaint.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        textView.setMaxLines(1);
        textView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Width wraps the text and height fills the switcher, so CENTER gravity places the line
        // vertically in the middle.
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 设置当前显示的位置
     */
    public void setCurrentIndex(int currentIndex) {
        // The modulo keeps the index in range: with 3 messages, setCurrentIndex(7) stores 7 % 3 =
        // 1. A negative argument keeps its sign, e.g. -1 stores -1. When CollectionUtils.isEmpty
        // reports the list as empty, 0 is stored.
        if (CollectionUtils.isEmpty(messages))
            this.currentIndex = 0;
        else
            this.currentIndex = currentIndex % messages.size();
    }

    /**
     * 创建入的动画
     */
    private Animation createInAnimation(Orientation orientation) {

        // The Y values are fractions of the parent's height: 1 starts a full height below and -1 a
        // full height above. An orientation matching neither branch leaves 0, so there is no
        // vertical movement.
        int startY = 0;

        if (orientation == Orientation.DOWN) {
            startY = -1;
        } else if (orientation == Orientation.UP) {
            startY = 1;
        }

        Animation fromBottom = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, startY,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        fromBottom.setDuration(animDuration);
        // Fill-after holds the view at its final translated position once the animation ends.
        fromBottom.setFillAfter(true);
        return fromBottom;
    }

    /**
     * 创建出的动画
     */
    private Animation createOutAnimation(Orientation orientation) {
        // The out animation starts at rest (0) and ends at endY. endY is opposite in sign to
        // startY, so both views move in the same direction.
        int endY = 0;

        if (orientation == Orientation.DOWN) {
            endY = 1;
        } else if (orientation == Orientation.UP) {
            endY = -1;
        }

        Animation toTop = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, endY);
        toTop.setDuration(animDuration);
        toTop.setFillAfter(true);
        return toTop;
    }

}

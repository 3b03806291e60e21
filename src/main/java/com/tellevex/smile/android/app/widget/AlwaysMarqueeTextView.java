/*
 * TextView that reports itself as focused whenever the always flag is set, so marquee scrolling,
 * which TextView runs only for focused or selected views, keeps going without real focus.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlwaysMarqueeTextView extends AppCompatTextView {

    /**
     * Defaults to true; setting it to false makes isFocused report false even when the view really
     * has focus.
     */
    private boolean always = true;

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否总是获取焦点
     */
    public void setAlways(boolean boo) {
        always = boo;
    }

    /**
     * 重写isFocused方法以返回always，控制焦点属性
     */
    @Override
    public boolean isFocused() {
        return always;
    }
}

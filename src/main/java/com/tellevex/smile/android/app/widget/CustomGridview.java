/*
 * A GridView that measures its height to fit all of its rows instead of a scrolling window.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义gridview
 */
public class CustomGridview extends GridView {

    public CustomGridview(Context context) {
        super(context);
    }

    public CustomGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MIN_VALUE equals the AT_MOST mode bits, and MAX_VALUE >> 2 is the largest size
        // that fits the spec's 30 size bits, so the grid may take as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, Integer.MIN_VALUE);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * Makes a ViewPager take the height of its tallest child. After a normal measure pass, each child
 * is measured again against the pager's height spec, less vertical padding, using its own layout
 * height. The pager then measures once more with the largest child height as an exact height.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * 使ViewPager高度随子页面的高度变化
 */
public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int vpH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Using the child's own lp.height means a WRAP_CONTENT page reports its content height
            // instead of filling the pager.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(widthMeasureSpec, childHeightSpec);
            int measuredHeight = child.getMeasuredHeight();
            if (measuredHeight > vpH) {
                vpH = measuredHeight;
            }
        }
        // Example: children of 120 px and 300 px give vpH 300, so the pager is exactly 300 px
        // tall. With no children, vpH stays 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(vpH, MeasureSpec.EXACTLY));
    }
}

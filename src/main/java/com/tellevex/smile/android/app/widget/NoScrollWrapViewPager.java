/*
 * Extends the support ViewPager with a switch that turns off swipe paging, and with a measure step
 * that can fix the pager's height to one page. While noScroll is set, both touch handlers return
 * false, yet setCurrentItem still changes pages.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class NoScrollWrapViewPager extends ViewPager {

    private boolean noScroll = false;

    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private int currentPosition;
    private int pageHeight;

    public NoScrollWrapViewPager(Context context) {
        super(context);
    }

    public NoScrollWrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
        }
        //这里禁止了页面的滑动事件
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every move event to the child views, so a horizontal drag never
        // starts paging.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Passes true, so even this one-argument call animates the page change.
        super.setCurrentItem(item, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the map has more entries than currentPosition, the view stored at currentPosition
        // is measured with unbounded height, and its natural height is kept in pageHeight.
        if (pageViews.size() > this.currentPosition) {
            View view = pageViews.get(currentPosition);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pageHeight = view.getMeasuredHeight();
        }

        // A non-empty map forces the pager to exactly the last saved pageHeight. An empty map
        // passes the parent's height spec through unchanged.
        int pageHeightMeasureSpec = pageViews.size() != 0 ? MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, pageHeightMeasureSpec);
    }
}

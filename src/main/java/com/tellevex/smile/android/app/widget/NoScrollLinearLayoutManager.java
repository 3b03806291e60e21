/*
 * Linear layout manager that scrolls vertically only when both scrollEnabled and the superclass
 * allow it; scrollEnabled defaults to false.
 */
package com.tellevex.smile.android.app.widget;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    /**
     * 重写recyclerView的布局布局管理器，控制是否让竖向滑动
     */
    private boolean scrollEnabled;

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    protected NoScrollLinearLayoutManager() {
        super(null);
    }
}

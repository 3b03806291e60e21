/*
 * Lays items end to end in a single row or column and repeats the adapter's positions modulo the
 * item count, so the list scrolls endlessly in both directions. onLayoutChildren scraps all views
 * and fills the visible area starting at position 0. Each scroll call moves the existing children
 * by the full delta, adds views past the leading edge using the last or first child as an anchor,
 * then recycles views that have left the trailing edge. Fill and recycle both rely on child index
 * order matching on-screen order.
 */
package com.tellevex.smile.android.app.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RepeatLayoutManager extends RecyclerView.LayoutManager {
    /**
     * 0 为水平方向 1 为竖直方向
     */
    int orientation;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0) {
            //没有Item，界面空着吧
            return;
        }
        // Pre-layout is skipped, so no predictive layout pass is run for item animations.
        if (state.isPreLayout()) {
            //不用理会
            return;
        }
        // 在布局之前，将所有的子View先Detach掉，放入到Scrap缓存中
        detachAndScrapAttachedViews(recycler);

        fillLayout(recycler);


    }

    private void fillLayout(RecyclerView.Recycler recycler) {
        if (orientation == RecyclerView.HORIZONTAL) {
            int offsetX = getPaddingLeft();
            int index = 0;
            // The test checks only where the next item starts, so the last view placed can run
            // past the end. With width 1000, no padding and 300px items, views start at 0, 300,
            // 600 and 900; with two items their positions go 0, 1, 0, 1.
            while (offsetX <= getWidth() - getPaddingRight()) {
                //从缓存中取出View
                View view = recycler.getViewForPosition(index % getItemCount());
                //为View指定在RecyclerView中的位置
                addView(view);
                // 按照测量结果测量每一个子View的大小
                measureChildWithMargins(view, 0, 0);
                //layout方法实现Item的布局位置，这里非常简单暴力的堆起来(每一个Item的左上角坐标,右下角坐标)
                layoutDecorated(view, offsetX, getPaddingTop(), offsetX + getDecoratedMeasuredWidth(view), getPaddingTop() + getDecoratedMeasuredHeight(view));
                //递增
                offsetX += getDecoratedMeasuredWidth(view);
                index++;
            }
        } else {
            int offsetY = getPaddingTop();
            int index = 0;
            // Same as the horizontal pass, stacking items down from the top padding.
            while (offsetY <= getHeight() - getPaddingBottom()) {
                //从缓存中取出View
                View view = recycler.getViewForPosition(index % getItemCount());
                //为View指定在RecyclerView中的位置
                addView(view);
                // 按照测量结果测量每一个子View的大小
                measureChildWithMargins(view, 0, 0);
                //layout方法实现Item的布局位置，这里非常简单暴力的堆起来(每一个Item的左上角坐标,右下角坐标)
                layoutDecorated(view, getPaddingLeft(), offsetY, getPaddingLeft() + getDecoratedMeasuredWidth(view), offsetY + getDecoratedMeasuredHeight(view));
                //递增
                offsetY += getDecoratedMeasuredHeight(view);
                index++;
            }
        }
    }

    /**
     * A positive dx shifts children left by dx, so fillItems adds views on the right and the left
     * side is recycled.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //实际要滑动的距离
        int travel = dx;


        // Children are moved first, then filled. The whole dx is consumed and returned, so
        // scrolling never reaches an end or shows an edge effect.
        offsetChildrenHorizontal(-travel);

        //填充子Item
        fillItems(recycler, travel > 0);


        //通过判断移动后每个Item的位置，来判断是否需要回收
        recycleOffscreenItems(travel > 0, recycler);


        return travel;
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //实际要滑动的距离
        int travel = dy;

        // A positive dy shifts children up, so items are added below and recycled above.
        offsetChildrenVertical(-travel);

        //填充子Item
        fillItemsVertical(recycler, travel > 0);

        //通过判断移动后每个Item的位置，来判断是否需要回收
        recycleOffscreenItems(travel > 0, recycler);

        return travel;
    }

    /**
     * 移动时动态填充Item
     *
     * @param recycler
     * @param toLeft   是否往左移动
     */
    private void fillItems(RecyclerView.Recycler recycler, boolean toLeft) {

        //如果没有Item，就不填充
        if (getChildCount() == 0) {
            return;
        }

        if (toLeft) {
            //往左移动，需要填充右侧的Item
            //获取RecyclerView右侧的Item对应的View
            View anchorView = getChildAt(getChildCount() - 1);
            //获取RecyclerView右侧的Item对应的索引position
            int anchorIndex = getPosition(anchorView);
            // Appends while the last child's right edge falls short of the inner right edge. Each
            // new view is placed flush to the right of the previous one, at the top padding.
            while (anchorView.getRight() < getWidth() - getPaddingRight()) {
                // anchorIndex + 1 is never negative, so only the wrap from the last position back
                // to 0 applies here.
                int newIndex = (anchorIndex + 1) % getItemCount();
                if (newIndex < 0) {
                    newIndex += getItemCount();
                }
                View scrap = recycler.getViewForPosition(newIndex);
                //将子View加入到RecyclerView中
                addView(scrap);
                //对子View进行测量
                measureChildWithMargins(scrap, 0, 0);
                final int scrapeLeft = anchorView.getRight();
                final int scrapeTop = getPaddingTop();
                //布局子View
                layoutDecorated(scrap, scrapeLeft, scrapeTop,
                        scrapeLeft + getDecoratedMeasuredWidth(scrap), scrapeTop + getDecoratedMeasuredHeight(scrap));
                anchorView = scrap;
                anchorIndex = newIndex;
            }
        } else {
            //往右移动，需要填充左侧的Item
            //获取RecyclerView左侧的Item对应的View
            View anchorView = getChildAt(0);
            //获取RecyclerView左侧的Item对应的索引position
            int anchorIndex = getPosition(anchorView);
            //自右向左填充ItemView
            while (anchorView.getLeft() > getPaddingLeft()) {
                // Java's % keeps the dividend's sign, so stepping back from position 0 with 5
                // items gives -1, and adding 5 wraps it to 4.
                int newIndex = (anchorIndex - 1) % getItemCount();
                if (newIndex < 0) {
                    newIndex += getItemCount();
                }
                View scrap = recycler.getViewForPosition(newIndex);
                // Inserting at index 0 keeps the leftmost view first among the children, which the
                // next fill and recycleOffscreenItems read from the ends.
                addView(scrap, 0);
                measureChildWithMargins(scrap, 0, 0);
                int itemHeight = getDecoratedMeasuredHeight(scrap);
                final int scrapeTop = getPaddingTop();
                final int scrapLeft = anchorView.getLeft();
                final int scrapRight = scrapLeft + getDecoratedMeasuredWidth(scrap);
                // The new view ends at the anchor's left edge: scrapRight minus the measured width
                // is just anchorView.getLeft().
                layoutDecorated(scrap, scrapLeft - getDecoratedMeasuredWidth(scrap), scrapeTop,
                        scrapRight - getDecoratedMeasuredWidth(scrap), scrapeTop + itemHeight);
                anchorView = scrap;
                anchorIndex = newIndex;
            }
        }
    }

    /**
     * 移动时动态填充Item
     *
     * @param recycler
     * @param toLeft   是否往上移动
     */
    private void fillItemsVertical(RecyclerView.Recycler recycler, boolean toLeft) {

        //如果没有Item，就不填充
        if (getChildCount() == 0) {
            return;
        }

        if (toLeft) {
            //往上移动，需要填充下方的Item
            //获取RecyclerView最下方的Item对应的View
            View anchorView = getChildAt(getChildCount() - 1);
            //获取RecyclerView最下方的Item对应的索引position
            int anchorIndex = getPosition(anchorView);
            // Mirror of the horizontal fill. It compares bottoms against the inner bottom edge and
            // places each new view flush below its anchor, at the left padding.
            while (anchorView.getBottom() < getHeight() - getPaddingBottom()) {
                int newIndex = (anchorIndex + 1) % getItemCount();
                if (newIndex < 0) {
                    newIndex += getItemCount();
                }
                View scrap = recycler.getViewForPosition(newIndex);
                //将子View加入到RecyclerView中
                addView(scrap);
                //对子View进行测量
                measureChildWithMargins(scrap, 0, 0);
                final int scrapeLeft = getPaddingLeft();
                final int scrapeTop = anchorView.getBottom();
                //布局子View
                layoutDecorated(scrap, scrapeLeft, scrapeTop,
                        scrapeLeft + getDecoratedMeasuredWidth(scrap), scrapeTop + getDecoratedMeasuredHeight(scrap));
                anchorView = scrap;
                anchorIndex = newIndex;
            }
        } else {
            //往下移动，需要填充上方的Item
            //获取RecyclerView最上方的Item对应的View
            View anchorView = getChildAt(0);
            //获取RecyclerView最上方的Item对应的索引position
            int anchorIndex = getPosition(anchorView);
            //自下向上填充ItemView
            while (anchorView.getTop() > getPaddingTop()) {
                // Same wrap as in fillItems: stepping back from 0 yields the last position.
                int newIndex = (anchorIndex - 1) % getItemCount();
                if (newIndex < 0) {
                    newIndex += getItemCount();
                }
                View scrap = recycler.getViewForPosition(newIndex);
                addView(scrap, 0);
                measureChildWithMargins(scrap, 0, 0);
                int scrapeLeft = getPaddingLeft();
                final int scrapTop = anchorView.getTop();
                final int scrapRight =scrapeLeft + getDecoratedMeasuredWidth(scrap) ;
                // The new view ends at the anchor's top edge and starts its measured height above
                // it.
                layoutDecorated(scrap, scrapeLeft , scrapTop - getDecoratedMeasuredHeight(scrap),
                        scrapRight, scrapTop);
                anchorView = scrap;
                anchorIndex = newIndex;
            }
        }
    }

    /**
     * Only views wholly beyond the padding edge are removed. A view still partly visible stops the
     * scan, and the loop also stops when getChildAt returns null.
     */
    private void recycleOffscreenItems(boolean toLeft, RecyclerView.Recycler recycler) {
        if (toLeft) {
            //往左(上)移动，需要回收左侧(上方)离开屏幕的View
            for (int i = 0; true; ) {
                View oldView = getChildAt(i);
                if (oldView == null) {
                    break;
                }
                if (orientation == RecyclerView.HORIZONTAL ? oldView.getRight() < getPaddingLeft() :
                        oldView.getBottom() < getPaddingTop()) {
                    removeAndRecycleView(oldView, recycler);
                } else {
                    break;
                }
            }
        } else {
            //往右(下)移动，需要回收右侧(下方)离开屏幕的View
            for (int i = getChildCount() - 1; true; i--) {
                View oldView = getChildAt(i);
                if (oldView == null) {
                    break;
                }
                if (orientation == RecyclerView.HORIZONTAL ? oldView.getLeft() > getWidth() - getPaddingRight()
                        : oldView.getTop() > getHeight() - getPaddingBottom()) {
                    removeAndRecycleView(oldView, recycler);
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets RecyclerView measure itself by running this layout, so a wrap_content RecyclerView
        // can size to its children.
        return true;
    }
}

/*
 * Paints a divider strip next to each attached RecyclerView child. The strip is the theme's
 * listDivider drawable, a solid rectangle in a chosen color, or both when both exist.
 * getItemOffsets and the draw methods use the same dividerHeight, so the strip that is drawn fills
 * exactly the space reserved for each item. The orientation passed to the constructor picks the
 * side for both. The two-argument constructor leaves paint null, so only the drawable can appear;
 * the five-argument one adds the color, the thickness and the last-divider switch.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDivider2 extends RecyclerView.ItemDecoration {
    /**
     * Read at index 0 in the constructor to fetch the theme's divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;
    private Paint paint;
    private int dividerHeight = 1;
    private Boolean showLastDivider = true;

    public HorizontalItemDivider2(Context context, int orientation) {
        // Only the two LinearLayoutManager constants pass; any other value throws before any field
        // is set.
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        // divider stays null if the theme defines no listDivider, and then only the paint, if any,
        // draws.
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        divider = ta.getDrawable(0);
        ta.recycle();
    }

    public HorizontalItemDivider2(Context context, int oritentation, int dividerHeight, int color, boolean showLastDivider) {
        this(context, oritentation);
        this.dividerHeight = dividerHeight;
        this.showLastDivider = showLastDivider;
        // paint is created only here, so the colored rectangle is drawn only by instances built
        // through this constructor.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is reserved where onDraw draws: right of each item for VERTICAL, below it otherwise.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, this.dividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, this.dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVerticalDivider(c, parent);
        } else {
            drawHorizontalDivider(c, parent);
        }
    }

    private void drawHorizontalDivider(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childSize = parent.getChildCount();
        // Counts attached child views, not adapter items. With showLastDivider false the last
        // on-screen child is skipped, so 5 attached children get 4 strips.
        int childCount = this.showLastDivider ? childSize : childSize - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's bottom margin, where the inset added by getItemOffsets
            // begins.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            // The drawable is drawn first and the paint second, so when both exist the colored
            // rectangle covers the drawable.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Works like drawHorizontalDivider turned sideways, spanning the padded height.
     * showLastDivider is not consulted here, so every attached child gets a strip.
     */
    private void drawVerticalDivider(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }

        }
    }
}

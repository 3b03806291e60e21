/*
 * Sets horizontal gaps between RecyclerView items: each item gets half of spacing on its inner
 * sides and nothing on its outer edges, so two neighbours together sit spacing apart.
 */
package com.tellevex.smile.android.app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

//自定义RecyclerView的Item分隔线,横向
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The gap between two neighbouring items, in px.
     */
    private int spacing;

    public HorizontalItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Positions come from the adapter. With a single item the first branch wins, giving left 0
        // and right spacing / 2.
        int itemPosition = parent.getChildAdapterPosition(view);
        int totalCount = parent.getAdapter().getItemCount();

        if (itemPosition == 0) { //第一个的左边距是0
            outRect.left = 0;
            // Halving uses integer division: spacing 15 gives 7 per side, so neighbours end up 14
            // px apart.
            outRect.right = spacing / 2;
        } else if (itemPosition == totalCount - 1) { //最后一个item的右边距是0
            outRect.left = spacing / 2;
            outRect.right = 0;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }

}

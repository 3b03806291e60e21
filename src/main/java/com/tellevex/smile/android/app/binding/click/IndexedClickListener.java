/*
 * Turns a view click into an indexed callback, so one callback object can serve many views and
 * tell them apart by the fixed index given at construction.
 */
package com.tellevex.smile.android.app.binding.click;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    final IndexedClickCallback callback;
    final int index;

    public IndexedClickListener(IndexedClickCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        callback.onIndexedClick(index, view);
    }

    /**
     * The index passed is always the one given to the constructor.
     */
    public interface IndexedClickCallback {
        void onIndexedClick(int index, View view);
    }
}

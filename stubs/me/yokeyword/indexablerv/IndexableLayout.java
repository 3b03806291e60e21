// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served by any registry): a list of the
// adapter's entities sorted by the pinyin of their index field and grouped under its first letter ("#" for the
// rest), with a letter bar at the right edge that scrolls to a group.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.icu.text.Transliterator;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lays the adapter's non-null entities out in a RecyclerView as rows sorted by the pinyin of their
 * index field, each run of entities sharing a first letter preceded by a title row holding that
 * letter, and builds the letter bar along the right edge from those titles. setAdapter hooks the
 * adapter's data-change callback so every setData rebuilds both the rows and the bar. Touching the
 * bar maps the touch height to a letter and scrolls that letter's title row to the top. The centre
 * letter box appears only after setOverlayStyle_Center.
 */
public class IndexableLayout extends FrameLayout {
    private static Transliterator hanToLatin;
    private final RecyclerView recyclerView;
    private final LinearLayout indexBar;
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> letterRows = new ArrayList<>();
    private TextView overlay;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setGravity(Gravity.CENTER);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        indexBar.setOnTouchListener(this::onIndexBarTouch);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        Rows<T> rows = new Rows<>(adapter);
        adapter.onDataChanged = () -> {
            rows.rebuild();
            showLetters(rows);
        };
        recyclerView.setAdapter(rows);
        adapter.onDataChanged.run();
    }

    /** Shows the touched letter in a box at the centre while the letter bar is touched. */
    public void setOverlayStyle_Center() {
        if (overlay != null) return;
        overlay = new TextView(getContext());
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        overlay.setBackgroundColor(0x99000000);
        overlay.setVisibility(GONE);
        int size = Math.round(70 * getResources().getDisplayMetrics().density);
        addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    private void showLetters(Rows<?> rows) {
        letters.clear();
        letterRows.clear();
        indexBar.removeAllViews();
        for (int i = 0; i < rows.rows.size(); i++) {
            if (!(rows.rows.get(i) instanceof String)) continue;
            letters.add((String) rows.rows.get(i));
            letterRows.add(i);
            TextView tv = new TextView(getContext());
            tv.setText((String) rows.rows.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(12, 2, 12, 2);
            indexBar.addView(tv);
        }
    }

    private boolean onIndexBarTouch(View bar, MotionEvent event) {
        if (letters.isEmpty()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (overlay != null) overlay.setVisibility(GONE);
            return true;
        }
        int i = (int) (event.getY() * letters.size() / Math.max(1, bar.getHeight()));
        i = Math.max(0, Math.min(i, letters.size() - 1));
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(letterRows.get(i), 0);
        } else {
            recyclerView.scrollToPosition(letterRows.get(i));
        }
        if (overlay != null) {
            overlay.setText(letters.get(i));
            overlay.setVisibility(VISIBLE);
        }
        return true;
    }

    /** The index field in upper-case ASCII letters: Chinese characters become their pinyin. */
    static String pinyinOf(String text) {
        if (text == null) return "";
        String latin = text;
        // Below API 29 this stub does not transliterate, so Chinese text stays as it is and its
        // entities fall under "#". The library converts Chinese characters to pinyin on every API
        // level.
        if (Build.VERSION.SDK_INT >= 29) {
            synchronized (IndexableLayout.class) {
                if (hanToLatin == null) hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                latin = hanToLatin.transliterate(text);
            }
        }
        return latin.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    /** Title rows (the letter, a String) followed by their entities, and the click reporting. */
    private static final class Rows<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TITLE = 0, CONTENT = 1;
        private final IndexableAdapter<T> adapter;
        final List<Object> rows = new ArrayList<>();

        Rows(IndexableAdapter<T> adapter) {
            this.adapter = adapter;
        }

        private final class Entry {
            final T entity;
            final int originalPosition;
            final String letter, pinyin;
            int currentPosition;

            Entry(T entity, int originalPosition) {
                this.entity = entity;
                this.originalPosition = originalPosition;
                pinyin = pinyinOf(entity.getFieldIndexBy());
                entity.setFieldPinyinIndexBy(pinyin);
                char c = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                letter = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
            }

            String sortKey() {
                return ("#".equals(letter) ? "{" : letter) + pinyin;
            }
        }

        void rebuild() {
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i) != null) entries.add(new Entry(adapter.items.get(i), i));
            }
            Collections.sort(entries, (a, b) -> a.sortKey().compareTo(b.sortKey()));
            rows.clear();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                e.currentPosition = i;
                if (i == 0 || !entries.get(i - 1).letter.equals(e.letter)) rows.add(e.letter);
                rows.add(e);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? TITLE : CONTENT;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TITLE ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof String) {
                adapter.onBindTitleViewHolder(holder, (String) row);
                return;
            }
            Entry e = (Entry) row;
            adapter.onBindContentViewHolder(holder, e.entity);
            holder.itemView.setOnClickListener(v -> {
                if (adapter.contentClickListener != null) {
                    adapter.contentClickListener.onItemClick(v, e.originalPosition, e.currentPosition, e.entity);
                }
            });
        }
    }
}

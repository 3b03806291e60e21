// Stand-in for PickerView (com.bigkoo.pickerview, not served by any registry): shows the caller's custom layout with
// the picker's columns below it, in a dialog at the bottom of the screen.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final Context context;
    private final LinearLayout contentContainer;
    private final LinearLayout wheelHost;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        View custom = null;
        if (options.layoutRes != 0) {
            custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
        }
        // The columns go below the custom layout (its title bar with cancel and finish).
        wheelHost = new LinearLayout(context);
        wheelHost.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(wheelHost);
        if (options.customListener != null) options.customListener.customLayout(custom);
    }

    /**
     * Always shows the picker in a Dialog at the bottom of the screen; the library by default adds
     * its view to the activity's content with its own animations and uses a dialog only when set
     * to.
     */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentContainer);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.setCancelable(mPickerOptions.cancelable);
        dialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** Adds a column; a tap on a row selects it and reports its index. */
    Wheel addWheel(Wheel.OnPick onPick) {
        Wheel wheel = new Wheel(context, mPickerOptions, onPick);
        wheelHost.addView(wheel, new LinearLayout.LayoutParams(0, wheel.rowHeight() * wheel.visibleRows(), 1f));
        return wheel;
    }

    /** One column of the picker: a list whose selected row is drawn in the centre colour and kept in the middle. */
    static final class Wheel extends ListView {
        interface OnPick {
            void onPick(int index);
        }

        private final PickerOptions options;
        private List<String> items = new ArrayList<>();
        private int selected;

        Wheel(Context context, PickerOptions options, OnPick onPick) {
            super(context);
            this.options = options;
            setDivider(null);
            setVerticalScrollBarEnabled(false);
            setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int position) {
                    return items.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                    tv.setGravity(Gravity.CENTER);
                    tv.setSingleLine(true);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Wheel.this.options.textSizeContent);
                    tv.setHeight(rowHeight());
                    tv.setText(items.get(position));
                    tv.setTextColor(position == selected ? Wheel.this.options.textColorCenter : Wheel.this.options.textColorOut);
                    return tv;
                }
            });
            // A row is picked by a tap and reported at once; in the library a column is scrolled
            // and reports the row left in the centre.
            setOnItemClickListener((parent, view, position, id) -> {
                select(position);
                onPick.onPick(position);
            });
        }

        int visibleRows() {
            return Math.max(1, options.itemsVisibleCount | 1);
        }

        int rowHeight() {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    getResources().getDisplayMetrics());
            return Math.round(px * Math.max(1f, options.lineSpacingMultiplier));
        }

        void setItems(List<String> items, int selection) {
            this.items = items == null ? new ArrayList<>() : items;
            select(selection);
        }

        /** Selects index (clamped to the rows) and returns it. */
        int select(int index) {
            selected = Math.max(0, Math.min(index, items.size() - 1));
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            setSelectionFromTop(selected, rowHeight() * (visibleRows() / 2));
            return selected;
        }

        int getSelected() {
            return selected;
        }
    }
}

// Stand-in for PickerView (com.bigkoo.pickerview, not served by any registry): a date/time picker with one column
// per field switched on by setType (year, month, day, hour, minute, second), kept inside the range.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Calendar current = Calendar.getInstance();
    private final Wheel[] wheels = new Wheel[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= options.type.length || !options.type[i]) continue;
            final int f = i;
            wheels[i] = addWheel(index -> {
                int value = first(f) + index;
                if (FIELDS[f] == Calendar.YEAR || FIELDS[f] == Calendar.MONTH) {
                    // Keep the day inside the new month.
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    current.set(Calendar.DAY_OF_MONTH, 1);
                    current.set(FIELDS[f], value);
                    current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else {
                    current.set(FIELDS[f], value);
                }
                refresh();
            });
        }
        setDate(options.date);
    }

    public void setDate(Calendar date) {
        current.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        refresh();
    }

    /** Reports the shown date to the select listener, as the library does on confirm. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), null);
        }
    }

    private int first(int f) {
        return FIELDS[f] == Calendar.YEAR ? yearStart() : FIELDS[f] == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private int yearStart() {
        return mPickerOptions.startDate != null ? mPickerOptions.startDate.get(Calendar.YEAR) : 1900;
    }

    private void refresh() {
        Calendar start = mPickerOptions.startDate, end = mPickerOptions.endDate;
        // Unlike the library, whose month and day wheels shrink to the part of the start or end
        // year that lies inside the range, every wheel here lists its field's full span, and a
        // pick outside the range is pulled back to the start or end date.
        if (start != null && current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (end != null && current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) continue;
            int last = FIELDS[i] == Calendar.YEAR ? (end != null ? end.get(Calendar.YEAR) : 2100)
                    : current.getActualMaximum(FIELDS[i]);
            String label = i < mPickerOptions.labels.length && mPickerOptions.labels[i] != null ? mPickerOptions.labels[i] : "";
            List<String> texts = new ArrayList<>();
            for (int v = first(i); v <= last; v++) {
                texts.add((FIELDS[i] == Calendar.MONTH ? v + 1 : v) + label);
            }
            wheels[i].setItems(texts, current.get(FIELDS[i]) - first(i));
        }
    }
}

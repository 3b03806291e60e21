// Stand-in for PickerView (com.bigkoo.pickerview, not served by any registry): an options picker of one or two
// linked columns (the second lists the children of the first's selection).
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items1;
    private List<? extends List<T>> items2;
    private final Wheel wheel1;
    private final Wheel wheel2;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel(index -> {
            mPickerOptions.option1 = index;
            mPickerOptions.option2 = 0;
            refreshSecond();
            notifyChange();
        });
        wheel2 = addWheel(index -> {
            mPickerOptions.option2 = index;
            notifyChange();
        });
        wheel2.setVisibility(View.GONE);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items) {
        items1 = options1Items;
        items2 = options2Items;
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mPickerOptions.option1 = selectIn(wheel1, items1, mPickerOptions.option1);
        refreshSecond();
    }

    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
        if (items1 != null) {
            mPickerOptions.option1 = selectIn(wheel1, items1, option1);
            refreshSecond();
        }
    }

    /** Reports the current selection to the select listener, as the library does on confirm. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // Unlike the library's OptionsPickerView, which offers a third linked column, this
            // stub has only two wheels, so option3 is passed on as it stands in the options and
            // nothing here ever changes it.
            mPickerOptions.optionsSelectListener.onOptionsSelect(mPickerOptions.option1, mPickerOptions.option2,
                    mPickerOptions.option3, null);
        }
    }

    private void refreshSecond() {
        if (items2 == null) return;
        int i = mPickerOptions.option1;
        List<T> children = i >= 0 && i < items2.size() ? items2.get(i) : null;
        mPickerOptions.option2 = selectIn(wheel2, children, mPickerOptions.option2);
    }

    private int selectIn(Wheel wheel, List<T> items, int selection) {
        List<String> texts = new ArrayList<>();
        if (items != null) for (T item : items) texts.add(String.valueOf(item));
        wheel.setItems(texts, selection);
        return wheel.getSelected();
    }

    private void notifyChange() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(mPickerOptions.option1,
                    mPickerOptions.option2, mPickerOptions.option3);
        }
    }
}

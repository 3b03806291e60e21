// Stand-in for PickerView (com.bigkoo.pickerview, not served by any registry): listener of each selection change.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}

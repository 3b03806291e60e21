// Stand-in for PickerView (com.bigkoo.pickerview, not served by any registry): gets the inflated custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

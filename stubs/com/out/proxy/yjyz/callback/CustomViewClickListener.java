// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): a click on one of the caller's views on the auth page.
package com.out.proxy.yjyz.callback;

import android.view.View;

public interface CustomViewClickListener {
    void onClick(View view);
}

/*
 * Refresh header type built on SimpleComponent; its protected constructor passes null to the
 * superclass and adds nothing else.
 */
package com.tellevex.smile.android.app.widget;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MySimpleHeader extends SimpleComponent implements com.scwang.smart.refresh.layout.api.RefreshHeader {


    protected MySimpleHeader() {
        super(null);
    }
}

/*
 * Handles the "success" event that SdCoreSetupTask registers by logging the BaseSetupTask passed
 * in and counting the event in StatsCenter; it changes no state.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.interfaces.StatsCenter;
import com.uc.webview.export.internal.utility.Logger;

final class SuccessCallback implements ValueCallback {
    final SdCoreSetupTask task;

    SuccessCallback(SdCoreSetupTask task) {
        this.task = task;
    }

    @Override
    public final void onReceiveValue(Object pair) {
        BaseSetupTask ar = (BaseSetupTask) pair;
        Logger.log(SdCoreSetupTask.TAG, "success " + ar);
        StatsCenter.instance.addStat("csc_ddsp");
    }
}

/*
 * Handles the "setup" event that SdCoreSetupTask registers: it logs the event, counts it in
 * StatsCenter and calls stop on the BaseSetupTask passed in.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.interfaces.StatsCenter;
import com.uc.webview.export.internal.utility.Logger;

final class SetupCallback implements ValueCallback {
    final SdCoreSetupTask task;

    SetupCallback(SdCoreSetupTask task) {
        this.task = task;
    }

    @Override
    public final void onReceiveValue(Object pair) {
        BaseSetupTask ar = (BaseSetupTask) pair;
        Logger.log(SdCoreSetupTask.TAG, "setup callback.");
        StatsCenter.instance.addStat("csc_ddstp");
        ar.stop();
    }
}

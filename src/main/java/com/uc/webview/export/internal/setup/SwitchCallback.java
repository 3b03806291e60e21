/*
 * Handles the "switch" event that SdCoreSetupTask registers by only writing a log line; the value
 * passed in is ignored.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.utility.Logger;

final class SwitchCallback implements ValueCallback {
    final SdCoreSetupTask task;

    SwitchCallback(SdCoreSetupTask task) {
        this.task = task;
    }

    @Override
    public final void onReceiveValue(Object pair) {
        Logger.log(SdCoreSetupTask.TAG, "switch callback do nothing.");
    }
}

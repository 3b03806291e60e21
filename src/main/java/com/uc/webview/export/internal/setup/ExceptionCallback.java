/*
 * Handles the "exception" event that SdCoreSetupTask registers: it logs the task passed in, counts
 * the event in StatsCenter and deletes the decompressed core files for the application context.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.interfaces.StatsCenter;
import com.uc.webview.export.internal.utility.Logger;
import com.uc.webview.export.internal.utility.SdCoreUtils;

final class ExceptionCallback implements ValueCallback {
    final SdCoreSetupTask task;

    ExceptionCallback(SdCoreSetupTask task) {
        this.task = task;
    }

    @Override
    public final void onReceiveValue(Object pair) {
        BaseSetupTask ar = (BaseSetupTask) pair;
        Logger.log(SdCoreSetupTask.TAG, "exception " + ar);
        StatsCenter.instance.addStat("csc_ddep");
        // A failure while clearing the files is printed and swallowed, so this step never makes
        // the callback throw.
        try {
            SdCoreUtils.clearDecFiles(task.getContext().getApplicationContext());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

/*
 * Recursively deletes the file or directory at the job's second path while holding the job's
 * monitor, and can first pass the job to its slot-9 callback. That callback fires only when
 * notification was requested, the slot is set and the job's key is non-empty. Statistics events
 * record how far those checks got, and errors are printed, not thrown.
 */
package com.uc.webview.export.utility.download;

import com.uc.webview.export.cyclone.UCCyclone;
import com.uc.webview.export.internal.interfaces.Statistics;
import com.uc.webview.export.internal.utility.Utils;

import java.io.File;

final class RecursiveDeleteTask implements Runnable {
    final boolean invokeCallback;
    final DownloadJob owner;

    RecursiveDeleteTask(DownloadJob job, boolean notifyCallback) {
        this.owner = job;
        this.invokeCallback = notifyCallback;
    }

    @Override
    public final void run() {
        try {
            // The path is read before locking, so a null or too-short filePaths array throws here
            // and the outer catch swallows it, deleting nothing.
            final File file = new File(this.owner.filePaths[1]);
            synchronized (this.owner) {
                Statistics.Recorder.record("csc_dufrp");
                if (this.invokeCallback) {
                    Statistics.Recorder.record("csc_dufrsp");
                    try {
                        // Notify the job's callback in slot 9 before its files are removed
                        if (this.owner.callbacks[9] != null) {
                            Statistics.Recorder.record("csc_dufrcp");
                            if (!Utils.isEmpty(this.owner.getKey())) {
                                Statistics.Recorder.record("csc_dufrlp");
                                this.owner.callbacks[9].onReceiveValue(this.owner);
                            }
                        }
                    } catch (Throwable e) {
                        // Swallowing callback errors here lets the deletion below still run.
                        e.printStackTrace();
                    }
                }
                UCCyclone.recursiveDelete(file, false, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

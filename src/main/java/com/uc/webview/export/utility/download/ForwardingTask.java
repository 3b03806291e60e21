/*
 * Wraps a DownloadJob as a Runnable whose run() calls the job's execute() directly, on whichever
 * thread runs it.
 */
package com.uc.webview.export.utility.download;

final class ForwardingTask implements Runnable {
    final DownloadHolder owner;
    final DownloadJob target;

    ForwardingTask(DownloadHolder dh, DownloadJob job) {
        this.owner = dh;
        this.target = job;
    }

    @Override
    public final void run() {
        this.target.execute();
    }
}

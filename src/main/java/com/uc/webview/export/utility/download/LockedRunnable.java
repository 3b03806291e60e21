/*
 * Runs a wrapped Runnable while holding a DownloadJob's monitor, so it cannot interleave with
 * other code synchronized on that job.
 */
package com.uc.webview.export.utility.download;

final class LockedRunnable implements Runnable {
    final DownloadJob lock;
    final Runnable task;

    LockedRunnable(DownloadJob job, Runnable r) {
        this.lock = job;
        this.task = r;
    }

    @Override
    public final void run() {
        // Any Throwable from the task is printed and swallowed, never reaching the calling thread.
        try {
            synchronized (this.lock) {
                this.task.run();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

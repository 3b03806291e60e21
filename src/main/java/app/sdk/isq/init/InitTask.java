/*
 * Runs SDK initialisation as a Callable that blocks the calling thread until the configuration
 * fetch reports back, then returns an InitResult holding either the config map or the error. The
 * fetcher and a TaskLoader are handed the same callback, and a single-count latch lets only the
 * first report write the result.
 */
package app.sdk.isq.init;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import app.callback.Callback2;
import app.error.model.SdkException;
import app.sdk.login.base.TaskLoader;
import aldavio.core.ConfigFetcher;
import aldavio.core.ConfigFetcher2;
import app.sdk.login.log.LogAccessor;
import app.login.ui.ProcessType;

public class InitTask implements Callable {
    private Object lock = new Object();
    /**
     * Counted down only by the first report and never reset, so each InitTask settles one result;
     * a second initSdk call on the same instance after that returns at once with both InitResult
     * fields null.
     */
    private CountDownLatch latch = new CountDownLatch(1);
    private TaskLoader runner;

    @Override
    public Object call() throws Exception {
        return initSdk();
    }

    public InitResult initSdk() throws Exception {
        final InitResult result = new InitResult();
        Callback2 callback = new Callback2<HashMap>() {
            @Override
            public void onSuccess(final HashMap config) {
                // A count of 1 means no report has arrived yet. The result and
                // ConfigFetcher2.initialized are written before countDown, so the thread waiting
                // in await sees them once it wakes.
                if (latch.getCount() == 1) {
                    ConfigFetcher2.initialized = true;
                    result.setConfig(config);
                    result.setError(null);
                    latch.countDown();
                } else {
                    LogAccessor.getLogger().log("[AldaVio] ==>%s", "init has timeout,ingore this request");
                }
            }

            @Override
            public void onError(SdkException e) {
                if (latch.getCount() == 1) {
                    ConfigFetcher2.initialized = false;
                    result.setError(e);
                    result.setConfig(null);
                    latch.countDown();
                } else {
                    LogAccessor.getLogger().log("[AldaVio] ==>%s", "init has failed or timeout");
                }
            }
        };
        new ConfigFetcher().fetch(callback);
        runner = new TaskLoader(callback, ProcessType.INIT);
        // The callback may already have fired during fetch, in which case nothing waits. await has
        // no time limit, so the thread waits until one holder of the callback reports.
        if (latch.getCount() == 1) {
            latch.await();
        }
        return result;
    }
}

/*
 * Runs the config request synchronously for a Callable caller. initConfig starts the request,
 * blocks on a one-count latch, and returns an InitResult holding either the config or the error.
 * The lock and the latch count make the first callback win; later callbacks are only logged.
 */
package aldavio.core;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import app.login.core.api.callback.Callback2;
import app.error.model.SdkException;
import app.login.ui.ProcessType;
import app.login.core.support.TaskLoader;
import app.login.core.tools.LogAccessor;

public class InitTask implements Callable {
	private TaskLoader loader;
	private Object lock = new Object();

	private CountDownLatch latch = new CountDownLatch(1);

	@Override
	public Object call() throws Exception {
		return initConfig();
	}

	public InitResult initConfig() throws Exception {
		InitResult result = new InitResult();

		Callback2<HashMap> callback = new Callback2<HashMap>() {
			@Override
			public void onSuccess(HashMap configData) {
				synchronized (lock) {
				// A count of 1 means no callback has finished yet. countDown, called after the
				// result is filled, releases initConfig.
				if (latch.getCount() == 1) {
					ConfigFetcher2.initialized = true;
					result.setConfig(configData);
					result.setError((SdkException) null);
					latch.countDown();

					if (loader != null) {
						loader.stop();
						loader = null;
					}
				} else {
					LogAccessor.getLogger().log(
							"[AldaVio] ==>%s",
							"init has timeout,ingore this request"
					);
				}
				}
			}

			@Override
			public void onError(SdkException error) {
				synchronized (lock) {
				if (latch.getCount() == 1) {
					ConfigFetcher2.initialized = false;
					result.setError(error);
					result.setConfig((HashMap) null);
					latch.countDown();

					if (loader != null) {
						loader.stop();
						loader = null;
					}
				} else {
					LogAccessor.getLogger().log(
							"[AldaVio] ==>%s",
							"init callback already handled"
					);
				}
				}
			}
		};

		// The TaskLoader exists before the request starts, so the first callback finds it and
		// stops it.
		synchronized (lock) {
			loader = new TaskLoader(callback, ProcessType.INIT);
		}
		new ConfigFetcher().requestConfig(callback);
		// latch.await has no timeout, so initConfig returns only after one of the callbacks counts
		// down.
		if (latch.getCount() == 1) {
			latch.await();
		}

		return result;
	}
}

/*
 * Receives the result of one FetchTask's request and uses the task's TaskLoader to decide whether
 * the result still counts. It then updates ConfigFetcher2 and forwards the result to the task's
 * callback.
 */
package aldavio.core;

import java.util.HashMap;

import app.login.core.api.callback.Callback2;
import app.error.model.SdkException;

class FetchCallback implements Callback2<HashMap> {
	final FetchTask task;

	FetchCallback(FetchTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(HashMap configData) {
		// A stopped loader means the fetch already ended elsewhere, so a late success is dropped
		// and nothing is forwarded.
		if (task.fetcher.loader != null && task.fetcher.loader.isStopped()) {
			task.fetcher.initialized = false;
			return;
		}
		if (task.fetcher.loader != null) {
			this.task.fetcher.loader.stop();
		}

		task.fetcher.initialized = true;
		task.fetcher.cachedConfig = configData;
		task.fetcher.applyConfig(task.fetcher.cachedConfig);

		task.callback.onSuccess(task.fetcher.cachedConfig);
	}

	@Override
	public void onError(SdkException error) {
		task.fetcher.initialized = false;

		if (task.fetcher.loader != null) {
			// When the loader is already stopped, the error is forwarded only if its count is
			// exactly 1; otherwise it is swallowed.
			if (task.fetcher.loader.isStopped() && task.fetcher.loader.getCount() == 1L) {
				task.fetcher.loader.stop();
				task.fetcher.deliver(task.callback, error);
			} else if (!task.fetcher.loader.isStopped()) {
				task.fetcher.loader.stop();
				task.fetcher.deliver(task.callback, error);
			}
		} else {
			task.fetcher.deliver(task.callback, error);
		}
	}
}

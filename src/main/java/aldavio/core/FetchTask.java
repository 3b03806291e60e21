/*
 * Runnable queued by ConfigFetcher2.fetch that installs a fresh TaskLoader on the fetcher and then
 * starts the config request.
 */
package aldavio.core;

import app.login.core.api.callback.Callback2;
import app.login.ui.ProcessType;
import app.login.core.support.TaskLoader;

class FetchTask implements Runnable {
	final ConfigFetcher2 fetcher;
	final Callback2 callback;

	FetchTask(ConfigFetcher2 fetcher, Callback2 callback) {
		this.fetcher = fetcher;
		this.callback = callback;
	}

	@Override
	public void run() {
		FetchCallback fetchCallback = new FetchCallback(this);

		// Set before the request so the callback can find and stop it.
		fetcher.loader = new TaskLoader(fetchCallback, ProcessType.INIT);

		new ConfigFetcher().requestConfig(fetchCallback);
	}
}

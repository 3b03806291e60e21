/*
 * Fetches the server config on a background pool and hands it to a caller's callback, keeping the
 * last good map in memory. fetch queues a FetchTask, which starts the request through a
 * FetchCallback. On success that callback stores the map here and applies it. On failure, deliver
 * falls back first to the in-memory map, then to the map ConfigStore persisted, before reporting
 * the error. applyConfig persists a map and copies its cache and client settings into shared
 * singletons.
 */
package aldavio.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.login.core.api.callback.Callback2;
import app.error.model.SdkException;
import app.cache.util.AuthState;
import app.login.core.carrier.decoder.cache.CacheConfig;
import app.login.core.executor.NamedThreadFactory;
import app.login.core.executor.WorkerPool;
import app.login.core.support.ConfigStore;
import app.login.core.support.TaskLoader;
import app.login.core.tools.FetchRequest;

public class ConfigFetcher2 {
	private static ConfigFetcher2 instance = new ConfigFetcher2();
	/**
	 * Holds the last config accepted or loaded. FetchCallback and deliver write it;
	 * getCachedConfig reads it.
	 */
	HashMap cachedConfig;
	private WorkerPool executor = new WorkerPool(
			2,
			5,
			4L,
			TimeUnit.SECONDS,
			new LinkedBlockingQueue(),
			new NamedThreadFactory("FetchConfig")
	);

	/**
	 * FetchCallback and InitTask set this to record whether the latest fetch produced a config. It
	 * is volatile so writes from pool threads are seen by callers.
	 */
	public static volatile boolean initialized = false;
	/**
	 * Timeout tracker for the running fetch. FetchTask replaces it on each run, and FetchCallback
	 * checks whether it has stopped.
	 */
	TaskLoader loader;

	private ConfigFetcher2() {
	}

	public static ConfigFetcher2 getInstance() {
		return instance;
	}

	public HashMap getCachedConfig() {
		return this.cachedConfig;
	}

	/**
	 * Uses the same extraction as ConfigDispatch: cacheType defaults to -1 and useWocucc to false.
	 */
	private void applyCacheConfig(HashMap configData) {
		if (configData == null) {
			return;
		}

		Object cacheTypeObj = configData.get("cacheType");
		int cacheType = cacheTypeObj != null ? (int) cacheTypeObj : -1;
		CacheConfig.getInstance().setCacheType(cacheType);

		String cacheUrl = (String) configData.get("cacheUrl");
		CacheConfig.getInstance().setCacheUrl(cacheUrl);

		Object useWocuccObj = configData.get("useWocucc");
		boolean useWocucc = false;

		if (useWocuccObj != null) {
			useWocucc = (boolean) useWocuccObj;
		}

		ConfigState.getInstance().setUseWocucc(useWocucc);
	}

	/**
	 * Close flags and allowNoUI default to 0 and timeouts to 4000. A missing or empty clientConfig
	 * changes nothing.
	 */
	private void applyClientConfig(HashMap configData) {
		if (configData == null) {
			return;
		}

		HashMap data = (HashMap) configData.get("clientConfig");
		if (data == null || data.isEmpty()) {
			return;
		}

		Object cmccCloseObj = data.get("cmccClose");
		int cmccClose = cmccCloseObj != null ? (int) cmccCloseObj : 0;
		ConfigState.getInstance().setCmccClose(cmccClose);

		Object cuccCloseObj = data.get("cuccClose");
		int cuccClose = cuccCloseObj != null ? (int) cuccCloseObj : 0;
		ConfigState.getInstance().setCuccClose(cuccClose);

		Object ctccCloseObj = data.get("ctccClose");
		int ctccClose = ctccCloseObj != null ? (int) ctccCloseObj : 0;
		ConfigState.getInstance().setCtccClose(ctccClose);

		Object isCloseObj = data.get("isClose");
		int isClose = isCloseObj != null ? (int) isCloseObj : 0;
		ConfigState.getInstance().setIsClose(isClose);

		Object oppoNetObj = data.get("oppoNet");
		int oppoNet = oppoNetObj != null ? (int) oppoNetObj : 0;
		ConfigState.getInstance().setOppoNet(oppoNet);

		ArrayList notUploadList = (ArrayList) data.get("notUpload");
		ConfigState.getInstance().setNotUpload(notUploadList);

		Object openTimeOutObj = data.get("openTimeOut");
		int openTimeOut = openTimeOutObj != null ? (int) openTimeOutObj : 4000;
		ConfigState.getInstance().setOpenTimeOut(openTimeOut);

		Object preTimeOutObj = data.get("preTimeOut");
		int preTimeOut = preTimeOutObj != null ? (int) preTimeOutObj : 4000;
		ConfigState.getInstance().setPreTimeOut(preTimeOut);

		Object verifyTimeOutObj = data.get("verifyTimeOut");
		int verifyTimeOut = verifyTimeOutObj != null ? (int) verifyTimeOutObj : 4000;
		ConfigState.getInstance().setVerifyTimeOut(verifyTimeOut);

		Object allowNoUIObj = data.get("allowNoUI");
		int allowNoUI = allowNoUIObj != null ? (int) allowNoUIObj : 0;

		AuthState.getInstance().setStatus(allowNoUI);
		ConfigStore.setAllowNoUI(allowNoUI);
	}

	public WorkerPool getExecutor() {
		return executor;
	}

	/**
	 * Returns as soon as the task is queued; the callback fires later from the task's request.
	 */
	public void fetch(FetchRequest request, Callback2<HashMap> callback) {
		FetchTask task = new FetchTask(this, callback);
		executor.execute(task);
	}

	/**
	 * Example: with cachedConfig null and a persisted map present, that map becomes cachedConfig,
	 * is applied (and so saved again), and is reported as a success. error is passed on only when
	 * both sources are empty.
	 */
	final void deliver(Callback2<HashMap> callback, SdkException error) {
		if (cachedConfig != null) {
			applyConfig(cachedConfig);
			callback.onSuccess(cachedConfig);
		} else {
			HashMap map = ConfigStore.load();
			if (map != null) {
				cachedConfig = map;
				applyConfig(cachedConfig);
				callback.onSuccess(cachedConfig);
			} else {
				callback.onError(error);
			}
		}
	}

	/**
	 * Cache settings are applied before client settings here, the reverse of the order in
	 * ConfigDispatch.applyConfig.
	 */
	final void applyConfig(HashMap configData) {
		ConfigStore.save(configData);
		applyCacheConfig(configData);
		applyClientConfig(configData);
	}
}

/*
 * Turns a server config map into SDK state and a carrier login setup. applyConfig persists the map
 * through ConfigStore, then copies client flags, timeouts and cache settings into the ConfigState,
 * AuthState and CacheConfig singletons. dispatchLogin reads the detected carrier, checks the
 * network status and the per-carrier support flags, then picks the matching sub-map and decoder.
 * It reports the outcome as an {error, loginInfo} pair rather than throwing for config problems.
 */
package aldavio.core;

import java.util.ArrayList;
import java.util.HashMap;

import app.login.common.NetworkStatus;
import app.error.model.ErrorCode;
import app.error.model.SdkException;
import app.cache.util.AuthState;
import app.login.core.carrier.LoginInfo;
import app.login.core.carrier.decoder.CmccDecoder;
import app.login.core.carrier.decoder.CtccDecoder;
import app.login.core.carrier.decoder.GenericDecoder;
import app.login.core.carrier.decoder.WoCuccDecoder;
import app.login.core.carrier.decoder.cache.CacheConfig;
import app.login.core.support.CarrierInfo;
import app.login.core.support.ConfigStore;
import app.login.core.tools.LogAccessor;

public class ConfigDispatch {
	/**
	 * Client settings are applied before cache settings. Both helpers return early on a null map,
	 * but ConfigStore.save is still called with it.
	 */
	public static void applyConfig(HashMap configData) {
		ConfigStore.save(configData);
		applyClientConfig(configData);
		applyCacheConfig(configData);
	}

	/**
	 * Returns a two-slot array: index 0 is an SdkException or null, index 1 the decoded LoginInfo
	 * or null. Both are null when the network check passes but configData is null, or when the
	 * carrier type is not 1, 2 or 3.
	 */
	public static Object[] dispatchLogin(HashMap configData) {
		SdkException error = null;
		int carrier = CarrierInfo.getCarrierType();
		// Any carrier type other than 2 or 3 is recorded as CMCC, but only type 1 reaches a
		// decoder below.
		String carrierStr = "CMCC";
		switch (carrier) {
			case 1:
				break;
			case 2:
				carrierStr = "CUCC";
				break;
			case 3:
				carrierStr = "CTCC";
				break;
		}
		ConfigState.getInstance().setCarrier(carrierStr);

		LoginInfo loginInfo = null;
		// Only status 0 lets decoding go ahead; any other status yields a network-status error and
		// no LoginInfo.
		if (ConfigState.getInstance().getNetworkStatus() == 0) {
			if (configData != null) {
				int[] allow = CarrierInfo.getSupportFlags();
				// Starts as true, so an unknown carrier type is not rejected by the flag check.
				boolean carrierEnable = true;

				// the flags are stored in reverse carrier order
				switch (carrier) {
					case 1:
						// Example: flags {0, 1, 1} enable types 1 and 2, and reject type 3 with
						// C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.
						carrierEnable = (allow[2] == 1);
						break;
					case 2:
						carrierEnable = (allow[1] == 1);
						break;
					case 3:
						carrierEnable = (allow[0] == 1);
						break;
				}

				if (!carrierEnable) {
					error = new SdkException(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR);
				} else {
					switch (carrier) {
						case 1: {
							HashMap cmccLogin = (HashMap) configData.get("cmccLogin");
							if (cmccLogin != null) {
								// A decode failure here is not caught and reaches the caller,
								// unlike in the type 2 branch.
								loginInfo = CmccDecoder.getInstance().decode(cmccLogin);
							} else {
								error = new SdkException(
										ErrorCode.C_INIT_CARRIER_ERROR,
										new Throwable("Decode cmccLogin error,please check server config")
								);
							}
							break;
						}
						case 2: {
							// The alternate decoder is used only when the flag in ConfigState is
							// on, the helper class can be loaded, and woCuccLogin carries both
							// clientId and clientSecret. Every other path falls back to cuccLogin.
							boolean useWocucc = false;
							HashMap map = null;
							if (ConfigState.getInstance().isWoCuccEnabled()) {
								if (CarrierInfo.hasClass("com.unicom.xiaowo.account.shield.UniAccountHelper")) {
									map = (HashMap) configData.get("woCuccLogin");
									Object clientId = map != null ? map.get("clientId") : null;
									Object clientSecret = map != null ? map.get("clientSecret") : null;
									useWocucc = clientId != null && clientSecret != null;
									if (!useWocucc) {
										map = (HashMap) configData.get("cuccLogin");
									}
								} else {
									map = (HashMap) configData.get("cuccLogin");
								}
							} else {
								map = (HashMap) configData.get("cuccLogin");
							}
							// Overwrites the useWocucc value stored by applyCacheConfig, so the
							// state matches the decoder actually chosen.
							ConfigState.getInstance().setUseWocucc(useWocucc);
							if (map != null) {
								try {
									if (useWocucc) {
										loginInfo = WoCuccDecoder.getInstance().decode(map);
									} else {
										loginInfo = GenericDecoder.getInstance().decode(map);
									}
								} catch (Throwable t) {
									error = new SdkException(
											ErrorCode.C_INIT_CARRIER_ERROR,
											t
									);
								}
							} else {
								error = new SdkException(
										ErrorCode.C_INIT_CARRIER_ERROR,
										new Throwable("Decode cu or wocu error,please check server config")
								);
							}
							break;
						}
						case 3: {
							HashMap ctccLogin = (HashMap) configData.get("ctccLogin");
							if (ctccLogin != null) {
								loginInfo = CtccDecoder.getInstance().decode(ctccLogin);
							} else {
								error = new SdkException(
										ErrorCode.C_INIT_CARRIER_ERROR,
										new Throwable("Decode ct error,please check server config")
								);
							}
							break;
						}
					}
				}
			} else {
				// The problem is only logged and error stays null, so the caller gets an all-null
				// result.
				LogAccessor.getLogger().log(
						"[AldaVio] ==>%s",
						"Server dispatch data error"
				);
			}
		} else {
			error = new SdkException(new NetworkStatus());
		}

		Object[] result = new Object[2];
		result[0] = error;
		result[1] = loginInfo;
		return result;
	}

	private static void applyCacheConfig(HashMap configData) {
		if (configData == null) {
			return;
		}

		Object cacheTypeObj = configData.get("cacheType");
		// A present value must be a boxed Integer for the cast to succeed; a missing key maps to
		// -1.
		int cacheType = cacheTypeObj != null ? (int) cacheTypeObj : -1;
		CacheConfig.getInstance().setCacheType(cacheType);

		String cacheUrl = (String) configData.get("cacheUrl");
		CacheConfig.getInstance().setCacheUrl(cacheUrl);

		Object useWocuccObj = configData.get("useWocucc");
		boolean useWocucc = false;

		if (useWocuccObj != null) {
			// A missing key means false; a present value must be a Boolean.
			useWocucc = (boolean) useWocuccObj;
		}

		ConfigState.getInstance().setUseWocucc(useWocucc);
	}

	private static void applyClientConfig(HashMap configData) {
		if (configData == null) {
			return;
		}

		HashMap data = (HashMap) configData.get("clientConfig");
		// A missing or empty clientConfig leaves every ConfigState field from an earlier call
		// untouched.
		if (data == null || data.isEmpty()) {
			return;
		}

		Object cmccCloseObj = data.get("cmccClose");
		// Each close flag defaults to 0 when absent; a present value must be an Integer or the
		// cast throws ClassCastException.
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

		// Stored as given, so a missing key sets null.
		ArrayList notUploadList = (ArrayList) data.get("notUpload");
		ConfigState.getInstance().setNotUpload(notUploadList);

		Object openTimeOutObj = data.get("openTimeOut");
		// Each timeout defaults to 4000 when absent.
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

		// allowNoUI is written to both AuthState and ConfigStore so the in-memory and persisted
		// copies agree.
		AuthState.getInstance().setStatus(allowNoUI);
		ConfigStore.setAllowNoUI(allowNoUI);
	}
}

/*
 * Applies a fetched configuration map to the SDK's shared settings holders and picks the
 * OperatorAuth for the device's operator. configure stores the map, then copies client settings
 * and cache settings into the ConfigHolder, AuthState, ConfigStore and CacheConfig singletons.
 * createOperatorAuth reads ConfigHolder's state and the OperatorCapabilities flags, picks the
 * operator's sub-map from the config and returns an error-or-implementation pair instead of
 * throwing.
 */
package app.sdk.isq.init;

import java.util.ArrayList;
import java.util.HashMap;

import app.sdk.common.NetworkStatus;
import app.error.model.ErrorCode;
import app.error.model.SdkException;
import app.sdk.isq.init.operator.OperatorAuth;
import app.sdk.login.auth.init.operator.cm.CmOperatorImpl;
import app.sdk.isq.init.operator.ct.CtOperatorImpl;
import app.sdk.login.auth.init.operator.cu.CuOperatorImpl;
import app.cache.util.AuthState;
import app.cache.util.OperatorCapabilities;
import app.sdk.login.base.CarrierInfo;
import app.sdk.login.base.ConfigStore;
import aldavio.core.ConfigHolder;
import app.sdk.login.ui.cache.config.CacheConfig;

public class SdkInitializer {

    /**
     * A null map still goes to ConfigStore.save, while both apply steps skip it. A value of the
     * wrong type raises ClassCastException out of this method after the earlier steps have already
     * run.
     */
    public static void configure(HashMap map) {
        ConfigStore.save(map);
        applyClientConfig(map);
        applyCacheConfig(map);
    }

    /**
     * Returns a two-element array: index 0 holds an SdkException or null, index 1 an OperatorAuth
     * or null; on every path exactly one is non-null. Checks run in order: ConfigHolder state,
     * null config, closed flag, then the operator's sub-map.
     */
    public static Object[] createOperatorAuth(HashMap config) {
        int operatorType = CarrierInfo.getOperatorType();
        String token;
        // Types 1, 2 and 3 each get their own token; any other value falls back to the type-1
        // token, although the closed check below treats such a type as closed.
        if (operatorType == 1) {
            token = "CMCC";
        } else if (operatorType == 2) {
            token = "CUCC";
        } else if (operatorType == 3) {
            token = "CTCC";
        } else {
            token = "CMCC";
        }
        AuthState.getInstance().setToken(token);

        Object[] ret = new Object[2];
        SdkException error = null;
        OperatorAuth impl = null;

        int state = ConfigHolder.getInstance().getState();
        // Any non-zero ConfigHolder state becomes a network-status error before the config is
        // looked at.
        if (state != 0) {
            error = new SdkException(new NetworkStatus());
        } else if (config == null) {
            error = new SdkException(ErrorCode.C_RESPONSE_DATA_ABNORMAL);
        } else {
            // The flags are indexed in reverse of the operator type: type 1 reads index 2, type 2
            // index 1, type 3 index 0. For example type 2 with flags {0, 1, 0} is closed and
            // yields an unsupported-operator error.
            int[] operatorCapabilities = OperatorCapabilities.getFlags();
            // A flag of 1 marks the operator as closed; an unknown operator always counts as closed
            boolean closed = operatorType == 1 ? operatorCapabilities[2] == 1 :
                    operatorType == 2 ? operatorCapabilities[1] == 1 :
                            operatorType != 3 || operatorCapabilities[0] == 1;
            if (closed) {
                error = new SdkException(ErrorCode.C_UNSUPPORTED_OPERATOR);
            } else {
                // Each type reads its own sub-map key; a missing key gives a config error whose
                // message names the operator, while a sub-map of the wrong type or a throwing
                // constructor lands in the catch with the same error code.
                try {
                    if (operatorType == 1) {
                        HashMap sdkConfig = (HashMap) config.get("cmccLogin");
                        if (sdkConfig == null) {
                            Throwable err = new Throwable("Can not get cm operator config, problem encountered during sdk initializing");
                            error = new SdkException(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, err);
                        } else {
                            impl = new CmOperatorImpl(sdkConfig);
                        }
                    } else if (operatorType == 2) {
                        HashMap sdkConfig = (HashMap) config.get("cuccLogin");
                        if (sdkConfig == null) {
                            Throwable err = new Throwable("Can not get cu operator config, problem encountered during sdk initializing");
                            error = new SdkException(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, err);
                        } else {
                            impl = new CuOperatorImpl(sdkConfig);
                        }
                    } else if (operatorType == 3) {
                        HashMap sdkConfig = (HashMap) config.get("ctccLogin");
                        if (sdkConfig == null) {
                            Throwable err = new Throwable("Can not get ct operator config, problem encountered during sdk initializing");
                            error = new SdkException(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, err);
                        } else {
                            impl = new CtOperatorImpl(sdkConfig);
                        }
                    }
                } catch (Throwable e) {
                    error = new SdkException(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, e);
                }
            }
        }
        ret[0] = error;
        ret[1] = impl;
        return ret;
    }

    /**
     * These keys sit at the top level of the map, not in the nested clientConfig. A missing
     * cacheType becomes -1, a missing cacheUrl is stored as null and a missing useWocucc as false.
     */
    private static void applyCacheConfig(HashMap config) {
        if (config != null) {
            int type = -1;
            Object obj = config.get("cacheType");
            if (obj != null) {
                type = 0 + ((Integer) obj).intValue();
            }
            CacheConfig.getInstance().setCacheType(type);

            String url = (String) config.get("cacheUrl");
            CacheConfig.getInstance().setCacheUrl(url);

            boolean flag = false;
            obj = config.get("useWocucc");
            if (obj != null) {
                flag = ((Boolean) obj).booleanValue();
            }
            ConfigHolder.getInstance().setUseWocucc(flag);
        }
    }

    /**
     * All settings come from the nested clientConfig map; when it is missing or empty nothing is
     * written, so ConfigHolder keeps whatever it held before.
     */
    private static void applyClientConfig(HashMap config) {
        if (config != null) {
            HashMap clientConfig = (HashMap) config.get("clientConfig");
            if (clientConfig != null && !clientConfig.isEmpty()) {
                // Each close flag defaults to 0 when its key is absent; the variable is reset
                // before each key so one flag's value never carries into the next.
                int keepAlive = 0;
                Object obj = clientConfig.get("cmccClose");
                if (obj != null) {
                    keepAlive = (Integer) obj;
                }
                ConfigHolder.getInstance().setCmccClose(keepAlive);
                obj = clientConfig.get("cuccClose");
                keepAlive = 0;
                if (obj != null) {
                    keepAlive = (Integer) obj;
                }
                ConfigHolder.getInstance().setCuccClose(keepAlive);
                obj = clientConfig.get("ctccClose");
                keepAlive = 0;
                if (obj != null) {
                    keepAlive = (Integer) obj;
                }
                ConfigHolder.getInstance().setCtccClose(keepAlive);
                obj = clientConfig.get("isClose");
                keepAlive = 0;
                if (obj != null) {
                    keepAlive = (Integer) obj;
                }
                ConfigHolder.getInstance().setIsClose(keepAlive);
                obj = clientConfig.get("oppoNet");
                keepAlive = 0;
                if (obj != null) {
                    keepAlive = (Integer) obj;
                }
                ConfigHolder.getInstance().setOppoNet(keepAlive);
                // Stored as given, null when the key is absent.
                ArrayList list = (ArrayList) clientConfig.get("notUpload");
                ConfigHolder.getInstance().setNotUpload(list);

                // Each timeout defaults to 4000 on its own: a clientConfig with only openTimeOut
                // 2000 sets the open timeout to 2000 and the other two to 4000.
                int timeout = 4000;
                obj = clientConfig.get("openTimeOut");
                if (obj != null) {
                    timeout = (Integer) obj;
                }
                ConfigHolder.getInstance().setOpenTimeout(timeout);
                timeout = 4000;
                obj = clientConfig.get("preTimeOut");
                if (obj != null) {
                    timeout = (Integer) obj;
                }
                ConfigHolder.getInstance().setPreTimeout(timeout);
                timeout = 4000;
                obj = clientConfig.get("verifyTimeOut");
                if (obj != null) {
                    timeout = (Integer) obj;
                }
                ConfigHolder.getInstance().setVerifyTimeout(timeout);

                // allowNoUI defaults to 0 and the same value goes to AuthState and ConfigStore,
                // keeping the two in step.
                int ui = 0;
                obj = clientConfig.get("allowNoUI");
                if (obj != null) {
                    ui = (Integer) obj;
                }
                AuthState.getInstance().setStatus(ui);
                ConfigStore.setAllowNoUi(ui);
            }
        }
    }
}

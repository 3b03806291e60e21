/*
 * Base for per-operator login backends: the constructor keeps the operator's config map, takes the
 * application context from AppContextHolder and reads the client credentials, which subclasses can
 * use in their own constructors after super; subclasses supply the access-code and access-token
 * steps.
 */
package app.sdk.isq.init.operator;

import android.content.Context;

import java.util.HashMap;

import app.sdk.AppContextHolder;
import app.callback.Callback2;
import app.sdk.login.auth.model.AccessCodeInfo;
import app.sdk.login.auth.model.AccessTokenInfo;

public abstract class OperatorAuth {
    protected Context context;
    private HashMap<String, Object> params;
    protected String clientId;
    protected String clientSecret;

    public OperatorAuth(HashMap<String, Object> map) {
        params = map;
        context = AppContextHolder.getContext();
        readCredentials(params);
    }

    /**
     * String.valueOf turns a missing key into the text "null", never a null reference, so absence
     * cannot be detected with a null check.
     */
    private void readCredentials(HashMap<String, Object> map) {
        clientId = String.valueOf(map.get("clientId"));
        clientSecret = String.valueOf(map.get("clientSecret"));
    }

    public abstract void obtainAccessCode(Callback2<AccessCodeInfo> callback);

    public abstract void obtainAccessToken(Callback2<AccessTokenInfo> callback);
}

/*
 * Implements OperatorAuth for operator type 3, initialising CtAuth with the client credentials.
 * obtainAccessCode fetches a code, keeps the raw result in CtTokenCache and ConfigHolder and then
 * reports to its callback. obtainAccessToken registers a result listener, then either reuses a
 * cached result that is not about to expire or fetches a fresh one; the listener turns the reply
 * into an AccessTokenInfo. The token field carries the access code from those steps to the
 * listener.
 */
package app.sdk.isq.init.operator.ct;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.c_2;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.lib.text.build.JsonBuilder;
import app.callback.Callback2;
import app.error.model.ErrorCode;
import app.error.model.SdkException;
import app.sdk.isq.init.operator.OperatorAuth;
import app.sdk.login.auth.model.AccessCodeInfo;
import app.sdk.login.auth.model.AccessTokenInfo;
import aldavio.core.ConfigHolder;
import app.sdk.login.log.LogAccessor;
import app.sdk.login.token.AuthInfo;
import app.sdk.login.token.AuthInfoImpl;
import app.sdk.tools.thread.MainThreadPoster;

public class CtOperatorImpl extends OperatorAuth {
    /**
     * Access code of the result in use, set from the cached or freshly fetched result and read by
     * the listener registered in obtainAccessToken.
     */
    private String token;

    public CtOperatorImpl(HashMap<String, Object> map) {
        super(map);
        // The secret is masked in the log; only clientId is written out.
        LogAccessor.getLogger().log("CtImpl", JsonBuilder.start(">>>>> Init CtImpl. [clientId: ").append(clientId).append(", clientSecret: ").append("***").append("]").toString());
        CtAuth.getInstance().init(context, clientId, clientSecret, true);
    }

    /**
     * Fetches a fresh access code, then proceeds with it as with a valid cached entry. The passed
     * callback is called here only on error; on success, obtainAccessToken calls it only from the
     * registered ResultListener.
     */
    private void obtainCachedToken(final Callback2<AccessTokenInfo> callback) {
        obtainAccessCode(new Callback2<AccessCodeInfo>() {
            @Override
            public void onSuccess(AccessCodeInfo accessCodeInfo) {
                // Reads back the raw result that obtainAccessCode saved to CtTokenCache just
                // before calling onSuccess, rather than using accessCodeInfo.
                String token = CtTokenCache.load();
                AuthInfo authInfo = new AuthInfoImpl(token);
                CtOperatorImpl.this.token = authInfo.getAccessCode();
                cn.com.chinatelecom.account.sdk.a.a_2.a().a(context, token, null);
            }

            @Override
            public void onError(SdkException e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void obtainAccessToken(final Callback2<AccessTokenInfo> callback) {
        // The listener is registered before the cache is checked, so it is in place whichever
        // branch below runs.
        cn.com.chinatelecom.account.sdk.a.a_2.a().a(context, false, CtRequestOptions.create());
        cn.com.chinatelecom.account.sdk.a.a_2.a().a(new ResultListener() {
            @Override
            public void onResult(String s) {
                LogAccessor.getLogger().log("CtImpl", JsonBuilder.concat(">>>>> verify CtImpl. result: ", s));
                try {
                    JSONObject json = new JSONObject(String.valueOf(s));
                    JSONObject data = json.getJSONObject("data");
                    // The reply must hold a data object with accessCode and authCode, joined by a
                    // colon: "ab" and "cd" give "ab:cd". A missing key, or a null reply, which
                    // String.valueOf turns into the text "null", throws JSONException and reports
                    // an access-token error.
                    String value = data.getString("accessCode") + ":" + data.getString("authCode");
                    AccessTokenInfo info = new AccessTokenInfo(token, value, "CTCC");
                    callback.onSuccess(info);
                    // Clearing the cache after success makes the next call fetch a new code
                    // instead of reusing this one.
                    CtTokenCache.save(null);
                } catch (JSONException e) {
                    callback.onError(new SdkException(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR, e));
                }
            }
        });
        final String cachedToken = CtTokenCache.load();
        // Null or empty means no code has been fetched yet, or the last one was used or discarded.
        if (TextUtils.isEmpty(cachedToken)) {
            obtainCachedToken(callback);
        } else {
            AuthInfo authInfo = new AuthInfoImpl(cachedToken);
            long expire = authInfo.getExpireTime();
            // For example, with expire 100000 and now 75000, 75000 > 70000 so the code is
            // refreshed; at now 69000 it is reused.
            long now = System.currentTimeMillis();
            // Request a new code when the cached one expires within 30 seconds
            if (now > expire - 30000L) {
                // The stale entry is cleared first so it is not reused if the fresh fetch fails.
                CtTokenCache.save(null);
                obtainCachedToken(callback);
            } else {
                // A cached code well before expiry is reused without a new fetch, and its access
                // code goes into the token field for the listener.
                token = authInfo.getAccessCode();
                cn.com.chinatelecom.account.sdk.a.a_2.a().a(context, cachedToken, null);
            }
        }
    }

    @Override
    public void obtainAccessCode(final Callback2<AccessCodeInfo> callback) {
        // A reply arriving on the main looper is handled inline, otherwise it is handed to
        // MainThreadPoster. Both paths do the same work: on success save the raw result to
        // CtTokenCache and publish the AuthInfo to ConfigHolder before onSuccess; on failure clear
        // ConfigHolder's AuthInfo before onError.
        cn.com.chinatelecom.account.api.a_2.a().a(null, new c_2() {
            @Override
            public void a(String result) {
                LogAccessor.getLogger().log("CtImpl", "preGetAccessToken", JsonBuilder.concat("Obtain access code result: ", result));
                // A failed result is still wrapped; isSuccess picks the branch and getErrorMessage
                // supplies the error text.
                final AuthInfo authInfo = new AuthInfoImpl(result);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (authInfo.isSuccess()) {
                        AccessCodeInfo codeInfo = new AccessCodeInfo(authInfo.getAccessCode(), "CTCC");
                        CtTokenCache.save(result);
                        ConfigHolder.getInstance().setAuthInfo(authInfo);
                        callback.onSuccess(codeInfo);
                    } else {
                        ConfigHolder.getInstance().setAuthInfo((AuthInfo) null);
                        callback.onError(new SdkException(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR, new Throwable(authInfo.getErrorMessage())));
                    }
                } else {
                    MainThreadPoster.post(0, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            if (authInfo.isSuccess()) {
                                CtTokenCache.save(result);
                                AccessCodeInfo codeInfo = new AccessCodeInfo(authInfo.getAccessCode(), "CTCC");
                                ConfigHolder.getInstance().setAuthInfo(authInfo);
                                callback.onSuccess(codeInfo);
                            } else {
                                ConfigHolder.getInstance().setAuthInfo((AuthInfo) null);
                                callback.onError(new SdkException(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR, new Throwable(authInfo.getErrorMessage())));
                            }
                            return false;
                        }
                    });
                }
            }
        });
    }
}

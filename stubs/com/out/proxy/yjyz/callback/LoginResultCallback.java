// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): registers the auth page's handlers.
package com.out.proxy.yjyz.callback;

import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback;

public interface LoginResultCallback {
    void register(LoginCallCallback callback);
}

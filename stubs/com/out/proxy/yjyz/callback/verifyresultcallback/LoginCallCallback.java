// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): takes the auth page's handlers.
package com.out.proxy.yjyz.callback.verifyresultcallback;

import com.out.proxy.yjyz.YJYZResult;
import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback;
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback;
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback;

public interface LoginCallCallback {
    void onOtherLogin(OtherLoginCallback callback);

    void onCancel(CancelCallback callback);

    void onComplete(CompleteCallback<YJYZResult> callback);

    void onError(ErrorCallback callback);

    void authActivityOtherCallback(AuthActivityOtherCallback callback);
}

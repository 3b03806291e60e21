// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): takes a request's handlers.
package com.out.proxy.yjyz.callback.resultcallback;

public interface Callback<R> {
    void onComplete(CompleteCallback<R> callback);

    void onError(ErrorCallback callback);
}

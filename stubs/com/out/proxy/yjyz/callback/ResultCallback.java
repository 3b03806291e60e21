// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): the handlers a caller registers on a request.
package com.out.proxy.yjyz.callback;

import com.out.proxy.yjyz.callback.resultcallback.Callback;

public interface ResultCallback<R> {
    void register(Callback<R> callback);
}

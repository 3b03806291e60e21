// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): a request's result.
package com.out.proxy.yjyz.callback.resultcallback;

public interface CompleteCallback<R> {
    void handle(R result);
}

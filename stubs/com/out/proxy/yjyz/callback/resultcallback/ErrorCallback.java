// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): a request's failure.
package com.out.proxy.yjyz.callback.resultcallback;

import com.out.proxy.yjyz.exception.YJYZException;

public interface ErrorCallback {
    void handle(YJYZException e);
}

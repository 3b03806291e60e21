// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): the user closed the auth page.
package com.out.proxy.yjyz.callback.verifyresultcallback;

public interface CancelCallback {
    void handle();
}

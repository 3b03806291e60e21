// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): the user chose another way to sign in.
package com.out.proxy.yjyz.callback.verifyresultcallback;

public interface OtherLoginCallback {
    void handle();
}

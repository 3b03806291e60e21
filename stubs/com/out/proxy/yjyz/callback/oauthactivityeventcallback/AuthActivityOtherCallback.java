// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): a tap on an agreement of the auth page (0 the operator's, 1 to 3 the app's).
package com.out.proxy.yjyz.callback.oauthactivityeventcallback;

public interface AuthActivityOtherCallback {
    void handle(int index);
}

// Stand-in for Alibaba Cloud real-person verification (com.alibaba.security.realidentity, not served by any
// registry): the caller's callbacks for one verification.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public void onStart() {
    }

    public abstract void onFinish(RPResult auditResult, String code, String msg);
}

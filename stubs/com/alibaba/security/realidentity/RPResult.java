// Stand-in for Alibaba Cloud real-person verification (com.alibaba.security.realidentity, not served by any
// registry): the outcome of a verification.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_NOT,
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_EXCEPTION
}

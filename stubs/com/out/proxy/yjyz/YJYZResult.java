// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): the auth page's result: the operator and the tokens the app's backend checks with it.
package com.out.proxy.yjyz;

public class YJYZResult {
    private final String operator;
    private final String seqId;
    private final String tag;

    YJYZResult(String operator, String seqId, String tag) {
        this.operator = operator;
        this.seqId = seqId;
        this.tag = tag;
    }

    public String getOperator() {
        return operator;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getTag() {
        return tag;
    }
}

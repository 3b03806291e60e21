// Stand-in for the eidlink ID-card reading SDK (com.eidlink.idocr.sdk, not served by any registry): a finished
// read; the app's backend fetches the card's data by its request id.
package com.eidlink.idocr.sdk.bean;

public class EidlinkResult {
    private final String reqId;

    public EidlinkResult(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }

    @Override
    public String toString() {
        return "EidlinkResult{reqId='" + reqId + "'}";
    }
}

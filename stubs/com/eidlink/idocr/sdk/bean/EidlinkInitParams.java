// Stand-in for the eidlink ID-card reading SDK (com.eidlink.idocr.sdk, not served by any registry): the account
// (app id) and the reading service's address and environment code.
package com.eidlink.idocr.sdk.bean;

import android.content.Context;

public class EidlinkInitParams {
    private final Context context;
    private final String appId;
    private final String ip;
    private final int port;
    private final int envCode;

    public EidlinkInitParams(Context context, String appId, String ip, int port, int envCode) {
        this.context = context;
        this.appId = appId;
        this.ip = ip;
        this.port = port;
        this.envCode = envCode;
    }
}

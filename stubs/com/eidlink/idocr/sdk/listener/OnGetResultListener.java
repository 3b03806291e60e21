// Stand-in for the eidlink ID-card reading SDK (com.eidlink.idocr.sdk, not served by any registry): the
// caller's callbacks for one card read, called on the main thread.
package com.eidlink.idocr.sdk.listener;

import com.eidlink.idocr.sdk.bean.EidlinkResult;

public abstract class OnGetResultListener {
    public void onStart() {
    }

    public abstract void onSuccess(EidlinkResult result);

    public abstract void onFailed(int errorCode, String errorMsg, String details);
}

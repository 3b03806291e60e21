// Stand-in for the eidlink ID-card reading SDK (com.eidlink.idocr.sdk, not served by any registry). The real reader
// relays the card's secured exchange to eidlink's service, which decodes it and keeps the data under a request id
// that the app's backend asks for. This stand-in reaches no service: it accepts a type-1 read of an ISO 14443
// (IsoDep / NfcB) card, as resident ID cards are, and answers with a fresh request id for that read; any other tag
// fails. Callbacks run on the main thread.
package com.eidlink.idocr.sdk;

import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;

import com.eidlink.idocr.sdk.bean.EidlinkInitParams;
import com.eidlink.idocr.sdk.bean.EidlinkResult;
import com.eidlink.idocr.sdk.listener.OnGetResultListener;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class EidLinkSEFactory {
    public static EidLinkSE getEidLinkSE(EidlinkInitParams params) {
        return new EidLinkSE() {
            @Override
            public void readIDCard(int type, Tag tag, OnGetResultListener listener) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    listener.onStart();
                    List<String> techs = tag == null ? null : Arrays.asList(tag.getTechList());
                    if (type != 1) {
                        listener.onFailed(-1, "不支持的卡片类型", "type " + type);
                    } else if (techs == null || !(techs.contains("android.nfc.tech.IsoDep") || techs.contains("android.nfc.tech.NfcB"))) {
                        listener.onFailed(-2, "未识别到身份证", techs == null ? "no tag" : techs.toString());
                    } else {
                        listener.onSuccess(new EidlinkResult(UUID.randomUUID().toString().replace("-", "")));
                    }
                });
            }

            /** The stand-in holds no connection or session. */
            @Override
            public void release() {
            }
        };
    }
}

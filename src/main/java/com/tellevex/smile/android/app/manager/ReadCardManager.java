/*
 * Keeps one process-wide card reader in a static field, built from fixed connection settings;
 * callers must run initEid before reading eid.
 */
package com.tellevex.smile.android.app.manager;

import android.content.Context;

import com.eidlink.idocr.sdk.EidLinkSE;
import com.eidlink.idocr.sdk.EidLinkSEFactory;
import com.eidlink.idocr.sdk.bean.EidlinkInitParams;

/**
 * Holds the eidlink ID-card reader; eid stays null until initEid has run.
 */
public class ReadCardManager {

    private static final String APP_ID = "YOUR_EID_APP_ID";
    private static final String HOST = "eid.example";
    private static final int PORT = 443;
    private static final int ENV_CODE = 1;

    public static EidLinkSE eid;

    public static void initEid(Context context) {
        // Each call builds a new reader and replaces the previous one in eid.
        eid = EidLinkSEFactory.getEidLinkSE(new EidlinkInitParams(context, APP_ID, HOST, PORT, ENV_CODE));
    }
}

// Stand-in for the eidlink ID-card reading SDK (com.eidlink.idocr.sdk, not served by any registry): the card
// reader that EidLinkSEFactory makes.
package com.eidlink.idocr.sdk;

import android.nfc.Tag;

import com.eidlink.idocr.sdk.listener.OnGetResultListener;

public interface EidLinkSE {
    /** Reads the card on tag; type 1 is the second-generation resident ID card, the only one supported. */
    void readIDCard(int type, Tag tag, OnGetResultListener listener);

    void release();
}

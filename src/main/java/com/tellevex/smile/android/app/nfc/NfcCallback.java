/*
 * Receives discovered NFC tags and boolean NFC availability and state reports.
 */
package com.tellevex.smile.android.app.nfc;

import android.nfc.Tag;

public interface NfcCallback {
    void onTagDiscovered(Tag tag);

    void onNfcState(boolean enable);

    void onNfcAvailable(boolean available);
}

/*
 * Starts and stops NFC reader mode for an activity and reports through an optional callback.
 * enableReaderMode returns the adapter only when reader mode was turned on; that adapter is what
 * disableReaderMode needs later, and null means reader mode is not active.
 */
package com.tellevex.smile.android.app.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

public class NfcReaderHelper {
    public static NfcAdapter enableReaderMode(Activity activity, NfcCallback callback) {
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            // When the device has no NFC adapter, this reports onNfcState(false) and returns null.
            if(nfcAdapter == null){
                if (callback != null) {
                    callback.onNfcState(false);
                }
                return null;
            }
            if (callback != null) {
                callback.onNfcAvailable(true);
            }
            // An adapter that is switched off is reported through onNfcState, and reader mode is
            // not started.
            if(!nfcAdapter.isEnabled()){
                if (callback != null) {
                    callback.onNfcState(true);
                }
                return null;
            }
            Bundle bundle = new Bundle();
            // The presence check delay is in milliseconds, so a detected tag is rechecked every
            // 300 ms.
            bundle.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);
            // Polls for NFC-A, B, F, V and barcode tags. Tags are forwarded only when a callback
            // was given.
            nfcAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
                @Override
                public void onTagDiscovered(Tag tag) {
                    if(callback != null){
                        callback.onTagDiscovered(tag);
                    }
                }
            }, NfcAdapter.FLAG_READER_NFC_A |
                    NfcAdapter.FLAG_READER_NFC_B |
                    NfcAdapter.FLAG_READER_NFC_F |
                    NfcAdapter.FLAG_READER_NFC_V |
                    NfcAdapter.FLAG_READER_NFC_BARCODE, bundle);
            return nfcAdapter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void disableReaderMode(Activity activity, NfcAdapter nfcAdapter) {
        // A null adapter, as returned when enabling did not happen, is ignored.
        if (nfcAdapter != null) {
            try {
                nfcAdapter.disableReaderMode(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Static helpers over one shared CacheStore built from the app context, reading strings and longs
 * with caller defaults and writing strings.
 */
package app.cache.util;

import android.text.TextUtils;

import app.sdk.AppContextHolder;
import app.sdk.tools.store.CacheStore;

public class CacheUtil {

    /**
     * Built once when the class first loads, using whatever context AppContextHolder returns at
     * that moment.
     */
    protected static final CacheStore store = new CacheStore(AppContextHolder.getContext());

    public static String getString(String key, String def) {
        return store.getString(key, def);
    }

    // An empty value removes the key instead of storing it.
    public static void putString(String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so neither is ever written.
        if (TextUtils.isEmpty(value)) {
            store.remove(key);
        } else {
            store.putString(key, value);
        }
    }

    public static long getLong(String key, long def) {
        return store.getLong(key, def);
    }

}

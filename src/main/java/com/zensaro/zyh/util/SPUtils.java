/*
 * Reads and writes boolean flags in the app's private "app" preferences file. The file is obtained
 * from the application context held by Utils.
 */
package com.zensaro.zyh.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        // apply() writes to disk in the background. A later getBoolean already sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }
}

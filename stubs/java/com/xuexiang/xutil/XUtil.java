// Replacement for XUtil's context holder: keeps the application context for the xuexiang replacements.
package com.xuexiang.xutil;

import android.content.Context;

public final class XUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}

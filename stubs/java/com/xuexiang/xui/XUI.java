// Replacement for XUI's entry point: the app theme is set in the manifest; this keeps the application context.
package com.xuexiang.xui;

import android.app.Activity;

import com.xuexiang.xutil.XUtil;

public final class XUI {

    public static void initTheme(Activity activity) {
        XUtil.init(activity);
    }
}

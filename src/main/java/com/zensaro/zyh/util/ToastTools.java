/*
 * Thin wrapper over the ToastUtils library. init registers the Application, and show displays a
 * text toast.
 */
package com.zensaro.zyh.util;

import android.app.Application;

import com.hjq.toast.ToastUtils;

public class ToastTools {

    public static void init(Application application, boolean debug) {
        ToastUtils.init(application);
    }

    public static void show(String text) {
        ToastUtils.show(text);
    }
}

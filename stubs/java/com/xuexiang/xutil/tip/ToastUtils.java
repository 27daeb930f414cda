// Replacement for XUtil's ToastUtils: shows a system toast with the application context.
package com.xuexiang.xutil.tip;

import android.widget.Toast;

import com.xuexiang.xutil.XUtil;

public final class ToastUtils {

    public static void toast(String msg, int duration) {
        Toast.makeText(XUtil.getContext(), msg, duration).show();
    }
}

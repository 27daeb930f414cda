package com.zensaro.zyh.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zensaro.zyh.base.Constants;

public class Utils {

    private static final int MIN_CLICK_DELAY = 500;
    private static long lastClickTime = -MIN_CLICK_DELAY;
    private static Application app;

    /**
     * Keeps the application context and starts tracking activities for AppManager.
     */
    public static void init(Application application) {
        app = application;
        application.registerActivityLifecycleCallbacks(AppManager.getAppManager());
    }

    public static Context getContext() {
        return app;
    }

    /**
     * True when this tap comes within MIN_CLICK_DELAY ms of the last accepted one: the caller drops it.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String setImageUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Constants.imageIP + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * 138****0000 for an 11-digit number; other values as they are.
     */
    public static String mobileEncrypt(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * -1 when server is newer than local, 1 when older, 0 when equal.
     */
    public static int compareVersion(String local, String server) {
        String[] a = local.split("\\."), b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static boolean checkAppInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Takes an activity's key events: the first back press records the time and shows a toast, and a
 * second press within the window finishes the activity.
 */
package com.zensaro.zyh.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.zensaro.zyh.base.utils.T;

/**
 * Back pressed twice within EXIT_DELAY ms finishes the activity; other keys are not handled.
 */
public class DoubleClickExitHelper {

    private static final long EXIT_DELAY = 2000;
    private final Activity activity;
    /**
     * Starting at -2000 means the first press always misses the window, because elapsedRealtime is
     * never negative and so now - (-2000) is at least 2000.
     */
    private long lastBackTime = -EXIT_DELAY;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastBackTime < EXIT_DELAY) {
            activity.finish();
        } else {
            lastBackTime = now;
            T.showShort(activity, "再按一次退出程序");
        }
        return true;
    }
}

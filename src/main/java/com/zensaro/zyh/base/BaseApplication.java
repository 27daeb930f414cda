/*
 * Initializes Utils with the application once, when the process starts and before any activity is
 * created.
 */
package com.zensaro.zyh.base;

import android.app.Application;

import com.zensaro.zyh.util.Utils;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}

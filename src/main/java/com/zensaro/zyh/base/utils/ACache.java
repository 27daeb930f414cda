package com.zensaro.zyh.base.utils;

import android.content.Context;

import java.io.File;

/**
 * Cache kept in a folder under the app's cache directory.
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }
}

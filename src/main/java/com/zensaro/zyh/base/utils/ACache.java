/*
 * ACache.get returns a new ACache on every call, and the class holds no state.
 */
package com.zensaro.zyh.base.utils;

import android.content.Context;

public class ACache {

    public static ACache get(Context context) {
        return new ACache();
    }
}

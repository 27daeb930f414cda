/*
 * Shows a LoadSir callback overlay on a LoadService and switches it back to the success state one
 * second later. This gives a brief status flash instead of a persistent page.
 */
package com.zensaro.zyh.util;

import android.os.Handler;
import android.os.Looper;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;

public class PostUtil {

    private static final long DELAY_TIME = 1000;

    /**
     * Shows the callback's overlay, then takes it away after DELAY_TIME ms.
     */
    public static void postCallbackDelayed(LoadService loadService, Class<? extends Callback> clazz) {
        loadService.showCallback(clazz);
        // The main-looper Handler makes showSuccess run on the UI thread, whichever thread called
        // this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadService.showSuccess();
            }
        }, DELAY_TIME);
    }
}

// Stand-in for the ad SDK's entry point: no ad network; init succeeds at once.
package cj.mobile;

import android.content.Context;
import android.provider.Settings;

import cj.mobile.listener.CJInitListener;

public class CJMobileAd {
    public static void emulatorShowAd(boolean show) {
    }

    public static void init(Context context, String appKey, CJInitListener listener) {
        listener.initSuccess();
    }

    public static String getCJDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

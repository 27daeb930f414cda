/*
 * Initializes the ad SDK. If init fails, the error is shown in a toast. If it succeeds, the shared
 * Constants.isInit flag is set and a reward video starts loading, unless one is already loading or
 * valid. Afterwards the SDK device id is logged, and on Android P and above WebView gets a
 * per-process data directory suffix.
 */
package com.zensaro.zyh.util;

import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import cj.mobile.CJMobileAd;
import cj.mobile.CJRewardVideo;
import cj.mobile.listener.CJInitListener;

import com.zensaro.zyh.base.Constants;

public class AdUtils {

    public static void init(final Application context){
        CJMobileAd.emulatorShowAd(false);//是否在模拟器上展示广告
        CJMobileAd.init(context,Constants.AppKey, new CJInitListener() {
            @Override
            public void initFailed(final String error) {
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void initSuccess() {
                Constants.isInit = true;
                //做广告预载，防止在需要展示广告时没有广告
                if (!CJRewardVideo.getInstance().isLoading() && !CJRewardVideo.getInstance().isValid()) {
                    CJRewardVideo.getInstance().loadAd(Constants.RewardVideo);//激励视频广告位id
                }

            }
        });
        /**
         * 获取畅聚唯一标识
         */
        Log.e("cjdeviceId", CJMobileAd.getCJDeviceId(context));

        // setDataDirectorySuffix throws if a WebView was already created in this process, so the
        // call is wrapped in try/catch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix(Application.getProcessName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

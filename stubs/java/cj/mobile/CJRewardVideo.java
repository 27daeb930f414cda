// Stand-in for the ad SDK's reward video: shows no ad; reports load, then show, video end, reward and close.
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import cj.mobile.listener.CJRewardListener;

public class CJRewardVideo {
    private static final CJRewardVideo INSTANCE = new CJRewardVideo();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CJRewardListener listener;
    private boolean loading;
    private boolean valid;

    public static CJRewardVideo getInstance() {
        return INSTANCE;
    }

    public CJRewardVideo setMainActivity(Activity activity) {
        return this;
    }

    public CJRewardVideo setListener(CJRewardListener listener) {
        this.listener = listener;
        return this;
    }

    public CJRewardVideo setUserId(String userId) {
        return this;
    }

    public CJRewardVideo setExtend(String extend) {
        return this;
    }

    public void loadAd(String adId) {
        loading = true;
        handler.post(() -> {
            loading = false;
            valid = true;
            if (listener != null) listener.onLoad();
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Unlike the SDK, which plays a video first, this stub fires show, video end, reward and close
     * at once, inside this call.
     */
    public void showAd(Activity activity) {
        valid = false;
        listener.onShow();
        listener.onVideoEnd();
        listener.onReward(UUID.randomUUID().toString());
        listener.onClose();
    }
}

// Stand-in for the ad SDK's reward video listener.
package cj.mobile.listener;

public interface CJRewardListener {
    void onLoad();

    void onShow();

    void onClick();

    void onError(String code, String msg);

    void onClose();

    void onReward(String requestId);

    void onVideoStart();

    void onVideoEnd();
}

// Stand-in for the ad and channel-login SDK's reward video callback.
package com.qmwan.merge;

public interface RewardVideoCallback {
    void onAdShow(double ecpm);

    void onAdClose();

    void onAdClick();

    void onVideoComplete();

    void onVideoError(int code, String error);

    void onReward(String position, String rewardName, double amount);

    void onFail(int code, String error);
}

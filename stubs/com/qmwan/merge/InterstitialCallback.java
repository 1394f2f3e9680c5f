// Stand-in for the ad and channel-login SDK's interstitial callback.
package com.qmwan.merge;

public interface InterstitialCallback {
    void onAdShow(double ecpm);

    void onAdClicked();

    void onAdClosed();

    void onFail(String error);
}

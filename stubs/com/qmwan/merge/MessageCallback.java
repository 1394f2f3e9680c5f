// Stand-in for the ad and channel-login SDK's message ad callback.
package com.qmwan.merge;

public interface MessageCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String error);
}

// Stand-in for the ad and channel-login SDK's login callback.
package com.qmwan.merge;

public interface LoginCallback {
    void onSuccess(int code, String s);

    void onFail(int code, String error);
}

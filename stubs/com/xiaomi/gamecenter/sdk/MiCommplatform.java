// Stand-in for Xiaomi's game center: one shared instance that remembers that the user agreed.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();
    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public boolean hasUserAgreed() {
        return userAgreed;
    }
}

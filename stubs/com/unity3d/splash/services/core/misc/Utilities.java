// Stand-in for Unity's splash-ads Utilities: runOnUiThread posts to the main looper.
package com.unity3d.splash.services.core.misc;

import android.os.Handler;
import android.os.Looper;

public class Utilities {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

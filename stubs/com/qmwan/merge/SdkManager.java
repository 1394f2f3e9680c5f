// Stand-in for the ad and channel-login SDK: plain coloured views take the ads' place, its state is
// kept in the class, and initUM hands on to the real Umeng SDK.
package com.qmwan.merge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class SdkManager {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static Activity activity;
    private static String channel;
    private static JSONObject params;
    private static View banner;
    private static final Map<View, MessageCallback> messages = new LinkedHashMap<>();

    public static void init(Activity activity, String appId, String channel, boolean debug) {
        SdkManager.activity = activity;
        SdkManager.channel = channel;
    }

    public static void initUM(Activity activity, String appKey, String channel) {
        UMConfigure.init(activity, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void applicationInit(Context context, JSONObject params) {
        SdkManager.params = params;
    }

    public static void channelLogin(Activity activity, LoginCallback callback) {
        if (SdkManager.activity == null) {
            callback.onFail(-1, "sdk not initialised");
        } else if (!MiCommplatform.getInstance().hasUserAgreed()) {
            callback.onFail(-2, "user has not agreed");
        } else {
            callback.onSuccess(0, params.optString("appId") + " logged in on " + channel);
        }
    }

    public static String getExtraParams(String key) {
        return params == null ? null : params.optString(key, null);
    }

    public static void exitGame(Activity activity) {
        activity.finish();
    }

    public static void showFloatWindow(Activity activity) {
        if (activity.getWindow().getDecorView().findViewWithTag("float") == null) {
            View view = view(activity, "SDK", 0xFF455A64, null);
            view.setTag("float");
            activity.addContentView(view, new FrameLayout.LayoutParams(120, 120));
        }
    }

    public static void showBanner(String positionName, ViewGroup container) {
        if (failure(positionName) == null) {
            hideBanner();
            banner = view(container.getContext(), "Banner", 0xFF1565C0, null);
            container.addView(banner, new FrameLayout.LayoutParams(MATCH, 150, Gravity.BOTTOM));
        }
    }

    public static void hideBanner() {
        remove(banner);
        banner = null;
    }

    public static void showSplash(String positionName) {
        if (failure(positionName) == null) {
            activity.addContentView(view(activity, "Splash", 0xFF212121, SdkManager::remove),
                    new FrameLayout.LayoutParams(MATCH, MATCH));
        }
    }

    public static void showMessageAdWithDPOnBottom(String positionName, MessageCallback callback) {
        showMessage(positionName, callback, "Ad", 0xFF2E7D32, new FrameLayout.LayoutParams(MATCH, 200, Gravity.BOTTOM));
    }

    public static void showMessageButton(String positionName, MessageCallback callback, int x, int y) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.leftMargin = x;
        params.topMargin = y;
        showMessage(positionName, callback, "Ad", 0xFFE65100, params);
    }

    public static void hideMessageAd() {
        for (Map.Entry<View, MessageCallback> message : messages.entrySet()) {
            remove(message.getKey());
            message.getValue().onAdClosed();
        }
        messages.clear();
    }

    public static void showInterstitial(String positionName, InterstitialCallback callback) {
        String failure = failure(positionName);
        if (failure != null) {
            callback.onFail(failure);
            return;
        }
        activity.addContentView(view(activity, "Ad", 0xFF6A1B9A, v -> {
            callback.onAdClicked();
            remove(v);
            callback.onAdClosed();
        }), new FrameLayout.LayoutParams(MATCH, MATCH));
        callback.onAdShow(0);
    }

    public static void showRewardVideo(String positionName, RewardVideoCallback callback) {
        String failure = failure(positionName);
        if (failure != null) {
            callback.onFail(-1, failure);
            return;
        }
        callback.onAdShow(0);
        callback.onVideoComplete();
        callback.onReward(positionName, "reward", 1);
        callback.onAdClose();
    }

    private static void showMessage(String positionName, MessageCallback callback, String word, int color,
                                    FrameLayout.LayoutParams layout) {
        String failure = failure(positionName);
        if (failure != null) {
            callback.onFail(failure);
            return;
        }
        View view = view(activity, word, color, v -> callback.onAdClicked());
        activity.addContentView(view, layout);
        messages.put(view, callback);
        callback.onAdShow();
    }

    private static String failure(String positionName) {
        if (activity == null) {
            return "sdk not initialised";
        }
        return positionName == null || positionName.isEmpty() ? "no position name" : null;
    }

    private static View view(Context context, String word, int color, View.OnClickListener tap) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(tap);
        return view;
    }

    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

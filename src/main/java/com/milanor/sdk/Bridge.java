/*
 * Forwards game requests to the SdkManager login and advertising SDK and reports outcomes back to
 * Unity scenes through UnityPlayer.UnitySendMessage. Init must run first, because it stores the
 * activity that every later SDK call uses. PostInit then starts SdkManager and its Umeng
 * analytics, in that order. Most public methods post their SDK call to the UI thread and attach a
 * callback that logs each event and sends selected ones to a named GameObject: QuanMingLogin,
 * QuanMingMessageAD, QuanMingInterVideo or QuanMingRewardVideo. The shared msg field is the
 * payload for several of those messages.
 */
package com.milanor.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qmwan.merge.InterstitialCallback;
import com.qmwan.merge.LoginCallback;
import com.qmwan.merge.MessageCallback;
import com.qmwan.merge.RewardVideoCallback;
import com.qmwan.merge.SdkManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.splash.services.core.misc.Utilities;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONException;
import org.json.JSONObject;

public class Bridge {
    /**
     * Set by Init and null until then, so any SDK call made before Init receives a null activity.
     */
    Activity mainActivity;

    /**
     * Never reassigned in this class, so every UnitySendMessage that passes msg sends an empty
     * string.
     */
    String msg = "";

    // 初始化SDK - onCreate()调用该方法
    public void Init(Activity activity) {
        this.mainActivity = activity;
    }

    // 权限获取后初始化SDK和友盟
    public void PostInit() {
        // Both initialisations run inside one UI-thread task, SDK first and Umeng second, so the
        // Umeng setup never starts ahead of SdkManager.init.
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKInit();
                Log.d("Unity", "[QuanMing]QuanMing Init Finish");

                UMInit();
                Log.d("Unity", "[Umeng]Umeng Init Finish");
            }
        });
    }

    // 初始化SDK
    void SDKInit() {
        SdkManager.init(this.mainActivity, "YOUR_QUANMING_APP_ID", "xiaomi", false);
    }

    // 初始化友盟
    void UMInit() {
        SdkManager.initUM(this.mainActivity, "YOUR_UMENG_APP_KEY", "xiaomi");
    }

    // 渠道登录
    public void Login() {
        Log.d("Unity", "[Login] channel start login");
        // Application-level init, the MiCommplatform user-agreement call and the channel login all
        // run in this order inside a single UI-thread task.
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                // If put throws, the exception is only printed, and applicationInit still runs
                // with whichever keys were added before the failure.
                try {
                    jsonObject.put("appId", "YOUR_XIAOMI_APP_ID");
                    jsonObject.put("appKey", "YOUR_XIAOMI_APP_KEY");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Passes the application context rather than the activity, unlike the other SDK
                // calls here.
                SdkManager.applicationInit(mainActivity.getApplicationContext(), jsonObject);
                // 小米SDK需要
                MiCommplatform.getInstance().onUserAgreed(mainActivity);

                // The result goes to the QuanMingLogin GameObject. OnLoginSuccess receives the
                // full log text with code and string, while OnLoginFailure receives only the error
                // text.
                SdkManager.channelLogin(mainActivity, new LoginCallback() {
                    @Override
                    public void onSuccess(int code, String s) {
                        String message = "[Login]login success code:" + code + " s:" + s;
                        Log.d("Unity", message);
                        UnityPlayer.UnitySendMessage("QuanMingLogin", "OnLoginSuccess", message);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        Log.e("Unity", "[Login]login fail:" + code + " s:" + error);
                        UnityPlayer.UnitySendMessage("QuanMingLogin", "OnLoginFailure", error);
                    }
                });
            }
        });
    }

    // 退出游戏
    public void ExitGame() {
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.exitGame(mainActivity);
            }
        });
    }

    // 获取额外字段参数
    public String GetExtraParams(String extraKey) {
        // Runs on the calling thread, unlike most methods here. It logs and then returns whatever
        // SdkManager gives back for the key.
        String value = SdkManager.getExtraParams(extraKey);
        Log.d("Unity", "[QuanMing]get extra param:" + extraKey + ":" + value);
        return value;
    }

    // 显示底部信息流广告
    public void ShowMessageAdOnBottom(final String positionName) {
        Log.d("Unity", "[Ads]start show message ads full:" + positionName);
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only close and failure are reported to Unity, both to QuanMingMessageAD with the
                // empty msg payload; show and click are only logged.
                SdkManager.showMessageAdWithDPOnBottom(positionName, new MessageCallback() {

                    @Override
                    public void onAdShow() {
                        Log.d("Unity", "[ads]messageAD bottom onAdShow:");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("Unity", "[ads]messageAD bottom onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("Unity", "[ads]messageAD bottom onAdClosed");
                        UnityPlayer.UnitySendMessage("QuanMingMessageAD", "OnFullAdClose", msg);
                    }

                    @Override
                    public void onFail(String error) {
                        Log.e("Unity", "[ads]messageAD bottom onFail:" + error);
                        UnityPlayer.UnitySendMessage("QuanMingMessageAD", "OnFullAdFailure", msg);
                    }
                });
            }
        });
    }

    // 显示右侧信息流广告
    public void ShowMessageAdButton(final String positionName) {
        Log.d("Unity", "[Ads]start show message ads right:" + positionName);
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a click is reported to Unity, as OnButtonAdClick with an empty string. The
                // two trailing zeros are passed straight to showMessageButton.
                SdkManager.showMessageButton(positionName, new MessageCallback() {

                    @Override
                    public void onAdShow() {
                        Log.d("Unity", "[ads]messageAD button onAdShow");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("Unity", "[ads]messageAD button onAdClicked");
                        UnityPlayer.UnitySendMessage("QuanMingMessageAD", "OnButtonAdClick", "");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("Unity", "[ads]messageAD button onAdClosed");
                    }

                    @Override
                    public void onFail(String error) {
                        Log.e("Unity", "[ads]messageAD button onFail:" + error);
                    }
                }, 0, 0);
            }
        });
    }

    /**
     * Removes the message ad through SdkManager.hideMessageAd, posted to the UI thread like the
     * show calls.
     */
    public void HideMessageAd() {
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.hideMessageAd();
            }
        });
    }

    /**
     * Only posts the splash request to the UI thread; with no callback attached, Unity gets no
     * message when the splash ends.
     */
    public void ShowSplash(final String positionName) {
        Log.d("Unity", "[ads]start show splash:" + positionName);
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.showSplash(positionName);
            }
        });
    }

    // 显示Banner广告
    public void ShowBanner(final ViewGroup viewGroup, final String positionName) {
        Log.d("Unity", "[ads]start show banner:" + positionName);
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner is placed in the caller's ViewGroup; MainActivity.ShowBanner passes
                // its UnityPlayer view here.
                SdkManager.showBanner(positionName, viewGroup);
            }
        });
    }

    // 隐藏Banner广告
    public void HideBanner() {
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.hideBanner();
            }
        });
    }

    // 显示插屏广告
    public void ShowInterstitial(final String positionName) {
        Log.d("Unity", "[ads]start show interstitial：" + positionName);
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Click, close and failure go to QuanMingInterVideo. Close sends the empty msg
                // payload, while failure forwards the SDK's error text.
                SdkManager.showInterstitial(positionName, new InterstitialCallback() {

                    @Override
                    public void onAdShow(double v) {
                        // The double passed to onAdShow is only logged.
                        Log.d("Unity", "[ads]interstitial onAdShow:" + v);
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("Unity", "[ads]interstitial onAdClicked");
                        UnityPlayer.UnitySendMessage("QuanMingInterVideo", "OnAdClicked", "");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("Unity", "[ads]interstitial onADClosed");
                        UnityPlayer.UnitySendMessage("QuanMingInterVideo", "OnAdClose", msg);
                    }

                    @Override
                    public void onFail(String error) {
                        Log.e("Unity", "[ads]interstitial onFail:" + error);
                        UnityPlayer.UnitySendMessage("QuanMingInterVideo", "OnFail", error);
                    }
                });
            }
        });
    }

    // 显示视频广告
    public void ShowRewardVideo() {
        Log.d("Unity", "[ads]start show reward video");
        // Always requests the position named "video", and the call is made directly on the calling
        // thread without a UI-thread post.
        SdkManager.showRewardVideo("video", new RewardVideoCallback() {
            @Override
            public void onAdShow(double v) {
                Log.d("Unity", "[ads]reward onAdShow:" + v);
            }

            @Override
            public void onAdClose() {
                Log.d("Unity", "[ads]reward onAdClose");
                UnityPlayer.UnitySendMessage("QuanMingRewardVideo", "OnAdClose", msg);
            }

            // Clicks on the reward video are neither logged nor sent to Unity.
            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {
                Log.d("Unity", "[ads]reward onVideoComplete");
            }

            @Override
            public void onVideoError(int code, String error) {
                Log.e("Unity", "[ads]reward onVideoError:" + error);
            }

            @Override
            public void onReward(String s, String s1, double amount) {
                Log.d("Unity", "[ads]reward onReward:" + amount);
                // The reward is reported from onReward, not from onVideoComplete; the amount
                // only appears in the log.
                UnityPlayer.UnitySendMessage("QuanMingRewardVideo", "OnReward", msg);
            }

            @Override
            public void onFail(int code, String error) {
                Log.e("Unity", "[ads]reward onFail:" + code + "/" + error);
                // The error text is shown to the player as a long toast on mainActivity and is
                // also sent to Unity as OnFail.
                Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show();
                UnityPlayer.UnitySendMessage("QuanMingRewardVideo", "OnFail", error);
            }
        });
    }
}

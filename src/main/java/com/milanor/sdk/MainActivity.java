/*
 * Hosts the Unity player and owns the single Bridge, which onCreate creates and binds to this
 * activity. PostInit must follow onCreate and gates SDK start-up on runtime permissions. From
 * Android 6.0 on, it checks the phone-state and storage permissions, asks for any missing ones
 * with request code 1024, and starts the bridge only once all are granted, telling QuanMingLogin
 * OnAuthSuccess. Static and instance getters expose the activity, bridge and UnityPlayer to
 * outside callers. Lifecycle hooks forward resume and pause to Umeng analytics and show the SDK
 * float window on resume.
 */
package com.milanor.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.qmwan.merge.SdkManager;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Set in onCreate and never cleared here; LaunchActivity reads it through GetInstance to
     * decide whether to start this activity.
     */
    private static MainActivity _instance = null;

    /**
     * Created in Init and null before onCreate runs, so PostInit, InitSDK and ShowBanner depend on
     * onCreate having finished.
     */
    private Bridge _quanmingBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Unity", "Start Activity");

        _instance = this;

        Init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Unity", "[Test]onResume: ");

        // Called on every resume, not only the first one.
        SdkManager.showFloatWindow(this);

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Unity", "[Test]onPause: ");

        //如下代码添加到你的AppActivity中的“onPause”方法中
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Unity", "[Test]onActivityResult: ");
    }

    public void Init() {
        Log.d("Unity", "[sdk]start init quanming bridge");

        _quanmingBridge = new Bridge();
        _quanmingBridge.Init(this);

        Log.d("Unity", "init quanming bridge finished");
    }

    public void PostInit() {
        // Below Android 6.0 the code starts the SDK without a runtime check and without sending
        // OnAuthSuccess.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }
        else {
            InitSDK();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用init
        if (lackedPermission.size() == 0) {
            UnityPlayer.UnitySendMessage("QuanMingLogin", "OnAuthSuccess", "");

            InitSDK();
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            // The list is copied into an array of exactly its size, for example two entries when
            // both permissions are missing.
            lackedPermission.toArray(requestPermissions);
            //这个触发下面onRequestPermissionsResult这个回调
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, sends OnAuthFailure and leaves the SDK
        // uninitialised. For example, grants of [GRANTED, DENIED] fail the check and report
        // OnAuthFailure.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            UnityPlayer.UnitySendMessage("QuanMingLogin", "OnAuthSuccess", "");

            InitSDK();
        } else {
            UnityPlayer.UnitySendMessage("QuanMingLogin", "OnAuthFailure", "");
        }
    }

    /**
     * Returns true only when the array is non-empty and holds no PERMISSION_DENIED value.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array, as after a cancelled request, grants nothing.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both permission paths end here, handing over to Bridge.PostInit, which runs the SDK and
     * Umeng setup on the UI thread.
     */
    void InitSDK() {
        _quanmingBridge.PostInit();
    }

    /**
     * Forwards the key as a Umeng event; SendEventWithAttr does the same with one extra string
     * value.
     */
    public void SendEvent(String key)
    {
        Log.d("Unity", "[UMeng] Send event key:" + key);
        MobclickAgent.onEvent(this, key);
    }

    public void SendEventWithAttr(String key, String value) {
        Log.d("Unity", "[UMeng] Send event key:" + key + " - " + value);
        MobclickAgent.onEvent(this, key, value);
    }

    public static MainActivity GetInstance() {
        return _instance;
    }

    public Bridge GetQuanMingBridge() {
        return _quanmingBridge;
    }

    public UnityPlayer GetUnityPlayer() {
        // mUnityPlayer is the player view field inherited from UnityPlayerActivity.
        return mUnityPlayer;
    }

    public void ShowBanner(String positionName) {
        // The UnityPlayer view serves as the ViewGroup that receives the banner.
        _quanmingBridge.ShowBanner(mUnityPlayer, positionName);
    }

    /**
     * Builds a UUID from device properties. The first half is the hash of "gameId" followed by one
     * digit per Build field, each digit being that field's length mod 10. For example, a BOARD of
     * length 7 and a BRAND of length 12 add the digits 7 and 2. The second half is the hash of the
     * serial string, and each int hash is widened to long for the UUID constructor, so equal
     * property values give the same result.
     */
    public String getDeviceId_2() {
        //得到设备信息字符串
        String devIDShort = "gameId" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TYPE.length() % 10;

        //某些特殊设备上使用上面的方法获取的UUID，我也没办法了，用一个默认的吧
        String serial = "serial";
        try {
            // SERIAL is read by reflection. Any exception, including the NullPointerException from
            // requireNonNull on a null value, leaves the fallback "serial" in place.
            serial = Objects.requireNonNull(Build.class.getField("SERIAL").get(null)).toString();
        }
        catch (Exception e) {
            ;
        }

        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    public Context GetApplicationContext()
    {
        return getApplicationContext();
    }
}

package com.milanor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, then plays the Unity game's part: `mvn -B -q test -Dtest=StartExample`. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity game = MainActivity.GetInstance();
        game.PostInit();
        shadowOf(Looper.getMainLooper()).idle();
        game.GetQuanMingBridge().Login();
        shadowOf(Looper.getMainLooper()).idle();
        game.ShowBanner("banner");
        shadowOf(Looper.getMainLooper()).idle();
        game.GetQuanMingBridge().ShowRewardVideo();
        shadowOf(Looper.getMainLooper()).idle();
        game.SendEvent("game_start");
        shadowOf(Looper.getMainLooper()).idle();
    }
}

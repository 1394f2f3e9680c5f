/*
 * Base for the Robolectric tests: it launches the app from its manifest launch intent through
 * LaunchActivity, builds whatever MainActivity that activity starts, and keeps both in the
 * launcher and controller fields. start() combines granting, launching and PostInit; idle() drains
 * the main looper; sent() reads the game-bound messages that UnityPlayer logs; await() polls
 * conditions that depend on Umeng's own threads. Call grant() before launching, since PostInit
 * checks the permissions.
 */
package com.milanor.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Starts the app as Android does and reads what the Unity game would receive. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Set by each relaunch; the last launcher is kept even when it started nothing.
     */
    LaunchActivity launcher;
    /**
     * Set only by start(); tests that call launch() directly use the returned controller instead.
     */
    ActivityController<MainActivity> controller;

    /** A new process: no game activity runs yet. */
    ActivityController<MainActivity> launch() throws Exception {
        // Clears MainActivity's static instance, which otherwise outlives a test in the same JVM
        // and would make the launcher see a game already running.
        Field instance = MainActivity.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return relaunch();
    }

    ActivityController<MainActivity> relaunch() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent, as a home screen would send it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // null when LaunchActivity started nothing, as when a game activity already runs.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // setup() takes the activity through create, start and resume.
        return started == null ? null : Robolectric.buildActivity(MainActivity.class, started).setup();
    }

    /** Launches with both permissions held and runs the game's PostInit. */
    MainActivity start() throws Exception {
        // Granted before launch so PostInit finds both permissions held and asks for none.
        grant();
        controller = launch();
        controller.get().PostInit();
        idle();
        return controller.get();
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void idle() {
        // Runs the tasks queued on the main looper; Robolectric's paused looper does not run them
        // by itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The UnitySendMessage calls so far, as "object.method(message)". */
    static List<String> sent() {
        // Oldest first, so indices follow the order the game would receive the messages.
        return ShadowLog.getLogsForTag("UnitySendMessage").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Waits up to ten seconds for Umeng's worker threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 checks 100 ms apart; idling between them lets results the worker threads
        // posted to the main looper run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        // A final check, so a timeout fails the test rather than passing quietly.
        assertTrue(done.getAsBoolean());
    }
}

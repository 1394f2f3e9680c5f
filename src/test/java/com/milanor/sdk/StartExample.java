/*
 * Plays one sample session (login, banner, reward video and an analytics event), idling after each
 * step, and asserts nothing; its output is the log.
 */
package com.milanor.sdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, then plays the Unity game's part: `mvn -B -q test -Dtest=StartExample`. */
public class StartExample extends GameTest {
    @Test
    public void play() throws Exception {
        // Sends Android log lines, each UnitySendMessage among them, to standard output.
        ShadowLog.stream = System.out;
        MainActivity game = start();
        game.GetQuanMingBridge().Login();
        idle();
        game.ShowBanner("banner");
        idle();
        game.GetQuanMingBridge().ShowRewardVideo();
        idle();
        game.SendEvent("game_start");
        idle();
    }
}

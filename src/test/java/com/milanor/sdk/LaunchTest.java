/*
 * Checks LaunchActivity alone: on a fresh start it opens MainActivity and finishes itself, and
 * when a game activity already exists it finishes without starting another, leaving that game as
 * the instance.
 */
package com.milanor.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends GameTest {
    @Test
    public void launchStartsGameAndFinishes() throws Exception {
        assertNotNull(launch());
        assertTrue(launcher.isFinishing());
        assertNotNull(MainActivity.GetInstance());
    }

    @Test
    public void relaunchWhileGameRunsStartsNothing() throws Exception {
        MainActivity game = launch().get();
        // null: the launcher started no activity.
        assertNull(relaunch());
        assertTrue(launcher.isFinishing());
        assertTrue(MainActivity.GetInstance() == game);
    }
}

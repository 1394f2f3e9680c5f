/*
 * Sends two analytics events through the started game, pauses the activity, then polls Umeng's
 * SQLite file until each event key is there. The helper opens that file read-only and counts
 * matching rows, so the test sees only what Umeng itself wrote to disk.
 */
package com.milanor.sdk;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Test;

import java.io.File;

/** In a class, and so a JVM, of its own: Umeng keeps the context of the first test that starts it. */
public class AnalyticsTest extends GameTest {
    @Test
    public void eventsReachUmeng() throws Exception {
        MainActivity game = start();
        game.SendEvent("game_start");
        game.SendEventWithAttr("level", "3");
        controller.pause(); // Umeng stores the events when the game pauses
        File events = game.getDatabasePath("ua.db");
        // The file may not exist on the first polls, which is why stored treats a failed open as
        // not yet.
        await(() -> stored(events, "game_start") && stored(events, "level"));
    }

    /** Whether Umeng's own event store holds the key once; false while Umeng has not made it. */
    private static boolean stored(File events, String key) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(events.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            // Requiring exactly one row also fails the test if an event was written twice.
            return DatabaseUtils.queryNumEntries(db, "__et", "__e = ?", new String[] {key}) == 1;
        } catch (SQLiteException notYetMade) {
            return false;
        }
    }
}

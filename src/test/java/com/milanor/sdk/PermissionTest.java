/*
 * Drives the permission flow by hand: it launches without granting, so PostInit asks for both
 * permissions under request code 1024, then answers that request first with a denial and later
 * with a grant. While denied, Umeng stays uninitialised and both login and reward video report
 * failure to the game. After the grant, login succeeds and Umeng's init finishes.
 */
package com.milanor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PermissionTest extends GameTest {
    /** The player denies the request, then grants it. */
    @Test
    public void deniedThenGranted() throws Exception {
        MainActivity game = launch().get();
        game.PostInit();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        game.onRequestPermissionsResult(1024, request.requestedPermissions, denied);
        idle();
        assertFalse(UMConfigure.getInitStatus());
        game.GetQuanMingBridge().Login();
        idle();
        game.GetQuanMingBridge().ShowRewardVideo();
        List<String> sent = sent();
        assertEquals("QuanMingLogin.OnAuthFailure()", sent.get(0));
        assertTrue(sent.get(1).startsWith("QuanMingLogin.OnLoginFailure("));
        // The reward-video failure carries the same text as the toast last shown.
        assertEquals("QuanMingRewardVideo.OnFail(" + ShadowToast.getTextOfLatestToast() + ")", sent.get(2));

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // The same request is answered again with grants; PostInit is not called a second time.
        game.onRequestPermissionsResult(1024, request.requestedPermissions, granted);
        game.GetQuanMingBridge().Login();
        idle();
        await(UMConfigure::getInitStatus);
        // Indices 3 and 4 follow the three messages sent while denied.
        assertEquals("QuanMingLogin.OnAuthSuccess()", sent().get(3));
        assertTrue(sent().get(4).startsWith("QuanMingLogin.OnLoginSuccess("));
    }
}

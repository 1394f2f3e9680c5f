/*
 * Exercises each Bridge call the Unity game makes, one per test, after start() has granted both
 * permissions and run PostInit. Results are read two ways: views added to or removed from the
 * content frame or the UnityPlayer, and the ordered UnitySendMessage calls that sent() returns.
 * Most calls are followed by idle() so that work posted to the main looper runs before the checks.
 */
package com.milanor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;

import java.util.List;
import java.util.UUID;

/** The game's calls, each after a start with both permissions held. */
public class BridgeTest extends GameTest {
    /**
     * start() ends with this auth success already sent, so sent().get(0) is always it and the
     * messages from the call under test begin at index 1.
     */
    static final String AUTH = "QuanMingLogin.OnAuthSuccess()";

    /** onCreate makes the bridge; onResume shows the channel's float window, once. */
    @Test
    public void gameActivity() throws Exception {
        MainActivity game = start();
        assertNotNull(game.GetQuanMingBridge());
        ViewGroup content = game.findViewById(android.R.id.content);
        // The UnityPlayer set as content, plus the channel's float window.
        assertEquals(2, content.getChildCount());
        // The count holding at 2 after another resume is what shows the float window is not added
        // twice.
        controller.pause().resume();
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void permissionsHeldStartSdk() throws Exception {
        MainActivity game = start();
        // Both permissions are already held, so no request is raised.
        assertNull(shadowOf(game).getLastRequestedPermission());
        // Nothing but the auth success reaches the game during start.
        assertEquals(List.of(AUTH), sent());
        // Umeng's init completes off the main thread, so this polls instead of asserting once.
        await(UMConfigure::getInitStatus);
    }

    @Test
    public void login() throws Exception {
        start().GetQuanMingBridge().Login();
        idle();
        // Index 1, straight after the auth success from start.
        assertTrue(sent().get(1).startsWith("QuanMingLogin.OnLoginSuccess([Login]login success code:0 s:"));
    }

    @Test
    public void exitFinishesGame() throws Exception {
        MainActivity game = start();
        game.GetQuanMingBridge().ExitGame();
        // Runs whatever ExitGame posted to the main looper before the check.
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void extraParams() throws Exception {
        Bridge bridge = start().GetQuanMingBridge();
        bridge.Login();
        idle();
        // Read from the params the SDK was given at application init.
        assertEquals("YOUR_XIAOMI_APP_ID", bridge.GetExtraParams("appId"));
        // An absent key gives null, not an empty string.
        assertNull(bridge.GetExtraParams("missing"));
    }

    @Test
    public void messageAds() throws Exception {
        MainActivity game = start();
        ViewGroup content = game.findViewById(android.R.id.content);
        // Counted rather than fixed, so the float window and other existing views don't affect the
        // checks.
        int views = content.getChildCount();
        game.GetQuanMingBridge().ShowMessageAdOnBottom("bottom");
        game.GetQuanMingBridge().ShowMessageAdButton("button");
        idle();
        // Each message ad adds one view to the content frame.
        assertEquals(views + 2, content.getChildCount());
        // views + 1 is the button ad, since it was added second.
        content.getChildAt(views + 1).performClick();
        game.GetQuanMingBridge().HideMessageAd();
        idle();
        // Hiding removes both ads at once.
        assertEquals(views, content.getChildCount());
        // The click is the first message after auth, so showing a message ad sends the game
        // nothing.
        assertEquals("QuanMingMessageAD.OnButtonAdClick()", sent().get(1));
        // Checked with contains because each closed ad may report its own close.
        assertTrue(sent().contains("QuanMingMessageAD.OnFullAdClose()"));
    }

    @Test
    public void splash() throws Exception {
        MainActivity game = start();
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        game.GetQuanMingBridge().ShowSplash("splash");
        idle();
        // The splash is one more content view; nothing taps it here, so it stays.
        assertEquals(views + 1, content.getChildCount());
    }

    @Test
    public void bannerInUnityPlayer() throws Exception {
        MainActivity game = start();
        game.ShowBanner("banner");
        idle();
        // The banner goes into the UnityPlayer view, not the content frame, so this count goes
        // from 0 to 1 and back to 0.
        assertEquals(1, game.GetUnityPlayer().getChildCount());
        game.GetQuanMingBridge().HideBanner();
        idle();
        assertEquals(0, game.GetUnityPlayer().getChildCount());
    }

    @Test
    public void interstitialTap() throws Exception {
        MainActivity game = start();
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        game.GetQuanMingBridge().ShowInterstitial("interstitial");
        idle();
        // The interstitial is the first view added after start; tapping it removes it at once,
        // with no idle needed.
        content.getChildAt(views).performClick();
        assertEquals(views, content.getChildCount());
        // Click, then close, and nothing for the show itself.
        assertEquals(List.of(AUTH, "QuanMingInterVideo.OnAdClicked()", "QuanMingInterVideo.OnAdClose()"), sent());
    }

    @Test
    public void rewardVideo() throws Exception {
        start().GetQuanMingBridge().ShowRewardVideo();
        // Asserted without idle, so these messages are sent during the call; showing and video
        // completion send the game nothing.
        assertEquals(List.of(AUTH, "QuanMingRewardVideo.OnReward()", "QuanMingRewardVideo.OnAdClose()"), sent());
    }

    @Test
    public void emptyPositionNameFails() throws Exception {
        Bridge bridge = start().GetQuanMingBridge();
        bridge.ShowMessageAdOnBottom("");
        bridge.ShowInterstitial("");
        idle();
        // An empty position name fails both ads: the message ad with no detail, the interstitial
        // with its error text inside the brackets.
        assertEquals("QuanMingMessageAD.OnFullAdFailure()", sent().get(1));
        assertTrue(sent().get(2).startsWith("QuanMingInterVideo.OnFail("));
    }

    @Test
    public void deviceIdIsStableUuid() throws Exception {
        MainActivity game = start();
        String id = game.getDeviceId_2();
        // Parsing and printing again returns the same string only for a canonical lowercase UUID;
        // a string that is no UUID makes fromString throw.
        assertEquals(UUID.fromString(id).toString(), id);
        // A second call returns the same id.
        assertEquals(id, game.getDeviceId_2());
    }
}

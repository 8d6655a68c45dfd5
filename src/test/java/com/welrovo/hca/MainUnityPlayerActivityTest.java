/*
 * Checks what MainUnityPlayerActivity sets up when launched and what its static helpers do. It
 * covers binding UnityPlayer.currentActivity and PlayerPrefs, the window flags that keep the
 * screen awake over the lock screen, and the overlay-permission request whose answer goes back to
 * Unity.
 */
package com.welrovo.hca;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
import static android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;
import com.welrovo.Utility.PlayerPrefs;
import com.welrovo.alarm.AlarmSaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainUnityPlayerActivityTest {

    @Test
    public void startBindsPlayerPrefsAndWakesTheScreenOverTheLockScreen() {
        final MainUnityPlayerActivity activity = UnityHost.launch();

        assertEquals("com.welrovo.hca", activity.getPackageName());
        assertSame(activity, UnityPlayer.currentActivity);
        // PlayerPrefs is bound to the AlarmSaveData preferences file, so a value set through it is
        // read back from that file.
        PlayerPrefs.SetString("KEY", "value");
        assertEquals("value", activity.getSharedPreferences(AlarmSaveData.PREFERENCES, Context.MODE_PRIVATE).getString("KEY", null));
        final int flags = activity.getWindow().getAttributes().flags;
        // Of the three flags, keep-screen-on and show-when-locked are set on the window, while
        // turn-screen-on is not.
        assertEquals(FLAG_KEEP_SCREEN_ON | FLAG_SHOW_WHEN_LOCKED, flags & (FLAG_KEEP_SCREEN_ON | FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON));
    }

    @Test
    public void clearDropsKeepScreenOnAndAddShowsOverTheLockScreen() {
        final MainUnityPlayerActivity activity = UnityHost.launch();

        MainUnityPlayerActivity.Clear();
        // Clear and Add take effect only on the main thread: right after the calls keep-screen-on
        // is still set, and it is gone only after idling.
        MainUnityPlayerActivity.Add();
        assertTrue((activity.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0);
        UnityHost.idle();

        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        assertTrue(shadowOf(activity).getShowWhenLocked());
        // Show-when-locked and turn-screen-on end up set through the activity's own setters, not
        // as window flags.
        assertTrue(shadowOf(activity).getTurnScreenOn());
    }

    @Test
    public void overlayPermissionOpensTheSettingsPageAndAnswersTheCallback() {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        // The test runs at an SDK level where isAndroidOsQ answers true.
        assertTrue(MainUnityPlayerActivity.isAndroidOsQ());

        for (boolean allowed : new boolean[] {false, true}) {
            ShadowSettings.setCanDrawOverlays(allowed);
            // The overlay settings page for this package is opened for a result whether or not the
            // permission is already held.
            MainUnityPlayerActivity.requestOverlayPermission("Obj#Method");
            final ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
            assertEquals("package:com.welrovo.hca", request.intent.getDataString());
            assertEquals(allowed, MainUnityPlayerActivity.canDrawOverlays());
            // The page answers with a cancel. The callback then reports canDrawOverlays as it
            // stands, sent to the object and method split at the '#' in the argument.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        }

        assertEquals(Arrays.asList("Obj/Method: false", "Obj/Method: true"), UnityHost.messages());
    }
}

/*
 * Hosts Unity, wakes the device and shows over the lock screen when an alarm starts it, and fires
 * matching saved alarms on each resume. onCreate stores the instance for the static helpers and
 * binds PlayerPrefs to the alarm preferences before onResume calls FireAlarm. Static methods
 * called from Unity post window changes to the main thread or open the overlay-permission screen,
 * whose result goes to a Unity callback named by the caller. Volume keys are routed to
 * VolumeManager.
 */
package com.welrovo.hca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.welrovo.Utility.PlayerPrefs;
import com.welrovo.Utility.VolumeManager;
import com.welrovo.alarm.AlarmSaveData;
import com.welrovo.alarm.AlarmShooter;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainUnityPlayerActivity extends UnityPlayerActivity {

    public final static int REQUEST_CODE_OVERLAY = 423;

    private static MainUnityPlayerActivity activity;
    public static Activity getActivity(){ return activity; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        PlayerPrefs.SetSharedPreferences(getApplicationContext().getSharedPreferences(AlarmSaveData.PREFERENCES, Context.MODE_PRIVATE));
        unlock();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // AlarmReceiver's flags deliver here to a running instance instead of onCreate, so the
        // screen is woken again.
        unlock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TURN_SCREEN_ON flag set by unlock is dropped once resumed, but KEEP_SCREEN_ON stays
        // until Clear runs.
        clearFlags();

        AlarmShooter.FireAlarm();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_OVERLAY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // doze以降のみ権限を要求する
            String[] callback = overlayCallback.split("#");
            // overlayCallback holds "Object#Method", for example "Menu#OnOverlay", and that method
            // receives "true" or "false".
            UnityPlayer.UnitySendMessage(callback[0], callback[1], Boolean.toString(Settings.canDrawOverlays(this)));
        }
    }

    private void unlock() {
        final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE
                , MainUnityPlayerActivity.class.getSimpleName());
        // The lock times out after 100 ms and is released as soon as the flags are set.
        // ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it on briefly
        // after release.
        wakeLock.acquire(100);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wakeLock.release();
    }

    private void clearFlags() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    public static void Clear() {
        // Posting to the main looper lets Unity call this from its own thread, because window
        // flags are changed on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

    }

    public static void Add() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // From O_MR1 the activity methods are used. Older versions only add KEEP_SCREEN_ON
                // here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    getActivity().setTurnScreenOn(true);
                    getActivity().setShowWhenLocked(true);
                } else {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Both key-down and key-up are consumed, but only key-down changes the volume, so
                // one press moves one step.
                if (action == KeyEvent.ACTION_DOWN) {
                    VolumeManager.AdjustVolume(1);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    VolumeManager.AdjustVolume(-1);
                }
                return true;
        }
        return super.dispatchKeyEvent(event);
    }


    // Qかどうかをチェックする
    public static  boolean isAndroidOsQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    // 権限チェック
    public static boolean canDrawOverlays(){
        // Below M overlays need no grant, so true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // doze以降のみ権限を要求する
            return true;
        }

        return Settings.canDrawOverlays(UnityPlayer.currentActivity);
    }

    private static String overlayCallback = "";

    // Overlayの許可のお願い
    public static void requestOverlayPermission(String callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // doze以降のみ権限を要求する
            return;
        }

        // Kept for onActivityResult, which splits it on "#", so it must contain one.
        overlayCallback = callback;
        Activity activity = UnityPlayer.currentActivity;
        // The settings screen opens for this package, and its result comes back with
        // REQUEST_CODE_OVERLAY.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())),REQUEST_CODE_OVERLAY);
    }
}

package com.welrovo.hca;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Unity host in tests: launches the activity as the engine does, runs what was posted to
 * the main thread, and reads the messages that UnitySendMessage logged, as "object/method: text".
 */
public class UnityHost {
    public static MainUnityPlayerActivity launch() {
        return Robolectric.buildActivity(MainUnityPlayerActivity.class).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> messages() {
        final List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }
}

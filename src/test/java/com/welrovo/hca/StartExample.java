package com.welrovo.hca;

import android.os.Looper;

import com.welrovo.Utility.VoiceRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, run alone with: mvn -q -B test -Dtest=StartExample
 * Plays the Unity host's part: launches the activity, asks one thing of the Java side as the
 * engine's scripts do, and prints the log, where the lines tagged UnitySendMessage are what Unity
 * would get.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainUnityPlayerActivity.class).create().start().resume();
        VoiceRecognizer.IsRecognitionAvailable();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

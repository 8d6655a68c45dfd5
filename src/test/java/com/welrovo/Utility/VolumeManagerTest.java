/*
 * Checks VolumeManager against Robolectric's audio service. One test covers SetVolume as a share
 * of a stream's maximum. The other covers which stream the hardware volume keys move, depending on
 * SetPhysicalVolumeButtonToAlarmStream.
 */
package com.welrovo.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.welrovo.hca.MainUnityPlayerActivity;
import com.welrovo.hca.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolumeManagerTest {

    @Test
    public void setVolumeTakesAShareOfTheMaximum() {
        UnityHost.launch();
        final int max = VolumeManager.GetMaxVolume(AudioManager.STREAM_MUSIC);

        // The share is expected to round down like integer division. For example, with a maximum
        // of 15, 0.5 gives 7.5 and is expected as 7.
        VolumeManager.SetVolume(AudioManager.STREAM_MUSIC, 0.5f);

        assertEquals(max / 2, VolumeManager.GetVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void volumeKeysStepTheMusicStreamOrTheAlarmStream() {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Robolectric's audio shadow moves every stream on one adjustment, so each step starts
        // where only the stream that ought to move can move: the alarm stream at its top, or the
        // music stream at zero.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
        VolumeManager.SetPhysicalVolumeButtonToAlarmStream(false);
        // The activity must report both the key down and the key up as handled, and the pair
        // together moves music by one step, from 5 to 6.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // With the keys routed to the alarm stream, volume down moves the alarm from 5 to 4. Music
        // already sits at zero and cannot move, so only the routed stream changes.
        VolumeManager.SetPhysicalVolumeButtonToAlarmStream(true);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        // Routing is switched off before asserting, so a failing assertion cannot leave the keys
        // on the alarm stream for later tests.
        VolumeManager.SetPhysicalVolumeButtonToAlarmStream(false);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }
}

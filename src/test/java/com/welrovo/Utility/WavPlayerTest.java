/*
 * Exercises WavPlayer's two players, a looping background track and a one-shot clip, on empty wav
 * files that ShadowMediaPlayer is told last one second. Playback time passes only while the main
 * looper is idled for a span, which playFor does. Strict players fail the test on any call made in
 * a wrong state. The tests check the playing flag, which files are deleted, and the message the
 * clip sends to Unity when it completes.
 */
package com.welrovo.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welrovo.hca.MainUnityPlayerActivity;
import com.welrovo.hca.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WavPlayerTest {
    /**
     * Each file lasts one second. Waits are multiples of it, plus 100 ms where completion must
     * already have happened.
     */
    private static final int LENGTH_MS = 1000;

    /** Players refuse calls in a wrong state, as a device's do. */
    @Before
    public void strictPlayers() {
        // ASSERT makes any call that a player would reject in its current state fail the test,
        // rather than being ignored.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
    }

    /** A wav file in the files directory, whose length the media device knows. */
    private static String wav(String name) throws Exception {
        // The file goes in WavPlayer's private path, which is the files directory, and
        // createNewFile must succeed, so each name is used only once per test.
        final File file = new File(WavPlayer.GetPrivatePath(), name);
        assertTrue(file.createNewFile());
        // The shadow player needs media info for each data source it is given; this gives the
        // empty file its duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(LENGTH_MS, 0));
        return file.getAbsolutePath();
    }

    private static void playFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void bgmLoopsPausesStopsPlaysAgainAndReleaseDeletesItsFile() throws Exception {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        assertEquals(activity.getFilesDir().getAbsolutePath(), WavPlayer.GetPrivatePath());
        final String first = wav("first.wav");
        final String second = wav("second.wav");

        WavPlayer.PlayBGM(first, 0.5f);
        // It still plays after three clip lengths, so the background track loops.
        playFor(LENGTH_MS * 3);
        assertTrue(WavPlayer.IsPlaying());
        WavPlayer.SetVolumeBGM(1f);
        WavPlayer.PauseBGM();
        assertFalse(WavPlayer.IsPlaying());
        WavPlayer.StartBGM();
        assertTrue(WavPlayer.IsPlaying());
        WavPlayer.StopBGM();
        assertFalse(WavPlayer.IsPlaying());
        // Starting after a stop must play again, just as starting after a pause does.
        WavPlayer.StartBGM();
        assertTrue(WavPlayer.IsPlaying());

        WavPlayer.PlayBGM(first, 0.5f);
        assertTrue(WavPlayer.IsPlaying());
        // Playing the same file again, then another file, keeps playing. After the release, the
        // first file is gone and the second remains.
        WavPlayer.PlayBGM(second, 0.5f);
        assertTrue(WavPlayer.IsPlaying());

        WavPlayer.ReleaseBGM();
        assertFalse(WavPlayer.IsPlaying());
        assertFalse(new File(first).exists());
        assertTrue(new File(second).exists());
    }

    @Test
    public void aClipPlaysOncePausesResumesThenDeletesItsFileAndTellsUnity() throws Exception {
        UnityHost.launch();
        final String clip = wav("clip.wav");

        WavPlayer.Play(clip, "Obj", "OnPlayed", 1f);
        WavPlayer.Pause();
        // Paused right after Play, the clip does not complete in two lengths and its file stays.
        playFor(LENGTH_MS * 2);
        assertTrue(new File(clip).exists());
        WavPlayer.Resume();
        // After resuming, one length plus the margin completes the clip: its file is deleted and
        // Unity gets an empty text on the given object and method.
        playFor(LENGTH_MS + 100);

        assertFalse(new File(clip).exists());
        assertEquals(Collections.singletonList("Obj/OnPlayed: "), UnityHost.messages());
    }

    @Test
    public void aClipWithoutANameIsDeletedAndNothingIsSent() throws Exception {
        UnityHost.launch();
        final String clip = wav("quiet.wav");

        // A null object name sends nothing, but the file is still deleted on completion.
        WavPlayer.Play(clip, null, "", 1f);
        playFor(LENGTH_MS + 100);

        assertFalse(new File(clip).exists());
        assertTrue(UnityHost.messages().isEmpty());
    }
}

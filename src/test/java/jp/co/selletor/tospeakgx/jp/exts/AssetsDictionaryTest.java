/*
 * Tests AssetsDictionary, built from parallel arrays of voice names and their data files. It seeds
 * the tospeak and tospeak_userlex preferences, and it copies an asset into the files directory
 * only once. Each step builds a new instance, so only what reached the preferences or the disk
 * carries over between calls.
 */
package jp.co.selletor.tospeakgx.jp.exts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrovo.hca.MainUnityPlayerActivity;
import com.welrovo.hca.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AssetsDictionaryTest {

    private static AssetsDictionary dictionary(Context context) {
        // The two arrays pair up by index: female01 with female01.dat, and male01 with male01.dat.
        return new AssetsDictionary(context, new String[] {"female01", "male01"}, new String[] {"female01.dat", "male01.dat"});
    }

    @Test
    public void preferencesGetEachDefaultVoiceOnceAndAUserLexCountWhenAbsent() {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        final SharedPreferences voices = activity.getSharedPreferences("tospeak", Context.MODE_PRIVATE);
        final SharedPreferences userLex = activity.getSharedPreferences("tospeak_userlex", Context.MODE_PRIVATE);
        // male01 is already saved as entry 1 with a count of 1, so only female01 remains to be
        // added.
        voices.edit().putInt("num", 1).putString("name_ID1", "male01").commit();

        assertEquals(0, dictionary(activity).initializeToSpeakPreference());
        // The second call adds nothing more: num ends at 2, with female01 under ID2 together with
        // its file and an encode of 0.
        assertEquals(0, dictionary(activity).initializeToSpeakPreference());
        assertEquals(2, voices.getInt("num", -1));
        assertEquals("female01", voices.getString("name_ID2", null));
        assertEquals("female01.dat", voices.getString("file_ID2", null));
        assertEquals(0, voices.getInt("encode_ID2", -1));

        // With no count saved, the user-lexicon count is written as 0. An existing count, here 3,
        // is left as it is.
        assertEquals(0, dictionary(activity).initializeUserLexPreference());
        assertEquals(0, userLex.getInt("num", -1));
        userLex.edit().putInt("num", 3).commit();
        assertEquals(0, dictionary(activity).initializeUserLexPreference());
        assertEquals(3, userLex.getInt("num", -1));
    }

    @Test
    public void anAssetIsCopiedIntoTheFilesDirectoryUnlessAlreadyThere() throws Exception {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        final File copy = new File(activity.getFilesDir(), "voice.dat");
        final byte[] asset;
        try (InputStream in = activity.getAssets().open("voice.dat")) {
            asset = in.readAllBytes();
        }

        // A successful copy returns 0 and matches the asset byte for byte.
        assertEquals(0, dictionary(activity).extractFileAssets2Files("voice.dat"));
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
        // Overwriting the copy and extracting again shows that an existing file is not replaced.
        Files.write(copy.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, dictionary(activity).extractFileAssets2Files("voice.dat"));
        assertEquals("kept", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        // An asset that cannot be opened gives -1 and leaves no file behind.
        assertEquals(-1, dictionary(activity).extractFileAssets2Files("missing.dat"));
        assertFalse(new File(activity.getFilesDir(), "missing.dat").exists());
    }
}

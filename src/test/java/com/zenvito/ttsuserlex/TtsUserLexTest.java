/*
 * Tests the user lexicon through the static TtsUserLex helper and through UserLexEdit directly. It
 * covers adding entries and their result codes, committing to the tospeak_userlex file in the
 * files directory, finding and deleting entries, and refusing entries the lexicon cannot take.
 */
package com.zenvito.ttsuserlex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrovo.hca.MainUnityPlayerActivity;
import com.welrovo.hca.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.selletor.tospeakg3.ext.jajp.UserLexEdit;

@RunWith(RobolectricTestRunner.class)
public class TtsUserLexTest {

    /**
     * Turns found items into midashi=yomi text, so a whole list compares in one assertion.
     */
    private static List<String> words(List<UserLexEdit.UserLexItem> items) {
        final List<String> words = new ArrayList<>();
        for (UserLexEdit.UserLexItem item : items) {
            words.add(item.midashi + "=" + item.yomi);
        }
        return words;
    }

    @Test
    public void wordsAddedAndCommittedAreReadBackFoundAndDeleted() throws Exception {
        final MainUnityPlayerActivity activity = UnityHost.launch();

        assertTrue(TtsUserLex.newUserLexEdit());
        assertEquals(UserLexEdit.SUCCESS, TtsUserLex.add("京都", "きょうと"));
        // A second newUserLexEdit before any commit drops the first edit's entry: the committed
        // file later holds only the two words added after it.
        assertTrue(TtsUserLex.newUserLexEdit());
        assertEquals(UserLexEdit.SUCCESS, TtsUserLex.add("東京", "とうきょう"));
        assertEquals(UserLexEdit.SUCCESS, TtsUserLex.add("大阪", "おおさか"));
        // Adding the same pair again gives SAME_MIDASHI, the same first text with another reading
        // gives IDENT_MIDASHI, and an empty reading gives ERROR. None of them changes the count of
        // two found later.
        assertEquals(UserLexEdit.SAME_MIDASHI, TtsUserLex.add("東京", "とうきょう"));
        assertEquals(UserLexEdit.IDENT_MIDASHI, TtsUserLex.add("東京", "ひがしきょう"));
        assertEquals(UserLexEdit.ERROR, TtsUserLex.add("京都", ""));
        assertEquals(UserLexEdit.SUCCESS, TtsUserLex.commit());
        final File file = new File(activity.getFilesDir(), "tospeak_userlex");
        final byte[] saved = Files.readAllBytes(file.toPath());
        assertTrue(saved.length > 0);

        // Opened with false, this edit reads what commit wrote. The next test opens one with true,
        // and its commit leaves no file.
        final UserLexEdit edit = new UserLexEdit(activity, "tospeak_userlex", false, 0, null);
        assertEquals(2, edit.getFoundCount(null, null));
        assertEquals(Arrays.asList("東京=とうきょう", "大阪=おおさか"), words(edit.find(null, null)));
        // The third argument of find is a start index: from 1 only the second entry is left.
        assertEquals(Arrays.asList("大阪=おおさか"), words(edit.find(null, null, 1)));
        assertEquals(UserLexEdit.SUCCESS, edit.del("東京"));
        assertEquals(Arrays.asList("大阪=おおさか"), words(edit.find(null, null)));
        assertEquals(UserLexEdit.SUCCESS, edit.commit(false));
        // The file's bytes are unchanged by this commit(false), even though 東京 was deleted in this
        // edit.
        assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void wordsTheLexiconCannotTakeOrFindAreRefused() throws Exception {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        final UserLexEdit edit = new UserLexEdit(activity, "scratch", true, 0, null);

        // A surrogate pair and a 32-character first text are both refused as INVALID_MIDASHI, and
        // a reading in Latin letters is refused as INVALID_YOMI.
        assertEquals(UserLexEdit.INVALID_MIDASHI, edit.add("\uD83D\uDE00", "えもじ"));
        assertEquals(UserLexEdit.INVALID_MIDASHI, edit.add("東京都千代田区千代田一丁目一番一号東京都千代田区千代田一丁目一番", "とうきょう"));
        assertEquals(UserLexEdit.INVALID_YOMI, edit.add("東京", "tokyo"));
        // Deleting an entry that is not there gives NOENTRY.
        assertEquals(UserLexEdit.NOENTRY, edit.del("東京"));
        assertEquals(UserLexEdit.SUCCESS, edit.add("東京", "とうきょう"));
        assertEquals(Arrays.asList("東京=とうきょう"), words(edit.find("東京", null)));
        // find and getFoundCount filter by their first argument, and a text that is not present
        // counts zero.
        assertEquals(0, edit.getFoundCount("大阪", null));

        assertEquals(UserLexEdit.SUCCESS, edit.commit(false));
        // With true passed at construction, commit succeeds but no file is written.
        assertFalse(new File(activity.getFilesDir(), "scratch").exists());
    }
}

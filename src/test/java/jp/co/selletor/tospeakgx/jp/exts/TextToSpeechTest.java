/*
 * Checks a TextToSpeech bound, through Robolectric, to the ToSpeakTtsService stub, whose licence
 * check refuses. The test wires the system's bind step by hand and expects the init listener to
 * run only later, with a single ERROR. It then expects every speech and setting call to fail, no
 * Unity message to be recorded, and shutdown to release the one binding.
 */
package jp.co.selletor.tospeakgx.jp.exts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.welrovo.hca.MainUnityPlayerActivity;
import com.welrovo.hca.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest {

    @Test
    public void theBoundServiceRefusesItsLicenceSoEveryCallAnswersError() {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        final Application app = (Application) activity.getApplicationContext();
        final Intent bind = new Intent(activity, ToSpeakTtsService.class).addCategory("TOSPEAK_TTS");
        // Failing here shows the manifest does not resolve this intent, so a later ERROR cannot
        // come from a missing service.
        assertNotNull(activity.getPackageManager().resolveService(bind, 0));
        // The system's part: binding this intent hands over the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(ToSpeakTtsService.class, bind).create().get().onBind(bind));

        final List<Integer> inits = new ArrayList<>();
        final TextToSpeech tts = new TextToSpeech(activity, inits::add);
        // The listener must not run inside the constructor; its result is looked for only after
        // UnityHost.idle().
        assertTrue(inits.isEmpty());
        UnityHost.idle();

        // Exactly one callback is expected, ERROR rather than SUCCESS, matching the stub's refused
        // licence.
        assertEquals(Collections.singletonList(TextToSpeech.ERROR), inits);
        // The connection stays bound after the refusal, which gives shutdown something to unbind.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(TextToSpeech.ERROR, tts.speak("こんにちは", TextToSpeech.QUEUE_FLUSH, null));
        assertEquals(TextToSpeech.ERROR, tts.synthesizeToFile("こんにちは", null, "hello.wav"));
        assertEquals(TextToSpeech.ERROR, tts.setSpeed(1.5f));
        assertEquals(TextToSpeech.ERROR, tts.setReadingMode(TextToSpeech.Engine.TTS_NUMBER_MODE, TextToSpeech.Engine.TTS_NUMBER_MODE_NORMAL));
        assertEquals(TextToSpeech.ERROR, tts.setVoice("female01"));
        // Language is the one call here expected to answer LANG_NOT_SUPPORTED instead of ERROR.
        assertEquals(TextToSpeech.LANG_NOT_SUPPORTED, tts.setLanguage(Locale.JAPAN));
        assertFalse(tts.isSpeaking());
        assertNull(tts.getLanguage());
        assertTrue(UnityHost.messages().isEmpty());

        tts.shutdown();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // Even after shutdown, stop is expected to answer ERROR rather than throw.
        assertEquals(TextToSpeech.ERROR, tts.stop());
    }
}

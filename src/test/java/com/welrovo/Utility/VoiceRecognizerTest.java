/*
 * Drives VoiceRecognizer under Robolectric and checks what it sends to the Unity object
 * SpeechRecognizer, through the messages UnityHost reads from the log. A recognition service
 * registered with the package manager decides whether a recognizer exists, and
 * ShadowSpeechRecognizer then fires the recognizer's callbacks by hand. Work posted to the main
 * thread runs only when UnityHost.idle is called, so each test idles before it reads the
 * recognizer, its intent or the messages.
 */
package com.welrovo.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.welrovo.hca.MainUnityPlayerActivity;
import com.welrovo.hca.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognizerTest {
    /**
     * The texts of one result are expected joined with the platform line separator, the same one
     * SupportedLanguageBroadcaster joins languages with.
     */
    private static final String NL = System.lineSeparator();

    /** The device's part: a recognition service that the package manager knows. */
    private static void installRecognizer(Context context) {
        // Any component name will do: the package manager only has to list a service whose intent
        // filter matches RecognitionService.SERVICE_INTERFACE, and the second test shows that this
        // turns availability from False to True.
        final ComponentName service = new ComponentName("com.example.recognizer", "com.example.recognizer.Recognizer");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    /**
     * Builds a results bundle the way a recognizer delivers it; with no texts the list is still
     * present, only empty.
     */
    private static Bundle results(String... texts) {
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return bundle;
    }

    @Test
    public void recognitionSendsItsStatesTextsAndErrorsToUnity() throws Exception {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        installRecognizer(activity);

        VoiceRecognizer.Init();
        VoiceRecognizer.SetRecognizerLanguage("en_US");
        VoiceRecognizer.Start();
        // Idling runs the work Start posted to the main thread before the latest recognizer and
        // its intent are looked up.
        UnityHost.idle();
        final ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        final Intent listening = recognizer.getLastRecognizerIntent();
        assertEquals("en_US", VoiceRecognizer.GetRecognizerLanguage());
        assertEquals("en_US", listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The listening intent asks for free-form language, at most five results and partial
        // results, in the language set just before Start.
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        assertEquals(5, listening.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
        assertTrue(listening.getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));

        recognizer.triggerOnReadyForSpeech(new Bundle());
        // Only the first partial text reaches Unity. An empty list and a bundle without the list
        // send nothing, as the expected messages show.
        recognizer.triggerOnPartialResults(results("こん", "今"));
        recognizer.triggerOnPartialResults(results());
        recognizer.triggerOnPartialResults(new Bundle());
        // Two Stopped states come before the final text, and the final results arrive as all their
        // texts joined by line separators.
        recognizer.triggerOnEndOfSpeech();
        recognizer.triggerOnResults(results("こんにちは", "今日は"));
        // ERROR_NO_MATCH arrives as code 7, sent once inside a state line and once on its own to
        // OnReceiveError.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // Stop after the error adds no message of its own, since Destroyed follows the error
        // messages directly.
        VoiceRecognizer.Stop();
        VoiceRecognizer.Destroy();
        // Starting after Destroy fails. The rest of that message varies, so only its prefix is
        // checked, against the last message.
        VoiceRecognizer.Start();
        UnityHost.idle();
        // Setting a language now sends no message, because the failed start must still be the last
        // message.
        VoiceRecognizer.SetRecognizerLanguage(Locale.JAPAN.toString());

        final List<String> messages = UnityHost.messages();
        assertEquals(Arrays.asList(
                "SpeechRecognizer/OnReceiveState: (Initializing)",
                "SpeechRecognizer/OnReceiveState: (InitSuccess)",
                "SpeechRecognizer/OnReceiveState: (Listening)",
                "SpeechRecognizer/OnReceivePartialText: こん",
                "SpeechRecognizer/OnReceiveState: (Stopped)",
                "SpeechRecognizer/OnReceiveState: (Stopped)",
                "SpeechRecognizer/OnReceiveText: こんにちは" + NL + "今日は",
                "SpeechRecognizer/OnReceiveState: (Error) | ErrorCode : 7",
                "SpeechRecognizer/OnReceiveError: 7",
                "SpeechRecognizer/OnReceiveState: Destroyed"), messages.subList(0, messages.size() - 1));
        assertTrue(messages.get(messages.size() - 1).startsWith("SpeechRecognizer/OnReceiveState: (Failed! start) : "));
    }

    @Test
    public void withoutARecognizerInitFailsAndAvailabilityAnswersFalse() {
        final MainUnityPlayerActivity activity = UnityHost.launch();

        // Init without an installed recognizer reports InitFailed. Each IsRecognitionAvailable
        // sends Waiting and then its answer, so installing the service between the two calls
        // changes the answer from False to True.
        VoiceRecognizer.Init();
        VoiceRecognizer.IsRecognitionAvailable();
        UnityHost.idle();
        installRecognizer(activity);
        VoiceRecognizer.IsRecognitionAvailable();
        UnityHost.idle();

        assertEquals(Arrays.asList(
                "SpeechRecognizer/OnReceiveState: (Initializing)",
                "SpeechRecognizer/OnReceiveState: (InitFailed)",
                "SpeechRecognizer/OnReceiveDebug: Waiting",
                "SpeechRecognizer/OnReceiveDebug: False",
                "SpeechRecognizer/OnReceiveDebug: Waiting",
                "SpeechRecognizer/OnReceiveDebug: True"), UnityHost.messages());
    }

    @Test
    public void languagesComeFromTheSystemAndTheRecognizer() {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        final Locale locale = Locale.getDefault();
        // GetSystemLanguage gives the default locale's language named in that language itself. The
        // default is process-wide, so it is restored at once to keep it out of later tests.
        Locale.setDefault(Locale.JAPAN);
        assertEquals("日本語", VoiceRecognizer.GetSystemLanguage());
        Locale.setDefault(locale);

        // The recognizer app's part: it answers the ordered broadcast in the result extras.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Answers the language-details broadcast by putting two languages into the result
                // extras. SupportedLanguageBroadcaster then joins them and sends them to Unity.
                getResultExtras(true).putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<>(Arrays.asList("ja-JP", "en-US")));
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), Context.RECEIVER_EXPORTED);
        VoiceRecognizer.GetGoogleLanguage();
        UnityHost.idle();

        assertEquals(Arrays.asList("SpeechRecognizer/OnReceiveSupportedLanguages: ja-JP" + NL + "en-US"), UnityHost.messages());
    }
}

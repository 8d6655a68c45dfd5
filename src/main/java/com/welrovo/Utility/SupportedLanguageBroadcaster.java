package com.welrovo.Utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

/**
 * Final receiver of VoiceRecognizer.GetGoogleLanguage: sends the languages that the recognizer put
 * in the result extras to Unity, joined with the line separator as VoiceRecognizer joins results.
 */
public class SupportedLanguageBroadcaster extends BroadcastReceiver
{
	private static final String GAMEOBJECTNAME = "SpeechRecognizer";
	private static final String METHODNAME_SUPPORTED_LANGUAGES = "OnReceiveSupportedLanguages";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Without a recognizer that answers, there is no list and an empty text is sent.
		ArrayList<String> languages = getResultExtras(true).getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
		UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_SUPPORTED_LANGUAGES,
				(languages == null) ? "" : TextUtils.join(System.lineSeparator(), languages));
	}
}

package com.zenvito.ttsunitywrapper;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the text-to-speech client's messages to the Unity object "TextToSpeech".
 */
public class TtsUnitySender {
	private static final String GAMEOBJECTNAME = "TextToSpeech";
	private static final String METHODNAME_ERROR = "OnReceiveError";

	public static void SendError(String message) {
		UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_ERROR, message);
	}
}

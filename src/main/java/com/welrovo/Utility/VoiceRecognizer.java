/*
 * Bridges Android speech recognition to a Unity scene: each public method either posts work to the
 * main looper or reads or writes static settings, and outcomes go back to Unity as
 * UnitySendMessage calls to the SpeechRecognizer GameObject rather than as return values. Init
 * builds one shared recognizer whose listener forwards state changes, errors, buffer sizes, and
 * partial and final results. Start and Stop drive that recognizer, and Destroy releases it. Init
 * must run before Start, Stop or Destroy, and the language set through SetRecognizerLanguage is
 * read each time Start runs.
 */
package com.welrovo.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.welrovo.hca.MainUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceRecognizer
{
	/**
	 * Created by Init, used by Start and Stop, and released and set to null by Destroy; it is
	 * touched only inside runnables posted to the main looper.
	 */
	private static SpeechRecognizer speechRecognizer;
	private static final String GAMEOBJECTNAME = "SpeechRecognizer";
	private static final String METHODNAME_STATE = "OnReceiveState";
	private static final String METHODNAME_ERROR= "OnReceiveError";
	private static final String METHODNAME_BUFFERSIZE = "OnReceiveBuffer";
	private static final String METHODNAME_TEXT = "OnReceiveText";
	private static final String METHODNAME_PARTIAL_TEXT = "OnReceivePartialText";
	/**
	 * Only IsRecognitionAvailable sends to this method, with Waiting followed by True or False.
	 */
	private static final String METHODNAME_RECOGNITION_AVAILABILITY = "OnReceiveDebug";
	//音声認識に使う言語
	public static String	recognizerLanguage= Locale.JAPAN.toString();


	/**
	 * Used by onResults between hypotheses, so Unity receives the platform line separator, a
	 * single newline on Android.
	 */
	private static String newLine()
	{
		return System.lineSeparator();
	}

	private static Context getContext()
	{
		return MainUnityPlayerActivity.getActivity().getApplicationContext();
	}

	/**
	 * 初期化する
	 * IsRecognizerAvailableで使えるか確認すること
	 */
	public static void Init()
	{
		//SpeechRecognizer はUIスレッドで動かす必要があるのでハンドラを使って登録
		Handler handler = new Handler(Looper.getMainLooper());
		// Init returns at once, and Unity learns the outcome from state messages: first
		// (Initializing), then one of (Failed), (InitFailed), (InitFailed) : message or
		// (InitSuccess).
		handler.post(new Runnable(){
			public void run()
			{
				UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE, "(Initializing)");

				if(getContext() == null)
				{
					UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE,"(Failed)");
					return;
				}

				//音声認識が利用できるか判定
				if(SpeechRecognizer.isRecognitionAvailable(getContext()) == false)
				{
					UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE, "(InitFailed)");
					return;
				}

				//初期化
				try{
					speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
					// The listener registered here is the only path by which the results of a
					// later Start reach Unity.
					speechRecognizer.setRecognitionListener(new RecognitionListener() {

						//準備が出来た
						@Override
						public void onReadyForSpeech(Bundle bundle)
						{
							UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE, "(Listening)");
						}//end onReadyForSpeech

						//Bufferを受信した
						@Override
						public void onBufferReceived(byte[] buffer)
						{
							// Only the byte count is forwarded, as Buffer size : 320 for a
							// 320-byte chunk; the audio itself is not sent.
							UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_BUFFERSIZE, String.format("Buffer size : %1$s", buffer.length));
						}//end onBufferReceived

						//終了が聞き取れた
						@Override
						public void onEndOfSpeech()
						{
							UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE, "(Stopped)");
						}//end onEndOfSpeech

						//-----------------エラー--------------------------
						@Override
						public void onError(int errorCode)
						{
							// Unity receives the code twice: inside this state text, for example
							// (Error) | ErrorCode : 7, and as a bare number through
							// OnReceiveError.
							UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE, String.format("(Error) | ErrorCode : %1$d", errorCode));
							//エラーを送りつける
							SendErrorMessageToUnity(errorCode);
						}//end onError

						//-----------結果------------------------
						@Override
						public void onResults(Bundle bundle)
						{
							//結果はリストで返ってくるので改行で連結する
							ArrayList<String> data = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

							// Start asks for up to five hypotheses; for the list [hello, hallo]
							// the loop yields hello, a line separator, then hallo, with no
							// separator before the first entry or after the last.
							String	msg = "";
							for(String s : data)
							{
								if( msg.length()>0 ) msg += newLine();
								msg += s;
							}

							// (Stopped) goes out before the text, and onEndOfSpeech also sends it,
							// so Unity can see this state twice for one utterance.
							UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE, "(Stopped)");
							UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_TEXT, msg);

						}//end onResults

						//暫定結果
						@Override
						public void onPartialResults(Bundle bundle)
						{
							// Only the first (top) partial hypothesis is forwarded; without one nothing is sent.
							ArrayList<String> partial = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
							if (partial == null || partial.isEmpty()) return;
							UnityPlayer.UnitySendMessage(
									GAMEOBJECTNAME,
									METHODNAME_PARTIAL_TEXT,
									partial.get(0));
						}//end onPartialResults

						// This override and the next two are empty because RecognitionListener
						// requires every callback to be implemented.
						@Override
						public void onEvent(int eventType, Bundle bundle)
						{
							//処理なし
						}//end onEvent
						
						@Override
						public void onBeginningOfSpeech()
						{
							//処理なし
						}//end onBeginningOfSpeech

						@Override
						public void onRmsChanged(float v) {
							//処理なし
						}//end onRmsChanged

					});

				}catch(Exception e) {
					// Any exception from creating or wiring the recognizer ends Init here with its
					// message appended, and (InitSuccess) is not sent.
					UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE, String.format("(InitFailed) : %1$s", e.getMessage()));
					return;
				}

				UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE, "(InitSuccess)");
			}
		});

	}//end Init

	/**
	 * 音声認識を開始する
	 */
	public static void Start()
	{
		//SpeechRecognizer はUIスレッドで動かす必要があるのでハンドラを使って登録
		Handler mainHandler = new Handler(Looper.getMainLooper());
		// The intent is built fresh on each call, so a language set after Init still applies to
		// the next Start.
		mainHandler.post( new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					final Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

					//どの言語で音声認識をするか
					recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, recognizerLanguage);
					// Free-form model with partial results on; partial hypotheses reach
					// onPartialResults and the final list reaches onResults.
					recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

					//結果の最大取得個数を指定します。
					recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

					//部分結果を取得する
					recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

					//音声の入力が完了した可能性があると判断する無音の長さ
					recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 500); //in ms

					// If Init has not created the recognizer, or Destroy has cleared it, this
					// throws and the catch reports (Failed! start) instead.
					speechRecognizer.startListening(recognizerIntent);
				}
				catch(Exception e)
				{
					UnityPlayer.UnitySendMessage(GAMEOBJECTNAME,METHODNAME_STATE,String.format("(Failed! start) : %1$s", e.getMessage()) );
				}

			}//end run

		});//end Run

	}//end Start


	/**
	 * 音声認識を停止する
	 */
	public static void Stop()
	{
		//UIスレッドで実行する
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post( new Runnable() {
			@Override
			public void run()
			{
				try{
					// Ends audio capture; a final onResults or onError can still arrive through
					// the listener afterwards.
					speechRecognizer.stopListening();
				}catch(Exception e){
					UnityPlayer.UnitySendMessage(
							GAMEOBJECTNAME,
							METHODNAME_STATE,
							String.format("((Failed) failed to stop) : %1$s", e.getMessage()));
				}
			}//end run
		});//end stopRun
	}//end Stop

	/**
	 * 破棄する
	 */
	public static void Destroy()
	{
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable(){
			public void run() {
				try{
					speechRecognizer.destroy();
					// Once this is null, Start, Stop and a second Destroy fail into their catch
					// blocks until Init runs again; the Destroyed state has no parentheses, unlike
					// the others.
					speechRecognizer = null;
					UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE, "Destroyed");
				}catch(Exception e)
				{
					UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_STATE, String.format("((Failed) failed to destroyed) : %1$s",e.getMessage()));
				}
			}
		});
	}//end Destroy


	/**
	 * 音声認識がこのデバイスで使えるのかを返す
	 */
	public static void IsRecognitionAvailable()
	{
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable(){
			@Override
			public void run() {
				// With no context, Unity gets no reply at all, not even Waiting.
				if(getContext()==null){ return ;}
				UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_RECOGNITION_AVAILABILITY, "Waiting");
				if(SpeechRecognizer.isRecognitionAvailable(getContext()) == false)
				{
					UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_RECOGNITION_AVAILABILITY, "False");
				}
				else
				{
					UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, METHODNAME_RECOGNITION_AVAILABILITY, "True");
				}

			}//end run

		});
	}//end IsRecognitionAvailable

	private static void SendErrorMessageToUnity(final int errorCode)
	{
		// The code is sent as plain decimal text, for example 7, for Unity to parse.
		UnityPlayer.UnitySendMessage(GAMEOBJECTNAME,METHODNAME_ERROR, String.valueOf(errorCode));
	}//end SendErrorMessageToUnity
	
	
	/**
	 * 端末の言語設定を取得
	 */
	public static String GetSystemLanguage()
	{
		// Returns a language name in the default locale's own language, for example English for
		// en_US, not a code such as ja_JP of the kind SetRecognizerLanguage takes.
		return Locale.getDefault().getDisplayLanguage();
	}//end GetSystemLanguage

	
	/**
	 * 音声認識で対応している言語をすべて取得する
	 * マルチリンガル対応用
	 */
	public static void GetGoogleLanguage()
	{
		Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
		Activity activity = MainUnityPlayerActivity.getActivity();
		// Ordered broadcast with no permission and no scheduler, initial code RESULT_OK and no
		// initial data; the answer goes to the SupportedLanguageBroadcaster instance as the final
		// receiver, so this method itself returns nothing.
		activity.sendOrderedBroadcast(
				detailsIntent,
				null,
				new SupportedLanguageBroadcaster(),
				null,
				Activity.RESULT_OK,
				null,
				null);
	}//end GetGoogleLanguage

	
	
	/**
	 * 設定言語を変える
	 */
	public static void SetRecognizerLanguage( final String language)
	{
		// Stored unchecked and read only when Start builds its intent; the default is the string
		// form of Locale.JAPAN, ja_JP.
		recognizerLanguage = language;
	}//end SetRecognizerLanguage

	/**
	 * 設定言語を所得する
	 */
	public static String GetRecognizerLanguage()
	{
		return recognizerLanguage;
	}//end GetRecognizerLanguage
	
	
}

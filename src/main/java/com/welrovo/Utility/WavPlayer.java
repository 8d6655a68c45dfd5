/*
 * Plays audio files for Unity with two independent MediaPlayers on the alarm stream: a looping
 * background player that is kept across calls and controlled by the BGM methods, and a one-shot
 * player that Play creates anew each time. When a one-shot clip finishes, its file is deleted and,
 * if a target was given, Unity is sent an empty message. ReleaseBGM deletes the file path
 * remembered for the background player.
 */
package com.welrovo.Utility;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.welrovo.hca.MainUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

public class WavPlayer
{
	private static MediaPlayer bgm;
	private static MediaPlayer mediaPlayer;
	/**
	 * Set only when the background player is created, so later PlayBGM calls with another path
	 * leave this pointing at the first file, which is the one ReleaseBGM deletes.
	 */
	private static String bgmFilePath;
	
	private static String unityGameObjectName;
	/**
	 * Completion target from the most recent successful Play, read when a clip finishes.
	 */
	private static String unityMethodName;

	
	/**
	 * 再生終了時リスナ
	 */
	static class OnCompletedListener implements MediaPlayer.OnCompletionListener
	{
		private String filePath;
		
		OnCompletedListener(String filePath)
		{
			this.filePath = filePath;
		}
		
		@Override
		public void onCompletion(MediaPlayer mp)
		{
			// The clip file is deleted first, even when no Unity target was given.
			File file = new File(filePath);
			
			if (file.exists()) {
				file.delete();
			}
			
			// A null or empty name means the caller asked for no notification.
			if (unityMethodName==null || unityMethodName.isEmpty()) return;
			if (unityGameObjectName==null || unityGameObjectName.isEmpty()) return;

			UnityPlayer.UnitySendMessage(unityGameObjectName, unityMethodName, "");
		}
	}




	/**
	 * 内部ストレージパスを取得
	 */
	public static String GetPrivatePath()
	{
		return MainUnityPlayerActivity.getActivity().getFilesDir().getAbsolutePath();
	}

	/**
	 * BGM停止
	 */
	public static void StopBGM()
	{
		if (bgm   == null) return;
		// A paused player is not playing, so StopBGM leaves it paused at its current position.
		if (!bgm.isPlaying()) return;
		bgm.stop();
		// A stopped player must be prepared again before StartBGM can start it.
		try
		{
			bgm.prepare();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * BGM再生中か
	 */
	public static boolean IsPlaying()
	{
		if (bgm   == null) return false;
		return bgm.isPlaying();
	}


	/**
	 * BGMポーズ
	 */
	public static void PauseBGM()
	{
		if (bgm   == null) return;
		if (!bgm.isPlaying()) return;
		bgm.pause();
	}


	/**
	 * BGMリジューム
	 */
	public static void StartBGM()
	{
		if (bgm   == null) return;
		if (bgm.isPlaying()) return;
		// Resumes after PauseBGM, or starts over after StopBGM; does nothing while already playing.
		bgm.start();
	}

	/**
	* BGM音量セット
	*/
	public static void SetVolumeBGM( final float volume)
	{
		if(bgm==null) return;
		bgm.setVolume(volume,volume);
	}

	/**
	 * BGM メディアプレイヤー破棄
	 */
	public static void ReleaseBGM()
	{
		if (bgm   == null) return;
		if (bgm.isPlaying()) bgm.stop();
		bgm.release();
		bgm = null;
		
		File file = new File(bgmFilePath);
		if (file.exists()) {
			file.delete();
		}
	}


	public static void Pause()
	{
		if ( mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
		}
	}

	public static void Resume()
	{
		if ( mediaPlayer != null && !mediaPlayer.isPlaying())
		{
			mediaPlayer.start();
		}
	}

	//------------------------------------------------------------------------------------

	/**
	 * BGM再生
	 * @param filePath 再生ファイルのパス
	 * @param volume ボリューム (0～1)
	 */
	public static void PlayBGM(final String filePath, final float volume)
	{
		//すでに作ってあるなら作り直さない
		if(bgm==null)
		{
			bgm = new MediaPlayer();
			bgmFilePath = filePath;
		}
		// setDataSource takes only an idle player, so a kept one is reset first.
		bgm.reset();

		bgm.setVolume(volume,volume);

		try
		{
			bgm.setDataSource(filePath);
			// Stream type, looping and preparation are set after setDataSource and before start; a
			// read failure is only printed, and the player is left unstarted.
			bgm.setAudioStreamType(AudioManager.STREAM_ALARM);
			bgm.setLooping(true);
			bgm.prepare();
			bgm.start();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * WAV再生
	 * @param filePath 再生ファイルのパス
	 * @param gameObjectName 再生完了時にSendMessageを送るGameObject名(指定しない場合はnullを指定)
	 * @param methodName 再生完了時にSendMessageを送るメソッド(指定しない場合はnullを指定)
	 */
	public static void Play(
			final String filePath,
			final String gameObjectName,
			final String methodName,
			final float volume)
	{
		// Any previous clip is stopped and released first, so only one one-shot clip plays at a
		// time and the earlier clip's completion callback never fires.
		if (mediaPlayer != null)
		{
			try
			{
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
				mediaPlayer.release();
			}
			catch (Exception e)
			{
				//すでに解放されているならリリースは行わない
			}
			mediaPlayer = null;
		}

		mediaPlayer = new MediaPlayer();

		mediaPlayer.setVolume(volume,volume);
		
		try
		{
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mediaPlayer.setLooping(false);
			mediaPlayer.prepare();
			mediaPlayer.start();
			// Targets are stored only after start succeeds, so a failed Play leaves the previous
			// targets in place.
			unityGameObjectName = gameObjectName;
			unityMethodName = methodName;
			
			// 終了時のコールバックをセット
			mediaPlayer.setOnCompletionListener(new OnCompletedListener(filePath));
		}
		catch (IOException e)
		{
			// On failure no listener is set, so the file is not deleted and Unity gets no message.
			e.printStackTrace();
		}
	}
}

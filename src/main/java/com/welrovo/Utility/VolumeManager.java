/*
 * Reads and sets Android stream volumes through AudioManager, and keeps one static flag that
 * decides whether AdjustVolume moves the alarm stream or the music stream.
 */
package com.welrovo.Utility;

import android.content.Context;
import android.media.AudioManager;

import com.welrovo.hca.MainUnityPlayerActivity;

public class VolumeManager
{
	/**
	 * Defaults to false, so AdjustVolume moves STREAM_MUSIC until
	 * SetPhysicalVolumeButtonToAlarmStream(true) is called.
	 */
	private static boolean isPhysicalVolumeButtonAlarmStream = false;
	
	/**
	 * 物理ボタンの音量設定をアラーム音量用に設定する
	 */
	public static void SetPhysicalVolumeButtonToAlarmStream(boolean toAlarm)
	{
		isPhysicalVolumeButtonAlarmStream = toAlarm;
	}//end SetPhysicalVolumeButtonToAlarmStream
	
	/**
	 * 物理ボタンがアラーム音量設定になっているか所得
	 */
	public static boolean GetIsPhysicalVolumeButtonAlarmStream()
	{
		return isPhysicalVolumeButtonAlarmStream;
	}
	
	/**
	 * 音源の最大値を返す
	 */
	public static int GetMaxVolume(int streamType)
	{
		AudioManager audioManager = (AudioManager)MainUnityPlayerActivity.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getStreamMaxVolume(streamType);
	}
	
	/**
	 * 音量を設定する
	 * @param streamType
	 * @param volume 最大音量に対する割合 (0～1)
	 */
	public static void SetVolume(int streamType, float volume)
	{
		AudioManager audioManager = (AudioManager)MainUnityPlayerActivity.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// The fraction is scaled by the stream maximum and truncated, so 0.5 of a maximum of 15
		// gives 7; flag 0 shows no volume panel.
		audioManager.setStreamVolume(streamType, (int)(volume * (GetMaxVolume(streamType))), 0);
	}
	
	/**
	 * 現在の音量を返す
	 * @param streamType
	 */
	public static int GetVolume(int streamType)
	{
		AudioManager audioManager = (AudioManager)MainUnityPlayerActivity.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getStreamVolume(streamType);
	}
	
	/**
	 * 物理ボタンの対象ストリームの音量を1段階調整する
	 * @param direction 1 = 上げる, -1 = 下げる
	 */
	public static void AdjustVolume(final int direction)
	{
		AudioManager audioManager = (AudioManager)MainUnityPlayerActivity.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		if(isPhysicalVolumeButtonAlarmStream)
		{
			// direction goes straight to adjustStreamVolume, where 1 and -1 match ADJUST_RAISE and
			// ADJUST_LOWER; FLAG_SHOW_UI shows the system volume panel.
			audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, direction, AudioManager.FLAG_SHOW_UI);
		}
		else
		{
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
		}		
	}
	
	
}

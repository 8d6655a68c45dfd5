/*
 * Builds and commits a user lexicon of word and reading pairs through UserLexEdit for calls from
 * Unity: newUserLexEdit opens one shared editor, add fills it, and commit writes it and closes it.
 * The first call also writes a preferences file that describes a single lexicon named
 * tospeak_userlex in the app's files directory.
 */
package com.zenvito.ttsuserlex;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

import jp.co.selletor.tospeakg3.ext.jajp.UserLexEdit;

public class TtsUserLex {
	
	private static final String sUserLexName = "tospeak_userlex";
	
	private static UserLexEdit sEdit;
	/**
	 * Set once per process, so the preferences are written only on the first newUserLexEdit.
	 */
	private static boolean sInitialized = false;
	
	private static void init() {
		if (sInitialized) {
			return;
		}
		
		final Context context = UnityPlayer.currentActivity.getApplicationContext();

		// SharedPreferences作成
		SharedPreferences pref = context.getSharedPreferences(sUserLexName, Context.MODE_PRIVATE);		
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("num", 1);
		editor.putString("name_ID1", sUserLexName);
		editor.putString("file_ID1", new File(context.getFilesDir(), sUserLexName).getAbsolutePath());
		editor.putInt("encode_ID1", 0);
		editor.apply();
		
		sInitialized = true;
	}
	
	public static boolean newUserLexEdit() {
		init();
		
		final Context context = UnityPlayer.currentActivity.getApplicationContext();
		
		// An uncommitted editor still holds the file lock, so it is discarded first.
		if (sEdit != null) {
			sEdit.commit(false);
			sEdit = null;
		}
		
		try{
			sEdit = new UserLexEdit(context, sUserLexName, true, 0, null);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UserLexEdit.OutOfMemoryException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static int add(String word, String reading) {
		// Returns -1 when no editor is open; otherwise returns whatever UserLexEdit.add reports.
		return (sEdit == null) ? -1 : sEdit.add(word, reading);
	}
	
	public static int commit() {
		if (sEdit == null) {
			return -1;
		}

		int result = sEdit.commit(true);
		// Cleared after commit, so add and commit return -1 until newUserLexEdit is called again.
		sEdit = null;
		return result;
	}
	
}

/*
 * Seeds the app's default voice entries and a user-dictionary count into shared preferences, and
 * copies named asset files into the app's files directory. The constructor stores the context, the
 * files directory, a derived shared_prefs directory and two parallel arrays of default names and
 * voice file paths. initializeToSpeakPreference reads entries numbered from 1 up to the stored
 * "num" count and appends only the defaults not already present. Every method returns 0 on success
 * and -1 when a commit, the files directory or a copy fails.
 */
package jp.co.selletor.tospeakgx.jp.exts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsDictionary {
	private static final String TOSPEAK_PREFERENCE = "tospeak";
	private static final String TOSPEAK_PREFERENCE_USERLEX = "tospeak_userlex";
	/**
	 * Same value as Context.MODE_MULTI_PROCESS; it is passed as the mode of every preferences and
	 * file-output call here.
	 */
	private static final int MODE_MULTI_PROCESS = 0x0004;

	private Context mContext = null;
	private File mFilesDir = null;
	private File mPrefsDir = null;

	private String[] mDefaultNameList;
	private String[] mDefaultVoiceFileList;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 */
	public AssetsDictionary(Context context, String[] subkey, String[] filepath) {
		mContext = context;
		mFilesDir = context.getFilesDir();
		if (mFilesDir == null) {
			return;
		}
		// Replaces a trailing "/files" with "/shared_prefs", so /data/data/app/files becomes
		// /data/data/app/shared_prefs; a path not ending in /files is left as is.
		mPrefsDir = new File(mFilesDir.toString().replaceAll("/files$",
				"/shared_prefs"));

		// Index i of both arrays describes one default voice: its name and its voice file path.
		mDefaultNameList = subkey;
		mDefaultVoiceFileList = filepath;
	}

	/**
	 * デフォルトのツボスピークTTSパラメータをSharedPreferenceに設定
	 */
	public int initializeToSpeakPreference() {
		SharedPreferences toSpeakPreferences = mContext.getSharedPreferences(
				TOSPEAK_PREFERENCE, MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = mContext.getSharedPreferences(
				TOSPEAK_PREFERENCE, MODE_MULTI_PROCESS).edit();
		int subkey_num = toSpeakPreferences.getInt("num", -1);
		// -1 means the count was never written; it is stored as 0 and committed before the scan so
		// later runs see an initialized count.
		if (subkey_num == -1) {
			editor.putInt("num", 0);
			if (!editor.commit()) {
				return -1;
			}

			subkey_num = 0;
		}

		// Marks each default name already stored under some name_IDn, so that default is not
		// appended a second time.
		boolean[] isSubKeyExist = new boolean[mDefaultNameList.length];
		// Entries are numbered 1..num, so num 2 checks only name_ID1 and name_ID2.
		for (int queryNumberId = 1; queryNumberId <= subkey_num; queryNumberId++) {
			if (toSpeakPreferences.contains("name_ID" + queryNumberId)) {
				String sPref = toSpeakPreferences.getString(
						"name_ID" + queryNumberId, "");
				if (sPref.length() > 0) {
					for (int defaultNameListId = 0; defaultNameListId < mDefaultNameList.length; defaultNameListId++) {
						if (sPref.equals(mDefaultNameList[defaultNameListId])) {
							isSubKeyExist[defaultNameListId] = true;
						}
					}
				}
			}
		}

		for (int defaultNameListId = 0; defaultNameListId < mDefaultVoiceFileList.length; defaultNameListId++) {
			if (!isSubKeyExist[defaultNameListId]) {
				// Each missing default takes the next number: with num 2 and two missing defaults
				// they become entries 3 and 4, each with name, file and encode 0, and num is then
				// written as 4.
				subkey_num++;
				editor.putString("name_ID" + subkey_num,
						mDefaultNameList[defaultNameListId]);
				editor.putString("file_ID" + subkey_num,
						mDefaultVoiceFileList[defaultNameListId]);
				editor.putInt("encode_ID" + subkey_num, 0);
			}
		}

		// The new count and the new entries are saved by this single commit.
		editor.putInt("num", subkey_num);
		if (!editor.commit()) {
			return -1;
		}

		return 0;
	}

	/**
	 * デフォルトのツボスピークTTSユーザ辞書パラメータをSharedPreferenceに設定
	 */
	public int initializeUserLexPreference() {
		SharedPreferences toSpeakPreferences = mContext.getSharedPreferences(
				TOSPEAK_PREFERENCE_USERLEX, MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = null;
		int subkey_num = toSpeakPreferences.getInt("num", -1);
		// Only sets the count to 0 when it was never written; an existing count and its entries
		// are left untouched.
		if (subkey_num == -1) {
			editor = mContext.getSharedPreferences(TOSPEAK_PREFERENCE_USERLEX,
					MODE_MULTI_PROCESS).edit();
			editor.putInt("num", 0);
			if (!editor.commit()) {
				return -1;
			}
		}

		return 0;
	}

	/**
	 * 指定したファイルをasset directoryから
	 * context.getFilesDir()に展開する
	 * <p>
	 * 成功時には0が、失敗時には-1が返る。
	 * 
	 * @param assetname
	 *            展開ファイル名
	 */
	public int extractFileAssets2Files(String assetname) {
		AssetManager assetManager = mContext.getResources().getAssets();
		InputStream ais = null;
		FileOutputStream fos = null;
		byte[] buffer;
		int size = 0, size_total = 0;

		if (mFilesDir == null) {
			mFilesDir = mContext.getFilesDir();
			if (mFilesDir == null) {
				return -1;
			}
		}
		File filesfile = new File(mFilesDir.toString() + "/" + assetname);

		try {
			// Copies only when the target is absent or empty, so a file from an earlier full copy
			// is reused without reading the asset.
			if (!filesfile.exists() || filesfile.length() == 0) {
				ais = assetManager.open(assetname);
				fos = mContext.openFileOutput(assetname,
						MODE_MULTI_PROCESS);

				// The available() value is treated as the asset size and is later compared with
				// the written file length.
				size = ais.available();
				size_total = size;
				if (size_total >= 5 * 1024 * 1024) { // 5MB以上のバッファサイズを用意しない
					size_total = 5 * 1024 * 1024;
				}
				// The buffer is the asset size capped at 5 MB; a larger asset is copied over
				// several reads.
				buffer = new byte[size_total];
				while (true) {
					int len = ais.read(buffer);
					if (-1 == len)
						break;
					fos.write(buffer, 0, len);
				}
			}
		} catch (IOException e) {
			if (filesfile.exists()) { // 読み書きに失敗したファイルを削除
				mContext.deleteFile(assetname);
			}
			return -1;
		} finally {
			try {
				if (ais != null) {
					ais.close();
				}
				if (fos != null) {
					fos.close();
				}
				// 展開を行った場合のみ、辞書と書き込みファイルのサイズが異なるときはエラーを出力
				if (ais != null && size != filesfile.length()) {
					// Reached only when a copy was made (ais set) and the written length differs
					// from the recorded size; the file is then deleted and -1 returned.
					throw new IOException();
				}
			} catch (IOException e) {
				if (filesfile.exists()) {
					mContext.deleteFile(assetname);
				}
				return -1;
			}
		}
		return 0;
	}
};

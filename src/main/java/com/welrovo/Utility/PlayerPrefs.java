package com.welrovo.Utility;

import android.content.SharedPreferences;

/**
 * Static key/value store over the SharedPreferences given to SetSharedPreferences.
 */
public class PlayerPrefs
{
	private static SharedPreferences sharedPreferences;

	public static void SetSharedPreferences(SharedPreferences preferences)
	{
		sharedPreferences = preferences;
	}

	/**
	 * A null value removes the key.
	 */
	public static void SetString(String key, String value)
	{
		sharedPreferences.edit().putString(key, value).apply();
	}

	public static String GetString(String key, String defaultValue)
	{
		return sharedPreferences.getString(key, defaultValue);
	}

	public static void DeleteKey(String key)
	{
		sharedPreferences.edit().remove(key).apply();
	}
}

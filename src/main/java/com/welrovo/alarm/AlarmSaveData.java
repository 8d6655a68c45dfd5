/*
 * Stores one JSON string per alarm id in PlayerPrefs under "ALARM" followed by the id, so id 3
 * uses "ALARM3". PlayerPrefs must already be bound to preferences, as the activity's onCreate
 * does.
 */
package com.welrovo.alarm;

import com.welrovo.Utility.PlayerPrefs;

/**
 * アラームのデータを保存読み込みする
 */
public class AlarmSaveData {
    public static final String PREFERENCES = "ALARM_SAVE_DATA";
    public static final String ALARM_SAVE_KEY = "ALARM";
    public static final int MAX_ALARM_NUMBER = 5;

    public static void Save(int requestCode, String json) {
        final String key = GetKey(requestCode);
        PlayerPrefs.SetString(key, json);
    }

    public static String Load(int requestCode) {
        final String key = GetKey(requestCode);
        // Returns null when nothing is stored for the id, and FireAlarm skips that id.
        return PlayerPrefs.GetString(key, null);
    }

    public static void Delete(int requestCode) {
        final String key = GetKey(requestCode);
        PlayerPrefs.DeleteKey(key);
    }

    private static String GetKey(int requestCode) {
        return ALARM_SAVE_KEY + requestCode;
    }
}

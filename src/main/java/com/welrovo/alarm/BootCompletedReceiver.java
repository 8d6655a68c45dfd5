package com.welrovo.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.welrovo.Utility.PlayerPrefs;

import java.util.Calendar;

/**
 * アラームが起動されているかのチェックに使う
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    public static final String LAST_BOOT_KEY = "LAST_BOOT_KEY";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the boot broadcast; this only records the time and does not reschedule alarms.
        // No activity has bound PlayerPrefs at boot, so it is bound here to the same preferences.
        PlayerPrefs.SetSharedPreferences(context.getSharedPreferences(AlarmSaveData.PREFERENCES, Context.MODE_PRIVATE));
        SaveLastBootDate();
    }

    private static void SaveLastBootDate() {
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Zero-based month, the same as the alarm records.
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DATE);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final int second = calendar.get(Calendar.SECOND);
        // An id of -1 sets this record apart from alarm records, whose ids are request codes from
        // 0 up.
        final AlarmDataJSON data = new AlarmDataJSON(-1, year, month, day, hour, minute, second);
        final Gson gson = new Gson();
        PlayerPrefs.SetString(LAST_BOOT_KEY, gson.toJson(data));
    }

    public static String GetLastBootDateJSON() {
        // Returns null when no boot time is stored.
        return PlayerPrefs.GetString(LAST_BOOT_KEY, null);
    }
}

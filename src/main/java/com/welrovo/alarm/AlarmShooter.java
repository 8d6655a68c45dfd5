/*
 * Fires at most one saved alarm per call. It scans ids 0 to MAX_ALARM_NUMBER-1, and the first one
 * whose stored year, month, day, hour and minute equal the current local time is sent to Unity and
 * deleted.
 */
package com.welrovo.alarm;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

/**
 * 現在時刻と比較し、アラームを飛ばすかチェックする
 * onResumeで呼び出すと良いだろう
 */
public class AlarmShooter {
    private static final String UNITY_GAMEOBJECT_NAME = "AlarmReceiver";
    private static final String UNITY_METHOD_NAME = "OnAlarmReceive";

    public static void FireAlarm() {
        for (int requestCode = 0; requestCode < AlarmSaveData.MAX_ALARM_NUMBER; requestCode++) {
            final String saveJSON = AlarmSaveData.Load(requestCode);
            if (saveJSON == null) continue;

            final Calendar calendar = Calendar.getInstance();

            boolean fire = false;
            // The do-while(false) is a block to break out of at the first field that differs.
            // Seconds are not compared, so a call anywhere in the alarm's minute matches.
            do {
                final AlarmDataJSON data = AlarmDataJSON.FromJSON(saveJSON);

                if (calendar.get(Calendar.YEAR) != data.year) break;
                if (calendar.get(Calendar.MONTH) != data.month) break;
                if (calendar.get(Calendar.DATE) != data.day) break;
                if (calendar.get(Calendar.HOUR_OF_DAY) != data.hour) break;
                if (calendar.get(Calendar.MINUTE) != data.minute) break;

                fire = true;
            } while (false);

            if (fire) {
                UnityPlayer.UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_METHOD_NAME, saveJSON);
                // Deleting after sending stops a later resume in the same minute from firing it
                // again.
                AlarmSaveData.Delete(requestCode);
                return;
            }
        }
    }
}

/*
 * Schedules, cancels and queries alarm clocks whose broadcasts go to AlarmReceiver, and saves each
 * scheduled time through AlarmSaveData for AlarmShooter to match. Every call goes through
 * UnityPlayer.currentActivity, so a Unity activity must be current. The PendingIntent is keyed by
 * the alarm id, so setting an id again replaces its earlier alarm, and cancelling needs the same
 * id.
 */
package com.welrovo.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.Date;

public class MyAlarmManager {
    /**
     * アラームマネージャー取得
     */
    private static AlarmManager getAlarmManager() {
        // NOTE:Alarm系のインターフェースだけ分割するのマジで意味がわからない
        return ((AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * アラーム送信インテント取得
     */
    private static PendingIntent getAlarmIntent(int alarmId) {
        final Intent receiverIntent = new Intent(UnityPlayer.currentActivity, AlarmReceiver.class);
        receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return PendingIntent.getBroadcast(UnityPlayer.currentActivity, alarmId, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * アラームをセットし、セットされたのを保存
     * @param alarmId
     * @param secondsFromNow
     */
    public static void SetAlarm(int alarmId, int secondsFromNow) {
        final AlarmManager manager = getAlarmManager();

        // Zero or negative requests fall back to 30 seconds.
        int addSecond = 30;
        if (secondsFromNow > 0) {
            addSecond = secondsFromNow;
        }

        final Calendar calendar = Calendar.getInstance();
        // The lenient Calendar carries overflow into the larger fields, so 10:00:50 plus 30
        // seconds becomes 10:01:20.
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + addSecond);

        final PendingIntent pe = getAlarmIntent(alarmId);

        // The same PendingIntent is both the trigger and the show intent of the alarm clock.
        manager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pe), pe);

        // Fields come from the adjusted calendar, so the saved minute is the trigger minute that
        // AlarmShooter compares, though it only scans ids 0 to 4.
        final String json = AlarmDataJSON.ToJSON(
                alarmId,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
        AlarmSaveData.Save(alarmId, json);
    }

    /**
     * アラームキャンセル
     * @param alarmId
     */
    public static void CancelAlarm(int alarmId)
    {
        final PendingIntent pe = getAlarmIntent(alarmId);
        final AlarmManager manager = getAlarmManager();

        pe.cancel();
        manager.cancel(pe);

        AlarmSaveData.Save(alarmId, null);
    }

    /**
     * 次のアラームセット秒数を取得
     */
    public static int GetNextAlarm() {
        final AlarmManager manager = getAlarmManager();
        // getNextAlarmClock reports the next alarm clock scheduled on the system, not only ones
        // set here.
        AlarmManager.AlarmClockInfo alarmClockInfo = manager.getNextAlarmClock();
        // -1 when no alarm clock is set.
        if (alarmClockInfo == null) return -1;

        final Date alarmDate = new Date(alarmClockInfo.getTriggerTime());
        final Date currentDate = new Date();

        // A trigger time already past gives a negative result.
        final long gap = alarmDate.getTime() - currentDate.getTime();
        // The result is truncated: 90,500 ms gives 90.
        return (int) (gap / 1000);
    }
}

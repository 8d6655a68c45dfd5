/*
 * Tests the alarm side. MyAlarmManager schedules an alarm clock aimed at AlarmReceiver and saves
 * it under ALARM plus its id, and firing it brings MainUnityPlayerActivity to the front. A launch
 * delivers a saved alarm whose time falls in the current minute, and a boot broadcast records the
 * boot time. Saved alarms are compared as the JSON text AlarmDataJSON produces. Tests that compare
 * with the current minute first wait out the last ten seconds of a minute.
 */
package com.welrovo.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welrovo.Utility.PlayerPrefs;
import com.welrovo.hca.MainUnityPlayerActivity;
import com.welrovo.hca.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Builds the JSON from a calendar's fields, with MONTH zero-based and DATE as the day of the
     * month.
     */
    private static String jsonAt(int id, Calendar calendar) {
        return AlarmDataJSON.ToJSON(id, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /** Keeps a test that compares with the clock's minute away from a minute's edge. */
    private static Calendar nowInsideAMinute() throws InterruptedException {
        // Waits while the second is 50 or more, so the minute cannot roll over between taking now
        // and the code under test reading the clock, as long as a step takes under ten seconds.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
            Thread.sleep(200);
        }
        return Calendar.getInstance();
    }

    private static SharedPreferences saved() {
        // Opens the same preferences file AlarmSaveData writes, by its PREFERENCES name.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AlarmSaveData.PREFERENCES, Context.MODE_PRIVATE);
    }

    @Test
    public void setAlarmSchedulesAnAlarmClockAndCancelRemovesIt() {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        // Schedules id 2 for 120 seconds ahead. GetNextAlarm answers in seconds, and 119 is
        // accepted because the clock may pass a second boundary in between.
        MyAlarmManager.SetAlarm(2, 120);
        final int seconds = MyAlarmManager.GetNextAlarm();
        assertTrue(seconds == 119 || seconds == 120);
        final ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm's pending intent targets AlarmReceiver, and the saved JSON equals the trigger
        // time the alarm clock info holds.
        assertEquals(new ComponentName(activity, AlarmReceiver.class), shadowOf(alarm.operation).getSavedIntent().getComponent());
        final Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getAlarmClockInfo().getTriggerTime());
        assertEquals(jsonAt(2, at), saved().getString("ALARM2", null));

        // Cancel removes both the scheduled alarm and its saved entry, and with no alarm left
        // GetNextAlarm gives -1.
        MyAlarmManager.CancelAlarm(2);
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(saved().getString("ALARM2", null));
        assertEquals(-1, MyAlarmManager.GetNextAlarm());

        // A delay of zero is not used as it is: the next alarm comes out at about 30 seconds,
        // again allowing one second of drift.
        MyAlarmManager.SetAlarm(3, 0);
        final int fallback = MyAlarmManager.GetNextAlarm();
        assertTrue(fallback == 29 || fallback == 30);
    }

    @Test
    public void theAlarmBringsTheActivityToTheFront() throws Exception {
        final MainUnityPlayerActivity activity = UnityHost.launch();
        MyAlarmManager.SetAlarm(1, 5);

        // Sending the alarm's pending intent runs the receiver, and its activity start is checked
        // after idling.
        shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        UnityHost.idle();

        final Intent started = shadowOf((Application) activity.getApplicationContext()).getNextStartedActivity();
        assertEquals(new ComponentName(activity, MainUnityPlayerActivity.class), started.getComponent());
        // The flags are compared exactly: a new task, clearing activities above an existing
        // instance, and reusing the instance when it is on top.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
    }

    @Test
    public void resumeFiresOneDueAlarmACallAndDeletesIt() throws Exception {
        final Calendar now = nowInsideAMinute();
        // Two alarms due this minute are saved before launch, and commit writes them at once so
        // the launch sees both.
        saved().edit().putString("ALARM1", jsonAt(1, now)).putString("ALARM3", jsonAt(3, now)).commit();

        UnityHost.launch();
        // The launch delivers only ALARM1, as JSON to AlarmReceiver/OnAlarmReceive, and deletes
        // it.
        assertEquals(Collections.singletonList("AlarmReceiver/OnAlarmReceive: " + jsonAt(1, now)), UnityHost.messages());
        assertNull(saved().getString("ALARM1", null));

        AlarmShooter.FireAlarm();
        // Each FireAlarm delivers at most one due alarm: two calls add only ALARM3's message,
        // because the second call finds nothing left.
        AlarmShooter.FireAlarm();
        assertEquals(Arrays.asList("AlarmReceiver/OnAlarmReceive: " + jsonAt(1, now), "AlarmReceiver/OnAlarmReceive: " + jsonAt(3, now)),
                UnityHost.messages());
        // PlayerPrefs reads the same preferences, so it also sees ALARM3 removed.
        assertNull(PlayerPrefs.GetString("ALARM3", null));
    }

    @Test
    public void anAlarmOfAnotherMinuteStaysSaved() throws Exception {
        final Calendar later = nowInsideAMinute();
        // Two minutes ahead lies outside the current minute, so the launch neither delivers nor
        // deletes this alarm.
        later.add(Calendar.MINUTE, 2);
        saved().edit().putString("ALARM0", jsonAt(0, later)).commit();

        UnityHost.launch();

        assertTrue(UnityHost.messages().isEmpty());
        assertEquals(jsonAt(0, later), saved().getString("ALARM0", null));
    }

    @Test
    public void bootCompletedRecordsTheBootTime() throws Exception {
        final Calendar now = nowInsideAMinute();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling lets the receiver of the boot broadcast run before the saved value is read.
        UnityHost.idle();

        final String json = BootCompletedReceiver.GetLastBootDateJSON();
        assertNotNull(json);
        // The boot JSON is both returned by GetLastBootDateJSON and saved under LAST_BOOT_KEY.
        assertEquals(json, saved().getString(BootCompletedReceiver.LAST_BOOT_KEY, null));
        final AlarmDataJSON boot = AlarmDataJSON.FromJSON(json);
        // The boot record's id is -1. Its seconds are replaced by now's before comparing, so only
        // the fields down to the minute must match, which nowInsideAMinute keeps true.
        assertEquals(jsonAt(-1, now), AlarmDataJSON.ToJSON(boot.id, boot.year, boot.month, boot.day, boot.hour, boot.minute, now.get(Calendar.SECOND)));
    }
}

/*
 * Brings the Unity activity to the front when a scheduled alarm broadcast arrives, and the
 * activity's onResume then checks the saved alarms.
 */
package com.welrovo.alarm;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovo.hca.MainUnityPlayerActivity;

/**
 * アラームを受け取り、Unityを起動する
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmManager.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent i = new Intent(context, MainUnityPlayerActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance through onNewIntent, and NEW_TASK is
        // needed to start an activity from a receiver.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }
}

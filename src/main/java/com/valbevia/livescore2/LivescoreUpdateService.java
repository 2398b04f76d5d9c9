/*
 * Receives a broadcast, asks the main Livescore activity to refresh, then sets a one-shot wake-up
 * alarm that sends the same broadcast back here after Livescore.reload_period milliseconds, so
 * each run schedules the next one.
 */
package com.valbevia.livescore2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LivescoreUpdateService extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		this.startService();
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(context, 0,
				new Intent(context, LivescoreUpdateService.class), 0);
		AlarmManager am;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The same PendingIntent is reused, so this alarm replaces any pending one rather than
		// stacking a second timer.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ Livescore.reload_period, mAlarmSender);
	}

	public void startService() {
		try {
			Livescore.MAIN_ACTIVITY.callUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * A started service: when created, it asks the main activity to refresh and sets one wake-up
 * broadcast to LivescoreUpdateService for Livescore.reload_period milliseconds later; when
 * destroyed, it cancels that alarm and ends the whole process.
 */
package com.valbevia.livescore2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class LivescoreService extends Service 
{			
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		startService();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Built with the same context class, request code 0 and intent as in startService, so the
		// alarm manager sees the same alarm and cancel removes it.
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(this,
				0, new Intent(this, LivescoreUpdateService.class), 0);
		
		AlarmManager am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		am.cancel(mAlarmSender);
		
		int pid = android.os.Process.myPid();
		// Ending this process also ends any activities running in it.
		android.os.Process.killProcess(pid);
	}

	public void startService()
	{
		try
		{
			// A failure here is only printed; the alarm below is set anyway.
			Livescore.MAIN_ACTIVITY.callUpdate();
		}	
		catch (Exception e)
		{
			 e.printStackTrace();
		} 
		
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(this,
				0, new Intent(this, LivescoreUpdateService.class), 0);
		
		AlarmManager am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Livescore.reload_period, mAlarmSender);
	}
	
}

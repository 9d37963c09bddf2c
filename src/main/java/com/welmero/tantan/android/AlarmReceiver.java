/*
 * Schedules and cancels one-off local notification alarms for Unity and shows them when they fire.
 * SetNotificationAlarm builds a broadcast back to this receiver carrying the app label as title
 * and the given body, keyed by id; onReceive reads both extras and hands them to
 * Notification.ShowNotification. CancelNotificationAlarm rebuilds a matching PendingIntent from
 * the same id to clear it. Each entry point returns quietly when the activity, context or service
 * is missing.
 */
package com.welmero.tantan.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("tantan", "BroadcastReceiver");
		
		final Context applicationContext = context.getApplicationContext();
		if(applicationContext == null) { return; }
		
		
		
		String title = intent.getStringExtra("title");
		String body = intent.getStringExtra("body");
		
		// Null or empty title or body shows nothing.
		if(title==null || body==null || title.equals("") || body.equals("")) {
			return;
		}
		
		Notification.ShowNotification(applicationContext, title, body);
	}
	
	
	public static void SetNotificationAlarm(final int id, final long sendAt, final String body){
		
		final Activity activity = UnityPlayer.currentActivity;
		if(activity == null) { return; }
		
		final Context applicationContext = activity.getApplicationContext();
		if(applicationContext == null) { return; }
		

		AlarmManager am = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
		// Times already past are dropped; sendAt is wall-clock milliseconds, matching RTC_WAKEUP.
		if(am != null && sendAt >= System.currentTimeMillis()){
			// The title is the app's label string resource.
			int stringId = applicationContext.getApplicationInfo().labelRes;
			
		    Intent intent = new Intent(applicationContext, AlarmReceiver.class);
		    intent.putExtra("title", applicationContext.getString(stringId));
			intent.putExtra("body", body);
		
			// The id is the request code, so each id holds its own alarm. Setting the same id
			// again replaces the earlier alarm and its body.
			PendingIntent pIntent = PendingIntent.getBroadcast(applicationContext, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			// Since API 19, set() is inexact, so the system may deliver slightly after sendAt.
			am.set(AlarmManager.RTC_WAKEUP, sendAt, pIntent);
		}
	}

	public static void CancelNotificationAlarm(final int id){
		
		final Activity activity = UnityPlayer.currentActivity;
		if(activity == null) { return; }
		
		final Context applicationContext = activity.getApplicationContext();
		if(applicationContext == null) { return; }
		
		AlarmManager am = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);	
		if(am==null) {
			return;
		}

		// Extras play no part in PendingIntent matching, so an intent with only the receiver class
		// and the id finds the scheduled alarm.
		Intent intent = new Intent(applicationContext, AlarmReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(applicationContext, id, intent, PendingIntent.FLAG_ONE_SHOT);
		if(pIntent != null){
			am.cancel(pIntent);
			// Cancelling the PendingIntent itself too lets a later getBroadcast with this id start
			// fresh.
			pIntent.cancel();
			Log.d("tantan", "canceled.");
		}else{
			Log.d("tantan", "no canceled");
		}
		
	
	}
	
}

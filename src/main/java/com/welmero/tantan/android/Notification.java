/*
 * Two overloads feed one builder: the public one starts from the current Unity activity, and the
 * package-private one accepts any context, such as the one AlarmReceiver holds. The tap target
 * depends on the context's type, the icon is looked up by resource name at runtime, and every
 * notification is posted under one fixed id, so a new one replaces the last.
 */
package com.welmero.tantan.android;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;

/**
 * Posts a local notification that reopens the current Unity activity when tapped, or the launcher
 * activity when the app has none.
 */
public class Notification {

	public static void ShowNotification(final String title , final String body) {
		
		final Activity activity = UnityPlayer.currentActivity;
		if(activity == null) { return; }
		
		ShowNotification(activity, title, body);
	}

	static void ShowNotification(final Context context, final String title , final String body) {
		
		final Context applicationContext = context.getApplicationContext();
		if(applicationContext == null) { return; }
		
		// An Activity context reopens that same activity class; AlarmReceiver passes an
		// application context, so it gets the package's launch intent.
		Intent resultIntent = context instanceof Activity ? new Intent(applicationContext, context.getClass())
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a new
		// one.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with UPDATE_CURRENT makes every notification share one PendingIntent,
		// refreshed with the latest intent.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(applicationContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		android.app.Notification notification = new NotificationCompat.Builder(applicationContext)
				.setDefaults(android.app.Notification.DEFAULT_ALL)
				.setSmallIcon(applicationContext.getResources().getIdentifier(
						applicationContext.getPackageName() + ":drawable/app_icon", null, null))
				.setContentTitle(title).setContentText(body)
				.setAutoCancel(true)
				.setTicker(body)
				.setContentIntent(resultPendingIntent)
				.build();
		
		NotificationManager nm = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if(nm != null){
			// The fixed id means each new notification replaces any earlier one still shown.
			nm.notify(18, notification);
		}
		
	}

}

/*
 * Robolectric tests of AlarmReceiver's scheduling and cancelling and of
 * Notification.ShowNotification. Alarms are read from the shadow AlarmManager and fired through
 * it, and the notifications they lead to are read from the shadow NotificationManager under id 18.
 */
package com.welmero.tantan.android;

import static android.app.Notification.EXTRA_TEXT;
import static android.app.Notification.EXTRA_TITLE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.jalbedor.puzzle.MainActivity;
import com.jalbedor.puzzle.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Firing only hands the broadcast over; idling the main looper runs the receiver, so its
	 * notification exists before the assertions read it.
	 */
	private void fireNext() {
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void alarmFiresANotificationThatReopensMainActivity() {
		long sendAt = System.currentTimeMillis() + 60_000;
		// The next scheduled alarm is the one at sendAt, not the earlier sendAt − 1, so scheduling
		// id 1 again replaced the first alarm.
		AlarmReceiver.SetNotificationAlarm(1, sendAt - 1, "Old");
		AlarmReceiver.SetNotificationAlarm(1, sendAt, "Come back");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(sendAt, alarm.triggerAtTime);
		// The notification is still posted with no current activity, unlike ShowNotification in
		// the last test.
		UnityPlayer.currentActivity = null;
		fireNext();
		android.app.Notification shown = notifications.getNotification(18);
		assertEquals("Puzzle", shown.extras.getString(EXTRA_TITLE));
		assertEquals("Come back", shown.extras.getString(EXTRA_TEXT));
		assertEquals(R.drawable.app_icon, shown.icon);
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void pastOrEmptyAlarmsShowNothing() {
		// A time already past schedules nothing. An empty message is scheduled, but firing it
		// posts no notification.
		AlarmReceiver.SetNotificationAlarm(1, System.currentTimeMillis() - 1000, "Late");
		assertNull(alarms.peekNextScheduledAlarm());
		AlarmReceiver.SetNotificationAlarm(2, System.currentTimeMillis() + 60_000, "");
		fireNext();
		assertEquals(0, notifications.size());
	}

	@Test
	public void cancelStopsOnlyThatId() {
		AlarmReceiver.SetNotificationAlarm(1, System.currentTimeMillis() + 60_000, "One");
		AlarmReceiver.SetNotificationAlarm(2, System.currentTimeMillis() + 120_000, "Two");
		// Cancelling id 1 leaves only the id 2 alarm, which posts under the shared notification id
		// 18.
		AlarmReceiver.CancelNotificationAlarm(1);
		assertEquals(1, alarms.getScheduledAlarms().size());
		fireNext();
		assertEquals("Two", notifications.getNotification(18).extras.getString(EXTRA_TEXT));
	}

	@Test
	public void showNotificationReplacesTheLastAndNeedsAnActivity() {
		// Both calls post under id 18, so the second replaces the first. With no current activity,
		// the third posts nothing and "B" stays.
		Notification.ShowNotification("A", "first");
		Notification.ShowNotification("B", "second");
		assertEquals(1, notifications.size());
		UnityPlayer.currentActivity = null;
		Notification.ShowNotification("C", "third");
		assertEquals("B", notifications.getNotification(18).extras.getString(EXTRA_TITLE));
	}
}

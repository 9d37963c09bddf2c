/*
 * Runs the plug-in's calls in the order a game would make them: Play Games sign-in and reports,
 * system queries and analytics, a notification alarm fired by hand, then a permission request
 * answered through the activity.
 */
package com.jalbedor.puzzle;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.jalbedor.lib.gamecenter.GoogleGamesManager;
import com.jalbedor.lib.system.PermissionManager;
import com.jalbedor.lib.system.SystemManager;
import com.welmero.tantan.android.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The README's example: starts MainActivity under Robolectric and calls the plug-in as the game's
 * scripts do, printing what each call returns; UnityPlayer prints each message sent back.
 * Run: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		GoogleGamesManager games = GoogleGamesManager.getInstance();
		games.init("GameCenter");
		// With no player signed in, login starts the sign-in screen. The player is set before the
		// RESULT_OK answer, so the manager's reaction to that answer can connect.
		games.login("OnLogin");
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		Games.signedInPlayer = new Player("player-1", "Ann");
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
		System.out.println("isLogin: " + games.isLogin());
		games.getUserInfo("OnUserInfo");
		games.submitScore("leaderboard-1", 1200);
		games.achievementUnLock("achievement-1");
		games.showSelctLeaderBoardUI("leaderboard-1");
		// getNextStartedActivity takes the next screen MainActivity started, here the one for
		// leaderboard-1, and prints its action.
		System.out.println("screen started: " + shadowOf(activity).getNextStartedActivity().getAction());

		// Gives the SIM a country, so getCountry prints jp rather than the network's country.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("jp");

		SystemManager system = SystemManager.getInstance();
		System.out.println("locale: " + system.getLocaleLanguage() + "-" + system.getLocaleCountry());
		System.out.println("network: " + system.getNetworkStatus() + ", memory: " + system.getMemory());
		system.setClipBoard("friend-code-42");
		system.viewToast("Saved");
		system.initFB();
		system.recordScreenView("Title");
		system.logEvent("stage_clear", "Stage 1", "Stage 1 cleared");
		system.setNotification(true);
		System.out.println("country: " + system.getCountry());

		// The alarm is due in a minute but is fired by hand. Idling the main looper lets the
		// receiver post its notification, read back under id 18.
		AlarmReceiver.SetNotificationAlarm(1, System.currentTimeMillis() + 60_000, "Your daily puzzle is ready");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(getMainLooper()).idle();
		android.app.Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(18);
		System.out.println("notification: " + shown.extras.getString(android.app.Notification.EXTRA_TITLE) + ": "
				+ shown.extras.getString(android.app.Notification.EXTRA_TEXT));

		// The fragment must be attached before showPermissionPopup. The answer grants
		// WRITE_EXTERNAL_STORAGE, since 0 is PackageManager.PERMISSION_GRANTED, so the game is
		// told true.
		PermissionManager permissions = new PermissionManager();
		activity.getFragmentManager().beginTransaction().add(permissions, "PermissionManager").commitNow();
		permissions.showPermissionPopup(0);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent answer = new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {0});
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
		shadowOf(getMainLooper()).idle();
	}
}

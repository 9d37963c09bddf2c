/*
 * Robolectric tests of SystemManager's device queries, support and analytics calls, and of
 * PermissionManager, a fragment attached to MainActivity. Shadows set the state each query reads
 * (network, memory, telephony, locale) and record what the calls do (clipboard, toasts, started
 * activities). The Helpshift, Firebase and UnityPlayer classes keep what they were given in fields
 * the tests read back.
 */
package com.jalbedor.lib.system;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.helpshift.Core;
import com.helpshift.support.Support;
import com.jalbedor.puzzle.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemManagerTest {
	private MainActivity activity;
	/**
	 * system is the shared singleton and is never reset between tests. JUnit makes a new test
	 * instance per test, so each test gets a new permissions fragment.
	 */
	private final SystemManager system = SystemManager.getInstance();
	private final PermissionManager permissions = new PermissionManager();

	@Before
	public void setUp() {
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// commitNow attaches the fragment at once, so showPermissionPopup can be called right
		// after setUp.
		activity.getFragmentManager().beginTransaction().add(permissions, "PermissionManager").commitNow();
	}

	/**
	 * Reads the token FCMUtil stores in the "fcm" preferences under "token"; null when nothing was
	 * saved.
	 */
	private String savedToken() {
		return activity.getSharedPreferences("fcm", Context.MODE_PRIVATE).getString("token", null);
	}

	@Test
	public void pushOnSavesAndRegistersTokenAndPushOffDropsIt() {
		system.setNotification(true);
		String token = savedToken();
		assertEquals(token, Core.deviceToken);
		// Turning notifications off and on again must yield a different saved token, and Helpshift
		// must then hold the new one rather than the first.
		system.setNotification(false);
		system.setNotification(true);
		assertNotEquals(token, savedToken());
		assertEquals(savedToken(), Core.deviceToken);
	}

	@Test
	public void localeComesFromTheFirstConfiguredLocale() {
		// The qualifiers set the configuration's first locale, so fr-rCA yields language "fr" and
		// country "CA".
		RuntimeEnvironment.setQualifiers("fr-rCA");
		assertEquals("CA", system.getLocaleCountry());
		assertEquals("fr", system.getLocaleLanguage());
	}

	@Test
	public void supportCallsReachHelpshift() {
		system.setLanguage("ja");
		system.showFAQs();
		system.showReview("market://details?id=puzzle");
		assertEquals("ja", Core.sdkLanguage);
		assertSame(activity, Support.faqActivity);
		assertTrue(Support.faqConfig.requireEmail);
		assertEquals("market://details?id=puzzle", Support.rateAppUrl);
		assertSame(system.actionListener, Support.rateAppListener);
	}

	@Test
	public void networkStatusIsTrueOnlyOnWifiOrMobile() {
		// Only the active network's type counts: WIFI and MOBILE give true, and ETHERNET gives
		// false even when connected. No active network also gives false.
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET}) {
			cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, type, 0, true, NetworkInfo.State.CONNECTED));
			assertEquals(type != ConnectivityManager.TYPE_ETHERNET, system.getNetworkStatus());
		}
		cm.setActiveNetworkInfo(null);
		assertFalse(system.getNetworkStatus());
	}

	@Test
	public void memoryIsTotalAvailableAndUsed() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.totalMem = 4000;
		mi.availMem = 1500;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		// The string is total, available and used memory joined by commas, where used is total
		// minus available: 4000 − 1500 = 2500.
		assertEquals("4000,1500,2500", system.getMemory());
	}

	@Test
	public void clipboardAndToastShowTheText() {
		system.setClipBoard("code-123");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		system.viewToast("hello");
		assertTrue(ShadowToast.showedToast("hello"));
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void analyticsRecordsScreenAndEvent() {
		system.initFB();
		system.recordScreenView("Title");
		system.logEvent("stage_clear", "Stage 1", "Stage 1 cleared");
		// getInstance returns one shared object, so this is the one SystemManager recorded to.
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
		assertEquals("Title", analytics.currentScreen);
		Pair<String, Bundle> event = analytics.events.get(analytics.events.size() - 1);
		// The event is logged under its first argument, and the second and third go into the
		// bundle as "name" and "full_text".
		assertEquals("stage_clear Stage 1 Stage 1 cleared",
				event.first + " " + event.second.getString("name") + " " + event.second.getString("full_text"));
	}

	@Test
	public void countryIsTheSimsOrElseTheNetworks() {
		// A SIM country wins when set; an empty SIM country falls back to the network's, "us".
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkCountryIso("us");
		shadowOf(tm).setSimCountryIso("jp");
		assertEquals("jp", system.getCountry());
		shadowOf(tm).setSimCountryIso("");
		assertEquals("us", system.getCountry());
	}

	@Test
	public void grantedPermissionAnswersAtOnce() {
		// With the permission already granted, the popup call sends true to UI Root's
		// OnPermissionResult straight away.
		shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		permissions.showPermissionPopup(0);
		assertEquals(List.of("UI Root|OnPermissionResult|true"), UnityPlayer.messages);
	}

	/**
	 * The permission request shows up as an activity started for result with code 0. The answer is
	 * returned through it with the platform's permission-name and permission-result extras, and
	 * idling the main looper delivers it to the fragment.
	 */
	private void answer(int result) {
		permissions.showPermissionPopup(0);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, request.requestCode);
		Intent data = new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {WRITE_EXTERNAL_STORAGE})
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void userAnswerComesBackForTheSameRequestCodeOnly() {
		answer(PERMISSION_GRANTED);
		answer(PERMISSION_DENIED);
		// Empty arrays for code 0 send false. Code 5 sends no message at all even though it
		// grants, which is why three messages are expected for four answers.
		permissions.onRequestPermissionsResult(0, new String[0], new int[0]);
		permissions.onRequestPermissionsResult(5, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PERMISSION_GRANTED});
		assertEquals(List.of("UI Root|OnPermissionResult|true", "UI Root|OnPermissionResult|false",
				"UI Root|OnPermissionResult|false"), UnityPlayer.messages);
	}
}

/*
 * Groups device and service helpers that Unity calls through one lazily created instance: push
 * token handling, locale queries, Helpshift support screens, network, memory, clipboard, toast,
 * Firebase Analytics and country lookup. Each method reads UnityPlayer.currentActivity at call
 * time. initFB must run before recordScreenView or logEvent, because both use the analytics field
 * it sets.
 */
package com.jalbedor.lib.system;

import static com.unity3d.player.UnityPlayer.currentActivity;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.helpshift.Core;
import com.helpshift.support.AlertToRateAppListener;
import com.helpshift.support.ApiConfig;
import com.helpshift.support.Support;
import com.jalbedor.lib.util.FCMUtil;

import java.io.IOException;
import java.util.Locale;

public class SystemManager {

	private static SystemManager instance = null;

	public static SystemManager getInstance() {
		if (instance == null) {
			synchronized (SystemManager.class) {
				if (instance == null) {
					instance = new SystemManager();
				}
			}
		}
		return instance;
	}

	/* ============================ notification============================ */

	public void setNotification(boolean bState) {


		// Enabling fetches the current FCM token, saves it through FCMUtil and registers it with
		// Helpshift; disabling deletes the instance id, which invalidates that token, and an
		// IOException is only printed.
		if (bState) {
			String sToken = FirebaseInstanceId.getInstance().getToken();
			FCMUtil.saveToken(currentActivity, sToken);
			Core.registerDeviceToken(currentActivity, sToken);
		} else {
			try {
				FirebaseInstanceId.getInstance().deleteInstanceId();


			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getLocaleCountry() {
		return getLocale().getCountry();
	}

	public String getLocaleLanguage() {
		return this.getLocale().getLanguage();
	}

	/**
	 * From Android N the first entry of the configuration's locale list, the user's top
	 * preference, replaces the older single locale field.
	 */
	private Locale getLocale() {
		Context applicationContext = currentActivity.getApplicationContext();
		Resources resources = applicationContext.getResources();
		Configuration configuration = resources.getConfiguration();
		Locale locale = configuration.locale;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			LocaleList locales = configuration.getLocales();
			locale = locales.get(0);
		}
		return locale;
	}

	public void setLanguage(String sLanguage) {
		Core.setSDKLanguage(sLanguage);
	}

	public void showFAQs() {
		ApiConfig.Builder configBuilder = new ApiConfig.Builder();
		configBuilder.setRequireEmail(true);
		Support.showFAQs(currentActivity, configBuilder.build());
	}

	public void showReview(String url) {
		// actionListener ignores every action, so the outcome of the rating prompt is not passed
		// on.
		Support.showAlertToRateApp(url, this.actionListener);
	}


	public boolean getNetworkStatus() {
		ConnectivityManager cm = (ConnectivityManager) currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// True for either Wi-Fi or mobile data. No active network, or any other type, gives false.
		return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
	}

	public String getMemory() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Used memory is derived as total minus available; totalMem 4000 and availMem 1500 give
		// "4000,1500,2500".
		long usedMem = mi.totalMem - mi.availMem;

		return mi.totalMem + "," + mi.availMem + "," + usedMem;
	}

	public void setClipBoard(String str) {
		ClipboardManager clipboard = (ClipboardManager) currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// "text" is only the clip's label; str is the copied content.
		ClipData clip = ClipData.newPlainText("text", str);
		clipboard.setPrimaryClip(clip);
	}

	public void viewToast(String msg) {
		Toast toast = Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/** Firebase **/
	public void initFB() {
		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
	}

	public void recordScreenView(String screenName) {
		//String screenName, String screenClassOverride
		mFirebaseAnalytics.setCurrentScreen(currentActivity, screenName, null /* class override */);
	}

	public void logEvent(String id, String name, String fullText) {
		// The name and full text go under fixed keys "name" and "full_text"; id becomes the
		// Firebase event name.
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("full_text", fullText);
		mFirebaseAnalytics.logEvent(id, params);
	}

	public String getCountry() {
		TelephonyManager tm = (TelephonyManager) currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String simCountryIso = tm.getSimCountryIso();
		String networkCountryIso = tm.getNetworkCountryIso();



		// The SIM's country code wins; only when it is empty does the network's code come back,
		// which may be empty too.
		return simCountryIso.isEmpty() ? networkCountryIso : simCountryIso;
	}



	/**
	 * The switch has only a default branch, so every action returns without effect.
	 */
	AlertToRateAppListener actionListener = new AlertToRateAppListener() {
		@Override
		public void onAction(int action) {
			switch (action) {
				default:
					return;
			}
		}
	};
	private FirebaseAnalytics mFirebaseAnalytics;
}

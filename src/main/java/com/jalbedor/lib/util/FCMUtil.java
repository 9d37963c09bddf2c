package com.jalbedor.lib.util;

import android.content.Context;

/**
 * Keeps the device's FCM push token in the app's preferences.
 */
public class FCMUtil {
	private static final String PREFERENCES = "fcm";
	private static final String KEY_TOKEN = "token";

	public static void saveToken(Context context, String token) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
	}
}

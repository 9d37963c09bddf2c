package com.helpshift;

import android.content.Context;

/**
 * Stand-in for Helpshift's core (a support service with its own servers): it keeps what it is
 * given.
 */
public class Core {
	public static String deviceToken;
	public static String sdkLanguage;

	public static void registerDeviceToken(Context context, String token) {
		deviceToken = token;
	}

	public static void setSDKLanguage(String language) {
		sdkLanguage = language;
	}
}

package com.helpshift.support;

import android.app.Activity;

/**
 * Stand-in for Helpshift's support screens (a service with its own servers): it keeps the last
 * request of each kind and shows nothing.
 */
public class Support {
	public static Activity faqActivity;
	public static ApiConfig faqConfig;
	public static String rateAppUrl;
	public static AlertToRateAppListener rateAppListener;

	public static void showFAQs(Activity activity, ApiConfig config) {
		faqActivity = activity;
		faqConfig = config;
	}

	public static void showAlertToRateApp(String url, AlertToRateAppListener listener) {
		rateAppUrl = url;
		rateAppListener = listener;
	}
}

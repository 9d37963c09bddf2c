package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (the real one needs Google Play services and Google's servers).
 * It keeps the current screen and each logged event with its parameters, in order.
 */
public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	public String currentScreen;
	public final List<Pair<String, Bundle>> events = new ArrayList<>();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		currentScreen = screenName;
	}

	public void logEvent(String name, Bundle params) {
		events.add(Pair.create(name, params));
	}
}

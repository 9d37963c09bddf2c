package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt here). It holds the current
 * activity and, in place of the game's scripts, prints and keeps each message sent to them.
 */
public class UnityPlayer {
	public static Activity currentActivity;

	/** Every message, in order, as "gameObject|methodName|message". */
	public static final List<String> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		String line = gameObject + "|" + methodName + "|" + message;
		System.out.println("UnitySendMessage " + line);
		messages.add(line);
	}
}

package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (the real one needs Google Play services and Google's
 * servers). The token is made on first demand; deleting the instance id drops it.
 */
public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();
	private String token;

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public synchronized String getToken() {
		if (token == null) {
			token = UUID.randomUUID().toString();
		}
		return token;
	}

	public synchronized void deleteInstanceId() throws IOException {
		token = null;
	}
}

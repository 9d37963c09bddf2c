package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' failed-connection result (the service needs Google's app on
 * the device). Its resolution, when it has one, is an Intent that the user answers.
 */
public class ConnectionResult {
    private final Intent resolution;

    public ConnectionResult(Intent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(resolution, requestCode);
    }
}

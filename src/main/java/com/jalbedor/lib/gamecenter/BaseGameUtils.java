/*
 * Starts a failed Play Games connection's resolution screen, answered later under the given
 * request code, or else shows an alert with the fallback message. If the resolution intent cannot
 * be sent, it calls connect again instead of showing an alert.
 */
package com.jalbedor.lib.gamecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Resolves Play Games connection failures for GoogleGamesManager, or shows them to the user.
 */
class BaseGameUtils {

    /** Returns true once the failure's resolution has started. */
    static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
                                            int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution screen could not be sent, so the client tries to connect again;
                // false tells the caller that no screen is pending.
                client.connect();
                return false;
            }
        }
        showAlert(activity, fallbackErrorMessage);
        return false;
    }

    /**
     * requestCode and resultCode are not read; only the errorDescription string resource is shown.
     */
    static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorDescription) {
        showAlert(activity, activity.getString(errorDescription));
    }

    private static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }
}

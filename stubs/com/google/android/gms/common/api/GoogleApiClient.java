package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

/**
 * Stand-in for Google Play services' client (the service needs Google's app on the device). It
 * connects when the device has a signed-in player (Games.signedInPlayer) and otherwise fails with
 * a result whose resolution is the sign-in screen.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        /**
         * The API and scope are ignored in this stub.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private boolean connected;

    /**
     * Calls back at once, inside connect, whereas Play services' client connects asynchronously
     * and reports its result later.
     */
    public void connect() {
        connected = Games.signedInPlayer != null;
        if (connected) {
            callbacks.onConnected(null);
        } else {
            failedListener.onConnectionFailed(new ConnectionResult(new Intent("com.google.android.gms.SIGN_IN")));
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}

/*
 * Bridges Google Play Games sign-in, leaderboards and achievements to Unity through one shared
 * instance. init must run first: it builds the API client with the Games API and scope and records
 * the Unity object that receives replies. login stores the callback method name and connects on
 * the UI thread; the connection callbacks then send "true" or "false" to that method. A failed
 * connection may start a sign-in resolution under RC_SIGN_IN, whose outcome the host activity must
 * pass to onActivityResult. logOut clears the client, so isInit turns false and init has to run
 * again before the other calls.
 */
package com.jalbedor.lib.gamecenter;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.unity3d.player.UnityPlayer.UnitySendMessage;
import static com.unity3d.player.UnityPlayer.currentActivity;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.jalbedor.puzzle.R;

public class GoogleGamesManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    /*
    Singleton
    */
    public static GoogleGamesManager instance  = null;
    /**
     * Creates the instance on first call; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static GoogleGamesManager getInstance() {
        if (instance == null) {
            synchronized (GoogleGamesManager.class) {
                if (instance == null) {
                    instance = new GoogleGamesManager();
                }
            }
        }
        return instance;
    }
    private GoogleApiClient mGoogleApiClient = null;

    /**
     * RC_SIGN_IN is handed to the resolution helper in onConnectionFailed and matched again in
     * onActivityResult; the other two codes tag the leaderboard and achievement screens, which
     * onActivityResult ignores.
     */
    private static int RC_SIGN_IN = 9001;
    private static int RC_LEADERBOARD = 3001;
    private static int RC_ACHIEVEMENT = 3002;

    private String mObjectName = null;
    private String mLoginCallbackMethodName = null;

    public void init(final String objectName)
    {
        // Every UnitySendMessage in this class targets this GameObject name.
        mObjectName = objectName;
        mGoogleApiClient = new GoogleApiClient.Builder(currentActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
    }

    public boolean isInit() {
        return mGoogleApiClient != null;
    }


    public boolean isLogin()
    {
        return mGoogleApiClient.isConnected();
    }

    public void login(final String loginCallbackMethodName)
    {
        // Kept so the asynchronous onConnected, onConnectionFailed and sign-in result paths can
        // reply to the same Unity method later.
        mLoginCallbackMethodName = loginCallbackMethodName;
        currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                mGoogleApiClient.connect();
            }
        });

    }
    public void logOut()
    {
        // Signs out while the client is still connected, then disconnects; nulling the field is
        // what makes isInit report false.
        Games.signOut(mGoogleApiClient);
        mGoogleApiClient.disconnect();
        mGoogleApiClient = null;
    }

    public void showLeaderBoardUI()
    {
        // The screen and score calls below only act while connected; when not connected they do
        // nothing and report nothing.
        if (mGoogleApiClient.isConnected()) {
            currentActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_LEADERBOARD);
        }
    }

    public void showSelctLeaderBoardUI(String leaderboard_id)
    {
        if (mGoogleApiClient.isConnected()) {
            currentActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboard_id), RC_LEADERBOARD);
        }
    }

    public void showAchievementUI()
    {
        if (mGoogleApiClient.isConnected()) {
            currentActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_ACHIEVEMENT);
        }
    }

    public void submitScore(String leaderboard_id, long score)
    {
        if (mGoogleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(mGoogleApiClient, leaderboard_id, score);
        }
    }

    public void achievementUnLock(String achievement_id)
    {
        if (mGoogleApiClient.isConnected()) {
            Games.Achievements.unlock(mGoogleApiClient, achievement_id);
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        // The "true" string goes to the method stored by login.
        UnitySendMessage(mObjectName, mLoginCallbackMethodName, "true");

    }



    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once; a successful reconnect calls onConnected again, so Unity gets
        // another "true".
        mGoogleApiClient.connect();
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // The helper gets RC_SIGN_IN and the sign-in error text; only a false return from it
        // reports "false" to the login callback here.
        if (!BaseGameUtils.resolveConnectionFailure(currentActivity, mGoogleApiClient, connectionResult,
                RC_SIGN_IN, currentActivity.getString(R.string.signin_other_error))) {
            UnitySendMessage(mObjectName, mLoginCallbackMethodName, "false");
        }
    }

    public void getUserInfo(String callbackMethodName) {
        String player_id = Games.Players.getCurrentPlayerId(mGoogleApiClient);
        String display_name = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName();
        // Replies with the id and display name joined by "|", e.g. "id|name", to the method named
        // in this call rather than the login callback.
        UnitySendMessage(mObjectName, callbackMethodName, player_id + "|" +  display_name);
    }

    /**
     * Only RC_SIGN_IN is handled; the leaderboard and achievement result codes fall through
     * untouched.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == RESULT_OK) {
                // A successful resolution triggers a fresh connect, which ends in onConnected and
                // the "true" reply.
                mGoogleApiClient.connect();
            } else {
                // A cancelled sign-in is reported to Unity as a failed login;
                // any other error brings up an error dialog.
                if (resultCode == RESULT_CANCELED) {
                    UnitySendMessage(mObjectName, mLoginCallbackMethodName, "false");
                } else {
                    BaseGameUtils.showActivityResultError(currentActivity, requestCode, resultCode, R.string.sign_in_failed);
                }
            }
        }
    }
}

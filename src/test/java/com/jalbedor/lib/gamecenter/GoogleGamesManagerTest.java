/*
 * Robolectric tests of GoogleGamesManager's sign-in, user info, reconnection and Play Games
 * screens, run through MainActivity. Each test starts from a cleared singleton, an empty
 * UnityPlayer.messages and no signed-in player, then sets Games.signedInPlayer to decide whether
 * the client's connect succeeds. Results sent to the game are read as "object|method|value"
 * strings from UnityPlayer.messages, and screens are read as activities MainActivity started for
 * result.
 */
package com.jalbedor.lib.gamecenter;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.jalbedor.puzzle.MainActivity;
import com.jalbedor.puzzle.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GoogleGamesManagerTest {
    private MainActivity activity;
    private GoogleGamesManager manager;

    /**
     * The manager is a singleton kept in a static field, and Games and UnityPlayer keep static
     * state, so all three are reset here or one test's login would carry into the next.
     * MainActivity is built before getInstance and init run, so UnityPlayer.currentActivity is
     * already set.
     */
    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        Games.signedInPlayer = null;
        GoogleGamesManager.instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        manager = GoogleGamesManager.getInstance();
        manager.init("Games");
    }

    @Test
    public void signedInPlayerLogsInGivesInfoReconnectsAndLogsOut() {
        assertTrue(manager.isInit());
        Games.signedInPlayer = new Player("p1", "Ann");
        manager.login("OnLogin");
        assertTrue(manager.isLogin());
        manager.getUserInfo("OnUser");
        // The expected list has a second "OnLogin|true" after the suspension: the player is still
        // signed in, so the manager connects again and succeeds.
        manager.onConnectionSuspended(1);
        assertEquals(List.of("Games|OnLogin|true", "Games|OnUser|p1|Ann", "Games|OnLogin|true"), UnityPlayer.messages);
        manager.logOut();
        assertFalse(manager.isInit());
    }

    /**
     * With no signed-in player, login's connect fails with a resolution, so the sign-in screen
     * starts with request code 9001. The answer goes back through MainActivity.onActivityResult.
     * Only RESULT_OK signs a player in first, so a later connect can succeed.
     */
    private void answerSignIn(int resultCode) {
        manager.login("OnLogin");
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        if (resultCode == RESULT_OK) {
            Games.signedInPlayer = new Player("p1", "Ann");
        }
        shadowOf(activity).receiveResult(signIn.intent, resultCode, null);
    }

    @Test
    public void signInResolutionIsAnsweredThroughMainActivity() {
        // Three answers give only two messages, so one of the two failing answers sends no
        // OnLogin. After the 10002 answer, sign_in_failed is the latest dialog, and RESULT_OK ends
        // with true.
        answerSignIn(RESULT_CANCELED);
        answerSignIn(10002);
        assertDialog(R.string.sign_in_failed);
        answerSignIn(RESULT_OK);
        assertEquals(List.of("Games|OnLogin|false", "Games|OnLogin|true"), UnityPlayer.messages);
    }

    @Test
    public void failureWithoutResolutionSendsFalseAndShowsError() {
        manager.login("OnLogin");
        // A result built with a null intent has no resolution, so no sign-in screen starts. The
        // manager sends false, and signin_other_error is the latest dialog.
        manager.onConnectionFailed(new ConnectionResult(null));
        assertEquals(List.of("Games|OnLogin|false"), UnityPlayer.messages);
        assertDialog(R.string.signin_other_error);
    }

    private void assertDialog(int message) {
        assertEquals(activity.getString(message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Before login there is no connection, so none of the four calls starts a screen. After login
     * the screens come out in call order: all leaderboards (3002), then the one for lb1, then
     * achievements (3001).
     */
    @Test
    public void screensScoresAndAchievementsNeedAConnection() {
        manager.showLeaderBoardUI();
        manager.showAchievementUI();
        manager.submitScore("lb0", 1);
        manager.achievementUnLock("a0");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Games.signedInPlayer = new Player("p1", "Ann");
        manager.login("OnLogin");
        manager.showLeaderBoardUI();
        manager.showSelctLeaderBoardUI("lb1");
        manager.showAchievementUI();
        manager.submitScore("lb1", 42);
        manager.achievementUnLock("a1");
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(3002, shadow.getNextStartedActivityForResult().requestCode);
        Intent one = shadow.getNextStartedActivityForResult().intent;
        assertEquals("lb1", one.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
        assertEquals(3001, shadow.getNextStartedActivityForResult().requestCode);
        // Games.Leaderboards keeps the last score per leaderboard and Achievements keeps the set
        // of unlocked ids, so these show that the calls made after login went through.
        assertEquals(Long.valueOf(42), Games.Leaderboards.scores.get("lb1"));
        assertEquals(Set.of("a1"), Games.Achievements.unlocked);
    }
}

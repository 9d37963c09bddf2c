package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play Games services (not served; the real one needs Google's app and
 * servers). It holds the device's signed-in player, the submitted scores and the unlocked
 * achievements; its screens are Intents that nothing answers here.
 */
public final class Games {
    public static final Object API = new Object();
    public static final Object SCOPE_GAMES = new Object();

    /** The player signed in on the device, or null; set by whoever acts as the user. */
    public static Player signedInPlayer;

    public static void signOut(GoogleApiClient client) {
        signedInPlayer = null;
    }

    public static final class Leaderboards {
        public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
        /** The last score submitted to each leaderboard. */
        public static final Map<String, Long> scores = new HashMap<>();

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_SHOW).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (!client.isConnected()) throw new IllegalStateException("not connected");
            scores.put(leaderboardId, score);
        }
    }

    public static final class Achievements {
        public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
        public static final Set<String> unlocked = new HashSet<>();

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW);
        }

        public static void unlock(GoogleApiClient client, String achievementId) {
            unlocked.add(achievementId);
        }
    }

    public static final class Players {
        public static String getCurrentPlayerId(GoogleApiClient client) {
            return signedInPlayer.playerId;
        }

        public static Player getCurrentPlayer(GoogleApiClient client) {
            return signedInPlayer;
        }
    }
}

package com.google.android.gms.games;

/** Stand-in for a Play Games player: an id and a display name. */
public class Player {
    final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}

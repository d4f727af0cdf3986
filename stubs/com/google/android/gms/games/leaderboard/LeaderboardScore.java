/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the
 * members the project calls.
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/** The local player's score: the only row, so always rank 1. */
public class LeaderboardScore {
    private final Player holder;
    private final long rawScore;
    private final String scoreTag;

    public LeaderboardScore(Player holder, long rawScore, String scoreTag) {
        this.holder = holder;
        this.rawScore = rawScore;
        this.scoreTag = scoreTag;
    }

    public Player getScoreHolder() {
        return holder;
    }

    public String getScoreHolderDisplayName() {
        return holder.getDisplayName();
    }

    public long getRank() {
        return 1;
    }

    public String getDisplayRank() {
        return "1";
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getDisplayScore() {
        return String.valueOf(rawScore);
    }

    public String getScoreTag() {
        return scoreTag;
    }
}

/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the
 * members the project calls.
 */
package com.google.android.gms.games.leaderboard;

import java.util.Iterator;
import java.util.List;

public class LeaderboardBuffer implements Iterable<Leaderboard> {
    private final List<Leaderboard> leaderboards;

    public LeaderboardBuffer(List<Leaderboard> leaderboards) {
        this.leaderboards = leaderboards;
    }

    public void release() {
    }

    @Override
    public Iterator<Leaderboard> iterator() {
        return leaderboards.iterator();
    }
}

/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the
 * members the project calls.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps the local player's best score per leaderboard; every time span answers the same. */
public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    /**
     * Kept only in process memory for the life of the process, and shared by every client.
     */
    static final Map<String, LeaderboardScore> best = new LinkedHashMap<>();

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        public void release() {
        }
    }

    /**
     * Lists only leaderboards that got a score in this process, each with just its id, where Play
     * Games gives the game's configured leaderboards; forceReload is ignored.
     */
    public Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboardMetadata(boolean forceReload) {
        List<Leaderboard> leaderboards = new ArrayList<>();
        for (String id : best.keySet()) leaderboards.add(new Leaderboard(id));
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardBuffer(leaderboards)));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan) {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra("leaderboardId", leaderboardId).putExtra("timeSpan", timeSpan));
    }

    public void submitScore(String leaderboardId, long score) {
        submitScoreImmediate(leaderboardId, score, null);
    }

    public void submitScore(String leaderboardId, long score, String scoreTag) {
        submitScoreImmediate(leaderboardId, score, scoreTag);
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        return submitScoreImmediate(leaderboardId, score, null);
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score, String scoreTag) {
        if (!PlayGames.signedIn) return Tasks.forException(new ApiException(4, "sign in required"));
        LeaderboardScore old = best.get(leaderboardId);
        if (old == null || score > old.getRawScore()) {
            best.put(leaderboardId, new LeaderboardScore(new Player(), score, scoreTag));
        }
        return Tasks.forResult(new ScoreSubmissionData());
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        if (!PlayGames.signedIn) return Tasks.forException(new ApiException(4, "sign in required"));
        return Tasks.forResult(new AnnotatedData<>(best.get(leaderboardId)));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int timeSpan, int collection,
                                                                           int maxResults, boolean forceReload) {
        return loadTopScores(leaderboardId, timeSpan, collection, maxResults, forceReload);
    }

    /**
     * timeSpan, collection and forceReload are ignored, and at most one row comes back, the local
     * player's best, whereas Play Games returns ranked rows from all players.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int timeSpan, int collection,
                                                                int maxResults, boolean forceReload) {
        if (!PlayGames.signedIn) return Tasks.forException(new ApiException(4, "sign in required"));
        List<LeaderboardScore> scores = new ArrayList<>();
        if (best.containsKey(leaderboardId) && maxResults > 0) scores.add(best.get(leaderboardId));
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(scores))));
    }
}

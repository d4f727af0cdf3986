/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the members the project
 * calls.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    static final Set<String> unlocked = new HashSet<>();

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putExtra("unlocked", unlocked.toArray(new String[0])));
    }

    public void unlock(String id) {
        if (PlayGames.signedIn) unlocked.add(id);
    }
}

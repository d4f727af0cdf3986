/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the members the project
 * calls.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    public Task<String> getCurrentPlayerId() {
        if (!PlayGames.signedIn) return Tasks.forException(new ApiException(4, "sign in required"));
        return Tasks.forResult(PlayGames.PLAYER_ID);
    }
}

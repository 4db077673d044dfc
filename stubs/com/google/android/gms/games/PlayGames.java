// Stand-in for Play Games Services v2's PlayGames: hands out the leaderboards client (the player is
// taken as signed in).
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private PlayGames() {
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }
}

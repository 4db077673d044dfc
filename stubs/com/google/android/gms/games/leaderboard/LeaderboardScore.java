// Stand-in for Play Games Services' LeaderboardScore: one entry of a leaderboard.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
    long getRank();

    long getRawScore();

    String getScoreHolderDisplayName();
}

// Stand-in for Play Games Services' LeaderboardsClient: only the members the SDK calls. It plays the
// games server for one signed-in player: submitted scores are kept (the best per leaderboard, higher
// is better, for the life of the process), loads answer from them, and the leaderboard screen is an
// Intent for the caller to start. Results come as tasks whose listeners run on the main looper.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    /** The stand-in server's scores: leaderboard id to the player's best raw score. */
    private static final Map<String, Long> best = new HashMap<>();
    private static final String PLAYER = "Player";

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (best) {
            Long old = best.get(leaderboardId);
            // Higher always wins here; a real leaderboard may be set so lower is better.
            if (old == null || score > old) {
                best.put(leaderboardId, score);
            }
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }

    /**
     * span and collection are ignored, and only the player's own score comes back, unlike the real
     * client.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int collection,
            int maxResults) {
        List<LeaderboardScore> scores = new ArrayList<>();
        LeaderboardScore mine = playerScore(leaderboardId);
        if (mine != null && maxResults > 0) {
            scores.add(mine);
        }
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(scores))));
    }

    /** The player's score, or null data when the player has none on this leaderboard. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span,
            int collection) {
        return Tasks.forResult(new AnnotatedData<>(playerScore(leaderboardId)));
    }

    private static LeaderboardScore playerScore(String leaderboardId) {
        final Long raw;
        synchronized (best) {
            raw = best.get(leaderboardId);
        }
        if (raw == null) {
            return null;
        }
        final long score = raw;
        return new LeaderboardScore() {
            @Override
            public long getRank() {
                return 1;
            }

            @Override
            public long getRawScore() {
                return score;
            }

            @Override
            public String getScoreHolderDisplayName() {
                return PLAYER;
            }
        };
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        public void release() {
            scores.release();
        }
    }
}

/* Stand-in for OpenKit's SDK: leaderboards kept in memory for the life of the process. */
package io.openkit;

import android.content.Context;
import android.content.Intent;

import io.openkit.leaderboards.OKScoresResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OKLeaderboard {

	static final String LEADERBOARD_ID = "io.openkit.leaderboardID";
	private static final Map<Integer, List<OKScore>> scores = new HashMap<Integer, List<OKScore>>();

	private final int leaderboardID;

	public OKLeaderboard(int leaderboardID) {
		this.leaderboardID = leaderboardID;
	}

	static List<OKScore> scoresOf(int leaderboardID) {
		if (!scores.containsKey(leaderboardID)) {
			scores.put(leaderboardID, new ArrayList<OKScore>());
		}
		return scores.get(leaderboardID);
	}

	/** Answers a list holding the current user's best score here, or an empty list. */
	public void getUsersTopScoreForLeaderboard(OKScoresResponseHandler handler) {
		OKUser user = OpenKit.getCurrentUser();
		List<OKScore> best = new ArrayList<OKScore>();
		for (OKScore score : scoresOf(leaderboardID)) {
			if (user != null && user.getFBUserID().equals(score.user.getFBUserID())
					&& (best.isEmpty() || score.getScoreValue() > best.get(0).getScoreValue())) {
				best.clear();
				best.add(score);
			}
		}
		handler.onSuccess(best);
	}

	public static Intent getLeaderboardIntent(Context context, int leaderboardID) {
		return new Intent(context, OKLeaderboardActivity.class).putExtra(LEADERBOARD_ID, leaderboardID);
	}
}

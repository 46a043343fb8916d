/* Stand-in for OpenKit's SDK: a score, submitted to the leaderboards kept in memory. */
package io.openkit;

public class OKScore {

	private long scoreValue;
	private int metadata;
	String displayString;
	private int leaderboardID;
	OKUser user;

	public long getScoreValue() {
		return scoreValue;
	}

	public void setScoreValue(long scoreValue) {
		this.scoreValue = scoreValue;
	}

	public void setMetadata(int metadata) {
		this.metadata = metadata;
	}

	public void setDisplayString(String displayString) {
		this.displayString = displayString;
	}

	public void setOKLeaderboardID(int leaderboardID) {
		this.leaderboardID = leaderboardID;
	}

	/** Keeps the score with the current user on its leaderboard; fails with no user logged in. */
	public void submitScore(ScoreRequestResponseHandler handler) {
		user = OpenKit.getCurrentUser();
		if (user == null) {
			handler.onFailure(new IllegalStateException("No user is logged in"));
			return;
		}
		OKLeaderboard.scoresOf(leaderboardID).add(this);
		handler.onSuccess();
	}

	public interface ScoreRequestResponseHandler {
		void onSuccess();

		void onFailure(Throwable error);
	}
}

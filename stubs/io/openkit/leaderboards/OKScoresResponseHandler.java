/* Stand-in for OpenKit's SDK: the answer to a leaderboard's score request. */
package io.openkit.leaderboards;

import io.openkit.OKScore;

import java.util.List;

import org.json.JSONObject;

public interface OKScoresResponseHandler {
	void onSuccess(List<OKScore> scoresList);

	void onFailure(Throwable error, JSONObject errorResponse);
}

/* Stand-in for OpenKit's leaderboard screen: the scores' display strings, best first. */
package io.openkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OKLeaderboardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<OKScore> scores = new ArrayList<OKScore>(
				OKLeaderboard.scoresOf(getIntent().getIntExtra(OKLeaderboard.LEADERBOARD_ID, 0)));
		Collections.sort(scores, new Comparator<OKScore>() {
			public int compare(OKScore a, OKScore b) {
				return Long.compare(b.getScoreValue(), a.getScoreValue());
			}
		});
		StringBuilder text = new StringBuilder();
		for (OKScore score : scores) {
			text.append(score.displayString).append('\n');
		}
		TextView scoresView = new TextView(this);
		scoresView.setText(text);
		setContentView(scoresView);
	}
}

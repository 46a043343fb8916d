package com.solnotra.cangkulan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.openkit.OKLeaderboardActivity;
import io.openkit.OKLoginActivity;
import io.openkit.OKScore;
import io.openkit.OKUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences(GameView.GAME_PREFS, 0);
	private ActivityController<HighScores> controller;
	private HighScores screen;

	@Before
	public void openScreen() {
		OKUser.logoutCurrentUser(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(HighScores.class).setup();
		screen = controller.get();
	}

	private void logIn() {
		screen.findViewById(R.id.OKLoginButton).performClick();
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(OKLoginActivity.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(OKLoginActivity.class, login).setup();
		controller.pause().resume();
	}

	private String shownName() {
		return ((TextView) screen.findViewById(R.id.userNameTextView)).getText().toString();
	}

	/** Starts the activity that the leaderboard button started and returns the scores it shows. */
	private String openedLeaderboard() {
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OKLeaderboardActivity.class.getName(), next.getComponent().getClassName());
		Activity board = Robolectric.buildActivity(OKLeaderboardActivity.class, next).setup().get();
		ViewGroup content = board.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void loginAndLogoutSwitchTheScreen() {
		assertEquals("Not logged in", shownName());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.OKLoginButton).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.OKLogoutButton).getVisibility());
		logIn();
		assertEquals("Player", shownName());
		assertEquals(View.GONE, screen.findViewById(R.id.OKLoginButton).getVisibility());
		screen.findViewById(R.id.OKLogoutButton).performClick();
		assertEquals("Not logged in", shownName());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.OKLoginButton).getVisibility());
	}

	@Test
	public void localScoresAreAddedToTheBestAndSubmitted() {
		logIn();
		OKScore best = new OKScore();
		best.setScoreValue(40);
		best.setDisplayString("40 Cangkulan points");
		best.setOKLeaderboardID(791);
		best.submitScore(new OKScore.ScoreRequestResponseHandler() {
			public void onSuccess() {
			}

			public void onFailure(Throwable error) {
			}
		});
		prefs.edit().putString("highScores", "01 December 2026 : 3|02 December 2026 : 5").commit();
		screen.findViewById(R.id.LeaderboardsButton).performClick();
		assertEquals("Submitted score successfully with value: 48", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("highScores"));
		assertEquals("48 Cangkulan points", openedLeaderboard().split("\n")[0]);
	}

	@Test
	public void aFailedSubmitKeepsTheLocalScores() {
		prefs.edit().putString("highScores", "01 December 2026 : 3").commit();
		OKScore score = new OKScore();
		score.setScoreValue(3);
		score.setOKLeaderboardID(791);
		screen.submitScore(score);
		assertEquals("Failed to submit score with error: java.lang.IllegalStateException: No user is logged in",
				ShadowToast.getTextOfLatestToast());
		assertEquals("01 December 2026 : 3", prefs.getString("highScores", ""));
	}

	@Test
	public void withNoLocalScoresTheLeaderboardOpensAtOnce() {
		logIn();
		screen.findViewById(R.id.LeaderboardsButton).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		openedLeaderboard();
	}
}

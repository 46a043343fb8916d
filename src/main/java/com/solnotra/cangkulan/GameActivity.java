package com.solnotra.cangkulan;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts the game screen. Leaving it with the back key records the score.
 */
public class GameActivity extends Activity {

	private GameView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameView = new GameView(this);
		setContentView(gameView);
	}

	@Override
	public void onBackPressed() {
		gameView.setHighScore();
		finish();
	}
}

package com.solnotra.cangkulan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tapjoy.TapjoyConnect;

import java.util.Hashtable;

/**
 * Main menu: play, high scores, unlock, and Tapjoy's offers for the points that unlock the game.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		startOnClick(R.id.playButton, GameActivity.class);
		startOnClick(R.id.highScoresButton, HighScores.class);
		startOnClick(R.id.unlockButton, SpendPointActivity.class);

		findViewById(R.id.getPointsButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Hashtable<String, String> flags = new Hashtable<String, String>();
				flags.put("enable_logging", "true");
				String tapjoyAppID = "YOUR_TAPJOY_APP_ID";
				String tapjoySecretKey = "YOUR_TAPJOY_SECRET_KEY";
				TapjoyConnect.requestTapjoyConnect(getApplicationContext(), tapjoyAppID, tapjoySecretKey, flags);
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
			}
		});
	}

	private void startOnClick(int buttonId, final Class<?> activityClass) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, activityClass));
			}
		});
	}
}

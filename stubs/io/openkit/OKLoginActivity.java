/*
 * Stand-in for OpenKit's login screen: it logs in one local user, with no sign-in service, tells
 * the handler and closes.
 */
package io.openkit;

import android.app.Activity;
import android.os.Bundle;

public class OKLoginActivity extends Activity {

	private static OKLoginActivityHandler activityHandler;

	public static void setActivityHandler(OKLoginActivityHandler handler) {
		activityHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OpenKit.setCurrentUser(new OKUser("Player", "1"));
		if (activityHandler != null) {
			activityHandler.onLoginDialogComplete();
		}
		finish();
	}
}

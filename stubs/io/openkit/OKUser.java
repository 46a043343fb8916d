/* Stand-in for OpenKit's SDK: a logged-in user. */
package io.openkit;

import android.content.Context;

public class OKUser {

	private final String userNick;
	private final String fbUserID;

	OKUser(String userNick, String fbUserID) {
		this.userNick = userNick;
		this.fbUserID = fbUserID;
	}

	public String getUserNick() {
		return userNick;
	}

	public String getFBUserID() {
		return fbUserID;
	}

	public static void logoutCurrentUser(Context context) {
		OpenKit.setCurrentUser(null);
	}
}

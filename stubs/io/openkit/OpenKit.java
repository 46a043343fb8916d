/*
 * Stand-in for OpenKit's SDK (a sign-in and leaderboard service that no registry here serves).
 * The logged-in user and the scores live in memory for the life of the process.
 */
package io.openkit;

import android.content.Context;

public class OpenKit {

	private static OKUser currentUser;

	public static void configure(Context context, String appKey, String secretKey) {
		OKLog.v("configured " + appKey);
	}

	public static OKUser getCurrentUser() {
		return currentUser;
	}

	static void setCurrentUser(OKUser user) {
		currentUser = user;
	}
}

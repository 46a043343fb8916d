/* Stand-in for OpenKit's SDK: its log, written to android.util.Log. */
package io.openkit;

import android.util.Log;

public class OKLog {

	public static void v(String message) {
		Log.v("OpenKit", message);
	}
}

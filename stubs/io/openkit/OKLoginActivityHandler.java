/* Stand-in for OpenKit's SDK: told when the login screen is done. */
package io.openkit;

public interface OKLoginActivityHandler {
	void onLoginDialogComplete();
}

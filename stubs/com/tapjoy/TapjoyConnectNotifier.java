/* Stand-in for Tapjoy's SDK: the answer to requestTapjoyConnect. */
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}

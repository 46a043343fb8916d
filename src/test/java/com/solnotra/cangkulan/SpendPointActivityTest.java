package com.solnotra.cangkulan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpendPointActivityTest {

	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences(GameView.GAME_PREFS, 0);

	private String unlock(int balance) {
		TapjoyConnect.setTapPointsForTesting(balance);
		SpendPointActivity activity = Robolectric.buildActivity(SpendPointActivity.class).setup().get();
		return ((TextView) activity.findViewById(R.id.status)).getText().toString();
	}

	@Test
	public void tooFewPointsLeaveTheGameLocked() {
		assertTrue(unlock(0).startsWith("Point Anda=0. Tidak cukup untuk unlock. Minimal 10 Point."));
		assertFalse(prefs.contains("unlocked"));
	}

	@Test
	public void tenPointsAreSpentToUnlock() {
		assertTrue(unlock(12).startsWith("Terima kasih Anda sudah berhasil meng-unlock."));
		assertEquals("yes", prefs.getString("unlocked", ""));
		final int[] left = new int[1];
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
			public void getUpdatePoints(String currencyName, int pointTotal) {
				left[0] = pointTotal;
			}

			public void getUpdatePointsFailed(String error) {
			}
		});
		assertEquals(2, left[0]);
	}
}

/*
 * Stand-in for OpenKit's Facebook profile picture widget: a plain solid placeholder, fetching no
 * picture.
 */
package io.openkit.facebook.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProfileId(String profileId) {
		if (profileId == null || profileId.isEmpty()) {
			setBackground(null);
		} else {
			setBackgroundColor(Color.rgb(59, 89, 152));
		}
	}
}

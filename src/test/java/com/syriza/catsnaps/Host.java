package com.syriza.catsnaps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;

/** The host's part of startActivity: the next screen an activity started, resolved and built. */
class Host {

	/**
	 * Fails when nothing was started or no declared activity matches.
	 */
	static Activity follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> screen = Class.forName(info.activityInfo.name)
				.asSubclass(Activity.class);
		// Built with the sent intent, so the screen sees its action and extras.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}

/*
 * Tests the splash screen under Robolectric: one launch leaves the stored count at 2, and after a
 * delay the splash finishes and starts the menu action.
 */
package com.syriza.catsnaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void splashCountsTheLaunchAndOpensTheMenuAfterItsDelay() throws Exception {
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(2, MenuActivityTest.prefs().getInt("count", 0));

		// Still open at 1.5 s, so the delay is longer than that; the loop then polls every 50 ms,
		// for up to 5 s, until the splash finishes.
		Thread.sleep(1500);
		assertFalse(splash.isFinishing());
		for (int waited = 0; waited < 5000 && !splash.isFinishing(); waited += 50) {
			Thread.sleep(50);
		}
		assertEquals("com.example.catsnaps.MENU",
				shadowOf(splash).getNextStartedActivity().getAction());
	}
}

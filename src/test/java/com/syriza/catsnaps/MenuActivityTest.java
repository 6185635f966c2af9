/*
 * Tests the menu screen under Robolectric: what its buttons start, and which prompt it shows for
 * the launch count in shared preferences. Each test seeds the count with menuAtLaunch, builds the
 * menu, then drives the latest AlertDialog with click and checks the intents started and the flags
 * stored back.
 */
package com.syriza.catsnaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/**
	 * The preferences file the activities use, so tests can seed values before a screen is built
	 * and read what it stores.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MenuActivity.PREFS,
				Context.MODE_PRIVATE);
	}

	/**
	 * The count is written before setup runs the lifecycle, so the menu reads it when it starts.
	 */
	static ActivityController<MenuActivity> menuAtLaunch(int count) {
		prefs().edit().putInt("count", count).commit();
		return Robolectric.buildActivity(MenuActivity.class).setup();
	}

	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs what the click posted, so the button's handler has finished
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buttonsStartTheTargetChooserInTheirModeAndTheFacebookPage() {
		Activity menu = menuAtLaunch(2).get();
		// At count 2 neither prompt is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		menu.findViewById(R.id.photobutton).performClick();
		assertEquals("com.example.catsnaps.TARGET", shadowOf(menu).getNextStartedActivity().getAction());
		// mode is static and is left for the chooser to read: 1 after the photo button, 2 after
		// play.
		assertEquals(1, MenuActivity.mode);
		menu.findViewById(R.id.playbutton).performClick();
		assertEquals("com.example.catsnaps.TARGET", shadowOf(menu).getNextStartedActivity().getAction());
		assertEquals(2, MenuActivity.mode);

		menu.findViewById(R.id.facebookbutton).performClick();
		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("fb://page/190718077778351", page.getDataString());
		assertTrue(prefs().getBoolean("fb", false));
	}

	/**
	 * At count 5 the rating prompt's negative button opens the store listing.
	 */
	@Test
	public void fifthLaunchAsksForARatingUntilToldNever() {
		Activity menu = menuAtLaunch(5).get();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.helptext), shadowOf(rate).getMessage());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=com.syriza.catsnaps",
				shadowOf(menu).getNextStartedActivity().getDataString());

		// Setting truefalse back to true brings the prompt back at count 10; its positive button
		// stores false, and at count 15 no dialog appears.
		prefs().edit().putBoolean("truefalse", true).commit();
		menuAtLaunch(10);
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(prefs().getBoolean("truefalse", true));

		// reset clears the last dialog, so the null check sees only what launch 15 shows.
		ShadowAlertDialog.reset();
		menuAtLaunch(15);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * At count 4 the follow prompt opens the Facebook page and stores fb true.
	 */
	@Test
	public void followPromptThanksOnResumeUntilThanked() {
		ActivityController<MenuActivity> controller = menuAtLaunch(4);
		AlertDialog follow = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(controller.get().getString(R.string.like), shadowOf(follow).getMessage());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("fb://page/190718077778351",
				shadowOf(controller.get()).getNextStartedActivity().getDataString());
		assertTrue(prefs().getBoolean("fb", false));

		// Resuming after that visit shows the thanks dialog; accepting it stores fbfirst false, so
		// the next resume shows none.
		controller.pause().resume();
		assertEquals("Thanks for visiting Cat Snaps on Facebook!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(prefs().getBoolean("fbfirst", true));

		ShadowAlertDialog.reset();
		controller.pause().resume();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

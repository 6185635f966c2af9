/*
 * Tests the target chooser under Robolectric: the title and targets it shows for the menu's mode,
 * the statics it sets for the next screen when a target is picked, and how owned and unowned packs
 * behave. chooser sets MenuActivity.mode and fills IabHelper.store before the screen is built,
 * since both are read during setup; the store is static and is cleared after each test. The
 * billing helper's purchase flow always reports a cancel and adds nothing, so a locked pack stays
 * locked.
 */
package com.syriza.catsnaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.syriza.catsnaps.util.IabHelper;
import com.syriza.catsnaps.util.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TargetChooserTest {

	/**
	 * Owned skus are stored before setup, because the inventory is queried as the chooser starts.
	 */
	static ActivityController<TargetChooser> chooser(int mode, String... owned) {
		MenuActivity.mode = mode;
		for (String sku : owned) {
			IabHelper.store.put(sku, new Purchase(sku, ""));
		}
		return Robolectric.buildActivity(TargetChooser.class).setup();
	}

	static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@After
	public void emptyStore() {
		IabHelper.store.clear();
	}

	@Test
	public void laserStartsTheModeChosenInTheMenu() {
		ActivityController<TargetChooser> controller = chooser(1);
		TargetChooser photo = controller.get();
		assertEquals(photo.getString(R.string.photobutton), photo.getTitle().toString());
		assertEquals(View.GONE, photo.findViewById(R.id.laser2image).getVisibility());
		// The mouse animation is checked only after the window gains focus.
		controller.windowFocusChanged(true);
		assertTrue(((AnimationDrawable) photo.mouseImage3.getBackground()).isRunning());

		// In mode 1 the laser sets draw, frames 1 and round 30 as statics for the next screen,
		// starts PLAYMODE and finishes the chooser.
		photo.findViewById(R.id.laserimage).performClick();
		assertEquals(R.drawable.laser, TargetChooser.draw);
		assertEquals(1, TargetChooser.frames);
		assertEquals(30, TargetChooser.round);
		assertEquals("com.example.catsnaps.PLAYMODE", shadowOf(photo).getNextStartedActivity().getAction());
		assertTrue(photo.isFinishing());

		MenuActivity.mode = 2;
		// In mode 2, with fb stored true, laser3image is visible and starts PHOTOMODE.
		MenuActivityTest.prefs().edit().putBoolean("fb", true).commit();
		Activity play = Robolectric.buildActivity(TargetChooser.class).setup().get();
		assertEquals(play.getString(R.string.playbutton), play.getTitle().toString());
		assertEquals(View.VISIBLE, play.findViewById(R.id.laser3image).getVisibility());
		play.findViewById(R.id.laser3image).performClick();
		assertEquals(R.drawable.laser3, TargetChooser.draw);
		assertEquals("com.example.catsnaps.PHOTOMODE", shadowOf(play).getNextStartedActivity().getAction());
	}

	@Test
	public void lockedPackOffersPurchaseThatStaysUnpaid() {
		TargetChooser chooser = chooser(2).get();
		// An unowned bug target opens a purchase dialog; the flow it starts reports a cancel, so
		// nothing starts, the pack keeps its locked text and the store stays empty.
		chooser.findViewById(R.id.bugimage2).performClick();
		assertEquals("Bug pack $0.99/£0.50/€0.58", title(ShadowAlertDialog.getLatestAlertDialog()));
		MenuActivityTest.click(AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertEquals(chooser.getString(R.string.bugpack), chooser.btext.getText().toString());
		assertTrue(IabHelper.store.isEmpty());

		chooser.findViewById(R.id.mouseimage1).performClick();
		// The neutral button moves to the every-pack offer, which fails the same way.
		MenuActivityTest.click(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Every pack $1.59/£1/€1.18", title(ShadowAlertDialog.getLatestAlertDialog()));
		MenuActivityTest.click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(IabHelper.store.isEmpty());
		assertNull(shadowOf(chooser).getNextStartedActivity());
	}

	@Test
	public void ownedPacksAreUnlocked() {
		// Owning the wool sku unlocks only that pack; the mouse pack keeps its locked text.
		TargetChooser chooser = chooser(2, TargetChooser.ITEM_WOOL).get();
		assertEquals("Wool pack unlocked", chooser.wtext.getText().toString());
		assertEquals(chooser.getString(R.string.mousepack), chooser.mtext.getText().toString());
		chooser.findViewById(R.id.wool2).performClick();
		assertEquals(R.drawable.wool2sprite, TargetChooser.draw);
		assertEquals("com.example.catsnaps.PHOTOMODE", shadowOf(chooser).getNextStartedActivity().getAction());

		// ITEM_ALL unlocks all three packs, and bugimage3 is a 4-frame sprite.
		chooser = chooser(1, TargetChooser.ITEM_ALL).get();
		for (TextView text : new TextView[] { chooser.mtext, chooser.btext, chooser.wtext }) {
			assertTrue(text.getText().toString().endsWith(" pack unlocked"));
		}
		chooser.findViewById(R.id.bugimage3).performClick();
		assertEquals(4, TargetChooser.frames);
		assertEquals("com.example.catsnaps.PLAYMODE", shadowOf(chooser).getNextStartedActivity().getAction());
	}

	@Test
	public void settingsIconStartsSettings() {
		TargetChooser chooser = chooser(1).get();
		// The settings icon in the options menu starts the SETTINGS action.
		shadowOf(chooser).clickMenuItem(R.id.settingsicon);
		assertEquals("com.example.catsnaps.SETTINGS", shadowOf(chooser).getNextStartedActivity().getAction());
	}
}

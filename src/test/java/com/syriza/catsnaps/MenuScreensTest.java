/*
 * Tests, under Robolectric, the screens that the menu's buttons open, each built by Host.follow
 * from the intent the menu started. They check that a stored setting reaches both the settings bar
 * and play mode, that help shows its text, and that the gallery adds one image for each picture
 * file.
 */
package com.syriza.catsnaps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/** The screen that a button of the menu opens. */
	static Activity open(int button) throws Exception {
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(button).performClick();
		return Host.follow(menu);
	}

	/**
	 * A new gallery is built on each call, because it reads the Pictures folder only in onCreate.
	 */
	static int photosShown() throws Exception {
		return ((LinearLayout) open(R.id.gallerybutton).findViewById(R.id.photos)).getChildCount();
	}

	@Test
	public void settingChangedIsWhatPlayModeUses() throws Exception {
		// speedParam 70 is shown on the bar, while sensitivity was never stored, so its bar shows
		// the default 50.
		MenuActivityTest.prefs().edit().putInt("speedParam", 70).commit();
		Activity settings = open(R.id.settingsbutton);
		assertEquals(70, ((SeekBar) settings.findViewById(R.id.speedbar)).getProgress());
		SeekBar sensitivity = (SeekBar) settings.findViewById(R.id.sensitivitybar);
		assertEquals(50, sensitivity.getProgress());
		// setProgress calls the listener, which commits the new value at once.
		sensitivity.setProgress(20);

		PhotoMode play = (PhotoMode) PlayModesTest.target(2, R.id.laserimage);
		assertEquals(50, play.sensitivity);
		// Speed is three times the stored setting: 70 gives 210, just as 10 gives 30 in
		// PlayModesTest.
		assertEquals(210, play.speed);
	}

	@Test
	public void helpShowsHowToPlay() throws Exception {
		Activity help = open(R.id.helpbutton);
		assertEquals(help.getString(R.string.howto),
				((TextView) help.findViewById(R.id.howto)).getText().toString());
	}

	@Test
	public void galleryShowsOneImagePerPicture() throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The folder starts empty, so no image is added.
		assertEquals(0, pictures.list().length);
		assertEquals(0, photosShown());

		for (String name : new String[] { "snap1.png", "snap2.png" }) {
			// Two 40 by 30 PNGs decode to bitmaps, so the gallery adds two ImageViews; a file that
			// does not decode would add none.
			try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
						.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		assertEquals(2, photosShown());
	}
}

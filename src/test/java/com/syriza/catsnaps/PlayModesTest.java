/*
 * Tests the two mode screens that the chooser opens, under Robolectric: mode 1 opens
 * FragmentHolder, with a camera fragment under a sprite cut from its sheet, and mode 2 opens
 * PhotoMode, which draws into its surface view v. target sets the menu mode, builds the chooser,
 * clicks a target and follows the started intent. Skus passed as owned go into IabHelper.store so
 * their packs open, and emptyStore clears that static map after each test so ownership does not
 * carry over.
 */
package com.syriza.catsnaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.syriza.catsnaps.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class PlayModesTest {

	/** The mode screen that a target button of the chooser opens. */
	static Activity target(int mode, int button, String... owned) throws Exception {
		TargetChooser chooser = TargetChooserTest.chooser(mode, owned).get();
		chooser.findViewById(button).performClick();
		return Host.follow(chooser);
	}

	/**
	 * True when the window has the full-screen flag set.
	 */
	static boolean fullScreen(Activity activity) {
		return (activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@After
	public void emptyStore() {
		IabHelper.store.clear();
	}

	@Test
	public void photoModeShowsTheCameraUnderTheCutSpriteSheet() throws Exception {
		MenuActivityTest.prefs().edit().putInt("speedParam", 10).commit();
		FragmentHolder photo = (FragmentHolder) target(1, R.id.bugimage2, TargetChooser.ITEM_BUG);
		assertTrue(fullScreen(photo));
		assertTrue(photo.getSupportFragmentManager().findFragmentById(R.id.camera) instanceof testcamerafragment);
		assertNotNull(photo.findViewById(R.id.surfaceView1));
		// The source rectangle is one of eight equal columns of the laser bitmap.
		assertEquals(photo.laser.getWidth() / 8, photo.sourceRect.width());
		// speedParam 10 gives speed 30, three times the setting.
		assertEquals(30, photo.speed);
		assertEquals(80, FragmentHolder.sensitivity);
	}

	@Test
	public void playModeVibratesOnlyWhenTheTargetIsTouched() throws Exception {
		PhotoMode play = (PhotoMode) target(2, R.id.laserimage);
		assertTrue(fullScreen(play));
		// The content view's only layout is v itself, so the game view fills the screen.
		assertSame(play.v, ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0));
		play.v.pause();
		Vibrator vibrator = play.getSystemService(Vibrator.class);

		// The target starts at (150, 300), as the loop test's check shows; a touch at (150, 381)
		// does not vibrate, while one at (70, 380) vibrates for 500 ms.
		play.v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 381, 0));
		assertFalse(shadowOf(vibrator).isVibrating());
		play.v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 70, 380, 0));
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void playModeLoopMovesTheTargetAndStepsItsFrames() throws Exception {
		final PhotoMode play = (PhotoMode) target(2, R.id.mouseimage1, TargetChooser.ITEM_SKU);
		play.v.pause();
		// The current frame is the sheet column where sourceRect starts.
		int cell = play.sourceRect.width();
		int frame = play.sourceRect.left / cell;
		// The holder hands run a surface and a canvas over a bitmap the size of the view, so the
		// loop can draw without a screen.
		final Surface surface = new Surface(new SurfaceTexture(0));
		final Bitmap screen = Bitmap.createBitmap(play.v.getWidth(), play.v.getHeight(),
				Bitmap.Config.ARGB_8888);
		// An array, so the anonymous holder can change the count.
		final int[] posted = { 0 };
		// 55 frames: with the default randomness the direction is chosen once, and the frame
		// steps every 5th of them, 11 times.
		play.v.holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			public Surface getSurface() {
				return surface;
			}

			public Canvas lockCanvas() {
				return new Canvas(screen);
			}

			public void unlockCanvasAndPost(Canvas canvas) {
				// Each post counts one frame; the 55th sets isItOK false and ends the loop after
				// exactly 55 frames.
				play.v.isItOK = ++posted[0] < 55;
			}
		};
		play.v.isItOK = true;
		play.v.run();

		assertEquals(55, posted[0]);
		// 11 steps over a 6-frame sheet: from frame 0 the loop ends on (0 + 11) % 6 = 5, so left
		// is 5 × cell.
		assertEquals((frame + 11) % 6 * cell, play.sourceRect.left);
		// Either the target has moved from (150, 300), or its velocity rx, ry is zero.
		assertTrue(play.x != 150 || play.y != 300 || play.rx == 0 && play.ry == 0);
		// The target may go at most 32 pixels past each edge.
		assertTrue(play.x >= -32 && play.x <= play.v.getWidth() + 32);
		assertTrue(play.y >= -32 && play.y <= play.v.getHeight() + 32);
	}
}

package com.syriza.catsnaps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, the Android host here: the splash, then the menu it opens, whose
 * picture goes to target/menu.png. Plain test runs skip it; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Opened " + splash.getClass().getSimpleName());
		// Waits with no time limit: a splash that never finishes keeps this test running.
		while (!splash.isFinishing()) {
			Thread.sleep(100);
		}
		Activity menu = Host.follow(splash);
		System.out.println("Opened " + menu.getClass().getSimpleName());
		shadowOf(menu.getMainLooper()).idle();

		View screen = menu.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		// Real pixels need the NATIVE graphics mode set on the class.
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory; without a target folder there, this
		// throws.
		try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved the menu's picture to target/menu.png");
	}
}

/*
 * Shows a full-screen surface and animates one frame of a horizontal sprite sheet, chosen by
 * TargetChooser, moving across it on a worker thread. onCreate loads the sheet and the speed,
 * sensitivity and random settings from preferences. surfaceCreated fills the new surface with
 * magenta once. onResume starts the run() thread through resume(), and onPause stops it through
 * pause() before the activity pauses. The UI thread and the render thread share the isItOK flag,
 * the static position x and y, the velocity rx and ry, and the counter i.
 */
package com.syriza.catsnaps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.Random;

public class FragmentHolder extends SherlockFragmentActivity implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	double angle;

	private static final int BMP_COLUMNS = 2;
	private int spriteWidth; // set in onCreate()
	private int currentFrame;
	private SurfaceView _surfaceView;
	private SurfaceHolder _surfaceHolder;
	static final String DEBUG_TAG = "PhotoMode";
	static int taken = 0;
	static float x = 0;
	static float y = 0;
	float rx, ry;// laser movement per frame
	Rect sourceRect;// defines sprite animation
	Bitmap laser;// laser sprite
	float height, width;// dimensions for sprite animation
	Thread t;
	int photos = 0;
	static int sensitivity;// laser sprite touch area
	int i = 0;// count variable in run()
	int speed;
	int Frames;
	int Round;
	int random;
	float sheight, swidth;
	Canvas canvas = null;// canvas for animation
	/**
	 * Written by the UI thread in pause() and resume() and read on every pass of run(); volatile
	 * so that the render loop sees the false value and leaves.
	 */
	volatile boolean isItOK = false;
	public static final String PREFS = "MyPrefsFile";
	PhotoMode.DrawingView v;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment);

		_surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
		_surfaceHolder = _surfaceView.getHolder(); // get the SurfaceHolder from
													// the
													// SurfaceView...
		_surfaceHolder.addCallback(this); // ...and attach it to this class
		_surfaceView.setWillNotDraw(false);
		_surfaceView.setOnTouchListener(this);
		currentFrame = 0;
		Frames = TargetChooser.frames;
		Round = TargetChooser.round;

		x = 150;// laser starting coordinates
		y = 300;
		SharedPreferences settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE);

		speed = settings.getInt("speedParam", 50);
		sensitivity = settings.getInt("sensitivityParam", 50);
		random = settings.getInt("randomParam", 50);

		laser = BitmapFactory.decodeResource(getResources(), TargetChooser.draw);
		// Keeps the stored values from being used raw: the defaults of 50 become a sensitivity of
		// 80 and a speed of 150.
		sensitivity += 30;
		speed = speed * 3;

		height = laser.getHeight();
		width = laser.getWidth();
		// The sheet holds Frames frames side by side, so each frame is width / Frames pixels wide;
		// a 400-pixel sheet with 4 frames gives frames 100 pixels wide.
		spriteWidth = (int) (width / Frames);
		sourceRect = new Rect(0, 0, spriteWidth, (int) height);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	/**
	 * Not a framework callback here; only surfaceCreated calls it, to fill the fresh surface with
	 * magenta before the render thread starts drawing.
	 */
	protected void onDraw(Canvas canvas) {
		canvas.drawRGB(255, 0, 255);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas();
			synchronized (holder) {
				onDraw(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// lockCanvas can return null, so the canvas is unlocked only when the lock succeeded,
			// even if onDraw threw.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void run() {
		// Runs until pause() clears isItOK or until i reaches 110, which happens only when the
		// reset below never matches.
		while (i < 110 && isItOK) {

			// This check runs before the surface-valid test, so while the surface is invalid and i
			// stays the same, the frame keeps advancing on every spin; frame 2 of 100-pixel frames
			// selects source x 200 to 300.
			if (i % Round == 0) {
				currentFrame++;
				currentFrame = currentFrame % Frames;

				sourceRect.left = currentFrame * spriteWidth;
				sourceRect.right = sourceRect.left + spriteWidth;
			}

			if (_surfaceHolder.getSurface().isValid()) {

				i++;
				// Chooses a new velocity at the start of each cycle: nextInt(20) - 10 gives -10 to
				// 9, scaled by (speed + 10) / 50; at speed 150 that is 3.2, so -10 becomes -32.
				if (i == 1) {
					Random generator = new Random();
					rx = (generator.nextInt(20) - 10);
					rx = rx * (speed + 10) / 50;

					ry = (generator.nextInt(20) - 10);
					ry = ry * (speed + 10) / 50;
				}

				// With the default random of 50, i goes back to 0 at 55, so a new direction is
				// chosen every 55 drawn frames; a larger random value means more frequent changes.
				if (i == 105 - random) {
					i = 0;
				}

				// calculates angle
				angle = Math.toDegrees(Math.atan2(ry, rx)) - 90;
				Matrix matrix = new Matrix();
				matrix.postRotate((float) angle);

				canvas = _surfaceHolder.lockCanvas();
				canvas.save();
				// Paints nearly opaque black over the whole canvas, which erases the previous
				// frame before the sprite is drawn.
				canvas.drawARGB(225, 0, 0, 0);
				// Turns the canvas about the sprite centre by atan2 minus 90 degrees, so a sprite
				// drawn facing up points along its velocity; rx 0 and ry 5 give 90 - 90 = 0.
				canvas.rotate((float) angle, x, y);

				// The destination is one frame's size, centred on (x, y), so the rotation above
				// pivots on the sprite's middle.
				Rect destRect = new Rect((int) x - spriteWidth / 2, (int) y
						- (int) height / 2, (int) x + spriteWidth / 2, (int) y
						+ (int) height / 2);
				canvas.drawBitmap(laser, sourceRect, destRect, null);
				canvas.restore();

				// gets screen height
				sheight = _surfaceView.getHeight();
				swidth = _surfaceView.getWidth();

				// Inside [0, width] the sprite moves by rx; once past an edge it is put 10 pixels
				// inside that edge, with a new speed of 0 to 7 pointing back onto the screen. y
				// follows the same rule with the height.
				if (x <= swidth && x >= 0) {
					x = x + rx;
				} else if (x < 1) {
					x = 10;
					rx = new Random().nextInt(8);
				} else {
					x = swidth - 10;
					rx = new Random().nextInt(8);
					rx = -rx;

				}
				if (y <= sheight && y >= 0) {
					y = y + ry;
				} else if (y < 1) {
					y = 10;
					ry = new Random().nextInt(8);

				} else {
					y = sheight - 10;
					ry = new Random().nextInt(8);
					ry = -ry;
				}

				try {

				} finally {
					try {
						// Posts the frame that was drawn; any exception from the unlock is
						// dropped, so the loop goes on.
						_surfaceHolder.unlockCanvasAndPost(canvas);

					} catch (Exception e) {
					}

				}
			}

		}

	}

	public void pause() {

		isItOK = false;
		try {
			// Waits for the render thread to finish its current pass, so nothing draws after
			// pause() returns; resume() must have run first, or t is null here.
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		t = null;
	}

	public void resume() {
		isItOK = true;
		t = new Thread(this);
		t.start();
	}

	@Override
	protected void onPause() {
		// The thread is stopped before super.onPause so that it does not keep drawing into a
		// surface that is going away.
		pause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		resume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent me) {
		return false;
	}
}

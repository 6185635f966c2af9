/*
 * Play screen: a sprite from TargetChooser's sheet moves across a full-screen custom SurfaceView,
 * and touching it makes the device vibrate. onCreate loads the sheet and settings and swaps the
 * layout for DrawingView. DrawingView's thread draws frames and moves the sprite using this
 * activity's fields. onResume and onPause start and stop that thread. onTouch runs on the UI
 * thread and reads the same x and y that the render thread updates.
 */
package com.syriza.catsnaps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Random;

public class PhotoMode extends Activity implements View.OnTouchListener {

	double angle;
	private int spriteWidth; //set in onCreate()
	private int currentFrame;
	
	static final String DEBUG_TAG = "PhotoMode";
	int photos = 0;
	float x, y;
	float rx, ry;// laser movement per frame
	Rect sourceRect;//defines sprite animation
	Bitmap laser;//laser sprite
	DrawingView v;
	float height, width;//dimensions for sprite animation
	/**
	 * Half the side of the square hit area around the sprite centre; after the +30 in onCreate,
	 * the default is 80.
	 */
	int sensitivity;//laser sprite touch area
	int i = 0;//count variable in run()
	int speed;
	int Frames;
	int Round;
	int random;
	
	public static final String PREFS = "MyPrefsFile";
	


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.playmode);
				v = new DrawingView(this);
				v.setOnTouchListener(this);
		
				currentFrame = 0;
				Frames = TargetChooser.frames;
				Round = TargetChooser.round;
		

		laser =  BitmapFactory.decodeResource(getResources(), TargetChooser.draw);
		
		height = laser.getHeight();
		width = laser.getWidth();
		spriteWidth=(int)(width/Frames);//height and width for proper animations
		sourceRect = new Rect(0, 0, spriteWidth, (int)height);
		// Replaces the inflated layout with the drawing view, so the view that gets the touch
		// listener is the one shown.
		setContentView(v);
		
		x = 150;//laser starting coordinates
		y = 300;
		SharedPreferences settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		
		speed = settings.getInt("speedParam", 50);
		sensitivity = settings.getInt("sensitivityParam", 50);
		random = settings.getInt("randomParam", 50);
		
		sensitivity+=30;
		speed = speed*3;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the render thread only after super.onResume; onPause stops it and joins it before
		// super.onPause.
		v.resume();
	}

	@Override
	protected void onPause() {
		v.pause();
		super.onPause();
	}

	@Override
	public boolean onTouch(View v, MotionEvent me) {



		// A hit is a square test, not a circle test: with the sprite at (150, 300) and sensitivity
		// 80, any touch with x in 70 to 230 and y in 220 to 380 vibrates the device for 500 ms.
		if(me.getX()<=x+sensitivity && me.getX()>=x-sensitivity && me.getY()<=y+sensitivity && me.getY()>=y-sensitivity){
			Vibrator vibe=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			  vibe.vibrate(500);
		}



		
		
		// Returning true consumes the touch, so the view keeps getting the rest of the gesture.
		return true;
	}



	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Inner class, so run() reads and writes the activity's position, velocity, frame and counter
	 * fields directly; its own state is only the thread and the running flag.
	 */
	public class DrawingView extends SurfaceView implements Runnable{
		SurfaceHolder holder = getHolder();

		Thread t;
		volatile boolean isItOK = false;

		public DrawingView(Context context) {
			super(context);
			
			
		}

		public void run() {
			
			// Same loop as in FragmentHolder: it advances the sprite frame every Round passes and
			// chooses a new velocity whenever i returns to 1.
			while(i<110 && isItOK) {
				
				if (i % Round == 0) {
			        currentFrame++;
			        currentFrame = currentFrame % Frames;

			        sourceRect.left = currentFrame * spriteWidth;
			        sourceRect.right = sourceRect.left + spriteWidth;
			    }
				
				if (holder.getSurface().isValid()){
					
				//draw only if surface is valid
				i += 1;//count every run();
				if(i==1){
					Random generator = new Random();
					rx = (generator.nextInt(20)-10);
					rx = rx * (speed+10)/50;
					
					ry = (generator.nextInt(20)-10);
					ry = ry * (speed+10)/50;
				}
				
				if(i==105-random){
					i = 0;
				}
				
				//calculates angle
				angle = Math.toDegrees(Math.atan2(ry, rx))-90;
				Matrix matrix = new Matrix();
				matrix.postRotate((float)angle);
				
					
					Canvas c = holder.lockCanvas();
					c.save();
					c.drawARGB(225, 0, 0, 0);
					c.rotate((float)angle, x, y);
					
				    Rect destRect = new Rect((int)x-spriteWidth/2, (int)y-(int)height/2, (int)x+spriteWidth/2, (int)y+(int)height/2);
				    c.drawBitmap(laser, sourceRect, destRect, null);
					c.restore();
	
					// Here v is the activity's field, which holds this same view, so the bounds
					// are the view's own width and height.
					if(x<=v.getWidth() && x>=0){
						x=x+rx;
					}else if(x<1){
						x=10;
						rx=new Random().nextInt(8);
					}else{
						x = v.getWidth()-10;
						rx=new Random().nextInt(8);
						rx=-rx;
					}
					if(y<=v.getHeight() && y>=0){
						y=y+ry;
					}else if(y<1){
						y=10;
						ry=new Random().nextInt(8);
					}else{
						y = v.getHeight()-10;
						ry=new Random().nextInt(8);
						ry=-ry;
					}
					try{
						
					}finally{
						try{	
							holder.unlockCanvasAndPost(c);//display the frame
						}catch(Exception e){
							
						}
					}
				}
			}
			
		}

		public void pause() { //called when activity pauses
			isItOK = false;
			try {
				// Blocks until run() sees isItOK as false and returns, so no frame is drawn after
				// onPause.
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			t = null;
		}

		public void resume() { //called when activity resumes
			isItOK = true;
			t = new Thread(this);
			t.start();
		}
	}

//end of class DrawingView
	
	} //end of activity class

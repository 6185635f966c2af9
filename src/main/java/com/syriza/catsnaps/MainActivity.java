/*
 * Splash screen: it counts launches in the shared "count" preference that MenuActivity reads, sets
 * the custom font on the title, and after 2.5 seconds on a background thread opens the menu action
 * and finishes itself.
 */
package com.syriza.catsnaps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

	public static final String PREFS = "MyPrefsFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		SharedPreferences settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "dejavu.ttf");
		// Defaults to 1, so the first launch stores 2; each later launch adds one more.
		int count = settings.getInt("count", 1);
		
		//updates the counter every time the splash screen is opened
		count++;
		SharedPreferences.Editor editor1 = settings.edit();
		editor1.putInt("count", count);
		editor1.commit();
		
		TextView ND = (TextView)findViewById(R.id.nd);
		ND.setTypeface(myTypeface);
		
		final Thread closeActivity = new Thread(new Runnable() {
		@Override 
			public void run() {
	    	try {
	    		// Runs off the UI thread so the splash stays visible during the delay; an
	    		// interrupt or start failure is caught and the menu is then not opened.
	    		Thread.sleep(2500);
	    		startActivity(new Intent("com.example.catsnaps.MENU"));
	    		finish();
		} 

	    catch (Exception e){ 
	    		e.getLocalizedMessage();
	    	} 
		} 
		}); 
		
		closeActivity.start();
	}

}

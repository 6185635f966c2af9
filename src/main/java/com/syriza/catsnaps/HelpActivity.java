/*
 * Shows the help layout and sets the how-to text view's typeface from the dejavu.ttf font in the
 * app's assets.
 */
package com.syriza.catsnaps;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

/** Help screen: how to play. */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		TextView howto = (TextView) findViewById(R.id.howto);
		howto.setTypeface(Typeface.createFromAsset(getAssets(), "dejavu.ttf"));
	}
}

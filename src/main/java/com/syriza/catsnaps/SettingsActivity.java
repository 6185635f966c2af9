package com.syriza.catsnaps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Settings screen: the target's speed, touch sensitivity and randomness, each 0 to 100, stored
 * for PhotoMode and FragmentHolder to read.
 */
public class SettingsActivity extends Activity {

	/**
	 * Tests reach this file as MenuActivity.PREFS; the two names must match.
	 */
	public static final String PREFS = "MyPrefsFile";
	SharedPreferences settings;
	Typeface myTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		myTypeface = Typeface.createFromAsset(getAssets(), "dejavu.ttf");
		bind(R.id.speedtext, R.id.speedbar, "speedParam");
		bind(R.id.sensitivitytext, R.id.sensitivitybar, "sensitivityParam");
		bind(R.id.randomtext, R.id.randombar, "randomParam");
	}

	// shows the stored value on the bar (50 by default, as the readers default) and stores
	// every change under key
	private void bind(int label, int bar, final String key) {
		((TextView) findViewById(label)).setTypeface(myTypeface);
		SeekBar seekBar = (SeekBar) findViewById(bar);
		seekBar.setProgress(settings.getInt(key, 50));
		// Set after setProgress, so showing the stored value writes nothing back.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// fromUser is not checked, so changes made in code, such as a test's setProgress, are
			// stored too.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				SharedPreferences.Editor editor1 = settings.edit();
				editor1.putInt(key, progress);
				// commit writes before returning, so a screen opened next reads the new value.
				editor1.commit();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
}

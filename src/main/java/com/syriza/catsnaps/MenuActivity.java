/*
 * Main menu: each button starts another screen through its intent action or opens the external
 * social page. onCreate reads the launch count and the prompt flags from the shared preferences,
 * then may show a rate prompt and a follow prompt. The button handlers write the flags back so
 * that later launches skip those prompts. When the user comes back after a visit to the page,
 * onResume shows a one-time unlock message, guarded by the "fbfirst" flag.
 */
package com.syriza.catsnaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MenuActivity extends Activity {
	public static final String PREFS = "MyPrefsFile";

	/**
	 * Static, so other screens can read which button opened the target chooser: 1 for the photo
	 * button, 2 for the play button.
	 */
	static int mode = 0;
	SharedPreferences settings;
	int count;
	Typeface myTypeface;
	/**
	 * Stored as "truefalse"; it gates both the rate and follow prompts, so choosing never or now
	 * on the rate prompt silences both.
	 */
	Boolean askAgain;
	Boolean facebook;
	Boolean facebookfirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		myTypeface = Typeface.createFromAsset(this.getAssets(), "dejavu.ttf");
		settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		count = settings.getInt("count", 1);
		askAgain = settings.getBoolean("truefalse", true);
		facebook = settings.getBoolean("fb", false);
		facebookfirst = settings.getBoolean("fbfirst", true);

		// asks to rate app every so often
		if (count % 5 == 0 && askAgain) {
			// Launch counts come from the splash screen, so the rate prompt shows at counts 5, 10,
			// 15 and so on; at 20 both this prompt and the follow prompt are built and shown.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			// set title
			alertDialogBuilder.setTitle(R.string.thanks);

			// set dialog message
			alertDialogBuilder.setMessage(R.string.helptext).setCancelable(true)
					.setPositiveButton(R.string.never,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Stores askAgain as false, so neither prompt shows on later
									// launches; count is written back with the value read in
									// onCreate.
									SharedPreferences.Editor editor1 = settings
											.edit();
									editor1.putInt("count", count);
									editor1.putBoolean("truefalse", false);
									editor1.commit();
									dialog.cancel();
								}
							})
					.setNeutralButton(R.string.later,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Changes no flag, so the prompt comes back at the next
									// multiple of 5.
									SharedPreferences.Editor editor1 = settings
											.edit();
									editor1.putInt("count", count);
									editor1.commit();
									dialog.cancel();
								}
							})
					.setNegativeButton(R.string.now,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Clears askAgain before leaving the app, so the prompt does
									// not return even if the store page never opens.
									SharedPreferences.Editor editor1 = settings
											.edit();
									editor1.putInt("count", count);
									editor1.putBoolean("truefalse", false);
									editor1.commit();
									
									final String appName = "com.syriza.catsnaps";
									// The market scheme opens the store app; when no app handles
									// it, ActivityNotFoundException switches to the web store
									// page.
									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("market://details?id="
																+ appName)));
									} catch (android.content.ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id="
														+ appName)));
									}
									

									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();

		}// end if rate
			// asks to follow app every so often
		if (count % 4 == 0 && !facebook && askAgain) {
			// Shows at counts 4, 8, 12 and so on, until the page has been visited once or askAgain
			// is cleared.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			// set title
			alertDialogBuilder.setTitle(R.string.thanks);

			// set dialog message
			alertDialogBuilder.setMessage(R.string.like).setCancelable(true)
					.setNeutralButton(R.string.later,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									SharedPreferences.Editor editor1 = settings
											.edit();
									editor1.putInt("count", count);
									editor1.commit();
									dialog.cancel();
								}
							})
					.setNegativeButton(R.string.like2,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Tries the fb scheme first; any exception, such as no app
									// handling it, falls back to the web page.
									try {
										// get the Facebook app if possible
										Intent browserIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("fb://page/190718077778351"));
										startActivity(browserIntent);

									} catch (Exception e) {
										Intent browserIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://www.facebook.com/catsnaps"));
										startActivity(browserIntent);
									}
									// Set in memory as well as in preferences, because onResume
									// tests this field rather than the stored "fb" value.
									facebook = true;
									SharedPreferences.Editor editor1 = settings
											.edit();
									editor1.putBoolean("fb", true);
									editor1.commit();
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();

		}// end if follow

		Button photo1 = (Button) findViewById(R.id.photobutton);
		photo1.setTypeface(myTypeface);
		photo1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				startActivity(new Intent("com.example.catsnaps.TARGET"));
				mode = 1;

			}
		});
		final Button fb1 = (Button) findViewById(R.id.facebookbutton);
		fb1.setTypeface(myTypeface);
		fb1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("fb://page/190718077778351"));
					startActivity(browserIntent);

				} catch (Exception e) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.facebook.com/catsnaps"));
					startActivity(browserIntent);
				}

				// Marks the visit just as the follow prompt does, so onResume shows the unlock
				// message when the user comes back.
				facebook = true;
				SharedPreferences.Editor editor1 = settings
						.edit();
				editor1.putBoolean("fb", true);
				editor1.commit();
			}
		});
		Button gallery1 = (Button) findViewById(R.id.gallerybutton);
		gallery1.setTypeface(myTypeface);
		gallery1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				startActivity(new Intent("com.example.catsnaps.GALLERY"));

			}
		});
		
		Button help1 = (Button) findViewById(R.id.helpbutton);
		help1.setTypeface(myTypeface);
		help1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				startActivity(new Intent("com.example.catsnaps.HELP"));

			}
		});
		
		Button play1 = (Button) findViewById(R.id.playbutton);
		play1.setTypeface(myTypeface);
		play1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				startActivity(new Intent("com.example.catsnaps.TARGET"));
				mode = 2;

			}
		});

		Button settings1 = (Button) findViewById(R.id.settingsbutton);
		settings1.setTypeface(myTypeface);
		settings1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				startActivity(new Intent("com.example.catsnaps.SETTINGS"));

			}
		});
		
		
	}
	@Override
	protected void onResume() {
		// Read again on each resume so that the message, once acknowledged, stays hidden; it shows
		// when a visit has happened and has not yet been acknowledged.
		facebookfirst = settings.getBoolean("fbfirst", true);
		
		if(facebook && facebookfirst){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			
			// set title
			alertDialogBuilder.setTitle("Thanks for visiting Cat Snaps on Facebook!");
	
			// set dialog message
			alertDialogBuilder.setMessage("Because you checked us out on FB new content has been unlocked and will be available next time you play.").setCancelable(false)
					.setPositiveButton("Thanks!",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									SharedPreferences.Editor editor1 = settings
											.edit();
									// The dialog cannot be cancelled, so this button is its only
									// exit and the only place that stores "fbfirst" as false.
									editor1.putBoolean("fbfirst", false);
									editor1.commit();
									dialog.cancel();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	

	private void shareIt() {
		// Builds a plain-text send intent with a subject and a body, and lets the user pick the
		// target app from a chooser.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Here is the share content body http://www.google.com";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

}

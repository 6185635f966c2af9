package com.syriza.catsnaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syriza.catsnaps.util.IabHelper;
import com.syriza.catsnaps.util.IabResult;
import com.syriza.catsnaps.util.Inventory;
import com.syriza.catsnaps.util.Purchase;

/*
 * Target Chooser
 * This class launches the chosen target into the camera with resource drawable ID,
 * frames and round set in static fields.
 */
public class TargetChooser extends Activity {
	/**
	 * Pack product IDs; a pack's targets are playable when its own flag or the all-packs flag is
	 * set.
	 */
	static final String ITEM_SKU = "com.syriza.catsnaps.mousepack";
	static final String ITEM_BUG = "com.syriza.catsnaps.bugpack";
	static final String ITEM_WOOL = "com.syriza.catsnaps.woolpack";
	/**
	 * One purchase of this ID unlocks the mouse, bug and wool packs together.
	 */
	static final String ITEM_ALL = "com.syriza.catsnaps.allpacks";

	// Debug tag, for logging
	private static final String TAG = "com.syriza.catsnaps";
	/**
	 * These stay false until an inventory query succeeds, so until then every pack target opens
	 * the buy dialog instead of starting.
	 */
	boolean mIsMouse = false;
	boolean mIsBug = false;
	boolean mIsWool = false;
	boolean mIsAll = false;
	boolean facebook = false;

	String locked, laser, mouse, bug, pack, wool, all, unlocked;

	// The helper object
	IabHelper mHelper;

	SharedPreferences settings;
	public static final String PREFS = "MyPrefsFile";
	static int mode = 0;
	static int frames = 1;
	static int round = 5;
	Button mouseImage3, mouseImage2, mouseImage1, buyButton, buybugButton,
			buyallbutton, bugImage1, bugImage2, bugImage3,
			woolImage3, woolImage2, woolImage1;
	TextView ltext, mtext, btext, wtext;
	/**
	 * draw, frames and round are static so they outlive this activity, which go() finishes; each
	 * target click sets all three before go() runs.
	 */
	static int draw;
	Typeface myTypeface;
	ProgressDialog loading;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.targetchooser);

		// When the "fb" preference is true, the two extra laser buttons get their visibility
		// changed below.
		settings = this.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		facebook = settings.getBoolean("fb", false);
		TextView tv = (TextView) findViewById(R.id.selecttext);
		TextView tvinfo = (TextView) findViewById(R.id.infotext);
		Button laserImage = (Button) findViewById(R.id.laserimage);
		Button laserImage2 = (Button) findViewById(R.id.laser2image);
		Button laserImage3 = (Button) findViewById(R.id.laser3image);
		ltext = (TextView) findViewById(R.id.laserpacktext);
		mtext = (TextView) findViewById(R.id.mousepacktext);
		btext = (TextView) findViewById(R.id.bugpacktext);
		wtext = (TextView) findViewById(R.id.woolpacktext);
		buyallbutton = (Button) findViewById(R.id.buyallbutton);

		// Animations for image buttons
		mouseImage3 = (Button) findViewById(R.id.mouseimage3);
		mouseImage3.setBackgroundResource(R.drawable.mouse3ani);
		mouseImage2 = (Button) findViewById(R.id.mouseimage2);
		mouseImage2.setBackgroundResource(R.drawable.mouse2ani);
		mouseImage1 = (Button) findViewById(R.id.mouseimage1);
		mouseImage1.setBackgroundResource(R.drawable.mouse1ani);
		bugImage1 = (Button) findViewById(R.id.bugimage1);
		bugImage1.setBackgroundResource(R.drawable.bug1ani);
		bugImage2 = (Button) findViewById(R.id.bugimage2);
		bugImage2.setBackgroundResource(R.drawable.bug2ani);
		bugImage3 = (Button) findViewById(R.id.bugimage3);
		bugImage3.setBackgroundResource(R.drawable.bug3ani);
		woolImage3 = (Button) findViewById(R.id.wool3);
		woolImage3.setBackgroundResource(R.drawable.wool3ani);
		woolImage2 = (Button) findViewById(R.id.wool2);
		woolImage2.setBackgroundResource(R.drawable.wool2ani);
		woolImage1 = (Button) findViewById(R.id.wool1);
		woolImage1.setBackgroundResource(R.drawable.wool1ani);

		myTypeface = Typeface.createFromAsset(getAssets(), "dejavu.ttf");
		ltext.setTypeface(myTypeface);
		mtext.setTypeface(myTypeface);
		btext.setTypeface(myTypeface);
		wtext.setTypeface(myTypeface);
		buyallbutton.setTypeface(myTypeface);
		tvinfo.setTypeface(myTypeface);
		tv.setTypeface(myTypeface);

		locked = getResources().getString(R.string.locked);
		unlocked = getResources().getString(R.string.unlocked);
		wool = getResources().getString(R.string.wool);
		laser = getResources().getString(R.string.laser);
		mouse = getResources().getString(R.string.mouse);
		bug = getResources().getString(R.string.bug);
		pack = getResources().getString(R.string.pack);
		all = getResources().getString(R.string.all);

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			// The inventory is queried only after setup succeeds; on failure the ownership flags
			// keep their false defaults for this activity's life.
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "In-app Billing setup failed: " + result);
				} else {
					// Hooray, IAB is fully set up. Now, let's get an inventory
					// of stuff we own.
					Log.d(TAG, "In-app Billing is set up OK");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});

		if (facebook) {
			laserImage2.setVisibility(1);
			laserImage3.setVisibility(1);
		}
		// Do something in response to button
		laserImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Laser targets are never checked against a purchase, and use a single frame with
				// a round of 30.
				draw = R.drawable.laser;
				TargetChooser.frames = 1;
				TargetChooser.round = 30;
				go();

			}
		});

		// Do something in response to button
		laserImage2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				draw = R.drawable.laser2;
				TargetChooser.frames = 1;
				TargetChooser.round = 30;
				go();

			}
		});
		// Do something in response to button
		laserImage3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				draw = R.drawable.laser3;
				TargetChooser.frames = 1;
				TargetChooser.round = 30;
				go();

			}
		});

		// Do something in response to button
		buyallbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogall(all, ITEM_ALL);

			}
		});

		// Do something in response to button
		mouseImage3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Static values are set before the ownership check, so they change even when the
				// buy dialog is shown instead.
				frames = 6;
				round = 5;
				draw = R.drawable.mouse3sprite;

				if (mIsMouse || mIsAll) {
					go();
				} else {// else go buy the item
					dialog(mouse, ITEM_SKU);

				}
			}
		});

		// Do something in response to button
		mouseImage2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				frames = 6;
				round = 5;
				draw = R.drawable.mouse2sprite;

				if (mIsMouse || mIsAll) {
					go();
				} else {// else go buy the item
					dialog(mouse, ITEM_SKU);

				}
			}
		});

		// Do something in response to button
		mouseImage1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				frames = 6;
				round = 5;
				draw = R.drawable.mouse1sprite;

				if (mIsMouse || mIsAll) {
					go();
				} else {// else go buy the item
					dialog(mouse, ITEM_SKU);

				}
			}
		});

		// Do something in response to button
		bugImage1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Bug sprites differ in frame count (6, 8, 4) but share a round of 2.
				frames = 6;
				round = 2;
				draw = R.drawable.bug1sprite;

				if (mIsBug || mIsAll) {
					go();
				} else {// else go buy the item
					dialog(bug, ITEM_BUG);

				}
			}
		});

		// Do something in response to button
		bugImage2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				frames = 8;
				round = 2;
				draw = R.drawable.bug2sprite;

				if (mIsBug || mIsAll) {
					go();
				} else {// else go buy the item
					dialog(bug, ITEM_BUG);

				}
			}
		});

		// Do something in response to button
		bugImage3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				frames = 4;
				round = 2;
				draw = R.drawable.bug3sprite;

				if (mIsBug || mIsAll) {
					go();
				} else {// else go buy the item
					dialog(bug, ITEM_BUG);

				}
			}
		});

		// Do something in response to button
		woolImage3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Wool sprites all use 4 frames and a round of 5.
				frames = 4;
				round = 5;
				draw = R.drawable.wool3sprite;

				if (mIsWool || mIsAll) {
					go();
				} else {// else go buy the item

					dialog(wool, ITEM_WOOL);

				}
			}
		});

		// Do something in response to button
		woolImage2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				frames = 4;
				round = 5;
				draw = R.drawable.wool2sprite;

				if (mIsWool || mIsAll) {
					go();
				} else {// else go buy the item

					dialog(wool, ITEM_WOOL);

				}
			}
		});

		// Do something in response to button
		woolImage1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				frames = 4;
				round = 5;
				draw = R.drawable.wool1sprite;

				if (mIsWool || mIsAll) {
					go();
				} else {// else go buy the item

					dialog(wool, ITEM_WOOL);

				}
			}
		});

		// Mode 1 here is the same value go() uses to pick the PLAYMODE intent.
		if (MenuActivity.mode == 1) {
			setTitle(R.string.photobutton);
		} else
			setTitle(R.string.playbutton);
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Any successful purchase re-queries the whole inventory, so flags and labels are always
		// taken from the inventory rather than from this callback.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (!result.isFailure()) {
				if (purchase.getSku().equals(ITEM_SKU)) {
				} else if (purchase.getSku().equals(ITEM_BUG)) {
				}
				// Refresh the owned packs
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}

		}
	};

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Used by consumeItem(); on a successful query it consumes the mouse pack purchase.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			// Do we have the pack?
			if (!result.isFailure()) {
				mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU),
						mConsumeFinishedListener);
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// On success only mouseImage3 is re-enabled; the other buttons are untouched.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				// successfully consumed, so re-enable the mouse button
				mouseImage3.setEnabled(true);
			}

		}
	};

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Sets every ownership flag and pack label from one inventory snapshot; a failed query
		// returns early and leaves the previous flags as they were.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */

			// Check for mousepack
			Purchase mousePurchase = inventory.getPurchase(ITEM_SKU);
			// Ownership needs both a purchase in the inventory and an accepted payload;
			// verifyDeveloperPayload accepts every purchase, so presence alone decides.
			mIsMouse = (mousePurchase != null && verifyDeveloperPayload(mousePurchase));
			Log.d(TAG, "User is " + (mIsMouse ? "PREMIUM" : "NOT PREMIUM")
					+ mIsMouse);
			// Labels are only ever set to unlocked here, never set back to locked.
			if (mIsMouse) {
				mtext.setText(mouse + pack + unlocked);
			}

			// Check for bugpack
			Purchase bugPurchase = inventory.getPurchase(ITEM_BUG);
			mIsBug = (bugPurchase != null && verifyDeveloperPayload(bugPurchase));
			Log.d(TAG, "User is " + (mIsMouse ? "Buggy" : "NOT Buggy")
					+ mIsBug);
			if (mIsBug) {
				btext.setText(bug + pack + unlocked);
			}

			// Check for woolpack
			Purchase woolPurchase = inventory.getPurchase(ITEM_WOOL);
			mIsWool = (woolPurchase != null && verifyDeveloperPayload(woolPurchase));
			Log.d(TAG, "User is " + (mIsMouse ? "Buggy" : "NOT Buggy")
					+ mIsBug);
			if (mIsWool) {
				wtext.setText(wool + pack + unlocked);
			}

			// Checked last so that owning the all-packs item overwrites all three pack labels as
			// unlocked, whatever the single-pack results were.
			Purchase allPurchase = inventory.getPurchase(ITEM_ALL);
			mIsAll = (allPurchase != null && verifyDeveloperPayload(allPurchase));
			Log.d(TAG, "User is " + (mIsMouse ? "Buggy" : "NOT Buggy")
					+ mIsBug);
			if (mIsAll) {
				wtext.setText(wool + pack + unlocked);
				btext.setText(bug + pack + unlocked);
				mtext.setText(mouse + pack + unlocked);
			}

		}
	};

	/**
	 * Starts the query whose listener consumes the mouse pack.
	 */
	public void consumeItem() {
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	/**
	 * Request code 10001 and an empty payload are sent for every SKU bought through the dialogs.
	 */
	private void buyClick(String item) {
		// launch the purchase UI flow.
		// We will be notified of completion via mPurchaseFinishedListener

		mHelper.launchPurchaseFlow(TargetChooser.this, item, 10001,
				mPurchaseFinishedListener, "");

	}

	private void buybugClick() {
		// launch the bug pack purchase UI flow.
		// We will be notified of completion via mPurchaseFinishedListener
		String payload = "";

		mHelper.launchPurchaseFlow(TargetChooser.this, ITEM_BUG, 10002,
				mPurchaseFinishedListener, payload);

	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		// Returns true for any purchase; the payload read here is not compared with anything.
		String payload = p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return true;
	}

	/**
	 * The helper is disposed and nulled so no billing work outlives the activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Release the billing helper
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
		// go() shows this dialog right after finish(), so it is still open when the activity is
		// destroyed; dismissing it here stops the window from being leaked.
		if (loading != null)
			loading.dismiss();
	}

	/**
	 * Mode 1 starts play mode, any other value photo mode; the static target fields must already
	 * be set.
	 */
	private void go() {

		if (MenuActivity.mode == 1)
			startActivity(new Intent("com.example.catsnaps.PLAYMODE"));
		else
			// go to photomode
			startActivity(new Intent("com.example.catsnaps.PHOTOMODE"));

		// Finishing keeps this chooser off the back stack; the loading dialog below is shown
		// afterwards and closed in onDestroy.
		finish();
		loading = ProgressDialog.show(TargetChooser.this, "Loading",
				"Wait while loading...");

	}

	/**
	 * Offers the single pack for sku; the price text is fixed in the title and is not read from
	 * the store.
	 */
	private void dialog(String str, final String sku) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(str + pack + " $0.99/£0.50/€0.58");

		// set dialog message
		alertDialogBuilder
				.setMessage(
						getResources().getString(R.string.message1) + str
								+ getResources().getString(R.string.message2))
				.setCancelable(true)
				.setPositiveButton(R.string.buy,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								buyClick(sku);
							}
						})
				.setNegativeButton(R.string.later,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setNeutralButton(R.string.unlockall,
						new DialogInterface.OnClickListener() {
							// Cancels this dialog first so only the all-packs dialog stays on
							// screen.
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								dialogall(all, ITEM_ALL);
							}

						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Same as dialog() but with no neutral button, so the all-packs offer cannot chain to another
	 * dialog.
	 */
	private void dialogall(String str, final String sku) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(str + pack + " $1.59/£1/€1.18");

		// set dialog message
		alertDialogBuilder
				.setMessage(
						getResources().getString(R.string.message3) + str
								+ getResources().getString(R.string.message4))
				.setCancelable(true)
				.setPositiveButton(R.string.buy,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								buyClick(sku);
							}
						})
				.setNegativeButton(R.string.later,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chooser, menu);

		return true;
	}

	/**
	 * Only the settings icon is handled here; every other item goes to the default handling.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {

		case R.id.settingsicon:
			startActivity(new Intent("com.example.catsnaps.SETTINGS"));
			return true;

		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}

	/**
	 * Animations start when the window gains focus because an AnimationDrawable cannot run before
	 * its view is attached to a window, as in onCreate; they stop when focus is lost.
	 */
	public void onWindowFocusChanged(boolean hasfocus) {
		super.onWindowFocusChanged(hasfocus);

		// Get the animation drawables from the button backgrounds
		AnimationDrawable mouse1, mouse2, mouse3, bug1, bug2, bug3, wool1, wool2, wool3;
		// The casts rely on onCreate having set every button background to an animation drawable;
		// any other background type throws ClassCastException here.
		mouse1 = (AnimationDrawable) mouseImage1.getBackground();
		mouse2 = (AnimationDrawable) mouseImage2.getBackground();
		mouse3 = (AnimationDrawable) mouseImage3.getBackground();
		bug1 = (AnimationDrawable) bugImage1.getBackground();
		bug2 = (AnimationDrawable) bugImage2.getBackground();
		bug3 = (AnimationDrawable) bugImage3.getBackground();
		wool1 = (AnimationDrawable) woolImage1.getBackground();
		wool2 = (AnimationDrawable) woolImage2.getBackground();
		wool3 = (AnimationDrawable) woolImage3.getBackground();
		if (hasfocus) {
			mouse1.start();
			mouse2.start();
			mouse3.start();
			bug1.start();
			bug2.start();
			bug3.start();
			wool1.start();
			wool2.start();
			wool3.start();
		} else {
			mouse1.stop();
			mouse2.stop();
			mouse3.stop();
			bug1.stop();
			bug2.stop();
			bug3.stop();
			wool1.stop();
			wool2.stop();
			wool3.stop();

		}
	}

}

package com.syriza.catsnaps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/** Gallery screen: the photos in the device's public Pictures folder, one under another. */
public class GalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		LinearLayout photos = (LinearLayout) findViewById(R.id.photos);
		// listFiles gives null when the folder is missing
		File[] files = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).listFiles();
		if (files == null) {
			return;
		}
		// listFiles gives no fixed order; photos appear as the file system lists them.
		for (File file : files) {
			// decodeFile gives null for what is not a picture
			Bitmap photo = BitmapFactory.decodeFile(file.getPath());
			if (photo != null) {
				ImageView image = new ImageView(this);
				image.setImageBitmap(photo);
				// Keeps the bitmap's aspect ratio by sizing the view to it, so no empty bands are
				// left around a photo.
				image.setAdjustViewBounds(true);
				photos.addView(image);
			}
		}
	}
}

/*
 * Lets the user preview the bundled backgrounds in ImageAdapter.images through a gallery and
 * stores the chosen index under "position" in the "lock_prefs" preferences. A gallery click only
 * updates the preview and pos, and the button alone writes it. Because pos starts at 0, matching
 * the first preview of images[0], pressing the button without picking stores 0.
 */
package com.drarotra.locker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellafen.parispasscodelockscreen.R;

public class WallpaperActivity extends Activity {
	private ImageView ivImage;
	private Gallery bgGallery;
	private SharedPreferences prefs;
	private Button btnSetWallpaper;
	private int pos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_layout);

		prefs = getSharedPreferences("lock_prefs", MODE_PRIVATE);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		bgGallery = (Gallery) findViewById(R.id.bgGallery);
		btnSetWallpaper = (Button) findViewById(R.id.btnSet);

		bgGallery.setAdapter(new ImageAdapter(this));
		ivImage.setImageResource(ImageAdapter.images[0]);
		bgGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Uses the gallery position directly as the array index, which relies on the
				// adapter's item order matching ImageAdapter.images.
				ivImage.setImageResource(ImageAdapter.images[position]);
				pos = position;
			}
		});

		btnSetWallpaper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is saved until this click, so browsing the gallery and leaving keeps the
				// old position.
				prefs.edit().putInt("position", pos).commit();
				Toast.makeText(getBaseContext(), "Wallpaper set seccussfully", Toast.LENGTH_SHORT).show();
			}
		});

	}
}

/*
 * Settings screen for a lock screen. It reads flags from the inherited prefs object, shows each
 * one as an on/off image, and has click handlers that flip a flag and its image together. The
 * activation flag also starts or stops ScreenLockService, both when the screen is built and on
 * each toggle. Setting the passcode and picking a phone image go through startActivityForResult,
 * and onActivityResult only writes the preferences once the child reports RESULT_OK, matching
 * request codes 1, 0 and 100.
 */
package com.drarotra.locker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellafen.parispasscodelockscreen.R;
import com.lock.common.AdSupportedActivity;
import com.revmob.RevMob;
import com.revmob.ads.banner.RevMobBanner;
import com.startapp.android.publish.StartAppAd;

public class SettingActivity extends AdSupportedActivity {
	public static final String PASS = "password"; 
	private TextView tvAppName, tvActivate, tvPattern, tvSound, tvFormat, tvMoreApps, tvBack,tvDback;
	private ImageView ivActivate, ivPattern, ivSound, ivFormat,ivBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initStartApp(getString(R.string.startAppId));
		super.onCreate(savedInstanceState);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.setting_layout);
		
		// Must run after setContentView, since every findViewById in init needs the inflated
		// layout and would otherwise return null.
		init();
		
	}
	private void init(){ 
		Typeface tf = Typeface.createFromAsset(getAssets(),"KOKILA.TTF");
		tvAppName = (TextView) findViewById(R.id.appName); 
		tvAppName.setTypeface(tf);
		
		tvActivate = (TextView) findViewById(R.id.tvActivate);
		tvActivate.setTypeface(tf);
		
		tvPattern = (TextView) findViewById(R.id.tvPattern);
		tvPattern.setTypeface(tf);
		
		tvSound = (TextView) findViewById(R.id.tvSound);
		tvSound.setTypeface(tf);

		tvFormat = (TextView) findViewById(R.id.tvFormat);
		tvFormat.setTypeface(tf);
		
		tvMoreApps = (TextView) findViewById(R.id.tvMore);
		tvMoreApps.setTypeface(tf);
		
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setTypeface(tf);
		
		tvDback = (TextView) findViewById(R.id.tvDBack);
		tvDback.setTypeface(tf);
		
		ivActivate = (ImageView) findViewById(R.id.ivActivate);
		// Each time the screen is created, the service is started or stopped to match the stored
		// flag, so it stays in step with the toggle shown.
		if(prefs.getBoolean("isActivate", false)){
			ivActivate.setImageResource(com.ellafen.lockscreencommon.R.drawable.on);
			startService(new Intent(this, ScreenLockService.class));
		}else {
			ivActivate.setImageResource(com.ellafen.lockscreencommon.R.drawable.off);
			stopService(new Intent(this, ScreenLockService.class));
		}
		
		ivSound = (ImageView) findViewById(R.id.ivSound);
		if(prefs.getBoolean("isSound", false)){
			ivSound.setImageResource(com.ellafen.lockscreencommon.R.drawable.on);
		}else {
			ivSound.setImageResource(com.ellafen.lockscreencommon.R.drawable.off);
		}
		
		ivPattern = (ImageView) findViewById(R.id.ivPattern);
		if(prefs.getBoolean("isHome", false)){
			ivPattern.setImageResource(com.ellafen.lockscreencommon.R.drawable.on);
		}else {
			ivPattern.setImageResource(com.ellafen.lockscreencommon.R.drawable.off);
		}
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		// An empty string means no image from the phone has been chosen, and any stored path shows
		// "on".
		if(prefs.getString("imageUri", "").equalsIgnoreCase("")){
			ivBack.setImageResource(com.ellafen.lockscreencommon.R.drawable.off);
		}else{
			ivBack.setImageResource(com.ellafen.lockscreencommon.R.drawable.on);
		}
		ivFormat = (ImageView) findViewById(R.id.ivFormat);
		// A missing key defaults to false, so the 24-hour icon shows until the user switches to
		// 12-hour.
		if(prefs.getBoolean("is_12", false)){
			ivFormat.setImageResource(com.ellafen.lockscreencommon.R.drawable.h_12);
		}else {
			ivFormat.setImageResource(com.ellafen.lockscreencommon.R.drawable.h_24);
		}
		
		// The banner is added to the adLayout container at the end of init, after all the toggles
		// have been set up.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		RevMob revmob = RevMob.start(this);
		
		RevMobBanner banner = revmob.createBanner(this); 
		adLayout.addView(banner);
	}

	/**
	 * Opens the bundled wallpaper picker. It leaves imageUri as it is, so a phone image chosen
	 * earlier stays stored.
	 */
	public void onBackgroundClick(View v){		
		startActivity(new Intent(this, WallpaperActivity.class));
	}
	/**
	 * Works as a toggle. With no stored path it launches the system image picker under request
	 * code 100, and the path is saved later in onActivityResult. With a path stored, it clears it
	 * back to empty instead.
	 */
	public void backgroundFromPhone(View v){
		if(prefs.getString("imageUri", "").equalsIgnoreCase("")){
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, 100);
		}else{
			prefs.edit().putString("imageUri", "").commit();
			ivBack.setImageResource(com.ellafen.lockscreencommon.R.drawable.off);
		}
	}

	/**
	 * Keeps three things in step on each click: the icon, the committed flag and the running state
	 * of ScreenLockService.
	 */
	public void onActivate(View v){
		if(prefs.getBoolean("isActivate", false)){
			ivActivate.setImageResource(com.ellafen.lockscreencommon.R.drawable.off);
			prefs.edit().putBoolean("isActivate", false).commit();
			stopService(new Intent(this, ScreenLockService.class));
			Toast.makeText(getBaseContext(), "Lock screen disabled", Toast.LENGTH_SHORT).show();
		}else {
			ivActivate.setImageResource(com.ellafen.lockscreencommon.R.drawable.on);
			prefs.edit().putBoolean("isActivate", true).commit();
			startService(new Intent(this, ScreenLockService.class));
			Toast.makeText(getBaseContext(), "Lock screen enabled", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * If a passcode is already set (isHome true), PinActivity opens under code 0, and success
	 * clears the flag. Otherwise it opens with extra set=true under code 1, and success sets the
	 * flag.
	 */
	public void onSetPattern(View v){		
		if(prefs.getBoolean("isHome", false)){
			startActivityForResult(new Intent(this, PinActivity.class), 0);
		}else {
			Intent i = new Intent(this, PinActivity.class);
			i.putExtra("set", true);
			startActivityForResult(i, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or any other results leave the preferences and icons unchanged.
		if(resultCode == RESULT_OK){
			if(requestCode == 1){
				prefs.edit().putBoolean("isHome", true).commit();
				ivPattern.setImageResource(com.ellafen.lockscreencommon.R.drawable.on);
				Toast.makeText(this, "Passcode set successfully", Toast.LENGTH_SHORT).show();
			}else if(requestCode == 0){
				prefs.edit().putBoolean("isHome", false).commit();
				ivPattern.setImageResource(com.ellafen.lockscreencommon.R.drawable.off);
			}else if(requestCode == 100){
				// For code 100 the returned Intent is expected to carry the picked image's content
				// Uri.
				Uri selectedImage = data.getData();
				// Queries the DATA column to turn the content Uri into a file path. The path, not
				// the Uri, is what gets stored under "imageUri".
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// A null cursor or an empty result returns early, leaving the previous choice and
				// icon unchanged.
				if(cursor == null) return;
				if(!cursor.moveToFirst()){
					cursor.close();
					return;
				}
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				prefs.edit().putString("imageUri", picturePath).commit();
				ivBack.setImageResource(com.ellafen.lockscreencommon.R.drawable.on);
			}
		}
	}
	/**
	 * Flips isSound and its icon. The key defaults to false, so the first click turns sound on.
	 */
	public void onSound(View v){
		if(prefs.getBoolean("isSound", false)){
			ivSound.setImageResource(com.ellafen.lockscreencommon.R.drawable.off);
			prefs.edit().putBoolean("isSound", false).commit();
		}else {
			ivSound.setImageResource(com.ellafen.lockscreencommon.R.drawable.on);
			prefs.edit().putBoolean("isSound", true).commit();
		}
	}
	/**
	 * is_12 true means 12-hour: when it is true a click switches to the h_24 icon and stores
	 * false, otherwise the reverse.
	 */
	public void onTimeFormat(View v){
		if(prefs.getBoolean("is_12", false)){
			ivFormat.setImageResource(com.ellafen.lockscreencommon.R.drawable.h_24);
			prefs.edit().putBoolean("is_12", false).commit();
		}else {
			ivFormat.setImageResource(com.ellafen.lockscreencommon.R.drawable.h_12);
			prefs.edit().putBoolean("is_12", true).commit();
		}
	}
	/**
	 * Opens the store page in whatever app handles ACTION_VIEW for that address.
	 */
	public void onMoreAppsClick(View v){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
		startActivity(i);
	}
	@Override 
	public void onBackPressed() {
		// The ad object sees the back press first, then the default handling finishes the
		// activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
}

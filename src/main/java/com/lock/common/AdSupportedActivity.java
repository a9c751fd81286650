package com.lock.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.startapp.android.publish.StartAppAd;

/**
 * Base of the settings screen: the "lock_prefs" settings and the StartApp ad, which subclasses set
 * up with initStartApp before super.onCreate.
 */
public class AdSupportedActivity extends Activity
{
	protected SharedPreferences prefs;
	protected StartAppAd startAppAd;

	protected void initStartApp(String appId)
	{
		startAppAd = new StartAppAd(this, appId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("lock_prefs", MODE_PRIVATE);
	}
}

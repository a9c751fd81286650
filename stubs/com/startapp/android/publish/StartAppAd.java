// Stand-in for the StartApp ad SDK, which is not rebuilt here: only the members the app calls; it
// shows no splash and no ad.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd
{
	public StartAppAd(Context context, String appId)
	{
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState)
	{
	}

	public void onBackPressed()
	{
	}
}

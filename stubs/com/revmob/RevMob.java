// Stand-in for the RevMob ad SDK, which is not rebuilt here: only the members the app calls, and
// its banners show no ad.
package com.revmob;

import android.app.Activity;

import com.revmob.ads.banner.RevMobBanner;

public class RevMob
{
	public static RevMob start(Activity activity)
	{
		return new RevMob();
	}

	public RevMobBanner createBanner(Activity activity)
	{
		return new RevMobBanner(activity);
	}
}

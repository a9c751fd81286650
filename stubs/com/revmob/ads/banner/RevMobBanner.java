// Stand-in for the RevMob ad SDK's banner, which is not rebuilt here: an empty view that shows no ad.
package com.revmob.ads.banner;

import android.content.Context;
import android.view.View;

public class RevMobBanner extends View
{
	public RevMobBanner(Context context)
	{
		super(context);
	}
}

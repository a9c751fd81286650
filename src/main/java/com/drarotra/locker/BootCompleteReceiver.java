/*
 * Reads the isActivate flag from the lock_prefs preferences on any broadcast it receives, and
 * starts ScreenLockService only when the flag is true; if the flag is missing it counts as false.
 */
package com.drarotra.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		SharedPreferences preferences = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
		boolean isActive = preferences.getBoolean("isActivate", false);
		if (isActive) 
		{
			Intent serviceIntent = new Intent(context, ScreenLockService.class);
			context.startService(serviceIntent);
		}
	}

}

/*
 * Starts LockScreenActivity whenever the screen turns off or on; both branches build the same
 * intent, and any other action is ignored.
 */
package com.drarotra.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
		{
			Intent lockIntent = new Intent(context, LockScreenActivity.class);
			// A receiver context has no activity task, so NEW_TASK is needed, and SINGLE_TOP
			// reuses the lock screen when it is already on top.
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);
		}
		else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
		{
			Intent lockIntent = new Intent(context, LockScreenActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);
		}
	}
}

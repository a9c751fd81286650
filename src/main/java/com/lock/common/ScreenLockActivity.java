package com.lock.common;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Telephony;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the lock screen: subclasses set layout before super.onCreate, which inflates it as
 * wrapperView over the system keyguard. onBackPressed is the unlock; the Back key alone does not
 * dismiss the lock.
 */
public class ScreenLockActivity extends Activity
{
	protected int layout;
	protected View wrapperView;
	protected SharedPreferences prefs;
	private List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		prefs = getSharedPreferences("lock_prefs", MODE_PRIVATE);
		wrapperView = getLayoutInflater().inflate(layout, null);
		setContentView(wrapperView);
	}

	/**
	 * Registers the receiver until onDestroy and hands it the sticky broadcast, if there is one.
	 */
	private void register(BroadcastReceiver receiver, String action)
	{
		receivers.add(receiver);
		Intent sticky = registerReceiver(receiver, new IntentFilter(action));
		if (sticky != null)
			receiver.onReceive(this, sticky);
	}

	protected void initClockWidget(final TextView time, final TextView date, Typeface typeface)
	{
		time.setTypeface(typeface);
		date.setTypeface(typeface);
		BroadcastReceiver tick = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				long now = System.currentTimeMillis();
				time.setText(DateFormat.format(prefs.getBoolean("is_12", false) ? "h:mm a" : "HH:mm", now));
				date.setText(DateFormat.format("EEEE, MMMM d", now));
			}
		};
		tick.onReceive(this, null);
		register(tick, Intent.ACTION_TIME_TICK);
	}

	/**
	 * Adds the percent text, the level icon and the charging icon, gap dp apart, and follows the
	 * battery broadcasts.
	 */
	protected void initBatteryWidget(LinearLayout layout, int levelIcons, int chargingIcon, int gap, int textSize, int textColor)
	{
		final TextView percent = new TextView(this);
		percent.setTextColor(textColor);
		percent.setTextSize(textSize);
		final ImageView level = new ImageView(this);
		level.setImageResource(levelIcons);
		final ImageView charging = new ImageView(this);
		charging.setImageResource(chargingIcon);
		charging.setVisibility(View.GONE);
		for (View view : new View[] { percent, level, charging })
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.leftMargin = Math.round(gap * getResources().getDisplayMetrics().density);
			layout.addView(view, params);
		}
		register(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				int value = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				level.setImageLevel(value);
				percent.setText(value + "%");
				charging.setVisibility(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 ? View.VISIBLE : View.GONE);
			}
		}, Intent.ACTION_BATTERY_CHANGED);
	}

	/**
	 * Counts missed new calls and unread inbox messages; a count of at least minCount shows in a
	 * badge beside its icon, a lower one hides the icon unless showBelowMin.
	 */
	protected void initLogsWidget(ImageView phone, ImageView message, int badgeColor, int minCount, boolean showBelowMin)
	{
		int calls = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?", String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
		int messages = count(Telephony.Sms.Inbox.CONTENT_URI, Telephony.Sms.READ + " = ?", "0");
		showCount(phone, calls, badgeColor, minCount, showBelowMin);
		showCount(message, messages, badgeColor, minCount, showBelowMin);
	}

	private int count(Uri uri, String selection, String... selectionArgs)
	{
		Cursor cursor = getContentResolver().query(uri, null, selection, selectionArgs, null);
		if (cursor == null)
			return 0;
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private void showCount(ImageView icon, int count, int badgeColor, int minCount, boolean showBelowMin)
	{
		if (count >= minCount)
		{
			TextView badge = new TextView(this);
			badge.setText(String.valueOf(count));
			badge.setTextColor(Color.WHITE);
			badge.setBackgroundColor(badgeColor);
			ViewGroup parent = (ViewGroup) icon.getParent();
			parent.addView(badge, parent.indexOfChild(icon) + 1);
		}
		else if (!showBelowMin)
		{
			icon.setVisibility(View.GONE);
		}
	}

	/**
	 * The unlock: plays a short tone when "isSound" is on, then closes the lock screen.
	 */
	@Override
	public void onBackPressed()
	{
		if (prefs.getBoolean("isSound", false))
			new ToneGenerator(AudioManager.STREAM_SYSTEM, 100).startTone(ToneGenerator.TONE_PROP_ACK, 150);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		for (BroadcastReceiver receiver : receivers)
			unregisterReceiver(receiver);
		super.onDestroy();
	}
}

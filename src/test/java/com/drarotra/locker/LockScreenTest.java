package com.drarotra.locker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import com.ellafen.parispasscodelockscreen.R;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest
{
	/** One in-memory table behind the call log, SMS and media providers. */
	public static class TableProvider extends ContentProvider
	{
		private SQLiteDatabase db = SQLiteDatabase.create(null);

		public boolean onCreate()
		{
			db.execSQL("CREATE TABLE t (type INTEGER, new INTEGER, read INTEGER, _data TEXT)");
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			return db.query("t", projection, selection, args, null, null, order);
		}

		public Uri insert(Uri uri, ContentValues values)
		{
			db.insert("t", null, values);
			return uri;
		}

		public String getType(Uri uri)
		{
			return null;
		}

		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs()
	{
		return app().getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static void touch(View view, int action, float x)
	{
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0, 0));
	}

	/** Presses the keys whose tags are the given digits, then lets the 300 ms check run. */
	static void type(Activity activity, String digits)
	{
		for (char digit : digits.toCharArray())
		{
			View key = activity.getWindow().getDecorView().findViewWithTag(String.valueOf(digit));
			touch(key, MotionEvent.ACTION_DOWN, 0);
			touch(key, MotionEvent.ACTION_UP, 0);
		}
		idle();
	}

	static LockScreenActivity lock()
	{
		return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
	}

	/** Slides the button and releases it at the given part of the track's width. */
	static void slide(Activity activity, double part)
	{
		View button = activity.findViewById(R.id.ivslideButton);
		touch(button, MotionEvent.ACTION_DOWN, 0);
		touch(button, MotionEvent.ACTION_UP, (float) (activity.findViewById(R.id.slideLayout).getWidth() * part));
	}

	static SignalStrength gsm(int rssi)
	{
		return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays.<CellSignalStrength>asList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build();
	}

	static int resId(ImageView view)
	{
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void serviceOpensLockScreenOnScreenOffWhileItRuns()
	{
		ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockScreenActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		service.destroy();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void bootStartsServiceOnlyWhenActivated()
	{
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedService());

		prefs().edit().putBoolean("isActivate", true).commit();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ScreenLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void lockScreenShowsClockBatteryLogsSignalAndWallpaper()
	{
		Robolectric.setupContentProvider(TableProvider.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(TableProvider.class, Telephony.Sms.Inbox.CONTENT_URI.getAuthority());
		for (int[] call : new int[][] { { CallLog.Calls.MISSED_TYPE, 1 }, { CallLog.Calls.MISSED_TYPE, 1 }, { CallLog.Calls.MISSED_TYPE, 0 }, { CallLog.Calls.INCOMING_TYPE, 1 } })
		{
			ContentValues values = new ContentValues();
			values.put("type", call[0]);
			values.put("new", call[1]);
			app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		}
		ContentValues read = new ContentValues();
		read.put("read", 1);
		app().getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, read);
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
		prefs().edit().putInt("position", 2).commit();

		ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
		LockScreenActivity activity = controller.get();
		assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
		assertFalse(((TextView) activity.findViewById(R.id.tv_date)).getText().toString().isEmpty());

		LinearLayout battery = activity.findViewById(R.id.batLayout);
		assertEquals("45%", ((TextView) battery.getChildAt(0)).getText().toString());
		assertEquals(45, ((ImageView) battery.getChildAt(1)).getDrawable().getLevel());
		assertEquals(View.VISIBLE, battery.getChildAt(2).getVisibility());
		app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("80%", ((TextView) battery.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, battery.getChildAt(2).getVisibility());

		View phone = activity.findViewById(R.id.ivPhone);
		LinearLayout logs = (LinearLayout) phone.getParent();
		assertEquals("2", ((TextView) logs.getChildAt(logs.indexOfChild(phone) + 1)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.ivMesg).getVisibility());

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSignalStrength(gsm(-73));
		assertEquals(20, ((ImageView) activity.findViewById(R.id.ivSignal)).getDrawable().getLevel());

		assertEquals(ImageAdapter.images[2], resId(activity.findViewById(R.id.background)));
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.adLayout)).getChildCount());

		controller.destroy();
		shadowOf(telephony).setSignalStrength(gsm(-103));
		assertEquals(20, ((ImageView) activity.findViewById(R.id.ivSignal)).getDrawable().getLevel());
	}

	@Test
	public void fullSlideUnlocksShortSlideAndBackKeyDoNot()
	{
		LockScreenActivity activity = lock();
		slide(activity, 0.5);
		idle();
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shimmer_tv).getVisibility());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());

		slide(activity, 0.9);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void passcodeUnlocksOnlyWithTheRightDigitsAndDeleteClearsTheEntry()
	{
		prefs().edit().putBoolean("isHome", true).putString("password", "2580").commit();
		LockScreenActivity activity = lock();
		slide(activity, 1);
		assertFalse(activity.isFinishing());
		assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.layoutSwitcher)).getDisplayedChild());

		type(activity, "1234");
		assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) activity.findViewById(R.id.pin0)).getDrawable());
		assertFalse(activity.isFinishing());

		type(activity, "25");
		activity.findViewById(R.id.option1).performClick();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.option2).performClick();
		type(activity, "2580");
		assertTrue(activity.isFinishing());
	}
}

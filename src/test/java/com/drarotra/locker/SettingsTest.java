package com.drarotra.locker;

import static com.drarotra.locker.LockScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import com.ellafen.parispasscodelockscreen.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	static SettingActivity settings()
	{
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/** Starts the activity that the intent names, as the system would. */
	static Activity start(Intent intent) throws Exception
	{
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	static void tapRow(Activity activity, int id)
	{
		((View) activity.findViewById(id).getParent()).performClick();
	}

	/** Starts PinActivity the way the passcode row does and returns it with the request code. */
	static PinActivity pinFrom(SettingActivity settings, int expectedRequestCode) throws Exception
	{
		tapRow(settings, R.id.ivPattern);
		IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(expectedRequestCode, started.requestCode);
		return (PinActivity) start(started.intent);
	}

	/** Hands the PinActivity's result back to the settings screen. */
	static void returnResult(SettingActivity settings, PinActivity pin)
	{
		shadowOf(settings).receiveResult(pin.getIntent(), shadowOf(pin).getResultCode(), null);
	}

	@Test
	public void launcherOpensSettingsShowingStoredState() throws Exception
	{
		prefs().edit().putBoolean("isActivate", true).putBoolean("is_12", true).putString("imageUri", "/sdcard/a.png").commit();
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity activity = start(launch);

		assertTrue(activity instanceof SettingActivity);
		assertEquals(R.drawable.on, resId(activity.findViewById(R.id.ivActivate)));
		assertEquals(R.drawable.off, resId(activity.findViewById(R.id.ivSound)));
		assertEquals(R.drawable.off, resId(activity.findViewById(R.id.ivPattern)));
		assertEquals(R.drawable.h_12, resId(activity.findViewById(R.id.ivFormat)));
		assertEquals(R.drawable.on, resId(activity.findViewById(R.id.ivBack)));
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.adLayout)).getChildCount());
		assertEquals(ScreenLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void activateTogglesTheLockService()
	{
		SettingActivity activity = settings();
		assertNotNull(shadowOf(app()).getNextStoppedService());
		tapRow(activity, R.id.ivActivate);
		assertTrue(prefs().getBoolean("isActivate", false));
		assertEquals(ScreenLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals("Lock screen enabled", ShadowToast.getTextOfLatestToast());

		tapRow(activity, R.id.ivActivate);
		assertFalse(prefs().getBoolean("isActivate", true));
		assertEquals(ScreenLockService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.off, resId(activity.findViewById(R.id.ivActivate)));
		assertEquals("Lock screen disabled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setPasscodeWithConfirmationTurnsPasscodeOn() throws Exception
	{
		SettingActivity settings = settings();
		PinActivity pin = pinFrom(settings, 1);
		Button option1 = pin.findViewById(R.id.option1), option2 = pin.findViewById(R.id.option2);
		assertEquals("Cancel", option1.getText().toString());
		assertFalse(option2.isEnabled());

		type(pin, "1357");
		assertEquals("Retry", option1.getText().toString());
		assertTrue(option2.isEnabled());
		assertFalse(pin.findViewById(R.id.n5).isEnabled());
		option2.performClick();
		assertEquals("Confirm", option2.getText().toString());

		type(pin, "1357");
		assertTrue(option2.isEnabled());
		option2.performClick();
		assertEquals("1357", prefs().getString("password", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
		returnResult(settings, pin);
		assertTrue(prefs().getBoolean("isHome", false));
		assertEquals(R.drawable.on, resId(settings.findViewById(R.id.ivPattern)));
	}

	@Test
	public void setModeRetryAndWrongConfirmationStartOver() throws Exception
	{
		PinActivity pin = pinFrom(settings(), 1);
		Button option1 = pin.findViewById(R.id.option1), option2 = pin.findViewById(R.id.option2);
		type(pin, "1111");
		option1.performClick();
		assertEquals("Continue", option2.getText().toString());
		assertFalse(option2.isEnabled());
		assertTrue(pin.findViewById(R.id.n1).isEnabled());

		type(pin, "2468");
		option2.performClick();
		type(pin, "2467");
		assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
		assertFalse(option2.isEnabled());
		type(pin, "2468");
		option2.performClick();
		assertEquals("2468", prefs().getString("password", ""));
		assertTrue(pin.isFinishing());
	}

	@Test
	public void removePasscodeNeedsTheStoredOne() throws Exception
	{
		prefs().edit().putBoolean("isHome", true).putString("password", "9020").commit();
		SettingActivity settings = settings();
		PinActivity pin = pinFrom(settings, 0);
		type(pin, "9021");
		assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
		assertFalse(pin.isFinishing());

		type(pin, "9020");
		assertTrue(pin.isFinishing());
		returnResult(settings, pin);
		assertFalse(prefs().getBoolean("isHome", true));
		assertEquals(R.drawable.off, resId(settings.findViewById(R.id.ivPattern)));
	}

	@Test
	public void unlockSoundPlaysOnlyWhenTurnedOnInSettings()
	{
		slide(lock(), 1);
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

		SettingActivity settings = settings();
		tapRow(settings, R.id.ivSound);
		assertEquals(R.drawable.on, resId(settings.findViewById(R.id.ivSound)));
		slide(lock(), 1);
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
	}

	@Test
	public void timeFormatSetInSettingsDrivesTheClock()
	{
		SettingActivity settings = settings();
		tapRow(settings, R.id.ivFormat);
		assertEquals(R.drawable.h_12, resId(settings.findViewById(R.id.ivFormat)));
		assertTrue(((TextView) lock().findViewById(R.id.tv_time)).getText().toString().matches("\\d{1,2}:\\d\\d [AP]M"));
	}

	@Test
	public void photoFromPhoneIsStoredAsPathShownOnLockScreenAndCleared() throws Exception
	{
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(5, 7, BufferedImage.TYPE_INT_RGB), "png", photo);
		Robolectric.setupContentProvider(TableProvider.class, MediaStore.AUTHORITY);
		Uri picked = Uri.parse("content://media/external/images/media/7");

		SettingActivity settings = settings();
		tapRow(settings, R.id.ivBack);
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertNull(prefs().getString("imageUri", null));
		assertEquals(R.drawable.off, resId(settings.findViewById(R.id.ivBack)));

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, photo.getPath());
		app().getContentResolver().insert(picked, values);
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(photo.getPath(), prefs().getString("imageUri", ""));
		assertEquals(R.drawable.on, resId(settings.findViewById(R.id.ivBack)));

		ImageView background = lock().findViewById(R.id.background);
		assertEquals(7, background.getDrawable().getIntrinsicHeight());

		tapRow(settings, R.id.ivBack);
		assertEquals("", prefs().getString("imageUri", null));
		assertEquals(R.drawable.off, resId(settings.findViewById(R.id.ivBack)));
	}

	@Test
	public void moreAppsOpensStoreAndBackCloses()
	{
		SettingActivity settings = settings();
		settings.findViewById(R.id.tvMore).performClick();
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("play.google.com", store.getData().getHost());

		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void wallpaperPickedInGalleryShowsOnLockScreen() throws Exception
	{
		SettingActivity settings = settings();
		settings.findViewById(R.id.tvDBack).performClick();
		Activity activity = start(shadowOf(settings).getNextStartedActivity());
		((Gallery) activity.findViewById(R.id.bgGallery)).performItemClick(null, 3, 3);
		assertEquals(ImageAdapter.images[3], resId(activity.findViewById(R.id.ivImage)));
		assertEquals(0, prefs().getInt("position", 0));
		activity.findViewById(R.id.btnSet).performClick();
		assertEquals(3, prefs().getInt("position", 0));
		assertEquals(ImageAdapter.images[3], resId(lock().findViewById(R.id.background)));
	}
}

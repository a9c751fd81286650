/*
 * A full-screen lock activity built on ScreenLockActivity: onCreate picks the layout, then wires
 * the clock, the slide-to-unlock control, the keypad, the log, battery and signal widgets, and the
 * background, all from views found in the inherited wrapperView. Sliding the button past 85% of
 * its track calls onBackPressed, or, when the isHome preference is set, flips the ViewFlipper on
 * to the passcode keypad. Digits collect in the static passcode and passcodeCount pair until there
 * are four. After 300 ms they are compared with the stored password. onDestroy unregisters the
 * signal listener that initPowerAndSignal registers.
 */
package com.drarotra.locker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ellafen.parispasscodelockscreen.R;
import com.lock.common.ScreenLockActivity;
import com.revmob.RevMob;
import com.revmob.ads.banner.RevMobBanner;

@SuppressLint("ClickableViewAccessibility")
public class LockScreenActivity extends ScreenLockActivity implements View.OnClickListener
{
	// Widgets
	private FrameLayout slideLayout;
	private Button slideButton, option1, option2;
	private ViewFlipper layoutFlipper;
	private TextView tvUnlock;
	private ImageView ivSignal;
	/**
	 * Kept as a field so onDestroy can unregister the same listener instance that
	 * initPowerAndSignal passed to the TelephonyManager.
	 */
	private SignalListener signalListener;

	private ViewGroup keypadlayout;
	/**
	 * Index i holds the key for digit i, because initKeypad fills it from an id table ordered n0
	 * to n9; the four dots show how many digits have been entered.
	 */
	private ImageView[] keypad = new ImageView[10];
	private ImageView[] keypadDots = new ImageView[4];

	// Variables
	private Typeface tf;
	/**
	 * Static, so this count and the digits in passcode are shared by every instance of this
	 * activity in the process rather than belonging to one screen.
	 */
	private static int passcodeCount = 0;
	private static String passcode = "";
	/**
	 * Loaded in init from the password preference, and empty if none is stored.
	 */
	private String userPasscode = "";

	/**
	 * Initialize the power and signal widgets
	 */
	private void initPowerAndSignal()
	{
		// Logs and Batteries Widgets
		ImageView btnPhone = (ImageView) wrapperView.findViewById(R.id.ivPhone);
		ImageView btnMesg = (ImageView) wrapperView.findViewById(R.id.ivMesg);
		initLogsWidget(btnPhone, btnMesg, Color.RED, 1, false);

		LinearLayout batLayout = (LinearLayout) wrapperView.findViewById(com.ellafen.lockscreencommon.R.id.batLayout);
		initBatteryWidget(batLayout, R.xml.charge_level_icons, R.drawable.crg, 3, 10, Color.WHITE);

		signalListener = new SignalListener();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Registration happens after init has assigned ivSignal, which the listener's callback
		// writes to.
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	private void initClock()
	{
		TextView tvTime = (TextView) wrapperView.findViewById(R.id.tv_time);
		TextView tvDate = (TextView) wrapperView.findViewById(R.id.tv_date);
		// The typeface is kept in tf because init reuses it for the unlock hint, which is why
		// onCreate calls initClock before init.
		tf = Typeface.createFromAsset(getAssets(), "KOKILA.TTF");
		initClockWidget(tvTime, tvDate, tf);
	}

	private void init()
	{
		layoutFlipper = (ViewFlipper) wrapperView.findViewById(R.id.layoutSwitcher);

		ivSignal = (ImageView) wrapperView.findViewById(R.id.ivSignal);
		// The drawable set here is the one whose level SignalListener changes when the signal
		// strength changes.
		ivSignal.setImageResource(R.xml.signal_level_icons);

		tvUnlock = (TextView) wrapperView.findViewById(R.id.shimmer_tv);
		tvUnlock.setTypeface(tf);

		slideLayout = (FrameLayout) wrapperView.findViewById(R.id.slideLayout);
		slideButton = (Button) wrapperView.findViewById(R.id.ivslideButton);
		slideButton.setOnTouchListener(new View.OnTouchListener()
		{	
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					// The unlock hint is hidden while the finger is on the button and shown again
					// only after a short slide is released.
					tvUnlock.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_MOVE:

					// The button follows the finger only strictly inside its track: with a 400 px
					// layout and an 80 px button, x must be between 1 and 319.
					if ((int) event.getX() < (slideLayout.getWidth() - slideButton.getWidth()) && (int) event.getX() > 0)
					{
						if (event.getX() <= slideLayout.getWidth() && event.getX() >= 0)
						{
							// A zero-duration, fill-after translation to x moves where the button
							// is drawn without changing its layout position, so later moves
							// restart from the original spot.
							TranslateAnimation animation = new TranslateAnimation(event.getX(), event.getX(), 0.0f, 0.0f);
							animation.setDuration(0);
							animation.setFillAfter(true);
							slideButton.startAnimation(animation);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					float x2 = event.getX();
					// Release at 85% of the track counts as a full slide: for a 400 px layout, x
					// must be at least 340.
					if (x2 >= (slideLayout.getWidth() * .85))
					{
						// With isHome set, the slide reveals the keypad page instead of
						// dismissing, so the passcode must then be entered.
						if (prefs.getBoolean("isHome", false))
						{
							layoutFlipper.setInAnimation(inFromLeftAnimation());
							layoutFlipper.showNext();
						}
						else
						{
							LockScreenActivity.this.onBackPressed();
						}
					}
					else
					{
						// A short slide animates the button back from the release point to 0 over
						// 300 ms, and the handler below shows the hint again after the same 300
						// ms.
						TranslateAnimation slideAnimation = new TranslateAnimation(x2, 0.0f, 0.0f, 0.0f);
						slideAnimation.setDuration(300);
						slideButton.startAnimation(slideAnimation);
						slideAnimation.setFillAfter(true);

						Handler handler = new Handler();
						handler.postDelayed(new Runnable()
						{
							public void run()
							{
								tvUnlock.setVisibility(View.VISIBLE);
							}
						}, 300);
					}
					break;
				}

				// Returning false leaves the touch event to the Button's own handling after this
				// listener has run.
				return false;
			}
		});

		userPasscode = prefs.getString("password", "");
		initKeypad();
		resetPinInterface();
	}

	private void initKeypad()
	{
		// Each key view's tag, not its position here, supplies the digit string that onNumberClick
		// appends.
		int[] ids = { R.id.n0, R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5, R.id.n6, R.id.n7, R.id.n8, R.id.n9 };
		int[] dotsIds = { R.id.pin0, R.id.pin1, R.id.pin2, R.id.pin3 };

		for (int i = 0; i < keypad.length; i++)
		{
			keypad[i] = (ImageView) wrapperView.findViewById(ids[i]);
			keypad[i].setOnTouchListener(new View.OnTouchListener()
			{
				
				public boolean onTouch(View v, MotionEvent event)
				{
					switch (event.getAction())
					{
					// The fill background marks the key as pressed until the finger lifts.
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundResource(R.drawable.fill);
						break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundResource(0);
						onNumberClick((String)v.getTag());
						break;
					}
					// Returning true consumes every touch, so digits come only from ACTION_UP here
					// and never from a click listener.
					return true;
				}
			});
		}
		for (int i = 0; i < keypadDots.length; i++)
		{
			keypadDots[i] = (ImageView) wrapperView.findViewById(dotsIds[i]);
		}

		option1 = (Button) wrapperView.findViewById(R.id.option1);
		option2 = (Button) wrapperView.findViewById(R.id.option2);
		option1.setOnClickListener(this);
		option2.setOnClickListener(this);
		keypadlayout = (ViewGroup) wrapperView.findViewById(R.id.layoutKeypad);
	}

	/**
	 * Clears the four dots and the shared digit state; it runs after each four-digit check and
	 * when an option button is pressed.
	 */
	private void resetPinInterface()
	{
		for (int i = 0; i < keypadDots.length; i++)
		{
			keypadDots[i].setImageResource(0);
		}
		passcodeCount = 0;
		passcode = "";
	}

	private void onNumberClick(String number)
	{
		// The guard keeps the dot index within 0 to 3, while the count and the digit string still
		// grow.
		if (passcodeCount < 4)
			keypadDots[passcodeCount].setImageResource(R.drawable.dot);
		passcodeCount++;
		passcode += number;
		// Testing for exactly 4 schedules one check per entry: after taps 1, 2, 3 and 4, the
		// string "1234" is checked once.
		if (passcodeCount == 4)
		{
			Handler handler = new Handler();
			// The 300 ms delay lets the fourth dot show before the check resets the dots.
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					if (passcode.equals(userPasscode))
					{
						resetPinInterface();
						// A match clears the dots before leaving through onBackPressed.
						LockScreenActivity.this.onBackPressed();
						return;
					}
					else
					{
						// A mismatch shakes the dot row, shows a toast and clears the entry so
						// that four new digits can be typed.
						Animation anim = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.shake);
						LinearLayout layout = (LinearLayout) wrapperView.findViewById(R.id.layoutPasscodeIndicator);
						layout.startAnimation(anim);
						Toast.makeText(LockScreenActivity.this.getBaseContext(), "Wrong Passcode", Toast.LENGTH_SHORT).show();
						resetPinInterface();
					}
				}
			}, 300);
		}
	}

	/**
	 * Walks the view tree depth first and sets the enabled state on every descendant of vg, nested
	 * groups included.
	 */
	private void disableEnableControls(boolean enable, ViewGroup vg)
	{
		for (int i = 0; i < vg.getChildCount(); i++)
		{
			View child = vg.getChildAt(i);
			child.setEnabled(enable);
			if (child instanceof ViewGroup)
			{
				disableEnableControls(enable, (ViewGroup) child);
			}
		}
	}

	
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.option1:
			// The button labels act as the state of the setup flow: Cancel closes the screen, and
			// Retry returns to the first-entry state with Continue disabled and the keypad
			// enabled.
			if (option1.getText().toString().equalsIgnoreCase("cancel"))
			{
				finish();
			}
			else if (option1.getText().toString().equalsIgnoreCase("retry"))
			{
				resetPinInterface();
				option1.setText("Cancel");
				option2.setText("Continue");
				option2.setEnabled(false);
				disableEnableControls(true, keypadlayout);
			}
			break;
		case R.id.option2:
			// Option2 always clears the typed digits first; Continue then moves to the Confirm
			// step, and Confirm stores the passcode, returns RESULT_OK and closes.
			resetPinInterface();
			if (option2.getText().toString().equalsIgnoreCase("continue"))
			{
				option1.setText("Cancel");
				option2.setText("Confirm");
				option2.setEnabled(false);
				disableEnableControls(true, keypadlayout);
			}
			else if (option2.getText().toString().equalsIgnoreCase("confirm"))
			{
				Toast.makeText(getBaseContext(), "Passcode set successfully", Toast.LENGTH_SHORT).show();
				prefs.edit().putString("userPasscode", userPasscode).commit();
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	public Animation inFromLeftAnimation()
	{
		// Slides in from one full parent width to the left (-1.0) to its final place (0) with no
		// vertical movement, accelerating over 350 ms.
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(350);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	class SignalListener extends PhoneStateListener
	{
		public void onSignalStrengthsChanged(SignalStrength signalStrength)
		{
			super.onSignalStrengthsChanged(signalStrength);
			// The raw GSM value becomes the image level, which selects among the levels of the
			// drawable that init set on ivSignal.
			int signalValue = signalStrength.getGsmSignalStrength();
			ivSignal.setImageLevel(signalValue);
		}
	}

	
	protected void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate, so the value is already set when the base class's
		// onCreate runs.
		layout = R.layout.iphone_lock_activity;
		super.onCreate(savedInstanceState);
		// Order matters: initClock loads tf, which init uses, and init assigns ivSignal, which the
		// listener registered in initPowerAndSignal writes to.
		initClock();
		init();
		initPowerAndSignal();
		
		ImageView backGround = (ImageView) wrapperView.findViewById(R.id.background);
		String imageUri = prefs.getString("imageUri", null);
		// isEmpty covers both the null default and an empty string; in either case the background
		// falls back to a built-in image.
		if (!TextUtils.isEmpty(imageUri))
		{
			backGround.setImageURI(Uri.parse(imageUri));
		}
		else
		{
			// The position preference indexes ImageAdapter.images, with 0 as the default.
			backGround.setImageResource(ImageAdapter.images[prefs.getInt("position", 0)]);
		}
		
		LinearLayout adLayout = (LinearLayout)wrapperView.findViewById(R.id.adLayout);
        // An ad banner is created from the ads library and appended to adLayout.
        RevMob revmob = RevMob.start(this);
        RevMobBanner banner = revmob.createBanner(this);
        adLayout.addView(banner);
	}

	protected void onDestroy()
	{
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
}

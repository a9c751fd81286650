/*
 * A four-digit keypad screen that records a new passcode or checks one against the password entry
 * in lock_prefs, depending on the boolean extra set. Key touches feed onNumberClick, which checks
 * the entry 300 ms after the fourth digit. The option buttons, whose labels act as the state,
 * drive the set flow: first entry, Continue, the same code typed again, then Confirm, which saves
 * it. A successful check or save returns RESULT_OK.
 */
package com.drarotra.locker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellafen.parispasscodelockscreen.R;

public class PinActivity extends Activity implements View.OnClickListener
{
	/**
	 * Static, so the typed digits and their count are shared by every instance of this activity in
	 * the process.
	 */
	private static int passcodeCount = 0;
	private static String passcode = "";
	private SharedPreferences prefs;
	private ViewGroup keypadlayout;
	private Button option1, option2;
	private ImageView[] keypad = new ImageView[10];
	private ImageView[] keypadDots = new ImageView[4];
	/**
	 * Holds either the stored password or, in set mode, the first four-digit entry that the
	 * confirmation must match.
	 */
	private String userPasscode = "";
	/**
	 * Comes from the set extra, and Continue clears it so that the next entry is compared instead
	 * of stored.
	 */
	private boolean setPassword;
	/**
	 * Once Continue sets it, a matching re-entry enables Confirm rather than closing the screen.
	 */
	private boolean isConfirm = false;

	// Actions
	private void initKeypad()
	{		
		int[] ids = { R.id.n0, R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5, R.id.n6, R.id.n7, R.id.n8, R.id.n9 };
		int[] dotsIds = { R.id.pin0, R.id.pin1, R.id.pin2, R.id.pin3 };

		for (int i = 0; i < keypad.length; i++)
		{
			keypad[i] = (ImageView) findViewById(ids[i]);
			keypad[i].setOnTouchListener(new View.OnTouchListener()
			{

				public boolean onTouch(View v, MotionEvent event)
				{
					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundResource(R.drawable.fill);
						break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundResource(0);
						onNumberClick((String)v.getTag());
						break;
					}
					return true;
				}
			});
		}
		for (int i = 0; i < keypadDots.length; i++)
		{
			keypadDots[i] = (ImageView) findViewById(dotsIds[i]);
		}

		option1 = (Button) findViewById(R.id.option1);
		option2 = (Button) findViewById(R.id.option2);
		option1.setOnClickListener(this);
		option2.setOnClickListener(this);
		keypadlayout = (ViewGroup) findViewById(R.id.layoutKeypad);
	}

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
		// Only indexes 0 to 3 get a dot, while the count and the digit string still grow.
		if (passcodeCount < 4)
			keypadDots[passcodeCount].setImageResource(R.drawable.dot);
		passcodeCount++;
		passcode += number;
		// Exactly 4 triggers one delayed check, so the fourth dot is drawn before the result
		// resets it.
		if (passcodeCount == 4)
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					// In set mode the first entry is kept, Retry and Continue become available,
					// and every view under the keypad layout is disabled.
					if (setPassword)
					{
						userPasscode = passcode;
						option1.setText("Retry");
						option2.setEnabled(true);
						disableEnableControls(false, keypadlayout);
					}

					else
					{
						if (passcode.equals(userPasscode))
						{
							if (isConfirm)
							{
								option2.setEnabled(true);
								disableEnableControls(false, keypadlayout);
							}
							else
							{
								// In check mode a match returns RESULT_OK and closes the screen.
								setResult(RESULT_OK);
								resetPinInterface();
								finish();
							}	
						}
						else
						{
							// A mismatch shakes the dot row, shows a toast and clears the entry
							// for another try.
							Animation anim = AnimationUtils.loadAnimation(PinActivity.this, R.anim.shake);
							LinearLayout layout = (LinearLayout) findViewById(R.id.layoutPasscodeIndicator);
							layout.startAnimation(anim);
							Toast.makeText(PinActivity.this.getBaseContext(), "Wrong Passcode", Toast.LENGTH_SHORT).show();
							resetPinInterface();
						}
					}

				}
			}, 300);
		}
	}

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

	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keypad_layout);
		prefs = getSharedPreferences("lock_prefs", MODE_PRIVATE);
		userPasscode = prefs.getString("password", "");
		initKeypad();
		resetPinInterface();
		// Read after initKeypad, because set mode relabels option buttons that must already be
		// found.
		setPassword = getIntent().getBooleanExtra("set", false);
		if (setPassword)
		{
			option1.setText("Cancel");
			option2.setText("Continue");
			option2.setEnabled(false);
		}
	}

	
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.option1:
			// Cancel closes the screen without saving; Retry restores the first-entry state and
			// enables the keypad again.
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
			// The typed digits are cleared before either label is acted on.
			resetPinInterface();
			if (option2.getText().toString().equalsIgnoreCase("continue"))
			{
				option1.setText("Cancel");
				option2.setText("Confirm");
				option2.setEnabled(false);
				disableEnableControls(true, keypadlayout);
				setPassword = false;
				isConfirm = true;	
			}
			else if (option2.getText().toString().equalsIgnoreCase("confirm"))
			{
				Toast.makeText(getBaseContext(), "Passcode set successfully", Toast.LENGTH_SHORT).show();
				// Confirm is enabled only after a matching re-entry, so the passcode saved here is
				// the one typed twice.
				prefs.edit().putString("password", userPasscode).commit();
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
}

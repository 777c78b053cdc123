/*
 * Implements a zoom menu with a seek bar, plus and minus buttons and a level label. Every change,
 * whether from a button, a drag, a hardware key or a settings callback, passes through
 * setProgress. setProgress moves the bar, refreshes the label, restarts a three-second auto-hide
 * timer and, for user-driven changes, pushes the value to the activity. One Handler carries both
 * the auto-hide message and a self-rescheduling repeat message for held buttons. The touch
 * listener sets the flag that keeps that repeat going.
 */
package com.sec.android.app.bcocr.widget;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sec.android.app.bcocr.AbstractOCRActivity;
import com.sec.android.app.bcocr.Feature;
import com.sec.android.app.bcocr.MenuBase;
import com.sec.android.app.bcocr.MenuResourceDepot;
import com.sec.android.app.bcocr.OCRSettings;
import com.sec.android.app.bcocr.R;
import com.sec.android.app.bcocr.Util;

public class TwZoomMenu extends MenuBase implements View.OnTouchListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, OCRSettings.OnOCRSettingsChangedObserver {
	protected static final String TAG = TwZoomMenu.class.getSimpleName();

	/**
	 * Equals the number of message codes (0 and 1), so the loop in clear removes both kinds of
	 * pending message.
	 */
	private static final int NUM_OF_MAX_HANDLER = 2;
	private static final int MENU_HIDE_DURATION = 3000;
	private static final int REPEAT_CLICK_DURATION = 100;
	private final static int HANDLER_MENU_HIDE = 0;
	private final static int HANDLER_REPEAT_CLICK = 1;

	private ImageView mPlusButton, mMinusButton;
	private TextView mLevelText;
	private SeekBar mSeekBar = null;
	private boolean mIsRepeatClickAvailable = false;

	public TwZoomMenu(AbstractOCRActivity activityContext, int layoutId, ViewGroup baseLayout, MenuResourceDepot menuResourceDepot, int zOrder, int slideDirection) {
		super(activityContext, layoutId, baseLayout, menuResourceDepot, zOrder, false);

		activityContext.getOCRSettings().registerOCRSettingsChangedObserver(this);
		setShowAnimation(Util.getSlideInAnimation(slideDirection, true));
		setHideAnimation(Util.getSlideOutAnimation(slideDirection, true));
		init();
	}

	private void init() {
		mSeekBar = mMainView.findViewById(R.id.seekbar);
		mSeekBar.setOnSeekBarChangeListener(this);

		mPlusButton = mMainView.findViewById(R.id.plus_button);
		mPlusButton.setOnClickListener(this);
		mPlusButton.setOnTouchListener(this);
		mPlusButton.setOnLongClickListener(this);
		mMinusButton = mMainView.findViewById(R.id.minus_button);
		mMinusButton.setOnClickListener(this);
		mMinusButton.setOnTouchListener(this);
		mMinusButton.setOnLongClickListener(this);

		mLevelText = mMainView.findViewById(R.id.level_text);
	}

	@Override
	protected void onShow() {
		// Passes false so the stored zoom is only shown, not written back, while the auto-hide
		// timer still starts.
		setProgress(mActivityContext.getOCRSettings().getZoomValue(), false);
	}

	@Override
	protected void onHide() {
		if (mHandler != null) {
			mHandler.removeMessages(HANDLER_MENU_HIDE);
		}

		if (Feature.CAMERA_CONTINUOUS_AF) {
			mActivityContext.startContinuousAF();
		}
		mActivityContext.hideZoomBarAction();
	}

	@Override
	public void onPause() {
		mActivityContext.processBack();
	}

	@Override
	public void clear() {
		mActivityContext.getOCRSettings().unregisterOCRSettingsChangedObserver(this);
		if (mHandler != null) {
			// Pending hide or repeat messages are removed before the handler is dropped, so
			// neither fires on a cleared menu.
			for (int i = 0; i < NUM_OF_MAX_HANDLER; i++) {
				if (mHandler.hasMessages(i)) {
					mHandler.removeMessages(i);
				}
			}
			mHandler = null;
		}
		super.clear();
	}

	@Override
	public boolean onActivityTouchEvent(MotionEvent event) {
		boolean result = true;

		// Every activity touch is consumed while the menu is active; only the release closes the
		// menu.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			mActivityContext.processBack();
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Volume, equals and plus keys step exactly like the buttons; other keys return false so
		// the caller can still handle them.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_EQUALS:
		case KeyEvent.KEYCODE_NUMPAD_ADD:
			onClick(mPlusButton);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_MINUS:
		case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
			onClick(mMinusButton);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mActivityContext.processBack();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (isActive() && mSeekBar != null) {
			int progress = mSeekBar.getProgress();
			switch (v.getId()) {
			case R.id.plus_button:
				// Clamped at both ends: at the maximum the value stays put, but setProgress is
				// still called, so the hide timer restarts.
				progress = (progress < mSeekBar.getMax()) ? progress + 1 : progress;
				break;
			case R.id.minus_button:
				progress = (progress > 0) ? progress - 1 : progress;
				break;
			}
			setProgress(progress, true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsRepeatClickAvailable = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsRepeatClickAvailable = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!v.isPressed()) {
				mIsRepeatClickAvailable = false;
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the button's click and long-click
		// listeners still fire.
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Starts the repeat loop after 100 ms; the handler keeps re-posting it while the button
		// stays held.
		mHandler.sendMessageDelayed(Message.obtain(mHandler, HANDLER_REPEAT_CLICK, v), REPEAT_CLICK_DURATION);
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean changed) {
		// The flag is true only for user drags; the setProgress call inside setProgress reports
		// false, so it does not re-enter here.
		if (changed) {
			setProgress(progress, true);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onOCRSettingsChanged(int menuItemId, int value) {
		if (isActive() && mActivityContext != null && !mActivityContext.isFinishing()) {
			switch (menuItemId) {
			case OCRSettings.MENUID_ZOOM:
				// Skips equal values, and passes false so a settings change is not sent back to
				// the activity.
				if (mSeekBar.getProgress() != value) {
					setProgress(value, false);
				}
				break;
			default:
				break;
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mActivityContext == null || mActivityContext.isFinishing()) {
				return;
			}
			try {
				switch (msg.what) {
				case HANDLER_MENU_HIDE:
					mActivityContext.processBack();
					break;
				case HANDLER_REPEAT_CLICK:
					// Cleared by onTouch on release, cancel or sliding off the button, which ends
					// the repeat chain.
					if (mIsRepeatClickAvailable) {
						View view = (View) msg.obj;
						onClick(view);
						mHandler.sendMessageDelayed(Message.obtain(mHandler, HANDLER_REPEAT_CLICK, view), REPEAT_CLICK_DURATION);
					}
					break;
				default:
					break;
				}
			} catch (NullPointerException e) {
			}
		}
	};

	private void setProgress(int progress, boolean is_setting) {
		// Any change pushes the auto-hide back, so the menu closes 3000 ms after the last
		// adjustment.
		if (mHandler != null) {
			mHandler.removeMessages(HANDLER_MENU_HIDE);
			mHandler.sendEmptyMessageDelayed(HANDLER_MENU_HIDE, MENU_HIDE_DURATION);
		}

		mSeekBar.setProgress(progress);

		// Shows one plus the progress divided by the zoom step, to one decimal, prefixed with "x
		// ".
		String current_level = ("x " + String.format("%.1f", 1 + (progress / TwScaleZoomRect.ZOOM_STEP)));
		// Only sets the text when it differs, avoiding a needless redraw on repeated equal values.
		if (!current_level.equalsIgnoreCase(mLevelText.getText().toString())) {
			mLevelText.setText(current_level);
		}

		// Only user-driven changes reach the activity; display-only syncs pass false.
		if (is_setting) {
			mActivityContext.setZoomValue(progress);
		}
	}
}

package com.sec.android.app.bcocr;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.os.SemDvfsManager;
import com.samsung.bcrlibrary.JniFunction;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.util.ModelConfigTask;
import com.sec.android.app.bcocr.util.OCRUtils;
import com.sec.android.app.bcocr.util.StorageUtils;
import com.sec.android.app.bcocr.util.UpdateCheckThread;
import com.sec.android.app.bcocr.util.Util;
import com.sec.android.app.bcocr.widget.TwScaleZoomRect;

public class OCR extends AbstractOCRActivity implements OCREngine.OnFocusStateChangedListener,
			OCREngine.OnErrorCallbackListener, ScaleGestureDetector.OnScaleGestureListener,
			OCREngine.OnRecognitionStateChangedListener, ModelConfigTask.ModelConfigTaskListener, RecognitionListener {

	public static boolean nOcrNameCardCaptureMode = false;
	private static int OCR_DETECT_DURATION = Feature.OCR_DETECT_DURATION;
	private static int OCR_DETECT_DURATION_LONG = Feature.OCR_DETECT_DURATION_LONG;

	private ImageView mEdgeRightBottom;
	private Uri mSaveUri;
	private boolean mIsDestroying = false;

	private SemDvfsManager mDvfsFreqManager = null;
	private SemDvfsManager mDvfsFreqManagerForMax = null;
	private SemDvfsManager mDvfsCoreManager = null;

	private TwScaleZoomRect mScaleZoomRect = null;
	private byte[] mPreviewRotateTemp = null;

	private Thread mPreviewRecogThread = null;

	private ImageButton mPreviewIconModeMenu = null;
	private ImageButton mPreviewIconLoadImage = null;
	private ImageButton mPreviewIconFlash = null;
	private ImageButton mPreviewIconSettings = null;

	protected boolean mOCRCapturingState = false;

	private boolean mOCRZoomingState = false;
	private boolean mOCRPreviewState = false;

	private boolean mWindowFocusState = true;

	private AlertDialog mLoadImageCanceled = null;
	private ProgressDialogHelper mProgressBar = null;

	private AudioManager mAudioManager = null;
	private Toast mSecurityToast = null;
	private Toast mNotSupportZoomToast = null;
	protected boolean mLowBatteryDisableFlashPopupDisplayed = false;

	protected boolean mEnableDuringCall = false;
	private boolean mIsLoagImageClicked = false;
	UpdateCheckThread mUpdateCheckThread = null;
	private boolean mIsPermissionChecked = false;
	private Uri mLoadImageUri = null;
	/**
	 * Finishes the activity on any intent it receives; unregistered in onDestroy.
	 */
	private BroadcastReceiver mFinishActivityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("OCR", "Finish activity receiver");
			finish();

		}
	};

	protected AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};

	@SuppressLint("ShowToast")
	@Override
	protected void onResume() {
		Log.i("VerificationLog", "OnResume");
		Log.v("OCR", "[OCR] onResume");
		// When set, all of the setup below is skipped and only the superclass resume runs.
		if (mIsPermissionChecked) {
			Log.i("OCR", "Return Runtime permission is checked");
			super.onResume();
		} else {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			boolean isEosNoticeChecked = pref.getBoolean("eos_notice_popup", false);

			if (!isEosNoticeChecked) {
				showEosNoticeDialog(R.string.bcr_eos_popup_title,
						R.string.bcr_eos_popup_msg,	"eos_notice_popup");
			}
			// Auto capture needs both the feature flag and the preference, which defaults to on.
			mAutoCaptureEnabled = (Feature.OCR_BUSINESSCARD_AUTO_CAPTURE && pref.getBoolean(
					"setting_image_auto_capture", true));

			setScreenSize();
			initLayout();
			calculateMinimunBizcardSize();
			changeNavigationbarTheme(1);
			// The static durations are reloaded from Feature on each resume, so values changed
			// during an earlier session do not carry over.
			OCR_DETECT_DURATION = Feature.OCR_DETECT_DURATION;
			OCR_DETECT_DURATION_LONG = Feature.OCR_DETECT_DURATION_LONG;
			if (SemCscFeature.getInstance().getBoolean("CscFeature_Camera_SecurityMdmService")) {
				if (checkCameraStartCondition_Security()) {
					Log.d("OCR", "onResume CAMERA disable(0)");
					if (mSecurityToast == null) {
						mSecurityToast = Toast.makeText(this, R.string.camera_security_enter, Toast.LENGTH_SHORT);
					}
					mSecurityToast.show();
					// finish() only requests closing, so the rest of onResume still runs after it.
					finish();
				}
			}
			
			Configuration conf = getResources().getConfiguration();
			try{
			    Class confClass = conf.getClass();
			    // Read the keyboard cover state reflectively
			    if(SemFloatingFeature.getInstance().
			    		getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD")
			    		&& confClass.getField("MOBILEKEYBOARD_COVERED_YES").getInt(confClass) 
			    		== confClass.getField("mobileKeyboardCovered").getInt(conf)){
			        Log.v("OCR","Mobile Keyboard mounted : finish");
			        showMobileKeyboardCoverDialog();
			    }
			}catch(IllegalAccessException e){
			    e.printStackTrace();
			}catch(NoSuchFieldException e){
			    e.printStackTrace();
			}
			sendBroadcast(new Intent("com.samsung.media.save_fmrecording_only"));
			sendBroadcast(new Intent("com.sec.android.app.voicerecorder.rec_save"));
			sendBroadcast(new Intent("com.sec.android.app.voicenote.rec_save"));

			setOCRActionState(0);
			mOCRZoomingState = false;
			mOCRPreviewState = true;
			setPreviewButtonEnable();
			
			// Capture states are reset only when no recognition is running, so one in progress is
			// not disturbed.
			if (!isRecognizing()) {
				setCaptureStates(0);
			}
			super.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			nOcrNameCardCaptureMode = true;

			if (!nOcrNameCardCaptureMode) {
				finish();
			}
			Log.i("OCR", "[OCR] intent OCR_NAME_CARD_TYPE(-) : " + nOcrNameCardCaptureMode);

			Window win = getWindow();
			win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// Flash state 0 is switched off and the low-battery flash popup may show again.
			if (getFlashState(0)) {
				mLowBatteryDisableFlashPopupDisplayed = false;
				setFlashState(0, false);
			}

			boolean flashMode = false;
			// Any non-zero flash mode counts as flash on.
			if (getOCRSettings().getCameraFlashMode() != 0) {
				flashMode = true;
			}
			onFlashModeSelect(flashMode);
			if(SemCscFeature.getInstance().
	        		getBoolean("CscFeature_Camera_BatteryTemperatureCheck")){
				checkBatteryStatus();
	        }
			setFlashState(2, false);
			
			// Engine calls are guarded by !isRecognizing() throughout, so a running recognition
			// keeps its engine state.
			if (mOCREngine != null && !isRecognizing()) {
				mOCREngine.onResume();
				mOCREngine.clearRequest();
				mOCREngine.changeEngineState(0);
			}
			// Knox restriction policy may disable the camera
			Cursor cr = null;
			Uri uri = Uri.parse("content://com.sec.knox.provider/RestrictionPolicy1");
			if (uri != null) {
				cr = getContentResolver().query(uri, null, "isCameraEnabled", new String[] { "true" }, null);
			}
			try {
				if (cr != null) {
					cr.moveToFirst();
					String check = cr.getString(cr.getColumnIndex("isCameraEnabled"));

					// Only the literal value "false" blocks the camera; any other value lets
					// resume go on.
					if (check.equals("false")) {
						Log.d("OCR", "onResume CAMERA disable(1)");
						if (mSecurityToast == null) {
							mSecurityToast = Toast.makeText(this, R.string.camera_security_enter, Toast.LENGTH_SHORT);
						}
						mSecurityToast.show();
						if (mOCREngine != null) {
							mOCREngine.scheduleProcessBack();
						}
					}
				}
			} finally {
				// The cursor is closed in finally, so it is released even when a read above
				// throws.
				if (cr != null) {
					cr.close();
				}
			}
			if (isInMultiWindowMode()) {
				Log.i("OCR", "onResume start with MultiWindowMode");
				Toast.makeText(this, R.string.bcr_does_not_support_multi_window, Toast.LENGTH_SHORT).show();
				finish();
			}
			DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getBaseContext().getSystemService(
					Context.DEVICE_POLICY_SERVICE);
			// A null admin asks whether any device admin has disabled the camera.
			if (devicePolicyManager.getCameraDisabled(null)) {
				Log.d("OCR", "[OCR] onResume:CAMERA disable(2)");
				if (mSecurityToast == null) {
					mSecurityToast = Toast.makeText(this, R.string.camera_security_enter, Toast.LENGTH_SHORT);
				}
				mSecurityToast.show();
				if (mOCREngine != null) {
					mOCREngine.scheduleProcessBack();
				}
			}
			setTouchAutoFocusActive(false);
			if (mOCREngine != null && !isRecognizing()) {
				mOCREngine.clearFocusState();
			}

			initIntentFilter();
			if(Feature.SUPPORT_CAMERA_CSC_FEATURE){
				if(checkCameraStartCondition_Call()){
					checkCameraDuringCall();
					if (!mEnableDuringCall) {
						cannotStartCamera();
						// Every early return below still calls super.onResume(), because an
						// Activity that skips it throws at runtime; cannotStartCamera() runs first
						// so the blocked state is shown.
						super.onResume();
						return; 
					}
				}				
				if (mCheckCalling && checkCameraStartCondition_VT()) {
					cannotStartCamera();
					super.onResume();
					return;
				}
			}else{
				 if(checkCameraStartCondition_Call()){
					 cannotStartCamera();
					 super.onResume();
					 return; 
				 }
			}
			if (mOCREngine != null && !isRecognizing()) {
				if(Feature.CAMERA_START_ENGINE_SYNC){
					// The synchronous start runs only when requested and the keyguard is not
					// locked; otherwise the same work is queued on the engine.
					if (mbNeedToStartEngineSync && (!isKeyguardLocked())) {
						mOCREngine.doStartEngineAsync();
						mOCREngine.doSetAllParamsSync();
					}else{
						mOCREngine.scheduleStartEngine();
						mOCREngine.schedulePostInit();
						mOCREngine.scheduleSetAllParams();
						mOCREngine.scheduleChangeParameter(1, getOCRSettings().getShootingMode());
					}
				}else{
					mOCREngine.scheduleStartEngine();
					mOCREngine.schedulePostInit();
					mOCREngine.scheduleSetAllParams();
					mOCREngine.scheduleChangeParameter(1, getOCRSettings().getShootingMode());
				}
			}
			// Cleared on every resume, so a synchronous start is used at most once per request.
			mbNeedToStartEngineSync = false;
			
			if (mOCREngine != null && !isRecognizing()) {
				mOCREngine.scheduleStartPreview();

				mOCREngine.updateStorage();
			}
			initRemains();
			mOCRCapturingState = false;
			mIsLoagImageClicked = false;
			// Temporary files for the current mode are deleted on every resume.
			OCRUtils.deleteTempFileByCaptureMode(getApplicationContext(), mModeState);

			// A pending loaded-image recognition is decoded again and reported as a JPEG
			// recognition.
			if (mIsLoadImageRecognition) {
				decodeLoadedImage(mLoadImagePath, mLoadImageUri, false);
				onRecognitionStateChangedForJPEG();
			}
			StorageUtils.setStorageVolume(this);
			
			super.onResume();
			Log.i("VerificationLog", "Excuted");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Log.v("OCR", "onWindowFocusChanged : " + hasWindowFocus);
		mWindowFocusState = hasWindowFocus;
		if (hasWindowFocus && getOCRSettings() != null) {
			// Preview detection starts at once when available; otherwise it is retried through the
			// detect timer.
			if (isPrevRecogAvailable()) {
				setOCRActionState(2);
				mOCREngine.setOCRPreviewDetectStart();
			} else {
				startOCRDetectTimer(true, 5);
			}
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onDestroy() {
		Log.v("OCR", "[OCR] onDestroy");
		Util.unbindView(getWindow().getDecorView());

		if (mSubMain != null) {
			Util.unbindView(mSubMain);
			mSubMain.removeAllViews();
			mSubMain = null;
		}

		if (mLayout != null) {
			Util.unbindView(mLayout);
			mLayout.removeAllViews();
			mLayout = null;
		}
		if (mBaseLayout != null) {
			mBaseLayout.removeAllViews();
			mBaseLayout = null;
		}

		if (mProgressBar != null) {
			mProgressBar.onDestroy();
			mProgressBar = null;
		}

		// Set before the engine is closed and nulled.
		mIsDestroying = true;
		if (mOCREngine != null) {
			mOCREngine.closeCamera();
			mOCREngine.mPreviewData = null; // Preview byte[]
		}
		mOCREngine = null;
		if (mParserManager != null) {
			mParserManager = null;
		}
		mMainHandler = null;

		unbindDrawables(mPreviewIconSettings);
		unbindDrawables(mPreviewIconFlash);
		unbindDrawables(mEdgeRightBottom);
		unbindDrawables(mPreviewIconLoadImage);

		mPreviewIconModeMenu = null;
		mPreviewIconLoadImage = null;
		mPreviewIconFlash = null;
		mPreviewIconSettings = null;

		if (mLoadImageCanceled != null) {
			mLoadImageCanceled.dismiss();
			mLoadImageCanceled = null;
		}

		if (mPluggedLowBatteryPopup != null) {
			mPluggedLowBatteryPopup.dismiss();
			mPluggedLowBatteryPopup = null;
		}
		if (mSecurityToast != null) {
			mSecurityToast.cancel();
			mSecurityToast = null;
		}

		if (mNotSupportZoomToast != null) {
			mNotSupportZoomToast.cancel();
			mNotSupportZoomToast = null;
		}

		if (mScaleZoomRect != null) {
			mScaleZoomRect.clearAnimation();
			mScaleZoomRect.destroyDrawingCache();

		}
		mScaleZoomRect = null;

		/** ********** Release thread ********** */
		if (mPreviewRecogThread != null) {
			mPreviewRecogThread = null;
		}
		if (mUpdateCheckThread != null) {
			mUpdateCheckThread = null;
		}
		
		mBaseLayout = null;
		mSaveUri = null;

		mBroadcastReceiver = null;
		mHideScaleZoomRect = null;
		
		// The receiver may never have been registered, in which case unregisterReceiver throws
		// IllegalArgumentException.
		try {
			unregisterReceiver(mFinishActivityReceiver);
		} catch (IllegalArgumentException e) {
			Log.w("OCR", "mFinishActivityReceiver not registered : " + e);
		}

		/** ********** Resource release(AudioManager) ********** */
		if (mAudioManager != null) {
			// Focus is abandoned with the same listener instance that holds it, so the listener
			// may be nulled only after this call.
			mAudioManager.abandonAudioFocus(mAudioFocusListener);
			mAudioFocusListener = null;
		}
		mAudioManager = null;

		if (mPreviewRotateTemp != null) {
			mPreviewRotateTemp = null;
		}

		// Release DVFS locks
		if (mDvfsFreqManager != null) {
			mDvfsFreqManager.release();
		}
		if (mDvfsFreqManagerForMax != null) {
			mDvfsFreqManagerForMax.release();
		}
		if (mDvfsCoreManager != null) {
			mDvfsCoreManager.release();
		}
		// The native recognizer is released last, after the camera and DVFS locks.
		JniFunction.BCRRelease();
		super.onDestroy();
	}

	/**
	 * Leaves zoom mode and restarts preview detection.
	 */
	@Override
	public void hideZoomBarAction() {
		mOCRZoomingState = false;
		
		if (getOCRSettings() != null) {
			if (isPrevRecogAvailable()) {
				setOCRActionState(2);
				mOCREngine.setOCRPreviewDetectStart();
			} else {
				startOCRDetectTimer(true, 6);
			}
		}
	}

	private void showZoomBarAction() {
		mOCRZoomingState = true;
	}

	Runnable mHideScaleZoomRect = new Runnable() {
		public void run() {
			try {
				// A missing scale detector is ignored so the zoom bar is still hidden.
				resetScaleDetector();
			} catch (NullPointerException e) {
			}
			hideZoomBarAction();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.d("OCR", "[OCR] onKeyDown()");
		Log.i("OCR", "check event onKeyDown : " + keyCode);
		boolean ret = true;
		boolean handleShutter = true;

		// Without an engine or settings, or while capturing, every key is consumed, volume and
		// back included.
		if (mOCREngine == null || getOCRSettings() == null || mOCREngine.isCapturing() == true) {
			return ret;
		}

		Log.v("OCR", "[OCR] onKeyDown():handling onKeyDown event from Activity class");

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_POWER:
			return true;

		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER: {

			if (mOCREngine.isParamChanging()) {
				Log.e("OCR", "[OCR] onKeyDown(): Parameter is changing...");
				return true;
			}
			if (!isPreviewStarted()) {
				Log.e("OCR", "[OCR] onKeyDown(): Preview is not ready...");
				return true;
			}
			// Without focus support, the shutter waits until the one-shot preview callback has
			// finished.
			if ((Feature.CAMERA_FOCUS == false) && (mOCREngine.isFinishOneShotPreviewCallback() == false)) {
				Log.e("OCR", "[OCR] onKeyDown(): One shot preview callback is not finished...");
				return true;
			}
			if (mOCREngine.isCapturing()) {
				Log.e("OCR", "[OCR] onKeyDown(): Camera is capturing...");
				return true;
			}
			// Repeats from a held key are dropped so one press triggers at most one shot.
			if (event != null && event.getRepeatCount() > 0) {
				Log.e("OCR", "[OCR] onKeyDown(): repeat...");
				return true;
			}
			try {
				handleShutter = handleShutterKey();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			/** ****delay mAF with the following condition****** */
			if (!handleShutter && event == null) {
				if (!Feature.CAMERA_HALF_SHUTTER) {
					if (Feature.CAMERA_CONTINUOUS_AF && isContinuousAFEnabled()) {
						if (mMainHandler != null) {
							// With continuous AF on, the shutter is deferred 350 ms through the
							// handler instead of being fired here.
							mMainHandler.sendEmptyMessageDelayed(5, 350);
						}
						return true;
					} else {
						if (!getTouchAutoFocusActive() && getOCRSettings().getCameraFocusMode() != 0
								&& getOCRSettings().isBackCamera()) {
							mOCREngine.scheduleAutoFocus();
						}

						if (getTouchAutoFocusActive()) {
							if (mOCREngine.getFocusState() != 1) {
								startAFWaitTimer();
							}
						}
					}
				}
				mOCREngine.handleShutterEvent();
				return true;
			}
			if (event != null) {
				if (!Feature.CAMERA_HALF_SHUTTER && mOCREngine.getFocusState() != 1) {
					stopAFWaitTimer();
				}
				if(event.getRepeatCount() <= 0){
					if (Feature.CAMERA_CONTINUOUS_AF && isContinuousAFEnabled() && !getTouchAutoFocusActive()) {
						if (mMainHandler != null) {
							mMainHandler.sendEmptyMessageDelayed(5, 350);
						}
					} else {
						if (!getTouchAutoFocusActive() && getOCRSettings().getCameraFocusMode() != 0
								&& getOCRSettings().isBackCamera() && !mOCREngine.isAutoFocusing()
								&& mOCREngine.getFocusState() == 0) {
							mOCREngine.scheduleAutoFocus();
						}

						if (getTouchAutoFocusActive()) {
							if (mOCREngine.getFocusState() != 1) {
								startAFWaitTimer();
							}
						}

						// Other shutter keys fire on key-down; the camera key fires its release
						// event here only when handleShutterKeyReleased() did not already handle
						// it.
						if (KeyEvent.KEYCODE_CAMERA != keyCode) {
							mOCREngine.handleShutterEvent();
						} else if (!handleShutterKeyReleased()) {
							mOCREngine.handleShutterReleaseEvent();
						}
					}
				}


			}
		}
			// Every shutter-key path consumes the event.
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (!isPreviewStarted() || isShutterPressed() || mOCREngine.isAutoFocusing()) {
				Log.e("OCR", "[OCR] onKeyDown():KEYCODE_VOLUME_UP/DOWN is pressed. Auto focusing...");
				return true; // Prevent zooming while auto focusing
			}

			if (!Feature.CAMERA_VOLUME_KEY_ZOOM_SUPPORT) {
				// Without volume-key zoom, a volume key acts as a full camera-key press and
				// release; the null event steers onKeyDown into its synthetic-call branch.
				onKeyDown(KeyEvent.KEYCODE_CAMERA, null);
				onKeyUp(KeyEvent.KEYCODE_CAMERA, null);
				return true;
			}

			if (!Feature.CAMERA_ZOOM_SUPPORT) {
				// Returning false lets the system handle the volume key normally.
				return false;
			}

			if (!isZoomAvailable()) {
				return true;
			}

			showZoomBarAction();

			resetFocusDueToZoom();

			if (mScaleZoomRect != null) {
				mScaleZoomRect.setVisibility(View.INVISIBLE);
			}

			return true;
		case KeyEvent.KEYCODE_FOCUS:
			if (event != null && event.getRepeatCount() > 0) {
				Log.e("OCR", "[OCR] onKeyDown():KEYCODE_FOCUS is pressed. repeat...");
				return true;
			}
			if (!handleShutterKey()) {
				if (!Feature.CAMERA_HALF_SHUTTER) {
					if (Feature.CAMERA_CONTINUOUS_AF && isContinuousAFEnabled()) {
						if (mMainHandler != null) {
							mMainHandler.sendEmptyMessageDelayed(5, 350);
						}
						break;
					}
					if (!getTouchAutoFocusActive() && getOCRSettings().getCameraFocusMode() != 0
							&& getOCRSettings().isBackCamera()) {
						mOCREngine.scheduleAutoFocus();
					}

					if (getTouchAutoFocusActive()) {
						if (mOCREngine.getFocusState() != 1) {
							startAFWaitTimer();
						}
					}
				}
				mOCREngine.handleShutterEvent();
			}
			// A first, non-repeated focus press is consumed; any other case falls through to the
			// superclass below.
			if (event != null && event.getRepeatCount() == 0) {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_MEDIA_REWIND:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			// Media keys are left unconsumed so other handlers receive them.
			return false;

		default:
			// Unknown keys default to consumed, but the superclass decides whenever a real event
			// exists.
			ret = true;
		}

		if (event != null) {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

}

package com.sec.android.app.bcocr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.feature.SemCscFeature;
import com.sec.android.app.bcocr.camera.CameraResolution;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.util.CscParser;
import com.sec.android.app.bcocr.util.ModelConfigTask;
import com.sec.android.app.bcocr.util.OCRUtils;
import com.sec.android.app.bcocr.util.UpdateCheckThread;

public class OCR extends AbstractOCRActivity
						implements
								OCREngine.OnFocusStateChangedListener,
								OCREngine.OnErrorCallbackListener,
								ScaleGestureDetector.OnScaleGestureListener,
								OCREngine.OnRecognitionStateChangedListener,
								ModelConfigTask.ModelConfigTaskListener,
                                RecognitionListener {
	private Rect mDetectedCardMinimumEdge;
	private int mCaptureStates;

	private boolean mIsConfigurationChanged = false;

	private Thread mPreviewRecogThread = null;
	private Thread mCaptureRecogThread = null;

	private ImageButton mPreviewIconModeMenu = null;
	private ImageButton mPreviewIconLoadImage = null;
	private ImageButton mPreviewIconFlash = null;
	private ImageButton mPreviewIconSettings = null;
	private TextView mPreviewTextModeMenu = null;
	private TextView mCaptureGuideText = null;

	private static String DEFAULT_CSC_FILE = CscParser.getCustomerPath();

	protected boolean mEnableDuringCall = false;
	protected boolean mCheckVTCalling = false;
	private boolean mIsLoagImageClicked = false;

	private int[] mDetectedCardEdge = new int[8];
	private int mLeftLayoutMargin = 0;

	/**
	 * Indexed by capture state, so states must stay in 0..6. 0 is init, 4 recognized and 6 done.
	 */
	private final String mStrCaptureStates[] = {"init",
			"saving...", "saved",
			"recognizing...", "recognized",
			"sendresult" ,
			"done" };
	/**
	 * The log line indexes the array with both the old and new state, so a state outside 0..6
	 * throws here. Setting the same state again is a no-op and logs nothing.
	 */
	public void setCaptureStates(final int state) {
		if( mCaptureStates!=state ) {
			Log.d("OCR", "CaptureState changed("+mStrCaptureStates[mCaptureStates] +" -> "+ mStrCaptureStates[state]+")");
			mCaptureStates = state;
		}
	}

	public int getCaptureStates() {
		return mCaptureStates;
	}

	private boolean mTextRecognition;

	/**
	 * True only in shooting mode 0 while a capture is in progress, meaning the state is neither
	 * init (0) nor done (6).
	 */
	public boolean isRecognizing() {
		return mOCRSettings.getShootingMode() == 0 &&
			(getCaptureStates() != 0 && getCaptureStates() != 6);
	}
	
	public boolean isDoneCRSR() {
		return (getCaptureStates() != 0 && getCaptureStates() != 6);
	}
	
	/**
	 * Only the "Text" type is tracked. Any other type leaves mTextRecognition unchanged.
	 */
	private void onChangeRecognitionThread(final String type, final boolean isRunning) {
		if( type.equals("Text") ) {
			mTextRecognition = isRunning;
		}
	}

	/**
	 * When text recognition was running, this marks the state recognized (4), drops any pending
	 * message 20, hides the progress timer and posts 21 at once. Otherwise it posts 20 again after
	 * 100 ms.
	 */
	private void onFinishRecognitionThread() {
		Log.i("OCR", "~!@~!@# onFinishRecognitionThread");
		if( mTextRecognition ) {
			setCaptureStates(4);
			mTextRecognition = false;

			if (mMainHandler != null)
				mMainHandler.removeMessages(20);
			hideCaptureProgressTimer();

			Message msg = Message.obtain();
			msg.what = 21;
			if (mMainHandler != null)
				mMainHandler.sendMessageDelayed(msg, 0);	
		} else {
			Message msg = Message.obtain();
			msg.what = 20;
			if (mMainHandler != null)
				mMainHandler.sendMessageDelayed(msg, 100L);	
		}
	}

	private boolean mChkAllowFocusTouch = false;

	private float mScreenWidthRatio;
	private float mScreenHeightRatio;

	UpdateCheckThread mUpdateCheckThread = null;

	/**
	 * Blocks the caller until the thread ends. An interrupt is only printed, and the wait returns
	 * early.
	 */
	public void waitForPrevRecognizeThread() {
		if (mPreviewRecogThread != null) {
			try {
				mPreviewRecogThread.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void waitForRecognizeThread() {
		if (mCaptureRecogThread != null) {
			try {
				mCaptureRecogThread.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void waitForUpdateCheckThread() {
		if (mUpdateCheckThread != null) {
			try {
				mUpdateCheckThread.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Any one of the three call flags is enough to show dialog 1. The dialog is hidden only when
	 * all three are clear.
	 */
	public void cannotStartCamera() {
		Log.i("OCR", "callTEst CannotStartCamera call/" + mCheckCalling + " , voip/"+ mCheckVoIPCalling + " ,vt/ "+ mCheckVTCalling);
		if (mCheckCalling || mCheckVoIPCalling || mCheckVTCalling) {
			showDlg(1);
		} else {
			hideDlg(1);
		}
	}

	/**
	 * Side effect: updates mCheckCalling. Ringing counts as a call, the same as off-hook. A
	 * missing TelephonyManager clears the flag.
	 */
	public boolean checkCameraStartCondition_Call() {
		boolean check = false;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if( tm != null ) {
			if( tm.getCallState() == TelephonyManager.CALL_STATE_RINGING
					|| tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK ) {
				check = true;
			}
			mCheckCalling = check;
		} else {
			mCheckCalling = false;
		}
		return check;
	}

	public boolean checkCameraStartCondition_VT() {
		boolean check = false;
		
		return check;
	}

	public boolean checkCameraStartCondition_Security() {
		boolean check = false;

		return check;
	}
	
	@Override
	public Dialog onCreateDialog(final int id) {
		Log.e("OCR", "onCreateDialog : " + id + ", " + mStorageStatus);
		Dialog dialog = null;
		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this, Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME);
        	builder.setMessage(R.string.cannot_start_camera_msg);
        	builder.setTitle(R.string.warning_msg).setCancelable(false).setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					Log.e("OCR", "CHECK_CALL_DLG onClick");
                    OCR.this.finish();
                }
            });
		// The dialog is not cancelable, so Search, Menu and Back on key-down finish the activity
		// instead of only closing the dialog.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean handled = false;
				final int action = event.getAction();
				
				if (action == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_SEARCH:
					case KeyEvent.KEYCODE_MENU:
					case KeyEvent.KEYCODE_BACK:
						handled = true;
						OCR.this.finish();
						break;
					default:
						break;
					}
				}
				return handled;
			}
		});
			
			dialog = builder.create();
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Returns true only when the first row's "connected" column is 1. A null cursor, an empty
	 * result or any exception (including a missing column) gives false.
	 */
	protected boolean isRmsConnected() {
		boolean ret = false;
		int rmsConnected = 0;
		Cursor cursor = null;
		try {
			ContentResolver resolver = getContentResolver();
			if (resolver != null) {
				cursor = resolver.query(
						Uri.parse("content://com.lguplus.rms/service"), null,
						null, null, null);
				if ((cursor != null) && cursor.moveToNext()) {
					rmsConnected = cursor.getInt(cursor.getColumnIndex("connected"));
				}
			}
		} catch (Exception e) {
			Log.e("RMS", Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		if (rmsConnected == 1)
			ret = true;
		return ret;
	}

	protected void checkCameraDuringCall() {
		// Defaults to enabled when the feature key is absent.
		if( SemCscFeature.getInstance().getBoolean("CscFeature_Camera_EnableCameraDuringCall",
					true) ) {
			mEnableDuringCall = true;

			// A CSC that forces the shutter sound on disables the camera during a call
			CscParser mCscParser = new CscParser(DEFAULT_CSC_FILE);
			if (mCscParser != null && mCscParser.get("Settings.Multimedia") != null) {
				String strValue = mCscParser
				    .get("Settings.Multimedia.Camera.ShutterSound");
				// The "on" match ignores case.
				if (strValue != null && strValue.toLowerCase().equals("on")) {
					mEnableDuringCall = false;
				}
			}
		} else {
			mEnableDuringCall = false;
		}
	}

	@Override
	public void onOCRSettingsChanged(final int menuItem, final int value) {
		switch (menuItem) {
		// Only setting 22 is acted on.
		case 22:
			setDefaultStorageStatus();
			break;
		default:
			break;
		}		
	}

	public void onClickEvent(final View view) {
		Log.i("OCR", "check event onClickEvent : " + view);
		
		switch (view.getId()) {
		case R.id.preview_more_options_setting_icon:
			Intent settingsIntent = new Intent();
			settingsIntent.setClass(this, SettingsActivity.class);
			startActivity(settingsIntent);
			break;

		case R.id.preview_more_options_flash_icon:
			mOCRFlashModeOn = !mOCRFlashModeOn;
			if(mOCRFlashModeOn) {
				mPreviewIconFlash.announceForAccessibility(getString(R.string.ocr_tts_preview_flash)+" , " +getString(R.string.ocr_on));
			} else {
				mPreviewIconFlash.announceForAccessibility(getString(R.string.ocr_tts_preview_flash)+" , " +getString(R.string.ocr_off));
			}
			onFlashModeSelect(mOCRFlashModeOn);
			break;
		case R.id.preview_more_options_load_image:{
			Log.i("OCR", "[OCR] option_menu_loadimage");
			// Guards against launching the picker twice from repeated taps.
			if ( mIsLoagImageClicked ) {
				Log.i("OCR", "[OCR] option_menu_loadimage already clicked");
				break;
			}
			mIsLoagImageClicked = true;
			try {
				PackageManager manager = getPackageManager();
				int state = manager.getApplicationEnabledSetting(
						Feature.PACKAGE_NAME_GALLERY3D);
				// A gallery disabled by the user cannot answer the pick intent, so the prompt to
				// re-enable it is started instead (request 0).
				if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
					Intent i = new Intent();
					i.setClassName("com.sec.android.app.popupuireceiver",
							"com.sec.android.app.popupuireceiver.DisableApp");
					i.putExtra("app_package_name",
							Feature.PACKAGE_NAME_GALLERY3D);
					startActivityForResult(i, 0);  
				}
				else {
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	
					i.setClassName(Feature.PACKAGE_NAME_GALLERY3D
							, Feature.ACTIVITY_CLASS_NAME_GALLERY3D);
					i.setType("image/*");
					startActivityForResult(i, 2008); 
				}
			} catch (ActivityNotFoundException e) {
				Log.e("OCR", "[OCR] option_menu_loadimage : Album ActivityNotFoundException ("
									+ e + ")");
			}
			break;
		}
		case R.id.preview_capture_btn:
			// Replays a camera-key press and release so the button follows the hardware-key
			// capture path. Both calls pass a null event.
			onKeyDown(KeyEvent.KEYCODE_CAMERA, null);
			onKeyUp(KeyEvent.KEYCODE_CAMERA, null);
		break;
		case R.id.preview_mode_menu_btn:
			// Toggles between mode 0 (single shot, load image enabled) and mode 1 (dual shot, load
			// image disabled).
			if(mModeState != 0) {
				mModeState = 0;
				if(mPreviewIconModeMenu!=null){
					mPreviewIconModeMenu.setImageResource(R.drawable.businesscard_main_btn_card_01);
					setIconContentDescription(mPreviewIconModeMenu,R.string.ocr_mode_menu_single_shot,true);
					mPreviewIconModeMenu.announceForAccessibility(getString(R.string.ocr_mode_menu_single_shot));
				}
				if(mPreviewTextModeMenu!=null) {
					mPreviewTextModeMenu.setText(R.string.ocr_mode_menu_single_shot);
				}
				if(mPreviewIconLoadImage!=null)
					mPreviewIconLoadImage.setEnabled(true);
			} else {
				mModeState = 1;

				if(mPreviewIconModeMenu!=null){
					mPreviewIconModeMenu.setImageResource(R.drawable.businesscard_main_btn_card_02);
					setIconContentDescription(mPreviewIconModeMenu,R.string.ocr_mode_menu_dual_shot,true);
					mPreviewIconModeMenu.announceForAccessibility(getString(R.string.ocr_mode_menu_dual_shot));
				}
				if(mPreviewTextModeMenu!=null) {
					mPreviewTextModeMenu.setText(R.string.ocr_mode_menu_dual_shot);
				}
				if(mPreviewIconLoadImage!=null)
					mPreviewIconLoadImage.setEnabled(false);
			}
			
			// Temp files are deleted for the newly selected mode.
			OCRUtils.deleteTempFileByCaptureMode(getApplicationContext(), mModeState);
			if(mCaptureGuideText!=null) {
				if(mAutoCaptureEnabled) {
					mCaptureGuideText.setText(R.string.bcr_capture_guide);
				} else {
					mCaptureGuideText.setText(R.string.bcr_capture_guide_auto_off);
				}				
			}			
			break;
		default:
			break;
		}
		
	}

	/**
	 * Autofocus starts only when the detected card covers the minimum edge rect. If focus is
	 * already running, this only logs. On failure the detect timer is restarted with 13.
	 */
	public void updateDetectedNameCardEdge() {		
		if(checkCaptureCondition()){
			mIsEdgeDetected = true;							
			if(mCaptureGuideText!=null)					
				mCaptureGuideText.setVisibility(View.GONE);

			if (mOCREngine != null && !mOCREngine.isAutoFocusing()) {
				setTouchAutoFocusActive(true);
				handleTouchAutoFocusEvent(null, true);
				mChkAllowFocusTouch = true;
				mOCREngine.scheduleAutoFocus();
			} else if (mOCREngine != null) {
				Log.e("OCR", "[EdgeCapture] auto focusing state");
			} else {
				Log.e("OCR", "[EdgeCapture] OCREngine is null");
			}
		} else {
			Log.v("OCR", "[EdgeCapture] checkCaptureCondition fail");
			mIsEdgeDetected = false;
			startOCRDetectTimer(true,13);
		}
	}
	
	/**
	 * left is the smaller of [0] and [6], top the larger of [1] and [3], and right and bottom the
	 * larger of their pairs. Scaling maps preview to screen before the margin is added. Example: x
	 * 100, ratio 1.5, margin 40 gives 190.
	 */
	private Rect getDetectedRect() {
		Rect currentRect = new Rect(0,0,0,0);
		if(mDetectedCardEdge!=null) {
			if(mDetectedCardEdge[0] < mDetectedCardEdge[6])
				currentRect.left = mDetectedCardEdge[0];
			else
				currentRect.left = mDetectedCardEdge[6];				
			if(mDetectedCardEdge[1] < mDetectedCardEdge[3])
				currentRect.top = mDetectedCardEdge[3];
			else
				currentRect.top = mDetectedCardEdge[1];

			if(mDetectedCardEdge[2] < mDetectedCardEdge[4])
				currentRect.right = mDetectedCardEdge[4]; 
			else
				currentRect.right = mDetectedCardEdge[2];				
			if(mDetectedCardEdge[5] < mDetectedCardEdge[7])
				currentRect.bottom = mDetectedCardEdge[7]; 
			else
				currentRect.bottom = mDetectedCardEdge[5];

			if(Feature.IS_DIFFERENT_RESOLUTION_BETWEEN_LCD_AND_PREVIEW) {
				currentRect.left=(int)(currentRect.left*mScreenWidthRatio);
				currentRect.top=(int)(currentRect.top*mScreenHeightRatio);
				currentRect.right=(int)(currentRect.right*mScreenWidthRatio);
				currentRect.bottom=(int)(currentRect.bottom*mScreenHeightRatio);			
			}
				
			currentRect.left += mLeftLayoutMargin;
			currentRect.right += mLeftLayoutMargin;
						
			Log.i("OCR","[EdgeCapture] getDetectedRect :"+currentRect);
		} 
		return currentRect;
	}
	
	/**
	 * Passes only when the detected rect encloses mDetectedCardMinimumEdge on all four sides. That
	 * field must be set before this runs.
	 */
	private boolean checkCaptureCondition() {
		boolean returnValue = true;
		Rect currentRect = getDetectedRect();
		if(currentRect.left > mDetectedCardMinimumEdge.left) {
			returnValue = false;
		} else if(currentRect.top > mDetectedCardMinimumEdge.top) {
			returnValue = false;
		} else if(currentRect.right < mDetectedCardMinimumEdge.right) {
			returnValue = false;
		} else if(currentRect.bottom < mDetectedCardMinimumEdge.bottom) {
			returnValue = false;
		}
		return returnValue;
	}

	public void showCaptureProgressTimer() {	
		// Delay 0 still defers the work to the handler's thread.
		Message msg = Message.obtain();
		msg.what = 9;
		if (mMainHandler != null)
			mMainHandler.sendMessageDelayed(msg, 0);
	}

	private void hideCaptureProgressTimer() {
		Message msg = Message.obtain();
		msg.what = 10;
		if (mMainHandler != null)
			mMainHandler.sendMessageDelayed(msg, 0);
	}

	public void setPreviewButtonEnable() {
		// All four icons and mSubMain must already be bound, or this throws.
		mPreviewIconFlash.setClickable(true);
		mPreviewIconLoadImage.setClickable(true);
		mPreviewIconSettings.setClickable(true);
		mPreviewIconModeMenu.setClickable(true);
		mSubMain.findViewById(R.id.preview_capture_btn).setClickable(true);
	}

	public void setPreviewButtonDisable() {
		mPreviewIconFlash.setClickable(false);
		mPreviewIconLoadImage.setClickable(false);
		mPreviewIconSettings.setClickable(false);
		mPreviewIconModeMenu.setClickable(false);
		mSubMain.findViewById(R.id.preview_capture_btn).setClickable(false);
	}	

	public void startAFHideRectTimer() {
		Message msg = Message.obtain();
		msg.what = 208;
		if (mMainHandler != null)
			mMainHandler.sendMessageDelayed(msg, 500L);
	}

	public void stopAFHideRectTimer() {
		if (mMainHandler != null)
			mMainHandler.removeMessages(208);
	}

	/**
	 * viewRatio is the long side over the short side. 0/0 gives NaN, which is mapped to 0 so the
	 * resize branch runs.
	 */
	public void resizePreviewAspectRatio() {
		SurfaceView view = (SurfaceView) findViewById(R.id.camera_preview);
		float viewRatio;

		if (view.getWidth() > view.getHeight()) {
			viewRatio = (float) view.getWidth() / (float) view.getHeight();
		} else {
			viewRatio = (float) view.getHeight() / (float) view.getWidth();
		}

		if( Float.isNaN(viewRatio) ) {
			viewRatio = 0f;
		}

		float newRatio = (float) CameraResolution.getIntWidth(mOCRSettings
			.getCameraResolution())
		    / CameraResolution.getIntHeight(mOCRSettings
			.getCameraResolution());

		// Resizes only when the ratios differ by more than 0.1. Example: a 1080x1920 view (1.778)
		// with a 1440x1080 camera (1.333) in portrait gives length = 1080 * 1.333 = 1440.
		if (Math.abs(viewRatio - newRatio) > 0.1f) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
				.getLayoutParams();

			int breadth = mScreenWidth;
			int length = mScreenHeight;

			if (AbstractOCRActivity.getOCRActivityOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				if (viewRatio < newRatio) {
					breadth = (int)((float)length / newRatio);
				} else if (viewRatio > newRatio) {
					length = (int)((float)breadth * newRatio);
				}
			} else {
				if (viewRatio < newRatio) {
					length = (int)((float)breadth / newRatio);
				} else if (viewRatio > newRatio) {
					breadth = 
						(int)((float)length * newRatio);
				}
			}
			
			params.width = breadth;
			params.height = length;			
			view.setLayoutParams(params);	

			if(mSubMain!=null) {
				FrameLayout.LayoutParams subParams=new FrameLayout.LayoutParams(
						breadth, length, Gravity.CENTER);
				mSubMain.setLayoutParams(subParams);
			}
			
			ImageView captureAnim = (ImageView) findViewById(R.id.capture_animation_view);
			if (captureAnim != null) {
				FrameLayout.LayoutParams capAimParams=new FrameLayout.LayoutParams(
						breadth, length, Gravity.CENTER);
				captureAnim.setLayoutParams(capAimParams);				
			}
		} else if(this.mIsConfigurationChanged) {
			// After a configuration change the view's width and height are swapped.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
					.getLayoutParams();
			int breadth = view.getHeight();
			int length = view.getWidth();
			params.width = breadth;
			params.height = length;
			view.setLayoutParams(params);	
			
			if(mSubMain!=null) {
				FrameLayout.LayoutParams subParams=new FrameLayout.LayoutParams(
						breadth, length, Gravity.CENTER);
				mSubMain.setLayoutParams(subParams);
			}
			
			ImageView captureAnim = (ImageView) findViewById(R.id.capture_animation_view);
			if (captureAnim != null) {
				FrameLayout.LayoutParams capAimParams=new FrameLayout.LayoutParams(
						breadth, length, Gravity.CENTER);
				captureAnim.setLayoutParams(capAimParams);				
			}
		}
	}
	
	/**
	 * Returns -1 when the package is not installed.
	 */
	int getVersionOfContextProviders() {
		int version = -1;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo("com.samsung.android.providers.context",
					PackageManager.GET_META_DATA);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("OCR", "[SW] Could not find ContextProvider");
		}

		return version;
	}
	
	/**
	 * The width ratio excludes the left margin. Example: screen 1080, margin 0, preview 720 gives
	 * 1.5. With no engine, the previous ratios are kept. A zero preview size yields Infinity.
	 */
	private void calculateScreenRatio() {
		int previewWidth = 0;
		int previewHeight = 0;

		if (mOCREngine == null) {
			Log.e("OCR", "[OCR] calculateScreenRatio - mOCREngine is null");
		} else {  
			previewWidth = mOCREngine.mPreviewWidth;
			previewHeight = mOCREngine.mPreviewHeight;
			mScreenWidthRatio=(float)(mScreenWidth-mLeftLayoutMargin)/(float)previewWidth;
			mScreenHeightRatio=(float)(mScreenHeight)/(float)previewHeight;
			Log.i("OCR", "[EdgeCapture]screenWidth : "+mScreenWidth+" , "+previewWidth+" , "+mScreenHeight+" , "+previewHeight);
			Log.i("OCR", "[EdgeCapture]mScreenWidthRatio : "+mScreenWidthRatio+" , "+mScreenHeightRatio);
		}
		
	}
	
}

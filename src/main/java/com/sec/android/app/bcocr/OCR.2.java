package com.sec.android.app.bcocr;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.feature.SemFloatingFeature;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.util.ModelConfigTask;
import com.sec.android.app.bcocr.util.Util;

public class OCR extends AbstractOCRActivity implements OCREngine.OnFocusStateChangedListener, OCREngine.OnErrorCallbackListener,
        ScaleGestureDetector.OnScaleGestureListener, OCREngine.OnRecognitionStateChangedListener,
    ModelConfigTask.ModelConfigTaskListener, RecognitionListener {
    private boolean DEBUG = false;

    private boolean mIsConfigurationChanged = false;
    private boolean mIsDestroying = false;

    private int mBattLevel = 100;

    private ImageButton mPreviewIconCapture = null;
    private ImageButton mPreviewIconModeMenu = null;
    private ImageButton mPreviewIconLoadImage = null;
    private ImageButton mPreviewIconFlash = null;
    private ImageButton mPreviewIconSettings = null;
    private TextView mPreviewTextModeMenu = null;
    private TextView mCaptureGuideText = null;
    protected boolean mOCRCapturingState = false;
    private boolean mOCRZoomingState = false;
    private boolean mOCRPreviewState = false;

    private AlertDialog mOCRMoblieKeyboardCoverDialog = null;

    private AudioManager mAudioManager = null;

    protected boolean mLowBatteryDisableFlashPopupDisplayed = false;
    private boolean mIsSoftWareNavigation = false;
    private int mLeftLayoutMargin = 0;
    private int mRightLayoutMargin = 0;

    private RelativeLayout mEdgeCue;
    private ImageView mEdgeLeftTop;
    private ImageView mEdgeRightTop;
    private ImageView mEdgeLeftBottom;
    private ImageView mEdgeRightBottom;

    /**
     * Requests transient audio focus so other playback pauses. The focus listener ignores all
     * focus changes.
     */
    public void pauseAudioPlayback() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Gives back the focus taken in pauseAudioPlayback so other playback can resume.
     */
    public void resumeAudioPlayback() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v("OCR", "[OCR] onReceive [" + action + "]");

            // Ignore every broadcast once teardown has begun.
            if (mIsDestroying) {
                Log.e("OCR", "[OCR] onReceive - camera is destroying");
                return;
            }

            if ("com.samsung.cover.OPEN".equals(action)) {
                boolean coverOpen = intent.getExtras().getBoolean("coverOpen", false);
                Log.i("OCR", "[OCR] ClearCover Open, coverOpen : " + coverOpen);

                // A closed cover finishes the activity and skips all other handling of this
                // intent.
                if (!coverOpen) {
                    finish();
                    return;
                }
            }

            // Turning assistive light off clears flash block state 2.
            if ("android.intent.action.ACTION_ASSISTIVE_OFF".equals(action)) {
                setFlashState(2, false);
            }

            if ("com.samsung.intent.action.SIOP_LEVEL_CHANGED".equals(action)) {
                boolean bLimitFlash = intent.getExtras().getBoolean("flash_led_disable", false);
                boolean bPrevFlashState = getFlashState(1);
                Log.e("OCR", "[OCR] bLimitFlash - " + bLimitFlash);
                // Act only on a change of the limit. Flash is switched off before state 1 is set,
                // because onFlashModeSelect only shows a toast while state 1 is set.
                if (bLimitFlash && !bPrevFlashState) {
                    Log.e("OCR", "[OCR] bLimitFlash - so hot, flash is turned off");

                    onFlashModeSelect(false);
                    setFlashState(1, true);

                    Toast.makeText(OCR.this, R.string.temperature_too_high_flash_off, Toast.LENGTH_SHORT).show();
                } else if (!bLimitFlash && bPrevFlashState) {
                    Log.e("OCR", "[OCR] bLimitFlash - so cool, flash is available");

                    setFlashState(1, false);
                    onFlashModeSelect(getLightMode());
                }
            }

            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                // Storage is checked on mount only when external storage is supported.
                if (!Feature.OCR_EXTERNAL_STORAGE_NOT_SUPPORT) {
                    Log.d("OCR", "GD/ Test");
                    checkStorage();
                }
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                handleBatteryChanged(intent);
            } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
                // At or below the threshold, the general low-battery handling runs. Above it, only
                // the flash warning is shown, and only once per display flag.
                if (mBattLevel <= LOW_BATTERY_THRESHOLD_VALUE) {
                    handleLowBattery(false);
                } else if (Feature.CAMERA_FLASH && !mLowBatteryDisableFlashPopupDisplayed) {
                    handlePluggedLowBattery(false);
                }
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                // On charging within the warning level, one popup is swapped for the other. Above
                // that level, any flash low-battery popup is dismissed and dropped.
                if (mBattLevel <= LOW_BATTERY_WARNING_LEVEL) {
                    if (mBattLevel <= LOW_BATTERY_THRESHOLD_VALUE) {
                        // low battery popup
                        if (mPluggedLowBatteryPopup != null && mPluggedLowBatteryPopup.isShowing()) {
                            mPluggedLowBatteryPopup.dismiss();
                        }
                        handleLowBattery(false);
                    } else {
                        // flash low battery popup
                        if (Feature.CAMERA_FLASH) {
                            if (mLowBatteryPopup != null && mLowBatteryPopup.isShowing()) {
                                mLowBatteryPopup.dismiss();
                            }
                            // Dropping the reference lets handlePluggedLowBattery build a new
                            // popup rather than reuse a dismissed one.
                            mLowBatteryPopup = null;

                            handlePluggedLowBattery(false);
                        }
                    }
                } else {
                    if (mLowBatteryPopup != null && mLowBatteryPopup.isShowing()) {
                        mLowBatteryPopup.dismiss();
                    }
                    mLowBatteryPopup = null;
                }
            } else if ("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED".equals(action)) {
                Log.v("OCR", "[OCR] INTENT_MSG_SECURITY");
            } else if ("POWER_OFF_ANIMATION_START".equals(action)) {
                Log.v("OCR", "[OCR] onReceive shutdown");
            }

            // This is a separate if, not part of the chain above, so it is checked for every
            // action. It always ends the activity.
            if ("com.sec.android.sidesync.source.SIDESYNC_CHANGE_SINK_WORK".equals(action)) {
                Log.d("OCR", "intent is comming from "+ "com.sec.android.sidesync.source.SIDESYNC_CHANGE_SINK_WORK");
                Toast.makeText(getApplicationContext(), R.string.unable_launch_camera_while_sidesync,
                Toast.LENGTH_LONG).show();
                OCR.this.finish();
            }
        }
    };

    protected AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * A NullPointerException from resetScaleDetector is swallowed so the zoom bar is still hidden.
     */
    Runnable mHideScaleZoomRect = new Runnable() {
        @Override
        public void run() {
            try {
                resetScaleDetector();
            } catch (NullPointerException e) {
            }
            hideZoomBarAction();
        }
    };

    private LastContentUriCallback mLastContentUriCallback = null;

    public Handler OCRHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("OCR", "[OCR] OCRHandler Message: what= " + msg.what);
            // Message codes: 1 only logs when DEBUG is set, 2 refreshes the detected card edges,
            // and 3 switches recognition to "Text" and then finishes the recognition thread.
            switch (msg.what) {
                case 1:
                    if (DEBUG) {
                        Log.e("OCR", "[mycheck]detect 5 : OCRHandler(OCR_PREV_RECOGNITION) ++");
                    }
                    break;
                case 2:
                    updateDetectedNameCardEdge();
                    break;
                case 3:
                    onChangeRecognitionThread("Text", true);
                    onFinishRecognitionThread();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the flash and mode-menu buttons get a description; any other view is ignored. The flash
     * text has the on or off word appended, for example "Flash on".
     */
    private void setIconContentDescription(View view, int id, boolean on) {
        if (view == mPreviewIconFlash) {
            if (on) {
                mPreviewIconFlash.setContentDescription(getString(id) + " " + getString(R.string.ocr_on));
            } else {
                mPreviewIconFlash.setContentDescription(getString(id) + " " + getString(R.string.ocr_off));
            }
        } else if (view == mPreviewIconModeMenu) {
            mPreviewIconModeMenu.setContentDescription(getString(id));
        }
    }

    /**
     * Side margins are applied only when a software navigation bar is present; otherwise they are
     * reset to 0.
     */
    private void setPreviewMargin() {
        SurfaceView surfaceView = mOCREngine.getSurfaceView();
        Log.i("OCR", "setPreviewMargin isSoftwareNavigationBar : " + Util.isSoftwareNavigationBar());
        mIsSoftWareNavigation = Util.isSoftwareNavigationBar();
        if (mIsSoftWareNavigation) {
            mLeftLayoutMargin = getResources().getDimensionPixelSize(R.dimen.preview_layout_left_margin);
            mRightLayoutMargin = getResources().getDimensionPixelSize(R.dimen.preview_layout_right_margin);
        } else {
            mLeftLayoutMargin = 0;
            mRightLayoutMargin = 0;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        params.setMargins(mLeftLayoutMargin, 0, mRightLayoutMargin, 0);
        params.gravity = Gravity.START;
        Log.i("OCR", "setPreviewMargin leftMargin : " + mLeftLayoutMargin + " , rightMargin : "
                + mRightLayoutMargin + " , mScreenWidth : " + mScreenWidth);
        surfaceView.setLayoutParams(params);
    }

    /**
     * sub_main is inflated and added only when mSubMain is null, which is the first call or any
     * call after onRotateClear.
     */
    private void initLayout() {
        if (mSubMain == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mSubMain = (RelativeLayout) getLayoutInflater().inflate(R.layout.sub_main, null);
            addContentView(mSubMain, params);
        }

        setPreviewMargin();

        if (Feature.OCR_CAMERA_RESIZE_PREVIEW_SUPPORT) {
            resizePreviewAspectRatio();
        }

        // The guide width is the screen width minus the guide margins and the nav-bar margins. For
        // example, 1080 - 40 - 40 - 0 - 0 = 1000 px.
        int edgeCueWidth = (mIsSoftWareNavigation ? getScreenWidthWithNaviBar() : mScreenWidth)
                - ((int) getResources().getDimension(R.dimen.preview_businesscard_edge_guide_margin_left))
                - ((int) getResources().getDimension(R.dimen.preview_businesscard_edge_guide_margin_right))
                - mLeftLayoutMargin - mRightLayoutMargin;

        // On the first call the cue views are looked up. On later calls the cue is shown again
        // with all four corner marks hidden.
        if (mEdgeCue == null) {
            mEdgeCue = mSubMain.findViewById(R.id.capture_guide);
            mEdgeLeftTop = mSubMain.findViewById(R.id.edge_left_top);
            mEdgeRightTop = mSubMain.findViewById(R.id.edge_right_top);
            mEdgeLeftBottom = mSubMain.findViewById(R.id.edge_left_bottom);
            mEdgeRightBottom = mSubMain.findViewById(R.id.edge_right_bottom);
        } else {
            mEdgeCue.setVisibility(View.VISIBLE);
            mEdgeLeftTop.setVisibility(View.GONE);
            mEdgeRightTop.setVisibility(View.GONE);
            mEdgeLeftBottom.setVisibility(View.GONE);
            mEdgeRightBottom.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEdgeCue.getLayoutParams();
        params.setMarginStart(mLeftLayoutMargin +
                (int) getResources().getDimension(R.dimen.preview_businesscard_edge_guide_margin_left));
        params.width = edgeCueWidth;
        params.height = getResources().getDimensionPixelSize(R.dimen.preview_capture_guide_height);
        Log.i("OCR", "initLayout edgeCue width : " + edgeCueWidth + " , mScreenWidth : " + mScreenWidth);

        if (mLayout == null) {
            mLayout = mSubMain.findViewById(R.id.sub_layout);
        }
        Log.i("OCR", "Dual animation initLayout , mLayout Visibility() : " + mLayout.getVisibility());

        mPreviewIconCapture = mSubMain.findViewById(R.id.preview_capture_btn);
        RelativeLayout.LayoutParams paramCapture = (RelativeLayout.LayoutParams) mPreviewIconCapture.getLayoutParams();
        paramCapture.setMargins(0, 0, mRightLayoutMargin +
                getResources().getDimensionPixelSize(R.dimen.preview_capture_button_right_margin), 0);
        mPreviewIconLoadImage  = mSubMain.findViewById(R.id.preview_more_options_load_image);
        mPreviewIconFlash = mSubMain.findViewById(R.id.preview_more_options_flash_icon);
        mPreviewIconFlash.setImageResource(mOCRFlashModeOn ? R.drawable.businesscard_more_options_flash_on
                : R.drawable.businesscard_more_options_flash_off);
        setIconContentDescription(mPreviewIconFlash, R.string.ocr_tts_preview_flash, mOCRFlashModeOn);
        mPreviewIconSettings = mSubMain.findViewById(R.id.preview_more_options_setting_icon);

        mCaptureGuideText = mSubMain.findViewById(R.id.capture_guide_text);

        mPreviewIconModeMenu = mSubMain.findViewById(R.id.preview_mode_menu_btn);
        RelativeLayout.LayoutParams paramModeIcon = (RelativeLayout.LayoutParams) mPreviewIconModeMenu.getLayoutParams();
        paramModeIcon.setMarginEnd(mRightLayoutMargin +
                getResources().getDimensionPixelSize(R.dimen.preview_mode_button_right_margin));

        mPreviewTextModeMenu = mSubMain.findViewById(R.id.preview_mode_menu_text);
        mPreviewTextModeMenu.semAddStrokeTextEffect(2, Color.BLACK, 0.3f);
        mPreviewTextModeMenu.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Centre the mode label under the icon: x = iconX + (iconWidth - textWidth) / 2.
                // For example, 900 + (120 - 160) / 2 = 880.
                int mModeIconPosX = (mIsSoftWareNavigation ? getScreenWidthWithNaviBar() : mScreenWidth) -
                    (int) getResources().getDimension(R.dimen.preview_mode_button_right_margin) -
                    (int) getResources().getDimension(R.dimen.mode_icon_width) -
                    (int) getResources().getDimension(R.dimen.mode_icon_right_padding) -
                    mRightLayoutMargin;
                int mModeTextWidth = right-left;
                float mModeTextPosX  = (float)mModeIconPosX + (((int)getResources().getDimension(R.dimen.mode_icon_width) -
                    mModeTextWidth)/2.0f);
                mPreviewTextModeMenu.setX(mModeTextPosX);
            }
        });
        // Mode 0 is single shot and allows loading an image. Any other mode is dual shot, where
        // loading an image is disabled.
        if (mModeState == 0) {
            mPreviewTextModeMenu.setText(R.string.ocr_mode_menu_single_shot);
            mPreviewIconModeMenu.setImageResource(R.drawable.businesscard_main_btn_card_01);
            setIconContentDescription(mPreviewIconModeMenu, R.string.ocr_mode_menu_single_shot, true);
            mPreviewIconLoadImage.setEnabled(true);
        } else {
            mPreviewTextModeMenu.setText(R.string.ocr_mode_menu_dual_shot);
            mPreviewIconModeMenu.setImageResource(R.drawable.businesscard_main_btn_card_02);
            setIconContentDescription(mPreviewIconModeMenu, R.string.ocr_mode_menu_dual_shot, true);
            mPreviewIconLoadImage.setEnabled(false);
        }

        if (!Feature.OCR_BUSINESSCARD_DOUBLE_SIDE_CAPTURE) {
            mPreviewIconModeMenu.setVisibility(View.GONE);
            mPreviewTextModeMenu.setVisibility(View.GONE);
        }

        if (mCaptureGuideText != null) {
            mCaptureGuideText.semAddStrokeTextEffect(2, Color.BLACK, 0.3f);
            mCaptureGuideText.setVisibility(View.VISIBLE);
            // Mode 2 shows the back-side guide. The wording also depends on whether auto capture
            // is on.
            if (mModeState == 2) {
                if (mAutoCaptureEnabled) {
                    mCaptureGuideText.setText(R.string.ocr_double_mode_back_capture_guide);
                } else {
                    mCaptureGuideText.setText(R.string.ocr_double_mode_back_capture_guide_auto_off);
                }
            } else {
                if (mAutoCaptureEnabled) {
                    mCaptureGuideText.setText(R.string.bcr_capture_guide);
                } else {
                    mCaptureGuideText.setText(R.string.bcr_capture_guide_auto_off);
                }
            }
        }

        setPreviewButtonDisable();
        if (Feature.BCR_TESTMODE) { // for debugging
            findViewById(R.id.testEdge).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the real display width, including system decorations. The orientation and height are
     * only read or logged.
     */
    private int getScreenWidthWithNaviBar() {
        int orientation = getResources().getConfiguration().orientation;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        int x = screenSize.x;
        int y = screenSize.y;

        Log.i("OCR", "screen width, height : " + x + " , " + y);

        return x;
    }

    /**
     * Detaches the whole sub layout from its parent and nulls it, so the next initLayout builds it
     * again.
     */
    private void onRotateClear() {
        if (mSubMain != null) {
            Util.unbindView(mSubMain);
            mSubMain.removeAllViews();
            ((ViewManager) mSubMain.getParent()).removeView(mSubMain);
            mSubMain = null;
        }
    }

    /**
     * The camera display orientation is reapplied before the new activity orientation is recorded
     * and the layout is rebuilt. Capture, zoom and preview flags are then reset to the preview
     * state.
     */
    private void onRotateResume() {
        restartInactivityTimer();

        if (mOCREngine != null) {
            mOCREngine.setCameraDisplayOrientation();
        }
        setOCRActivityOrientation(getApplicationContext().getResources().getConfiguration().orientation);
        initLayout();
        setCaptureStates(0);

        mOCRZoomingState = false;
        mOCRPreviewState = true;
        setPreviewButtonEnable();

        // Pending engine requests are cleared only while the preview is running.
        if (mOCREngine != null && isPreviewStarted()) {
            mOCREngine.clearRequest();
        }
        mOCRCapturingState = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("OCR", "onConfigurationChagned : " + newConfig);

        // Rebuild only when the orientation really differs from the one last recorded.
        // onRotateClear must run before onRotateResume: it nulls mSubMain, so initLayout inflates
        // a fresh layout instead of reusing the old one.
        if (AbstractOCRActivity.getOCRActivityOrientation() != newConfig.orientation) {
            mIsConfigurationChanged = true;
            onRotateClear();
            onRotateResume();
        }
        Configuration conf = getResources().getConfiguration();
        try {
            Class confClass = conf.getClass();
            if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD")) {
                // The keyboard-cover constant and field are read by reflection. If the
                // Configuration class lacks either field, NoSuchFieldException is caught below, so
                // no dialog is shown or dismissed. The static field ignores the object passed to
                // getInt.
                if ((confClass.getField("MOBILEKEYBOARD_COVERED_YES").getInt(confClass)) ==
                        (confClass.getField("mobileKeyboardCovered").getInt(conf))) {
                    Log.v("OCR", "Mobile Keyboard mounted : finish");
                    showMobileKeyboardCoverDialog();
                } else if (mOCRMoblieKeyboardCoverDialog != null && mOCRMoblieKeyboardCoverDialog.isShowing()) {
                    mOCRMoblieKeyboardCoverDialog.dismiss();
                }
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing on devices without a flash. States 0 (battery), 1 (heat) and 3 (low
     * temperature) each block the change with a toast and leave the flash mode as it was.
     */
    public void onFlashModeSelect(boolean onoff) {
        Log.v("OCR", "flashIcon / onFlashModeSelect, onoff = " + onoff);
        if (Feature.CAMERA_FLASH) {
            if (getFlashState(0)) { // disableforbattery is true
                Toast.makeText(this, R.string.plugged_low_batt_msg, Toast.LENGTH_SHORT).show();
            } else if (getFlashState(1)) { // disableforhotelectronic is true
                Toast.makeText(this, R.string.temperature_too_high_flash_off, Toast.LENGTH_SHORT).show();
            } else if (getFlashState(3)) {
                Toast.makeText(this, R.string.low_temp_msg, Toast.LENGTH_SHORT).show();
            } else {
                // Flash mode 4 means on and 0 means off. When light-mode restore is enabled, the
                // choice is also saved as light mode 1 or 0.
                int flashMode = onoff ? 4 : 0;
                getOCRSettings().setCameraFlashMode(flashMode, false);

                if (Feature.OCR_LIGHTMODE_RESTORE) {
                    if (flashMode != 0) {
                        mOCRSettings.setLightMode(1);
                    } else {
                        mOCRSettings.setLightMode(0);
                    }
                }
            }
        }
    }
}

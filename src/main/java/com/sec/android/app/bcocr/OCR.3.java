package com.sec.android.app.bcocr;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.util.DecodeImageUtils;
import com.sec.android.app.bcocr.util.ModelConfigTask;
import com.sec.android.app.bcocr.util.PermissionUtils;
import com.sec.android.app.bcocr.util.Util;
import com.sec.android.app.bcocr.widget.TwScaleZoomRect;

public class OCR extends AbstractOCRActivity
        implements OCREngine.OnFocusStateChangedListener, OCREngine.OnErrorCallbackListener,
        ScaleGestureDetector.OnScaleGestureListener,
        OCREngine.OnRecognitionStateChangedListener,
        ModelConfigTask.ModelConfigTaskListener, RecognitionListener {

    DecodeImageUtils decodeImage;
    private Rect mScreenRect;
    private boolean mIsDestroying = false;
    private TwScaleZoomRect mScaleZoomRect = null;
    private byte[] mPreviewRotateTemp = null;
    private Thread mPreviewRecogThread = null;
    private Thread mCaptureRecogThread = null;
    private ImageButton mPreviewIconFlash = null;
    private boolean mOCRPreviewState = false;
    private boolean mOCRCaptureMode = true;
    private AlertDialog mEosNoticeDialog = null;
    private ProgressDialogHelper mProgressBar = null;
    private AudioManager mAudioManager = null;
    private boolean mCreateContactMode = false;
    private View mDecor;
    private boolean mIsPermissionChecked = false;
    /**
     * Finishes this activity when the "FinishActivityAfterSaveResult"
     * broadcast arrives.
     */
    private BroadcastReceiver mFinishActivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("OCR", "Finish activity receiver");
            finish();
        }
    };

    Runnable mHideScaleZoomRect = new Runnable() {
        @Override
        public void run() {
            // A NullPointerException while resetting the scale detector is ignored, so the zoom
            // bar is still hidden.
            try {
                resetScaleDetector();
            } catch (NullPointerException npe) {}
            hideZoomBarAction();
        }
    };

    protected void handleFlashModeChanged(int nFlash) {
        Log.v("OCR", "flashIcon / handleFlashModeChanged, flashMode = " + nFlash);
        getString(R.string.ocr_tts_preview_flash);
        if (Feature.CAMERA_FLASH && mPreviewIconFlash != null) {
            // 0 means flash off. Any other value shows the flash-on icon and description.
            if (nFlash == 0) {
                mPreviewIconFlash.setImageResource(R.drawable.businesscard_more_options_flash_off);
                setIconContentDescription(mPreviewIconFlash, R.string.ocr_tts_preview_flash, false);
            } else {
                mPreviewIconFlash.setImageResource(R.drawable.businesscard_more_options_flash_on);
                setIconContentDescription(mPreviewIconFlash, R.string.ocr_tts_preview_flash, true);
            }
        }
    }

    /******************************************************************
     * Lifecycle
     ******************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("VerificationLog", "OnCreate");
        acquireDVFSMax(2000);
        super.onCreate(savedInstanceState);

        Util.setResource(this);

        Intent intent = super.getIntent();

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Window win = getWindow();
        win.getDecorView().setSystemUiVisibility(win.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        Log.v("OCR", "[OCR] onCreate");

        setOCRActionState(0);

        mModeState = intent.getIntExtra("START_BACK_FRONT", 0);

        // When the permission activity is shown, nothing below runs. Settings, engine, layout and
        // progress dialog stay unset until a later onCreate.
        if ( PermissionUtils.startPermissionActivity(this) ) {
            mIsPermissionChecked = true;
            /* if permission page is shown, just stop loading more contents, return here */
            return;
        }

        /* initialize some settings */
        mOCRSettings = new OCRSettings(this);
        mOCRSettings.resetObservers();
        mOCRSettings.registerOCRSettingsChangedObserver(this);

        // The saved light mode is used only when flash and light-mode restore are both supported.
        // Otherwise the camera flash mode is read and written back. In both cases any non-zero
        // mode counts as flash on.
        if (Feature.CAMERA_FLASH && Feature.OCR_LIGHTMODE_RESTORE) {
            int mode = mOCRSettings.getLightMode();
            mOCRFlashModeOn = (mode != 0);
        } else {
            int mode = mOCRSettings.getCameraFlashMode();
            mOCRFlashModeOn = (mode != 0);
            getOCRSettings().setCameraFlashMode(mode, true);
        }
        setContentView(R.layout.main);
        mBaseLayout = (ViewGroup)findViewById(R.id.base_layout);

        mCreateContactMode = intent.getBooleanExtra("IS_FROM_CONTACT", false);
        Log.i("OCR", "mCreateContactMode : " + mCreateContactMode);

        /* orientation */
        int orientation = OCR.this.getApplicationContext().getResources()
                .getConfiguration().orientation;
        setOCRActivityOrientation(orientation);
        Log.v("OCR", "[OCR] Activity orientation : "
                + getOCRActivityOrientation() + "(Landscape:2, Portrait:1), "
                + "Engine Orientation : " + OCREngine.mOrientDegree);
        if (Feature.OCR_SUPPORT_VOLUME_CONTROL_FOR_SPEAK) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        mOCREngine = new OCREngine(this);
        // start asynctask for preparing module configuration
        ModelConfigTask modelConfigTask = new ModelConfigTask(getApplicationContext(), this);
        modelConfigTask.execute();

        mProgressBar = new ProgressDialogHelper(this);
        setCaptureStates(0);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        getOCRSettings().initializeCamera();
        initCameraSound();

        // A new instance can start while the previous one is still being destroyed. Clearing the
        // flag keeps this instance from acting as if it were shutting down.
        if (mIsDestroying) {
            // onCreate() can be called while previous instance destroying.
            Log.e("OCR", "onCreate mIsDestroying is true, force set to false.");
            mIsDestroying = false;
        }

        mDecor = getWindow().getDecorView();
        mScreenRect = new Rect();
        // Each system UI visibility change refreshes mScreenRect with the current visible display
        // frame.
        mDecor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                    mDecor.getWindowVisibleDisplayFrame(mScreenRect);
            }
        });
    }

    private void initIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // A data scheme makes a filter match only intents carrying data of that scheme. The media
        // actions carry file URIs, so they get their own filter. The other actions carry no data
        // and are registered through separate filters without a scheme.
        intentFilter.addDataScheme("file");
        registerReceiver(mBroadcastReceiver, intentFilter);

        final IntentFilter intentFilterSecurity = new IntentFilter();
        intentFilterSecurity.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
        registerReceiver(mBroadcastReceiver, intentFilterSecurity);

        final IntentFilter IntentAssistiveOff = new IntentFilter();
        IntentAssistiveOff.addAction("android.intent.action.ACTION_ASSISTIVE_OFF");
        registerReceiver(mBroadcastReceiver, IntentAssistiveOff);

        /* Shoot&Share broadcasts */
        final IntentFilter intentFilterForShootAndShare = new IntentFilter();
        intentFilterForShootAndShare.addAction("com.android.shoot.userchanged");
        intentFilterForShootAndShare.addAction("com.android.shootshare.recvfile");
        registerReceiver(mBroadcastReceiver, intentFilterForShootAndShare);

        /* Register to receive wi-fi direct status broadcast */
        IntentFilter intentFilter_wifidirect = new IntentFilter();
        intentFilter_wifidirect.addAction("android.net.wifi.p2p.STATE_CHANGED");
        intentFilter_wifidirect.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
        registerReceiver(mBroadcastReceiver, intentFilter_wifidirect);

        final IntentFilter intentFilterSIOP = new IntentFilter();
        intentFilterSIOP.addAction("android.intent.action.SIOP_LEVEL_CHANGED");
        registerReceiver(mBroadcastReceiver, intentFilterSIOP);

        final IntentFilter intentFilterCover = new IntentFilter();
        intentFilterCover.addAction("com.samsung.cover.OPEN");
        registerReceiver(mBroadcastReceiver, intentFilterCover);

        final IntentFilter intentFilterShutdown = new IntentFilter();
        intentFilterShutdown.addAction(Intent.ACTION_SHUTDOWN);
        intentFilterShutdown.addAction("POWER_OFF_ANIMATION_START");
        registerReceiver(mBroadcastReceiver, intentFilterShutdown);

        final IntentFilter intentSideSync = new IntentFilter();
        intentSideSync.addAction("com.sec.android.sidesync.source.SIDESYNC_CHANGE_SINK_WORK");
        registerReceiver(mBroadcastReceiver, intentSideSync);

        // receive message to finish activity
        final IntentFilter intentFinishActivity = new IntentFilter();
        // This uses a separate receiver, so unregistering mBroadcastReceiver in onPause does not
        // affect it.
        intentFinishActivity.addAction("FinishActivityAfterSaveResult");
        registerReceiver(mFinishActivityReceiver, intentFinishActivity);

        /* stop app in app broadcast receiver */
        sendBroadcast(new Intent("intent.stop.app-in-app"));
    }

    private void initIntentFilterBattery() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initRemains() {
        mOCREngine.setOnFocusStateChangedListener(this);
        mOCREngine.setOnErrorCallbackListener(this);
        mOCREngine.setOnRecognitionStateChangedListener(this);

        checkStorage();

        /* preview mode */
        mScaleGestureDetector = new ScaleGestureDetector(getApplicationContext(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the newest intent rather than the one the activity was
        // created with.
        setIntent(intent);
    }

    private void unbindDrawables(View rootView) {
        if (rootView != null) {
            if (rootView.getBackground() != null) {
                // Detaching the background drawable's callback stops it from holding a reference
                // to the view.
                rootView.getBackground().setCallback(null);
            }
            rootView.destroyDrawingCache();
            rootView.removeCallbacks(null);
            rootView.setVisibility(View.GONE);

            if (rootView instanceof ViewGroup) {
                // Children are released depth-first. removeAllViews runs after the loop, so the
                // child count and indexes stay stable while iterating.
                for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) rootView).getChildAt(i));
                }
                ((ViewGroup) rootView).removeAllViews();
            }
        }
    }

    @Override
    protected void onStop() {
        Log.v("OCR", "onStop");
        // Reset so the permission check in onRestart or onCreate can set it again after the
        // activity was stopped.
        mIsPermissionChecked = false;
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.v("OCR", "[OCR] onPause");
        acquireDVFSMax(2000);

        // Pending handler messages and the zoom-rect hide runnable are dropped so none of them
        // fire after the activity is paused.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mHideScaleZoomRect);
            mMainHandler.removeMessages(2);
            mMainHandler.removeMessages(5);
            mMainHandler.removeMessages(6);
            mMainHandler.removeMessages(7);
            mMainHandler.removeMessages(8);
            mMainHandler.removeMessages(9);
            mMainHandler.removeMessages(10);
            mMainHandler.removeMessages(11);
            mMainHandler.removeMessages(20);
            mMainHandler.removeMessages(21);
            mMainHandler.removeMessages(22);
            mMainHandler.removeMessages(23);
            mMainHandler.removeMessages(24);
            mMainHandler.removeMessages(25);
            mMainHandler.removeMessages(208);
            stopAFWaitTimer();
        }

        // The window background is made transparent while paused.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.transparent, getTheme())));

        setOCRActionState(0);
        mOCRPreviewState = false;
        stopOCRDetectTimer();

        setCaptureStates(0);

        Window win = getWindow();
        if (win.getDecorView() != null) {
            win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Only the recognition thread for the current mode is joined. This has to finish before
        // the engine is stopped below, so recognition never runs against a stopped engine.
        if (mOCRCaptureMode) {
            Log.e("OCR", "waitForRecognizeThread+++" + mCaptureRecogThread);
            waitForRecognizeThread();
            Log.e("OCR", "waitForRecognizeThread---" + mCaptureRecogThread);
        } else {
            Log.e("OCR", "waitForPrevRecognizeThread+++" + mPreviewRecogThread);
            waitForPrevRecognizeThread();
            Log.e("OCR", "waitForPrevRecognizeThread---" + mPreviewRecogThread);
        }

        if (mScaleZoomRect != null && mScaleZoomRect.getVisibility() == View.VISIBLE) {
            mScaleZoomRect.setVisibility(View.INVISIBLE);
        }

        if (mOCREngine != null && mOCREngine.isWaitingAnimation()) {
            hideWaitingAnimation();
            mOCREngine.setWaitingAnimation(false);
        }

        // Pending engine work (starting, preview start, content lookup, picture saving) is joined
        // before the receiver is dropped and the engine is stopped.
        if(mOCREngine != null){
            mOCREngine.waitForEngineStartingThread();
            mOCREngine.waitForStartPreviewThreadComplete();
            mOCREngine.waitForCurrentSearchingLastContentUri();
            mOCREngine.waitForCurrentPictureSaving();
        }

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when onCreate returned early for the permission screen and onResume never
        // registered it. The exception is swallowed so the rest of the pause still runs.
        try {
            if (mBroadcastReceiver != null ) {
                unregisterReceiver(mBroadcastReceiver);
            }
        } catch (IllegalArgumentException ie) {
        }

        onFocusStateChanged(0);
        hideAllDlg();

        // mOCREngine stays null when onCreate returned early for the permission screen, hence the
        // null checks in this method.
        if(mOCREngine != null){
            // The state is read before it is overwritten with 7. A previous state of 0 means the
            // engine was never started, so the synchronous stops are skipped.
            int previousState = mOCREngine.mCurrentState.getId();
            mOCREngine.changeEngineState(7);
            if (previousState != 0) {
                // engine was running: stop it synchronously
                mOCREngine.doStopPreviewSync();
                mOCREngine.doStopEngineSync();
                mOCREngine.clearRequest();
                // State 7 is applied again after the stop calls, so the engine is left in it
                // whatever those calls did to the state.
                mOCREngine.changeEngineState(7);
            }
            mOCREngine.onPause();
        }

        if (mEosNoticeDialog != null) {
            mEosNoticeDialog.dismiss();
            mEosNoticeDialog = null;
        }

        if (mPreviewRotateTemp != null) {
            mPreviewRotateTemp = null;
        }

        if( decodeImage != null ) {
            decodeImage = null;
        }

        if(mResultBitmap != null) {
            mResultBitmap = null;
        }

        mIsLoadImageRecognition = false;
        resumeAudioPlayback();

        super.onPause();
    }

    /**
     * Outstanding engine work is joined first. Then the engine is stopped, reset to state 0 and
     * restarted in the order engine, post-init, parameters, preview.
     */
    private void onReStartPreview() {
        if (mOCREngine != null) {
            Log.v("OCR", "[OCR] onReStartPreview");
            setOCRActionState(0);
            mOCREngine.waitForEngineStartingThread();
            mOCREngine.waitForStartPreviewThreadComplete();
            mOCREngine.waitForCurrentSearchingLastContentUri();
            mOCREngine.waitForCurrentPictureSaving();
            Log.v("OCR", "[OCR] onReStartPreview restart");
            mOCREngine.doStopPreviewSync();
            mOCREngine.doStopEngineSync();
            mOCREngine.clearRequest();
            mOCREngine.changeEngineState(0);
            mOCREngine.scheduleStartEngine();
            mOCREngine.schedulePostInit();
            mOCREngine.scheduleSetAllParams();
            mOCREngine.scheduleStartPreview();
            mIsLoadImageRecognition = false;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v("OCR", "[OCR] onRestart");

        // Permissions can be revoked while the activity is stopped, so they are checked again on
        // restart.
        if (PermissionUtils.startPermissionActivity(this)) {
            mIsPermissionChecked = true;
        }
    }

}

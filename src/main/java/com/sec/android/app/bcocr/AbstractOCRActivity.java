/*
 * Base activity for the OCR camera screens: it holds the screen-level services every subclass
 * shares, while the subclass does the camera work through the abstract focus, preview and capture
 * hooks. mMainHandler carries the 120-second inactivity close, which every user interaction and
 * focus gain restarts, and the spinner runnables, which show the waiting dialog 200 ms after a
 * request unless a hide comes first. Lifecycle methods work in pairs: onResume and onPause send
 * matching frame-rate and brightness broadcasts, onPause dismisses the battery popups and stops
 * the timers, and onDestroy releases settings, dialogs and handlers, after which the handler-based
 * calls do nothing. Dialog ids 0 and 1 are tracked in mDlgStatus, storage checks record failures
 * in mStorageStatus, and a back press closes the newest menu on mMenuStack before it reaches the
 * activity.
 */
package com.sec.android.app.bcocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sec.android.app.bcocr.parser.ParserManager;

import java.util.ArrayList;

public abstract class AbstractOCRActivity extends Activity
        implements OCRSettings.OnOCRSettingsChangedObserver {

    private static final String TAG = "AbstractOCRActivity";
    /**
     * Static, so the value stored by setOCRActivityOrientation is shared by every instance and can
     * be read through the static getter without an activity reference.
     */
    private static int mOrientation = 2;
    public static final int ONLY_FILEPATH = 1000;
    public static final int NAMECARD_CAPTURE = 2010;
    public static final int NAMECARD_CAPTURE_DOUBLE_FRONT = 2011;
    public static final int NAMECARD_CAPTURE_DOUBLE_BACK = 2012;
    public static final int NAMECARD_CAPTURE_RESULT_EDIT = 2013;
    public static final String KEY_POSTVIEW_RESULT = "postview_result";
    public static final String KEY_SETTING_AUTO_CAPTURE_SWITCH = "setting_image_auto_capture";
    public static final int PICK_FROM_ALBUM = 2008;
    /**
     * Counts instances between onCreate and onDestroy; onDestroy decrements only while it is at
     * least 1, so the count never goes below zero.
     */
    protected static int mOCRContextNum = 0;

    /**
     * Dialog ids index mDlgStatus, which has NUM_OF_DLG = 2 slots, so only ids 0 and 1 are valid;
     * a larger id makes showDlg or hideDlg throw ArrayIndexOutOfBoundsException.
     */
    protected static final int CHECK_CALL_DLG = 1;

    /**
     * STORAGE_STATUS_DLG is a dialog id and shares the value 0 with STORAGE_STATUS_OK, which is a
     * status; the two are never compared with each other.
     */
    protected static final int STORAGE_STATUS_DLG = 0;
    protected static final int STORAGE_STATUS_LOW = 1;
    protected static final int STORAGE_STATUS_NONE = 2;
    protected static final int STORAGE_STATUS_OK = 0;

    public static final int MODE_SINGLE = 0;
    public static final int MODE_DOUBLE_FRONT = 1;
    public static final int MODE_DOUBLE_BACK = 2;

    protected static final boolean DLG_SHOW = true;
    protected static final boolean DLG_HIDE = false;
    protected static final int NUM_OF_DLG = 2;

    protected static int LOW_BATTERY_WARNING_LEVEL = 15;
    protected static int LOW_BATTERY_THRESHOLD_VALUE = 0;
    protected static int LOW_TEMP_FLASH_THRESHOLD_VALUE = 100;
    /**
     * One flag per dialog id, set only after showDialog succeeds, so hideDlg dismisses only
     * dialogs this class actually showed; onResume resets every flag to hidden.
     */
    private boolean[] mDlgStatus = new boolean[NUM_OF_DLG];

    // timeouts in seconds
    protected static final int INACTIVITY_TIMEOUT = 120;
    /**
     * The same code is used on both handlers; each finishes the activity when it arrives.
     */
    protected static final int INACTIVITY_TIMER_EXPIRED = 1;
    /**
     * INACTIVITY_TIMEOUT * MILLIS_IN_SEC = 120 * 1000 = 120000 ms before the inactivity close.
     */
    protected static final int MILLIS_IN_SEC = 1000;

    protected static final int OVERHEAT_TIMER_EXPIRED = 2;
    protected static final int OVERHEAT_TIMEOUT = 5;

    protected static final int CAM_AVAILABLE_LOW_TEMP = -100;
    protected static final int CAM_FLASH_AVAILABLE_TEMP = -50;

    protected String mLoadImagePath;
    protected OCREngine mOCREngine;
    protected OCRSettings mOCRSettings;
    protected ParserManager mParserManager;
    protected RelativeLayout mSubMain;
    protected ViewGroup mBaseLayout;
    protected Dialog mSpinnerDialog;
    protected Bitmap mResultBitmap;
    protected int mBatteryLevel;
    protected ScaleGestureDetector mScaleGestureDetector;

    protected boolean bIsCharging;
    protected boolean bFlagOverheat;

    /**
     * Set to NONE by either getAvailableStorage overload when the stat fails, set back to OK only
     * by resetStorageMedia or setDefaultStorageStatus, and read by mediaStorageDialog to decide
     * whether the storage dialog shows.
     */
    protected int mStorageStatus = STORAGE_STATUS_OK;
    protected boolean mCheckCalling = false;
    protected boolean mCheckVoIPCalling = false;
    protected AlertDialog mLowBatteryPopup = null;
    protected AlertDialog mOverheatPopup = null;
    protected AlertDialog mOpenFailedPopup = null;
    protected AlertDialog mErrorPopup = null;
    protected AlertDialog mPluggedLowBatteryPopup = null;
    protected boolean bTurnOnScrAB = false;
    protected CheckMemory mStorageUtil = null;

    /**
     * False from onCreate and true after any onPause, so isNeedToStartEngineSync tells whether the
     * activity has been paused at least once since creation.
     */
    protected boolean mbNeedToStartEngineSync = false;
    protected boolean mIsEdgeDetected = false;
    protected RelativeLayout mLayout = null;
    protected boolean mAutoCaptureEnabled = true;
    protected boolean mIsLoadImageRecognition = false;

    protected int mModeState = MODE_SINGLE;
    protected boolean mOCRFlashModeOn = false;
    protected int mDecodedImageWidth = 0;
    protected int mDecodedImageHeight = 0;
    protected int mScreenWidth = 2560;
    protected int mScreenHeight = 1440;

    /**
     * Count of flash-dim reasons, one per FLASH_DIM_* index 0 to 3; it sizes mFlashStateArray.
     */
    public final static int ENDOF_FLASH_DIM = 4;
    public final static int FLASH_DIM_LOW_BATTERY = 0;
    public final static int FLASH_DIM_HIGH_TEMPORATURE = 1;
    public final static int FLASH_DIM_TORCH_LIGHT = 2;
    public final static int FLASH_DIM_LOW_TEMPORATURE = 3;
    /**
     * Holds one flag per FLASH_DIM_* reason, all false after onCreate and null after onDestroy;
     * access goes only through setFlashState and getFlashState, which check the range.
     */
    private ArrayList<Boolean> mFlashStateArray;

    public static final int GET_RESULT_OK = 3000;
    public static final int GET_RESULT_NO_TEXT = 3001;
    public static final int GET_RESULT_ERROR = 3002;
    public static final int GET_RESULT_ERROR_SIZE = 3003;
    public static final int GET_RESULT_ERROR_FORMAT = 3004;
    public static final int GET_RESULT_CANCEL_DOUBLE_BACK_CAPTURE = 3005;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the activity. onDestroy sets it to null, and every caller checks for null first.
     */
    protected Handler mMainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INACTIVITY_TIMER_EXPIRED:
                    Log.i(TAG, "Inactivity timer is expired. finish.");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Kept apart from mMainHandler: restartInactivityTimer clears only mMainHandler, so user input
     * does not cancel a close queued here by handleBatteryOverheat.
     */
    protected Handler mInactivityPopupHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INACTIVITY_TIMER_EXPIRED:
                    Log.i(TAG, "Overheat popup timer is expired. finish.");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    public abstract void checkStorageLow();

    public abstract void resetTouchFocus();

    public void hideZoomBarAction() {
    }

    public abstract void startContinuousAF();

    public abstract void stopContinuousAF();

    public abstract void startCaptureAnimation();

    public abstract boolean isAutoFocusing();

    public abstract boolean getTouchAutoFocusActive();

    public abstract boolean getAdvancedMacroFocusActive();

    public abstract boolean isShutterPressed();

    public abstract boolean isPreviewStarted();

    public void onStartingPreviewCompleted() {
    }

    public abstract void fitEdgeCueForNameCard();

    public abstract boolean isActivityDestoying();

    public abstract boolean getnOCRNameCardCaptureModeType();

    public void setLastContentUri(Uri uri) {
    }

    public void setLastCapturedTitle(String title) {
    }

    /**
     * Creates the spinner dialog on first use, then shows it; the second null check covers the
     * case where inflating left it unset.
     */
    private Runnable mShowWaitingAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSpinnerDialog == null) {
                inflateWaitingView();
            }
            if (mSpinnerDialog != null) {
                mSpinnerDialog.show();
            }
        }
    };
    protected boolean mOnResumePending = false;
    public void setOnResumePending(boolean status) {
        mOnResumePending = status;
    }

    /**
     * The 200 ms delay means a hideWaitingAnimation arriving within that time removes this
     * callback before it runs, so short operations never flash the spinner.
     */
    public void showWaitingAnimation() {
        if (mMainHandler != null) {
            mMainHandler.postDelayed(mShowWaitingAnimationRunnable, 200);
        }
    }
    /**
     * Uses hide rather than dismiss, so the same dialog object is kept and reused by later shows
     * until onDestroy cancels it.
     */
    private Runnable mHideWaitingAnimationRunnable = new Runnable() {
        @Override
        public void run() {

            if (mSpinnerDialog == null) {
                inflateWaitingView();
            }
            if (mSpinnerDialog != null) {
                mSpinnerDialog.hide();
            }
        }
    };

    /**
     * The pending show is removed first and the hide is then queued behind anything already
     * posted, so a show that has already run is always followed by the hide.
     */
    public void hideWaitingAnimation() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mShowWaitingAnimationRunnable);
            mMainHandler.post(mHideWaitingAnimationRunnable);
        }
    }

    /**
     * Builds a title-less dialog around the waiting layout with an indeterminate progress bar. It
     * replaces mSpinnerDialog without dismissing the old one, and the runnables call it only when
     * the field is null.
     */
    protected void inflateWaitingView() {

        mSpinnerDialog = new Dialog(this);
        View v = LayoutInflater.from(this).inflate(R.layout.watingview, null);
        ProgressBar progressBar = v.findViewById(R.id.ProgressBar01);
        progressBar.setIndeterminate(true);
        mSpinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinnerDialog.setContentView(v);
        mSpinnerDialog.getWindow().setBackgroundDrawableResource(R.drawable.spinner_bg);

    }

    public ViewGroup getBaseLayout() {
        return mBaseLayout;
    }

    public RelativeLayout getSubMain() {
        return mSubMain;
    }

    /**
     * Each call queues another message, so restartInactivityTimer stops the timer first to keep
     * only one countdown pending.
     */
    public void startInactivityTimer() {

        if (mMainHandler != null) {
            mMainHandler.sendEmptyMessageDelayed(INACTIVITY_TIMER_EXPIRED,
                    INACTIVITY_TIMEOUT * MILLIS_IN_SEC);
        }
    }

    public void restartInactivityTimer() {
        stopInactivityTimer();
        startInactivityTimer();
    }

    public void stopInactivityTimer() {
        if (getMainHandler() != null) {
            getMainHandler().removeMessages(INACTIVITY_TIMER_EXPIRED);
        }
    }

    protected void startOverheatTimer() {
        if (mInactivityPopupHandler != null) {
            mInactivityPopupHandler.sendEmptyMessageDelayed(OVERHEAT_TIMER_EXPIRED,
                    OVERHEAT_TIMEOUT * MILLIS_IN_SEC);
        }
    }

    /**
     * Runs from both onPause and onStop; removing messages that are not queued has no effect, so
     * the second call changes nothing.
     */
    protected void stopOverheatTimer() {
        if (mInactivityPopupHandler != null) {
            mInactivityPopupHandler.removeMessages(OVERHEAT_TIMER_EXPIRED);
            // the overheat popup's own close, posted by handleBatteryOverheat
            mInactivityPopupHandler.removeMessages(INACTIVITY_TIMER_EXPIRED);
        }
    }

    /**
     * Every touch or key event restarts the 120000 ms countdown, so the activity closes only after
     * two minutes with no input.
     */
    @Override
    public void onUserInteraction() {
        restartInactivityTimer();
        super.onUserInteraction();
    }

    public OCREngine getOCREngine() {
        return mOCREngine;
    }

    public OCRSettings getOCRSettings() {
        return mOCRSettings;
    }

    /**
     * Reports false while no engine has been set.
     */
    public boolean isCapturing() {
        return mOCREngine != null && mOCREngine.isCapturing();
    }

    /**
     * A zoom set from a menu goes to the settings, whose observer, the engine, applies it.
     */
    public void setZoomValue(int zoomValue) {
        // Requires mOCRSettings to be set; after onDestroy has cleared it, this throws
        // NullPointerException.
        mOCRSettings.setZoomValue(zoomValue);
    }

    /**
     * Shown menus, the last shown on top; processBack closes the top one first.
     */
    private ArrayList<MenuBase> mMenuStack = new ArrayList<MenuBase>();

    /**
     * Removing before adding keeps each menu on the stack at most once and moves a re-pushed menu
     * to the top: with [A, B], pushing A gives [B, A].
     */
    public void pushMenu(MenuBase menu) {
        mMenuStack.remove(menu);
        mMenuStack.add(menu);
    }

    /**
     * Takes the menu off the stack and hides it if it is shown.
     */
    public void removeMenu(MenuBase menu) {
        // A menu that is not on the stack is left untouched even if it is shown; one on the stack
        // is hidden only while it is active.
        if (mMenuStack.remove(menu) && menu.isActive()) {
            menu.hideMenu();
        }
    }

    /**
     * Called by MenuDimController after its dim flags change. No button of this screen is dimmed
     * through it, so there is nothing to redraw.
     */
    public void refreshButtonMenu() {
    }

    public void setOCRActivityOrientation(int state) {
        mOrientation = state;
    }

    public static int getOCRActivityOrientation() {
        return mOrientation;
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * Returns false when the keyguard service cannot be obtained.
     */
    public boolean isKeyguardLocked() {
        KeyguardManager kgm = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (kgm != null) {
            Log.v(TAG, "kgm.isKeyguardLocked()=" + kgm.isKeyguardLocked());
        }
        return (kgm != null && kgm.isKeyguardLocked());
    }

    /**
     * Order matters: dialog flags are cleared, then the pending flag is set if the keyguard is up,
     * then the inactivity timer restarts, and the frame-rate broadcast is sent before
     * super.onResume.
     */
    @Override
    protected void onResume() {
        setLcdBrightness("Camera_preview", true);

        boolean focused = hasWindowFocus();

        Log.v(TAG, "onResume hasWindowFocus()=" + focused);
        for (int i = 0; i < NUM_OF_DLG; i++) {
            // Dialogs flagged in an earlier session are treated as hidden, so hideDlg and
            // hideAllDlg will not try to dismiss them.
            mDlgStatus[i] = DLG_HIDE;
        }

        if (isKeyguardLocked()) {
            Log.v(TAG, "onResume. mOnResumePending=true");
            // Cleared again when the window regains focus or the activity pauses.
            mOnResumePending = true;
        }

        restartInactivityTimer();

        if (mBaseLayout != null) {
            mBaseLayout.setVisibility(View.VISIBLE);
        }

        // Starts at automatic, so a missing brightness-mode setting counts as automatic and sets
        // bTurnOnScrAB to true.
        int brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        try {
            brightnessMode = Settings.System.getInt(getBaseContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "to get SCREEN_BRIGHTNESS_MODE failed", e);
        }

        bTurnOnScrAB = brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        Log.i(TAG, "onResume : SCREEN_BRIGHTNESS_MODE - mAutomatic:" + brightnessMode
                + " bTurnOnScrAB:" + bTurnOnScrAB);

        // DVFS lock
        Intent dvfsLockIntent = new Intent();
        // Sends rate "40" here; onPause sends the same action with "60".
        dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_LCD_FRAME_RATE");
        dvfsLockIntent.putExtra("RATE", "40");
        sendBroadcast(dvfsLockIntent);

        super.onResume();
    }

    /**
     * Regaining focus, for example after the keyguard is dismissed, restarts the inactivity
     * countdown and clears the pending flag set in onResume.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.v(TAG, "onWindowFocusChanged : " + hasFocus);
        if (hasFocus) {
            restartInactivityTimer();
            if (mOnResumePending) {
                mOnResumePending = false;
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Only the pending show of the spinner is removed here, not a queued hide, so a spinner
     * already on screen stays until it is hidden.
     */
    @Override
    protected void onPause() {
        Log.v(TAG, "onPause");
        setLcdBrightness("Camera_preview", false);
        sendBroadcast(new Intent("com.sec.android.app.bcocr.ACTION_STOP_CAMERA"));
        // Set on every pause and never cleared again before onDestroy.
        mbNeedToStartEngineSync = true;
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mShowWaitingAnimationRunnable);
        }

        Log.i(TAG, "onPause : SCREEN_BRIGHTNESS_MODE - bTurnOnScrAB:" + bTurnOnScrAB);
        if (bTurnOnScrAB) {
            PowerManager tempPowerManager = null;
            tempPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
            try {
            } catch (Exception e) {
                Log.e(TAG, "set brightness limit : error(" + e + ")");
            }
        }

        // Each popup is dismissed and its reference set to null, so the next battery or overheat
        // event builds a fresh dialog for the resumed window.
        if (mLowBatteryPopup != null && mLowBatteryPopup.isShowing()) {
            mLowBatteryPopup.dismiss();
        }
        mLowBatteryPopup = null;

        if (mPluggedLowBatteryPopup != null && mPluggedLowBatteryPopup.isShowing()) {
            mPluggedLowBatteryPopup.dismiss();
        }
        mPluggedLowBatteryPopup = null;

        if (mOverheatPopup != null && mOverheatPopup.isShowing()) {
            mOverheatPopup.dismiss();
        }
        mOverheatPopup = null;

        // Both timers stop so that a paused activity is not finished by a countdown started while
        // it was visible.
        stopInactivityTimer();
        stopOverheatTimer();

        // DVFS unlock
        Intent dvfsLockIntent = new Intent();
        dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_LCD_FRAME_RATE");
        dvfsLockIntent.putExtra("RATE", "60");
        sendBroadcast(dvfsLockIntent);

        super.onPause();
        // Cleared after super.onPause so a resume still pending from the keyguard does not carry
        // into the next session.
        mOnResumePending = false;

    }

    /**
     * Increments the instance count, marks bFlagOverheat until onStop clears it, and resets the
     * engine-sync flag before the flash flags are built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOCRContextNum++;
        Log.v(TAG, "[OCR] Abstract onCreate+(" + mOCRContextNum + ")");

        FeatureManage.initFeature(this);
        CheckMemory.setStorageVolume(this);

        bFlagOverheat = true;
        mbNeedToStartEngineSync = false;

        initFlashState();

        if (!Feature.CAMERA_ENABLE_STATUS_BAR) {
            hideStatusIcon();
        }
    }
    /**
     * Adds four false entries, one for each FLASH_DIM_* index from 0 to 3.
     */
    private void initFlashState() {
        mFlashStateArray = new ArrayList<Boolean>();
        for (int i = 0; i < ENDOF_FLASH_DIM; i++) {
            mFlashStateArray.add(false);
        }
    }

    /**
     * A null array, before onCreate or after onDestroy, or a kind outside 0..3 is ignored: kind 4
     * fails the check 4 > 4 and nothing changes.
     */
    public void setFlashState(int kind, boolean control) {
        if (mFlashStateArray != null && kind >= 0 && mFlashStateArray.size() > kind) {
            mFlashStateArray.set(kind, control);
        }
    }

    /**
     * Uses the same guard as setFlashState and returns false for an out-of-range kind or a missing
     * array. Entries are only ever set from primitive booleans, so unboxing never meets null.
     */
    public boolean getFlashState(int kind) {
        return (mFlashStateArray != null && kind >= 0 && mFlashStateArray.size() > kind) ?
                mFlashStateArray.get(kind) : false;
    }

    /**
     * Stops the timers again in case they were started between onPause and onStop, and clears
     * bFlagOverheat, which onCreate sets.
     */
    @Override
    protected void onStop() {
        stopInactivityTimer();
        stopOverheatTimer();

        bFlagOverheat = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "[OCR] Abstract onDestroy(" + mOCRContextNum + ")");

        // The observer is unregistered before clear so the settings cannot call back into this
        // activity while they are being reset.
        if (mOCRSettings != null) {
            mOCRSettings.unregisterOCRSettingsChangedObserver(this);
            mOCRSettings.clear();
            mOCRSettings = null;
        }

        if (mSpinnerDialog != null) {
            mSpinnerDialog.cancel();
            mSpinnerDialog = null;
        }

        if (mErrorPopup != null) {
            mErrorPopup.cancel();
            mErrorPopup = null;
        }

        if (mOpenFailedPopup != null) {
            mOpenFailedPopup.cancel();
            mOpenFailedPopup = null;
        }

        if (mFlashStateArray != null) {
            mFlashStateArray.clear();
        }
        mFlashStateArray = null;
        // Once these are null, the null checks make the spinner, timer and overheat-timer methods
        // do nothing if called late.
        mHideWaitingAnimationRunnable = null;
        mShowWaitingAnimationRunnable = null;
        mInactivityPopupHandler = null;
        mMainHandler = null;

        // Guarded so the static count stays at zero or above.
        if (mOCRContextNum >= 1) {
            mOCRContextNum--;
        }
        super.onDestroy();
    }

    /**
     * When the activity is already finishing, only a log line is written. Codes -3, -1, -5 and -8
     * get a non-cancelable popup whose OK button finishes the activity, and the message depends on
     * the code.
     */
    public void finishOnError(int errorCode) {

        Log.e(TAG, "finishOnError [Error type: " + errorCode + "]");
        if (isFinishing()) {
            Log.e(TAG, "OCR is finished [Error type: " + errorCode + "]");
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(false);
            switch (errorCode) {
                case -3:
                    dialog.setMessage(R.string.open_hw_failed_msg);
                    dialog.setPositiveButton(R.string.ocr_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    break;
                case -1:
                    dialog.setMessage(R.string.open_hw_failed_msg);
                    dialog.setPositiveButton(R.string.ocr_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    break;
                case -5:
                    dialog.setMessage(R.string.unknown_error_callback_msg);
                    dialog.setPositiveButton(R.string.ocr_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    break;
                case -8:
                    dialog.setMessage(R.string.media_server_died_msg);
                    dialog.setPositiveButton(R.string.ocr_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    break;
                default:
                    //do not finish the activity
                    dialog.setMessage(R.string.open_hw_failed_msg);
                    break;
            }
            // If creating or showing the popup throws, the activity is finished at once instead.
            try {
                mErrorPopup = dialog.create();
                mErrorPopup.show();
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Shows dialog 0 whenever the status is LOW or NONE, and otherwise hides it if showDlg had
     * shown it.
     */
    public void mediaStorageDialog() {
        if (mStorageStatus != STORAGE_STATUS_OK) {
            showDlg(STORAGE_STATUS_DLG);
        } else {
            hideDlg(STORAGE_STATUS_DLG);
        }
    }

    /**
     * Falls back to phone storage when settings exist, and marks the status OK in either case.
     */
    public void resetStorageMedia() {
        if (mOCRSettings != null) {
            mOCRSettings.setStorage(OCRSettings.STORAGE_PHONE);
        }
        mStorageStatus = STORAGE_STATUS_OK;
    }

    // CheckMemory.getAvailableStorage() returns -2 when the storage does not exist
    public int checkStorageLow(int media) {
        long lAvailableStorage = getAvailableStorage(media);
        if (lAvailableStorage == CheckMemory.CANNOT_STAT_ERROR) {
            return STORAGE_STATUS_NONE;
        } else {
            // LOW when the free space, less the largest image the current resolution and quality
            // can produce, is zero or negative. For example, free 3,000,000 minus a largest image
            // of 3,000,000 gives 0, so the result is LOW. A LOW result is returned but not stored
            // in mStorageStatus.
            if (lAvailableStorage - CheckMemory.getMaxSizeOfImage(getOCRSettings().getCameraResolution(),
                    getOCRSettings().getCameraQuality()) <= 0) {
                return STORAGE_STATUS_LOW;
            } else {
                return STORAGE_STATUS_OK;
            }
        }
    }

    /**
     * Reads the storage currently selected in mOCRSettings, which must be set. A failed stat marks
     * the status NONE, but a success never resets it to OK.
     */
    public long getAvailableStorage() {
        long lAvailableStorage = CheckMemory.getAvailableStorage(mOCRSettings.getStorage());
        if (lAvailableStorage == CheckMemory.CANNOT_STAT_ERROR) {
            mStorageStatus = STORAGE_STATUS_NONE;
        }
        return lAvailableStorage;
    }

    public long getAvailableStorage(int media) {
        long lAvailableStorage = CheckMemory.getAvailableStorage(media);
        if (lAvailableStorage == CheckMemory.CANNOT_STAT_ERROR) {
            mStorageStatus = STORAGE_STATUS_NONE;
        }
        return lAvailableStorage;
    }

    public void setDefaultStorageStatus() {
        mStorageStatus = STORAGE_STATUS_OK;
    }

    /**
     * showDialog(int, Bundle) returns false when no dialog could be created for the id, and then
     * the flag stays hidden.
     */
    public void showDlg(int nId) {
        boolean result = (showDialog(nId, null));
        if (result) {
            mDlgStatus[nId] = DLG_SHOW;
        } else {
            Log.e(TAG, "show dialog (" + nId + ") is failed");
        }
    }

    public void hideDlg(int nId) {
        // The flag is cleared before the dismiss, so the dialog counts as hidden even when
        // dismissDialog throws because it was never shown through showDialog.
        if (mDlgStatus[nId] == DLG_SHOW) {
            mDlgStatus[nId] = DLG_HIDE;
            try {
                dismissDialog(nId);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Dialog id(" + nId + ") was not ever shown via showDialog");
            }
        }
    }

    /**
     * Skipped while finishing; otherwise every flagged id from 0 to NUM_OF_DLG - 1 is dismissed,
     * as in hideDlg.
     */
    public void hideAllDlg() {
        if (isFinishing()) {
            Log.i(TAG, "hideAllDlg:isFinishing");
        } else {
            for (int i = 0; i < NUM_OF_DLG; i++) {
                if (mDlgStatus[i] == DLG_SHOW) {
                    mDlgStatus[i] = DLG_HIDE;
                    try {
                        dismissDialog(i);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "Dialog id(" + i + ") was not ever shown via showDialog");
                    }
                }
            }
        }
    }

    public int getMemoryStatus() {
        return mStorageStatus;
    }

    protected void handleLowBattery(boolean aRef) {
        Log.v(TAG, "handleLowBattery");
        // A new popup is built only when none is showing, so repeated low-battery events do not
        // stack dialogs.
        if (mLowBatteryPopup == null || !mLowBatteryPopup.isShowing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME);
            dialog.setTitle(R.string.warning_msg);
            dialog.setIconAttribute(android.R.attr.alertDialogIcon);
            dialog.setMessage(R.string.low_batt_msg);
            dialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            dialog.setCancelable(false);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    boolean eventReturn = true;
                    // Back, menu or D-pad center pressed down finishes the activity. The search
                    // key is consumed, and any other event goes to the activity window, whose
                    // result is returned.
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && (keyCode == KeyEvent.KEYCODE_BACK
                                || keyCode == KeyEvent.KEYCODE_MENU
                                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        finish();
                    } else if (keyCode != KeyEvent.KEYCODE_SEARCH) {
                        eventReturn = getWindow().superDispatchKeyEvent(event);
                    }
                    return eventReturn;
                }
            });
            mLowBatteryPopup = dialog.create();
            mLowBatteryPopup.show();
            // dim on low battery
            setFlashState(FLASH_DIM_LOW_BATTERY, true);
        }
    }

    protected void handleBatteryOverheat() {
        Log.v(TAG, "handleBatteryOverheat");
        // Built only when no overheat popup is showing; only a back key pressed down finishes from
        // the keyboard, and other keys return false so the dialog handles them normally.
        if (mOverheatPopup == null || !mOverheatPopup.isShowing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME);
            dialog.setTitle(R.string.warning_msg);
            dialog.setIconAttribute(android.R.attr.alertDialogIcon);
            dialog.setMessage(R.string.battery_overheat);
            dialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            dialog.setCancelable(false);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            finish();
                            return true;
                        }
                    }
                    return false;
                }
            });
            mOverheatPopup = dialog.create();
            mOverheatPopup.show();
            if (mInactivityPopupHandler != null) {
                // The overheat popup posts INACTIVITY_TIMER_EXPIRED, not OVERHEAT_TIMER_EXPIRED,
                // on the popup handler, because that handler only finishes on
                // INACTIVITY_TIMER_EXPIRED. The activity therefore closes 5 * 1000 = 5000 ms after
                // the popup appears, whether or not it is answered, unless the screen is left
                // first (stopOverheatTimer).
                mInactivityPopupHandler.sendEmptyMessageDelayed(
                        INACTIVITY_TIMER_EXPIRED, OVERHEAT_TIMEOUT * MILLIS_IN_SEC);
            }
        }
    }


    /**
     * Assigns systemUiVisibility rather than adding to it, so any other system UI flags already in
     * the window attributes are replaced.
     */
    public void hideStatusIcon() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.systemUiVisibility = View.STATUS_BAR_HIDDEN;

        getWindow().setAttributes(attrs);
    }

    public boolean isNeedToStartEngineSync() {
        return mbNeedToStartEngineSync;
    }

    public boolean getLightMode() {
        return mOCRFlashModeOn;
    }

    /**
     * Maps the engine's static degree value: 0 to landscape, 90 to portrait, 180 to reverse
     * landscape, and any other value, including 270, to reverse portrait. Unlocking returns to
     * unspecified so the system chooses again.
     */
    public void onOrientationLock(boolean bLock) {
        if (bLock) {
            int orientation;
            switch (OCREngine.mOrientDegree) {
                case 0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case 90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
            }
            setRequestedOrientation(orientation);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Sent through the application context with the status name, its boolean value, this package
     * name and the process id; onResume sends true and onPause false for the same status.
     */
    public void setLcdBrightness(String status, boolean value) {
        Intent lcdBrightness = new Intent();
        lcdBrightness.setAction("com.sec.android.intent.action.SSRM_REQUEST");
        lcdBrightness.putExtra("SSRM_STATUS_NAME", status);
        lcdBrightness.putExtra("SSRM_STATUS_VALUE", value);
        lcdBrightness.putExtra("PackageName", getApplicationContext().getPackageName());
        lcdBrightness.putExtra("PID", android.os.Process.myPid());
        getApplicationContext().sendBroadcast(lcdBrightness);
    }

    public void processBack() {
        // A shown menu takes the back before the activity does.
        if (!mMenuStack.isEmpty()) {
            // A shown menu takes the back press before the activity does.
            removeMenu(mMenuStack.get(mMenuStack.size() - 1));
            return;
        }
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            Log.e(TAG, "Back key pressed error");
            e.printStackTrace();
            if (!isFinishing()) {
                super.finish();
            }
        }
    }
}

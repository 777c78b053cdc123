/*
 * Runs a business-card camera screen built on OCREngine and the native BCR library. Once the
 * preview has started, an orientation check arms a repeating detect timer on mMainHandler. A tick
 * that finds the action state INITIALIZED and nothing blocking asks the engine for a frame.
 * onRecognitionStateChanged then crops and turns that frame's luma bytes in place on a worker
 * thread and runs native card detection. A card that covers the inner guide rectangle triggers
 * focus, and onRecognitionStateChangedForJPEG sends a captured or gallery image to
 * SRCBBcrRecognizeTask. onFinishRecognition parses the result and passes it on through OCRHandler,
 * mMainHandler and LastContentUriCallback to the editor or back to the caller.
 */
package com.sec.android.app.bcocr;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.media.ExifInterface;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.os.SemDvfsManager;
import com.samsung.bcrlibrary.JniFunction;
import com.sec.android.app.bcocr.camera.AbstractCeState;
import com.sec.android.app.bcocr.camera.CameraResolution;
import com.sec.android.app.bcocr.editor.AddressData;
import com.sec.android.app.bcocr.editor.ContactData;
import com.sec.android.app.bcocr.editor.EmailData;
import com.sec.android.app.bcocr.editor.PhoneNumberData;
import com.sec.android.app.bcocr.editor.RecognitionResultEditActivity;
import com.sec.android.app.bcocr.editor.WebAddressData;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.engine.SRCBBcrRecognizeTask;
import com.sec.android.app.bcocr.parser.ParserManager;
import com.sec.android.app.bcocr.util.CscParser;
import com.sec.android.app.bcocr.util.DecodeImageUtils;
import com.sec.android.app.bcocr.util.ImageSavingUtils;
import com.sec.android.app.bcocr.util.LangUtil;
import com.sec.android.app.bcocr.util.ModelConfigTask;
import com.sec.android.app.bcocr.util.OCRUtils;
import com.sec.android.app.bcocr.util.PathInterpolators;
import com.sec.android.app.bcocr.util.UpdateCheckThread;
import com.sec.android.app.bcocr.util.Util;
import com.sec.android.app.bcocr.widget.TwScaleZoomRect;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Camera screen that reads business cards. Preview frames are checked for a card edge on a worker
 * thread and polled again by a timer. Captured or gallery images go to the BCR recognizer, and
 * results from the follow-up screens are handled in onActivityResult.
 * Activity that crops and turns preview luma bytes for recognition, handles recognition results,
 * and builds the intents for the contact and result editors.
 */
public class OCR extends AbstractOCRActivity implements
        OCREngine.OnFocusStateChangedListener, OCREngine.OnErrorCallbackListener, ScaleGestureDetector.OnScaleGestureListener,
        OCREngine.OnRecognitionStateChangedListener, ModelConfigTask.ModelConfigTaskListener, RecognitionListener {
    /**
     * Only gates extra logging in the handlers, the timers and the recognition paths; no branch
     * that changes behavior reads it, so turning it on changes only the log output.
     */
    private boolean         DEBUG                               = false;

    /**
     * These three strings make up the CSC keys read in checkCameraDuringCall: TAG_BASE must be
     * present, and TAG_CAMERA + "." + TAG_CAMERA_SHUTTER gives the entry that is compared with
     * "on".
     */
    private static final String TAG_CAMERA_SHUTTER = "ShutterSound";
    private static final String TAG_CAMERA = "Settings.Multimedia.Camera";
    private static final String TAG_BASE = "Settings.Multimedia";
    /**
     * Registered in initIntentFilter; mBroadcastReceiver only logs this action and takes no other
     * step.
     */
    private static final String INTENT_MSG_SECURITY = "android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED";

    private View mDecor;
    /**
     * Posted by onErrorCallback for any nonzero engine error; mMainHandler handles it by clearing
     * the orientation flag and running the full stop-and-reschedule in onReStartPreview.
     */
    private static final int FORCE_CAMERA_RESTART = 11;
    private static final int START_QUICK_SETTING_VI = 25;

    private static final int ANIMATION_DURATION = 400;
    private static final int ANIMATION_ITEM_DURATION = 100;
    private static final int HANDLER_ACTIVITY_FINISH = 0;

    /**
     * Message codes for mMainHandler. Together with START_AUTO_FOCUS, FORCE_CAMERA_RESTART,
     * START_QUICK_SETTING_VI and AF_HIDE_RECT_TIMER they form one value space, so a new code must
     * not reuse any of these numbers. onPause removes each of them before it waits for threads and
     * stops the engine.
     */
    private static final int AF_WAIT_TIMER_EXPIRED = 2;
    private static final int OCR_DETECT_EXPIRED = 6;
    private static final int SCAN_WAIT_TIMER_EXPIRED = 7;
    private static final int CHECK_ORIENT_EXPIRED = 8;
    private static final int START_CAPTURE_PROGRESS_TIMER_EXPIRED = 9;
    private static final int STOP_CAPTURE_PROGRESS_TIMER_EXPIRED = 10;

    private static final int RECOGNITION_THREAD_WAIT_TIMER_EXPIRED = 20;
    private static final int RECOGNITION_THREAD_FINISHED = 21;
    private static final int DRAW_DETECTED_EDGE_FIT_FOR_CAPTURE = 22;
    private static final int RESULT_IMAGE_DISPLAY_EXPIRED = 23;
    private static final int DUAL_FRONT_RESULT_IMAGE_DISPLAY_EXPIRED = 24;
    private static final int START_AUTO_FOCUS = 5;
    private static final int AF_HIDE_RECT_TIMER = 208;
    private static final int AF_HIDE_RECT_TIMER_DURATION = 500;

    /**
     * The guide frame and its four corner marks. initLayout looks them up in mSubMain and hides
     * the marks; fitEdgeCueForNameCard hides the frame and moves the marks onto the detected card.
     */
    private RelativeLayout mEdgeCue;
    private ImageView mEdgeLeftTop;
    private ImageView mEdgeRightTop;
    private ImageView mEdgeRightBottom;
    private ImageView mEdgeLeftBottom;
    /**
     * Zero delay for sendMessageDelayed: the message still goes to the back of the main queue, so
     * its work runs after the current handler or callback returns rather than inside it.
     */
    private static final int DELAY_TIME_IMMEDIATELY = 0;

    protected static final String TAG = "OCR";
    /**
     * Preference key read in onResume; showEosNoticeDialog writes true under it only when the
     * do-not-show-again box was ticked, which stops the notice from appearing on later resumes.
     */
    public static final String KEY_EOS_NOTICE_POPUP = "eos_notice_popup";
    private static final String KEY_VOICE_INPUT_CONTROL = "voice_input_control";
    private static final String KEY_VOICE_INPUT_CONTROL_CAMERA = "voice_input_control_bcr";
    protected static final String KEY_AUTO_LIGHT = "setting_auto_light";
    public static final String KEY_OCR_ENGINE_DB_VERSION = "ocr_engine_db_version";

    protected static final String KEY_BCR_DIALOG_USE_WIFI_MESSAGE = "bcr_dialog_use_wifi_message";
    protected static final String KEY_BCR_DIALOG_USE_MOBILE_NETWORK_MESSAGE = "bcr_dialog_use_mobile_network_message";

    private static final int NO_OF_ITEMS_IN_MOREOPTIONS = 3;

    /**
     * Poll interval for onFinishRecognitionThread: while mTextRecognition is false it reposts
     * RECOGNITION_THREAD_WAIT_TIMER_EXPIRED after this many milliseconds and checks again.
     */
    private static final int CHECK_FINISH_THREAD_DURATION = 100;

    private static final int DM_CAMERA_OFF = 0;
    private static final int DM_CAMERA_ON  = 1;

    /**
     * The flip distance is multiplied by the display density in startRotateAnimation3d, so on a
     * density of 3 the camera sits at 39000; the duration is the length of the 180-degree Y
     * rotation.
     */
    private static final int FLIP_ANIMATION_IMAGE_CAMERA_DISTANCE = 13000;
    private static final int FLIP_ANIMATION_DURATION = 1000;

    private static final int HALF_SHUTTER_DURATION = 300;

    // Decode image.
    DecodeImageUtils decodeImage;

    /**
     * Delay before a queued START_AUTO_FOCUS runs when continuous AF is on; onKeyUp removes the
     * pending message, so a quick release cancels this focus request.
     */
    private static final int DELAY_TIME_TO_START_AUTO_FOCUS = 350;

    // OCR Engine State.
    private static final int CHECK_ORIENT_DURATION = 800;
    /**
     * Action states. IDLE blocks the shutter release and preview detection; INITIALIZED is the one
     * state in which isPrevRecogAvailable can pass; REGOGNIZE_PROCESSING is set before a frame is
     * requested, and the rotate helpers copy their result back only while it still holds.
     */
    public static final int OCRSTATE_IDLE = 0;
    public static final int OCRSTATE_INITIALIZED = 1;
    public static final int OCRSTATE_REGOGNIZE_PROCESSING = 2;

    // --------[Capture State]------------------------------------------------
    public static final int OCR_STATE_CAPTURE_INIT = 0;
    public static final int OCR_STATE_CAPTURE_IMGSAVING = 1;
    public static final int OCR_STATE_CAPTURE_IMGSAVED = 2;
    public static final int OCR_STATE_CAPTURE_RECOGNIZING = 3;
    public static final int OCR_STATE_CAPTURE_RECOGNIZED = 4;
    public static final int OCR_STATE_CAPTURE_SENDRESULT = 5;
    public static final int OCR_STATE_CAPTURE_DONE = 6;
    /**
     * Indexed by the capture state values in setCaptureStates for logging, so those values must
     * stay in 0..6 to match the array; a value outside that range would throw there.
     */
    private final String[] mStrCaptureStates = { "init", "saving...",
            "saved", "recognizing...", "recognized", "sendresult", "done" };

    /**
     * onSaveInstanceState and onRestoreInstanceState spell these keys as string literals with the
     * same text, so a key renamed here must be renamed there as well.
     */
    private static final String OCR_BUNDLE_OCRFLASH_MODE = "OCR_BUNDLE_OCRFLASH_MODE";
    private static final String OCR_BUNDLE_FLASH_TORCH_LIGHT_DIM = "OCR_BUNDLE_FLASH_TORCH_LIGHT_DIM";
    private static final String OCR_BUNDLE_FLASH_LOW_BATTERY_DIM = "OCR_BUNDLE_FLASH_LOW_BATTERY_DIM";
    private static final String OCR_BUNDLE_FLASH_LOW_TEMPOTURE_DIM = "OCR_BUNDLE_FLASH_LOW_TEMPOTURE_DIM";
    private static final String OCR_BUNDLE_FLASH_HIGH_TEMPOTURE_DIM = "OCR_BUNDLE_FLASH_HIGH_TEMPOTURE_DIM";
    private static final String OCR_BUNDLE_LOW_BATTERY_POPUP_SHOW = "OCR_BUNDLE_LOW_BATTERY_POPUP_SHOW";

    private Rect mScreenRect;
    /**
     * Inner box built by calculateMinimunBizcardSize; checkCaptureCondition accepts a detected
     * card only when its rectangle reaches past this box on all four sides.
     */
    private Rect mDetectedCardMinimumEdge;
    private int mCaptureStates;
    private static float MAX_SCALE_RATIO = (float) 1.0;
    // --------[Capture State]------------------------------------------------

    // OCR recognition No.
    private static final int OCR_PREV_RECOGNITION = 1;
    /**
     * These values are used twice: as message codes for OCRHandler and as values of
     * mOCRRecogState, where OCR_PREV_EDGE_DETECTION marks a preview detection in progress and
     * OCR_PREV_RECOGNITION marks none.
     */
    private static final int OCR_PREV_EDGE_DETECTION = 2;
    private static final int OCR_JPEG_RECOGNITION = 3;

    /**
     * Filled by setOCROrientationPreviewBuf for each frame: the sensor and preview sizes are the
     * engine's preview width and height, swapped for the quarter-turn cases, and the margins are
     * the crop given to the rotate helpers.
     */
    public int nOCRPreviewWidth;
    public int nOCRPreviewHeight;
    public int nOCRPreviewMarginLeft;
    public int nOCRPreviewMarginRight;
    public int nOCRPreviewMarginTop;
    public int nOCRPreviewMarginBottom;
    public int nOCRPreviewSensorWidth;
    public int nOCRPreviewSensorHeight;
    /**
     * Size of the cropped, upright luma image that the rotate helpers leave at the front of
     * mPreviewData; ocrRecognizePreviewData passes these two values to native frame detection as
     * the image size.
     */
    public int nOCRPreviewSensorDetectWidth;
    public int nOCRPreviewSensorDetectHeight;
    /**
     * Set true on every full onResume and read through getnOCRNameCardCaptureModeType; being
     * static, its value is shared by every instance of this activity.
     */
    public static boolean nOcrNameCardCaptureMode = false;
    /**
     * Reloaded from Feature on every onResume; startOCRDetectTimer picks the short or the long
     * value as the delay of OCR_DETECT_EXPIRED.
     */
    private static int OCR_DETECT_DURATION = Feature.OCR_DETECT_DURATION;
    private static int OCR_DETECT_DURATION_LONG = Feature.OCR_DETECT_DURATION_LONG;
    public static int OCR_SOUND_RECOGNITION = 6;

    /**
     * Preview-to-screen scale set by calculateScreenRatio; getDetectedRect multiplies detected
     * corners by these only when Feature.IS_DIFFERENT_RESOLUTION_BETWEEN_LCD_AND_PREVIEW is set.
     */
    private float mScreenWidthRatio;
    private float mScreenHeightRatio;

    private String mImagePathBack;
    private String mImagePathFront;
    /**
     * Zoom value when the pinch began; onScale adds the whole-gesture delta to this value instead
     * of stepping from the last value, so rounding does not pile up over many events.
     */
    private int mInitialZoomValueOnScaleBegin;
    private Uri mSaveUri;
    private boolean mTextRecognition;

    /**
     * Held by the preview detection thread across the whole rotate-and-detect step; the counter is
     * only written to the log.
     */
    private final Lock mRecogLock = new ReentrantLock();
    private int mRecogLockNum = 0;
    /**
     * Set by onConfigurationChanged on rotation and cleared when CHECK_ORIENT_EXPIRED runs; while
     * set, a new preview thread returns at once and resizePreviewAspectRatio swaps the view's
     * width and height.
     */
    private boolean mIsConfigurationChanged = false;
    /**
     * Set in onDestroy before the engine is closed; mMainHandler, mBroadcastReceiver,
     * onFocusStateChanged and onImageStoringCompleted test it and return, so late callbacks do
     * nothing on a torn-down screen.
     */
    private boolean mIsDestroying = false;
    private boolean mTouchAutoFocusActive = false;
    private static String DEFAULT_CSC_FILE = CscParser.getCustomerPath();

    private SemDvfsManager mDvfsFreqManager = null;
    private SemDvfsManager mDvfsFreqManagerForMax = null;
    private SemDvfsManager mDvfsCoreManager = null;

    private int[] supportedCPUFreqTable;
    private int[] supportedCPUCoreTable;

    /**
     * Pinch-zoom overshoot tracking. mOverValue is how far the raw target went past the top or
     * below zero; subtracting it lets a reversed pinch change the zoom at once instead of first
     * winding back the overshoot. Example: start 10, max 30: callback 28 gives overshoot 8 and
     * zoom 30; reversing to 26 gives 10 + 26 - 8 = 28.
     */
    private int mPreviousCallbackValue = 0;
    private int mOverValue = 0;
    private int mPreOvervalue = 0;
    private int mMaxZoomRatioForOCR = 0;
    private boolean mIsTouchDown = false;
    private TwScaleZoomRect mScaleZoomRect = null;
    private int mNumberOfPointer = 0;
    private static final int NUM_POINTER_ALLOWED_FOR_PINCH = 2;

    /**
     * Raw EXTRA_LEVEL from the last battery broadcast, compared directly with the low battery
     * thresholds; it stays 100 until the first ACTION_BATTERY_CHANGED arrives.
     */
    private int mBattLevel = 100;
    /**
     * One-shot permit for restartTouchAutoFocus: set by cancelTouchAutoFocus and by the touch and
     * edge focus paths, and cleared by restartTouchAutoFocus and resetFocusDueToZoom.
     */
    private boolean mChkAllowFocusTouch = false;

    /**
     * Scratch buffer for the rotate helpers, reused between frames; setOCROrientationPreviewBuf
     * allocates a new one only when the preview data length changes.
     */
    private byte[] mPreviewRotateTemp = null;
    private Thread mPreviewRecogThread = null;
    private Thread mCaptureRecogThread = null;

    private int QUICKMENU_HEIGHT = 1440;
    private int QUICKMENU_ITEM_HEIGHT = 180;
    /**
     * Evaluates to 180 / 1440 = 0.125.
     */
    private float MIN_SCALE_RATIO = (float) QUICKMENU_ITEM_HEIGHT
            / QUICKMENU_HEIGHT;

    private ImageButton mPreviewIconCapture = null;
    private ImageButton mPreviewIconModeMenu = null;
    private ImageButton mPreviewIconLoadImage = null;
    private ImageButton mPreviewIconFlash = null;
    private ImageButton mPreviewIconSettings = null;
    private TextView mPreviewTextModeMenu = null;
    private TextView mCaptureGuideText = null;


    // Main state
    protected int mOCRActionState = OCRSTATE_IDLE;
    /**
     * OCR_PREV_EDGE_DETECTION while a preview thread is rotating and detecting,
     * OCR_PREV_RECOGNITION otherwise; a preview thread that finds the former returns at once so
     * two detections do not overlap.
     */
    protected int mOCRRecogState = OCR_PREV_RECOGNITION;
    /**
     * Set when the shutter release goes to the engine; while true, the detect timer,
     * isPrevRecogAvailableExceptFocus and ocrRecognizePreviewData all skip preview detection.
     * onResume, onRotateResume and the failure or dual-front result paths clear it.
     */
    protected boolean mOCRCapturingState = false;
    /**
     * Set when CHECK_ORIENT_EXPIRED has applied the display orientation and armed detection;
     * FORCE_CAMERA_RESTART clears it before restarting the preview.
     */
    protected boolean mOCROrientDetectState = false;
    /**
     * True from a volume-key zoom or pinch start until hideZoomBarAction; while true
     * isPrevRecogAvailableExceptFocus returns false, so the detect timer keeps re-arming without
     * taking frames.
     */
    private boolean mOCRZoomingState = false;
    /**
     * The detect timer stops without re-arming while this is false; onPause clears it and onResume
     * and onRotateResume set it again.
     */
    private boolean mOCRPreviewState = false;
    /**
     * Mirrors onWindowFocusChanged; losing focus makes preview detection unavailable, so dialogs
     * or other windows on top pause card detection.
     */
    private boolean mWindowFocusState = true;
    /**
     * Chooses which thread onPause joins: the capture recognition thread when true, the preview
     * detection thread when false.
     */
    private boolean mOCRCaptureMode = true; // OCR Capture mode

    // Dialog.
    private AlertDialog mLoadImageCanceled = null;
    private AlertDialog mOCRMoblieKeyboardCoverDialog = null; // Cover state.
    private AlertDialog mMultiWindowDialog = null;

    // Progress.
    private ProgressDialogHelper mProgressBar = null;
    private AlertDialog mEosNoticeDialog = null;

    // Audio manager object.
    private AudioManager mAudioManager = null;

    private Toast mSecurityToast = null;
    private Toast mNotSupportZoomToast = null;

    /**
     * Once true, the flash-disabled popup is not raised again by battery broadcasts; it is saved
     * and restored with the instance state and cleared when the level rises above the warning
     * level.
     */
    protected boolean mLowBatteryDisableFlashPopupDisplayed = false;

    protected boolean mEnableDuringCall = false;

    // VT Call
    protected boolean mCheckVTCalling = false;

    /**
     * Guards the gallery button against a second tap before the picker returns; onResume and an
     * ActivityNotFoundException clear it.
     */
    private boolean        mIsLoagImageClicked       = false;

    UpdateCheckThread mUpdateCheckThread = null;

    /**
     * Four corner points as x,y pairs from native frame detection, or null when nothing was found.
     * getDetectedRect reads points 0 and 3 as the left side, 0 and 1 as the top, 1 and 2 as the
     * right and 2 and 3 as the bottom.
     */
    private int[] mDetectedCardEdge = new int[8];
    /**
     * False when the recognizer returned no text or the parser found nothing;
     * RECOGNITION_THREAD_FINISHED and LastContentUriCallback then take the restart-and-toast path
     * instead of showing the result.
     */
    private boolean mIsRecogSuccess = true;

    private boolean mIsSurfaceInvisible = false;

    /**
     * From the IS_FROM_CONTACT launch extra; in this mode results go back to the caller through
     * setResult and finish instead of opening the result editor.
     */
    private boolean mCreateContactMode = false;


    /**
     * Set when the permission screen was started; onResume then does only super.onResume, because
     * onCreate returned early and left the engine and settings null. onStop clears it.
     */
    private boolean mIsPermissionChecked = false;
    /**
     * True at the start of each flip; the first update past the halfway point swaps the front and
     * back images and clears it, so the swap happens once per flip.
     */
    private boolean mVisiblitySwapped = true;
    /**
     * Set when the loaded image's EXIF user comment is "SnapBizCardImage"; onFinishRecognition
     * then copies the file to a temp path and uses the decoded bitmap as it is instead of cropping
     * pixels again.
     */
    private boolean mIsSnapBizCardImage = false;
    private boolean mIsSoftWareNavigation = false;

    private int mLeftLayoutMargin = 0;
    private int mRightLayoutMargin = 0;
    private Uri mLoadImageUri = null;

    /**
     * Main-thread handler for the timers and state steps. It drops every message once
     * mIsDestroying is set; onDestroy also sets the field to null, which is why callers test it
     * before posting.
     */
    protected Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (DEBUG)
                Log.v(TAG, "[OCR] handleMessage :: msg.what = " + msg.what);

            if (mIsDestroying)
                return;

            switch (msg.what) {

            case FORCE_CAMERA_RESTART:
                Log.v(TAG, "[OCR] Force camera restart");
                mOCROrientDetectState = false;
                onReStartPreview();
                break;

            case AF_HIDE_RECT_TIMER: {
                stopAFHideRectTimer();
                break;
            }

            case START_AUTO_FOCUS:
                Log.v(TAG, "[OCR] onFocusStateChanged : START_AUTO_FOCUS");
                if (mOCREngine == null) {
                    Log.e(TAG, "[OCR] MainHandler(START_AUTO_FOCUS) : mOCREngine is null => skip !!");
                    break;
                }

                mOCREngine.scheduleAutoFocus();
                break;

            // cancelTouchAutoFocus sets mChkAllowFocusTouch, and that is what lets
            // restartTouchAutoFocus schedule a new touch focus right after.
            case AF_WAIT_TIMER_EXPIRED:
                Log.v(TAG, "[OCR] onFocusStateChanged : AF_WAIT_TIMER_EXPIRED");
                cancelTouchAutoFocus();
                restartTouchAutoFocus();
                break;

            case OCR_DETECT_EXPIRED:
                if (DEBUG)
                    Log.i(TAG, "[mycheck]0. OCR_DETECT_EXPIRED : in");

                // This check and the two below end the detect loop without re-arming it; polling
                // resumes only when some other path calls startOCRDetectTimer, such as a focus
                // change, a zoom end or the orientation check.
                if (!mOCRPreviewState) {
                    Log.i(TAG, "[OCR] MainHandler(OCR_DETECT_EXPIRED) : Detect state : false => cancel recognition !!");
                    break;
                }

                if (mOCRCapturingState) {
                    Log.i(TAG, "[OCR] MainHandler(OCR_DETECT_EXPIRED) : Capturing... => cancel recognition !!");
                    break;
                }

                if (mOCREngine == null) {
                    Log.i(TAG, "[OCR] MainHandler(OCR_DETECT_EXPIRED) : mOCREngine is null => cancel recognition !!");
                    break;
                }

                // When detection is allowed, the state is marked as processing before the engine
                // is asked for a frame, so further ticks fail the check until the preview thread
                // sets INITIALIZED again; otherwise the short timer is simply re-armed.
                if (isPrevRecogAvailable()) {
                    setOCRActionState(OCRSTATE_REGOGNIZE_PROCESSING);
                    mOCREngine.setOCRPreviewDetectStart();

                } else {
                    startOCRDetectTimer(true, OCR_PREV_EDGE_DETECTION);
                }
                break;

            // Dismisses the notice dialog first so that it does not sit over the recognition
            // progress bar that is started next.
            case START_CAPTURE_PROGRESS_TIMER_EXPIRED:
                if (mEosNoticeDialog != null) {
                    mEosNoticeDialog.dismiss();
                }
                if (mProgressBar != null) {
                    mProgressBar.onStart();
                }
                break;

            case STOP_CAPTURE_PROGRESS_TIMER_EXPIRED:
                if (mProgressBar != null) {
                    mProgressBar.onStop();
                }
                break;

            case SCAN_WAIT_TIMER_EXPIRED:
                Log.i(TAG, "~!@~!@# onLaunchPost #1");
                onLaunchPost();
                break;

            case RESULT_IMAGE_DISPLAY_EXPIRED:
                Log.i(TAG, "~!@~!@# onLaunchPost #2");
                onLaunchPost();
                break;

            // Fades the flip view out over ANIMATION_DURATION; at the end the views are hidden,
            // the view is turned back 180 degrees and the launch step runs.
            case DUAL_FRONT_RESULT_IMAGE_DISPLAY_EXPIRED:
                findViewById(R.id.result_view).setVisibility(View.GONE);
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(ANIMATION_DURATION);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // onLaunchPost runs only when both views are still found; if either is
                        // gone, this animation ends without moving on to the back side.
                        if(findViewById(R.id.preview_rotate_animation_view) != null &&
                           findViewById(R.id.preview_imageViewOfPostView) != null) {
                            findViewById(R.id.preview_rotate_animation_view).setVisibility(View.GONE);
                            findViewById(R.id.preview_imageViewOfPostView).setVisibility(View.GONE);
                            reRotateAnimationView();
                            onLaunchPost();
                        }
                    }

                });

                findViewById(R.id.preview_rotate_animation_view).startAnimation(animation);
                break;

            case RECOGNITION_THREAD_WAIT_TIMER_EXPIRED:
                Log.v(TAG, "[OCR] handleMessage :: wait for finishing thread");
                onFinishRecognitionThread();
                break;

            // A failed recognition goes straight to onLaunchPost, which restarts the preview with
            // a toast. A successful dual-front capture restarts the preview and tears down
            // mSubMain before the result shows, and LastContentUriCallback rebuilds the layout for
            // the back side.
            case RECOGNITION_THREAD_FINISHED:
                setCaptureStates(OCR_STATE_CAPTURE_SENDRESULT);
                Log.i(TAG, "~!@~!@# showResultImage");
                if (!mIsRecogSuccess) {
                    onLaunchPost();
                } else {
                    if (mModeState == MODE_DOUBLE_FRONT) {
                        onReStartPreview();
                        onRotateClear();
                    }
                    showResultImage();
                }
                break;
            case DRAW_DETECTED_EDGE_FIT_FOR_CAPTURE:
                fitEdgeCueForNameCard();
                break;

            // Arrives CHECK_ORIENT_DURATION after onStartingPreviewCompleted. It reapplies the
            // display orientation, sets INITIALIZED so isPrevRecogAvailable can pass, and starts
            // the detect loop; the rotation it reads is only logged.
            case CHECK_ORIENT_EXPIRED:
                if (mOCREngine == null) {
                    Log.e(TAG, "[OCR] MainHandler(CHECK_ORIENT_EXPIRED) : mOCREngine is null => skip !!");
                    break;
                }

                int nOrientation = OCR.this.getWindowManager().getDefaultDisplay().getRotation();
                Log.v(TAG, "[OCR] CHECK_ORIENT_EXPIRED : current orientation : " + nOrientation);
                mIsConfigurationChanged = false;

                /** OCR detect process. ***/
                mOCREngine.setCameraDisplayOrientation();
                mOCROrientDetectState = true;
                setOCRActionState(OCRSTATE_INITIALIZED);
                startOCRDetectTimer( true, 0);
                break;

            default:
                break;
            }
        }
    };

    /**
     * Registered in initIntentFilter under the "FinishActivityAfterSaveResult" action and
     * unregistered only in onDestroy, unlike mBroadcastReceiver, which onPause removes.
     */
    private BroadcastReceiver mFinishActivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "Finish activity receiver");
            finish();
        }
    };

    /**
     * Requests transient music focus; mAudioFocusListener ignores focus changes, and
     * resumeAudioPlayback, called from onPause, gives the focus back.
     */
    public void pauseAudioPlayback() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void resumeAudioPlayback() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    /**
     * One receiver serves every filter registered in initIntentFilter, initIntentFilterBattery and
     * checkBatteryStatus, so each action is told apart by its string. The first checks are
     * separate ifs; the media, battery, security and shutdown actions form one else-if chain.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v("OCR", "[OCR] onReceive [" + action + "]");

            if (mIsDestroying) {
                Log.e("OCR", "[OCR] onReceive - camera is destroying");
                return;
            }

            // A closed cover ends the screen; returning here keeps the remaining checks from
            // touching a finishing activity.
            if ("com.samsung.cover.OPEN".equals(action)) {
                boolean coverOpen = intent.getExtras().getBoolean("coverOpen", false);
                Log.i("OCR", "[OCR] ClearCover Open, coverOpen : " + coverOpen);

                if (!coverOpen) {
                    finish();
                    return;
                }
            }

            if ("android.intent.action.ACTION_ASSISTIVE_OFF".equals(action)) {
                setFlashState(2, false);
            }

            // Flash slot 1 follows this broadcast. When the limit starts while the slot is clear,
            // the flash is switched off, the slot is set and a toast is shown; when it ends while
            // the slot is set, the slot is cleared and the stored light mode is applied again.
            if ("com.samsung.intent.action.SIOP_LEVEL_CHANGED".equals(action)) {
                boolean bLimitFlash = intent.getExtras().getBoolean("flash_led_disable", false);
                boolean bPrevFlashState = getFlashState(1);
                Log.e("OCR", "[OCR] bLimitFlash - " + bLimitFlash);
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
                if (!Feature.OCR_EXTERNAL_STORAGE_NOT_SUPPORT) {
                    Log.d("OCR", "GD/ Test");
                    checkStorage();
                }
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                handleBatteryChanged(intent);
            } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
                if (mBattLevel <= LOW_BATTERY_THRESHOLD_VALUE) {
                    handleLowBattery(false);
                } else if (Feature.CAMERA_FLASH && !mLowBatteryDisableFlashPopupDisplayed) {
                    handlePluggedLowBattery(false);
                }
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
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
            } else if (INTENT_MSG_SECURITY.equals(action)) {
                Log.v("OCR", "[OCR] INTENT_MSG_SECURITY");
            } else if ("POWER_OFF_ANIMATION_START".equals(action)) {
                Log.v("OCR", "[OCR] onReceive shutdown");
            }

            if ("com.sec.android.sidesync.source.SIDESYNC_CHANGE_SINK_WORK".equals(action)) {
                Log.d("OCR", "intent is comming from "+ "com.sec.android.sidesync.source.SIDESYNC_CHANGE_SINK_WORK");
                Toast.makeText(getApplicationContext(), R.string.unable_launch_camera_while_sidesync,
                Toast.LENGTH_LONG).show();
                OCR.this.finish();
            }
        }
    };

    /**
     * Focus changes are ignored; the listener exists only so that requestAudioFocus and
     * abandonAudioFocus have an object to pair on.
     */
    protected AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Posted one second after the last pinch event. resetScaleDetector removes the zoom bar and
     * builds a new detector; a NullPointerException from it is ignored so that hideZoomBarAction
     * still runs and detection restarts.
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

    /**
     * Main-thread handler for results from the worker paths: the preview thread posts
     * OCR_PREV_EDGE_DETECTION, and onFinishRecognition posts OCR_JPEG_RECOGNITION on both success
     * and failure.
     */
    public Handler OCRHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("OCR", "[OCR] OCRHandler Message: what= " + msg.what);
            switch (msg.what) {
                case OCR_PREV_RECOGNITION:
                    if (DEBUG) {
                        Log.e("OCR", "[mycheck]detect 5 : OCRHandler(OCR_PREV_RECOGNITION) ++");
                    }
                    break;
                case OCR_PREV_EDGE_DETECTION:
                    updateDetectedNameCardEdge();
                    break;
                // Marks text recognition as running and then calls onFinishRecognitionThread,
                // which sees the flag set, moves the capture state to RECOGNIZED and queues
                // RECOGNITION_THREAD_FINISHED with no polling delay.
                case OCR_JPEG_RECOGNITION:
                    onChangeRecognitionThread("Text", true);
                    onFinishRecognitionThread();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles only the flash and mode buttons; the flash gets the label followed by the on or off
     * word, and a call for any other view does nothing.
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
     * Must run before the layout sizes are computed, because initLayout, getDetectedRect and
     * calculateScreenRatio read mLeftLayoutMargin and mRightLayoutMargin; with no software
     * navigation bar both are zero and the preview fills the width.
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
     * Called from onResume, onRotateResume and the back key in dual-back mode. It inflates and
     * adds mSubMain only when it is null, so onRotateClear must null it first to force a fresh
     * layout; the buttons end up disabled until setPreviewButtonEnable runs.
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

        // Guide width is the usable width minus the guide's two side margins and the navigation
        // margins; for example 1080 wide with guide margins of 40 each and no navigation margins
        // gives 1000.
        int edgeCueWidth = (mIsSoftWareNavigation ? getScreenWidthWithNaviBar() : mScreenWidth)
                - ((int) getResources().getDimension(R.dimen.preview_businesscard_edge_guide_margin_left))
                - ((int) getResources().getDimension(R.dimen.preview_businesscard_edge_guide_margin_right))
                - mLeftLayoutMargin - mRightLayoutMargin;

        // On the first call after the layout is built the cue views are looked up. On later calls
        // the cue is shown again with all four corner marks hidden.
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
        // Centers the mode label under the mode icon whenever the label's layout changes. Example:
        // width 1080, right margin 40, icon 120, padding 20 and no navigation margin put the icon
        // at 900, so a 160-wide label goes to 900 + (120 - 160) / 2 = 880.
        mPreviewTextModeMenu.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int modeIconPosX = (mIsSoftWareNavigation ? getScreenWidthWithNaviBar() : mScreenWidth) -
                    (int) getResources().getDimension(R.dimen.preview_mode_button_right_margin) -
                    (int) getResources().getDimension(R.dimen.mode_icon_width) -
                    (int) getResources().getDimension(R.dimen.mode_icon_right_padding) -
                    mRightLayoutMargin;
                int modeTextWidth = right-left;
                float modeTextPosX  = modeIconPosX + (((int)getResources().getDimension(R.dimen.mode_icon_width) -
                    modeTextWidth)/2.0f);
                mPreviewTextModeMenu.setX(modeTextPosX);
            }
        });
        // Loading an image from the gallery is enabled only in single mode; both dual modes turn
        // the button off.
        if (mModeState == MODE_SINGLE) {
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
            mCaptureGuideText.setVisibility(View.VISIBLE);
            if (mModeState == MODE_DOUBLE_BACK) {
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

        // The buttons stay unclickable until setPreviewButtonEnable runs, which onResume and
        // onRotateResume do after this call.
        setPreviewButtonDisable();
        if (Feature.BCR_TESTMODE) { // for debugging
            findViewById(R.id.testEdge).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses getRealSize, which counts the navigation bar, unlike the getSize used in setScreenSize;
     * the orientation and the height are read but only the width is returned.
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
     * Detaches the whole sub layout from its parent and nulls it, with the edge cue taken from it,
     * so the next initLayout builds it again and looks the cue views up in the new one.
     */
    private void onRotateClear() {
        if (mSubMain != null) {
            Util.unbindView(mSubMain);
            mSubMain.removeAllViews();
            ((ViewManager) mSubMain.getParent()).removeView(mSubMain);
            mSubMain = null;
            mEdgeCue = null;
        }
    }

    /**
     * Rebuilds the capture screen after onRotateClear or a finished dual-front step: it applies
     * the orientation, lays out again, resets the capture state and enables the buttons. Engine
     * requests are cleared only when the preview has already started.
     */
    private void onRotateResume() {
        restartInactivityTimer();

        if (mOCREngine != null) {
            mOCREngine.setCameraDisplayOrientation();
        }
        setOCRActivityOrientation(getApplicationContext().getResources().getConfiguration().orientation);
        initLayout();
        setCaptureStates(OCR_STATE_CAPTURE_INIT);

        mOCRZoomingState = false;
        mOCRPreviewState = true;
        setPreviewButtonEnable();

        if (mOCREngine != null && isPreviewStarted()) {
            mOCREngine.clearRequest();
        }
        mOCRCapturingState = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("OCR", "onConfigurationChagned : " + newConfig);

        // Only an orientation change tears down and rebuilds the layout; other configuration
        // changes go straight to the keyboard cover check.
        if (AbstractOCRActivity.getOCRActivityOrientation() != newConfig.orientation) {
            mIsConfigurationChanged = true;
            onRotateClear();
            onRotateResume();
        }
        Configuration conf = getResources().getConfiguration();
        try {
            Class confClass = conf.getClass();
            // The cover fields are read by reflection; on a build without them
            // NoSuchFieldException is caught and printed, and no dialog is shown.
            if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD")) {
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
     * Flash slots 0, 1 and 3 are checked in that order, and the first one set blocks the change
     * with its own toast. Only when none is set is the flash mode written, 4 for on and 0 for off,
     * with the light mode mirrored when Feature.OCR_LIGHTMODE_RESTORE is set.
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

    /**
     * Any nonzero mode shows the on icon and label; zero shows off.
     */
    protected void handleFlashModeChanged(int nFlash) {
        Log.v("OCR", "flashIcon / handleFlashModeChanged, flashMode = " + nFlash);
        if (Feature.CAMERA_FLASH && mPreviewIconFlash != null) {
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
        // Boosts the DVFS managers for the startup work; onPause asks for the same boost while the
        // engine is torn down.
        acquireDVFSMax(2000);
        super.onCreate(savedInstanceState);

        Util.setResource(this);

        Intent intent = super.getIntent();

        // setFlags replaces every flag on the stored launch intent with FLAG_ACTIVITY_NEW_TASK;
        // onResume does the same again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Window win = getWindow();
        win.getDecorView().setSystemUiVisibility(win.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        Log.v("OCR", "[OCR] onCreate");

        setOCRActionState(OCRSTATE_IDLE);

        // The dual or single mode comes from the START_BACK_FRONT extra, with 0 used when the
        // extra is absent.
        mModeState = intent.getIntExtra("START_BACK_FRONT", 0);

        // Returning here leaves mOCRSettings, mOCREngine and the layout null; the set
        // mIsPermissionChecked makes onResume skip its setup, and onStop clears it for the next
        // start.
        if ( PermissionUtils.startPermissionActivity(this) ) {
            mIsPermissionChecked = true;
            /* if permission page is shown, just stop loading more contents, return here */
            return;
        }

        /* initialize some settings */
        mOCRSettings = new OCRSettings(this);
        mOCRSettings.resetObservers();
        mOCRSettings.registerOCRSettingsChangedObserver(this);

        // With the light-mode feature the on state comes from the stored light mode and the camera
        // flash mode is not rewritten; otherwise the stored flash mode is read and written back
        // with the second argument true.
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
        setCaptureStates(OCR_STATE_CAPTURE_INIT);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        getOCRSettings().initializeCamera();
        initCameraSound();

        if (mIsDestroying) {
            // onCreate() can be called while previous instance destroying.
            Log.e("OCR", "onCreate mIsDestroying is true, force set to false.");
            mIsDestroying = false;
        }

        mDecor = getWindow().getDecorView();
        mScreenRect = new Rect();
        // Keeps mScreenRect equal to the visible display frame whenever the system UI visibility
        // changes.
        mDecor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                    mDecor.getWindowVisibleDisplayFrame(mScreenRect);
            }
        });
    }

    /**
     * Runs on every full onResume. Each filter is registered on mBroadcastReceiver, so the single
     * unregisterReceiver in onPause removes them all; only the finish receiver stays until
     * onDestroy.
     */
    private void initIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // With the "file" data scheme, the media actions match only intents whose data uses a file
        // URI.
        intentFilter.addDataScheme("file");
        registerReceiver(mBroadcastReceiver, intentFilter);

        final IntentFilter intentFilterSecurity = new IntentFilter();
        intentFilterSecurity.addAction(INTENT_MSG_SECURITY);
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
        intentFilterSIOP.addAction("com.samsung.intent.action.SIOP_LEVEL_CHANGED");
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
        // An app-internal action string; any sender of it closes this screen through
        // mFinishActivityReceiver.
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

    /**
     * Runs on each full onResume: the engine listeners are set again, storage is checked and a
     * fresh ScaleGestureDetector drops any half-done gesture.
     */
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
        setIntent(intent);
    }

    /**
     * Walks the view tree depth first: it clears the background callback and the drawing cache,
     * hides the view, handles the children, then removes them from the group.
     */
    private void unbindDrawables(View rootView) {
        if (rootView != null) {
            if (rootView.getBackground() != null) {
                rootView.getBackground().setCallback(null);
            }
            rootView.destroyDrawingCache();
            rootView.removeCallbacks(null);
            rootView.setVisibility(View.GONE);

            if (rootView instanceof ViewGroup) {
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
        mIsPermissionChecked = false;
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.v("OCR", "[OCR] onPause");
        acquireDVFSMax(2000);

        // Every timer message is removed before the threads are joined, so no handler step can
        // re-arm detection or start focus while the screen shuts down.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mHideScaleZoomRect);
            mMainHandler.removeMessages(AF_WAIT_TIMER_EXPIRED);
            mMainHandler.removeMessages(START_AUTO_FOCUS);
            mMainHandler.removeMessages(OCR_DETECT_EXPIRED);
            mMainHandler.removeMessages(SCAN_WAIT_TIMER_EXPIRED);
            mMainHandler.removeMessages(CHECK_ORIENT_EXPIRED);
            mMainHandler.removeMessages(START_CAPTURE_PROGRESS_TIMER_EXPIRED);
            mMainHandler.removeMessages(STOP_CAPTURE_PROGRESS_TIMER_EXPIRED);
            mMainHandler.removeMessages(FORCE_CAMERA_RESTART);
            mMainHandler.removeMessages(RECOGNITION_THREAD_WAIT_TIMER_EXPIRED);
            mMainHandler.removeMessages(RECOGNITION_THREAD_FINISHED);
            mMainHandler.removeMessages(DRAW_DETECTED_EDGE_FIT_FOR_CAPTURE);
            mMainHandler.removeMessages(RESULT_IMAGE_DISPLAY_EXPIRED);
            mMainHandler.removeMessages(DUAL_FRONT_RESULT_IMAGE_DISPLAY_EXPIRED);
            mMainHandler.removeMessages(START_QUICK_SETTING_VI);
            mMainHandler.removeMessages(AF_HIDE_RECT_TIMER);
            stopAFWaitTimer();
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.transparent, getTheme())));

        // Setting IDLE and clearing mOCRPreviewState makes isPrevRecogAvailable fail and makes the
        // rotate helpers skip their copy-back, so a frame still being processed is dropped.
        setOCRActionState(OCRSTATE_IDLE);
        mOCRPreviewState = false;
        stopOCRDetectTimer();

        setCaptureStates(OCR_STATE_CAPTURE_INIT);

        Window win = getWindow();
        if (win.getDecorView() != null) {
            win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Joining blocks the main thread until the chosen recognition thread ends; a null thread
        // is skipped.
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

        // The engine's own threads are joined before the receiver is unregistered and the engine
        // is shut down, so none of them is mid-step when the state changes.
        if(mOCREngine != null){
            mOCREngine.waitForEngineStartingThread();
            mOCREngine.waitForStartPreviewThreadComplete();
            mOCREngine.waitForCurrentSearchingLastContentUri();
            mOCREngine.waitForCurrentPictureSaving();
        }

        // onResume can return before initIntentFilter runs, for example on the permission path;
        // unregisterReceiver then throws IllegalArgumentException, which is ignored.
        try {
            if (mBroadcastReceiver != null ) {
                unregisterReceiver(mBroadcastReceiver);
            }
        } catch (IllegalArgumentException ie) {
        }

        onFocusStateChanged(0);
        hideAllDlg();

        // The engine goes to SHUTDOWN at once. If it was doing anything, preview and engine are
        // stopped synchronously, requests are cleared and SHUTDOWN is set again after the stops,
        // before the engine's own pause.
        if(mOCREngine != null){
            int previousState = mOCREngine.mCurrentState.getId();
            mOCREngine.changeEngineState(AbstractCeState.CE_STATE_SHUTDOWN);
            if (previousState != AbstractCeState.CE_STATE_IDLE) {
                // engine was running: stop it synchronously
                mOCREngine.doStopPreviewSync();
                mOCREngine.doStopEngineSync();
                mOCREngine.clearRequest();
                mOCREngine.changeEngineState(AbstractCeState.CE_STATE_SHUTDOWN);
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

        // Cleared here so that only a pick returned through onActivityResult, which runs after
        // this pause, sets it again for onResume to decode.
        mIsLoadImageRecognition = false;
        resumeAudioPlayback();

        super.onPause();
    }

    /**
     * Waits for engine work still running, stops preview and engine synchronously, sets IDLE, then
     * schedules engine start, post-init, parameters and preview in that order. A pending
     * loaded-image recognition is dropped.
     */
    private void onReStartPreview() {
        if (mOCREngine != null) {
            Log.v("OCR", "[OCR] onReStartPreview");
            setOCRActionState(OCRSTATE_IDLE);
            mOCREngine.waitForEngineStartingThread();
            mOCREngine.waitForStartPreviewThreadComplete();
            mOCREngine.waitForCurrentSearchingLastContentUri();
            mOCREngine.waitForCurrentPictureSaving();
            Log.v("OCR", "[OCR] onReStartPreview restart");
            mOCREngine.doStopPreviewSync();
            mOCREngine.doStopEngineSync();
            mOCREngine.clearRequest();
            mOCREngine.changeEngineState(AbstractCeState.CE_STATE_IDLE);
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

        if (PermissionUtils.startPermissionActivity(this)) {
            mIsPermissionChecked = true;
        }
    }

	@SuppressLint("ShowToast")
	@Override
	protected void onResume() {
		Log.i("VerificationLog", "OnResume");
		Log.v("OCR", "[OCR] onResume");
		// onCreate returned early for the permission screen, so the engine and layout may be null
		// and nothing else is set up.
		if (mIsPermissionChecked) {
			Log.i("OCR", "Return Runtime permission is checked");
			super.onResume();
		} else {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			boolean isEosNoticeChecked = pref.getBoolean(KEY_EOS_NOTICE_POPUP, false);

			if (!isEosNoticeChecked) {
				showEosNoticeDialog(R.string.bcr_eos_popup_title,
						R.string.bcr_eos_popup_msg,	KEY_EOS_NOTICE_POPUP);
			}
			// Auto capture needs the feature and the preference, which defaults to true; when off,
			// ocrRecognizePreviewData never reports an edge and the guide texts change to their
			// auto-off wording.
			mAutoCaptureEnabled = (Feature.OCR_BUSINESSCARD_AUTO_CAPTURE && pref.getBoolean(
					KEY_SETTING_AUTO_CAPTURE_SWITCH, true));

			// Order matters: initLayout and calculateMinimunBizcardSize both read mScreenWidth and
			// mScreenHeight, which setScreenSize fills first.
			setScreenSize();
			initLayout();
			calculateMinimunBizcardSize();
			changeNavigationbarTheme(1);
			OCR_DETECT_DURATION = Feature.OCR_DETECT_DURATION;
			OCR_DETECT_DURATION_LONG = Feature.OCR_DETECT_DURATION_LONG;
			if (SemCscFeature.getInstance().getBoolean("CscFeature_Camera_SecurityMdmService")) {
				if (checkCameraStartCondition_Security()) {
					Log.d("OCR", "onResume CAMERA disable(0)");
					if (mSecurityToast == null) {
						mSecurityToast = Toast.makeText(this, R.string.camera_security_enter, Toast.LENGTH_SHORT);
					}
					mSecurityToast.show();
					// finish does not return from onResume, so the rest of this method still runs
					// until the activity is torn down; the same holds for the multi-window case
					// below.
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

			setOCRActionState(OCRSTATE_IDLE);
			mOCRZoomingState = false;
			mOCRPreviewState = true;
			setPreviewButtonEnable();
			
			// While a recognition is in flight the capture state is left as is, and the engine
			// blocks below that test isRecognizing are skipped, so the engine is not restarted
			// under it.
			if (!isRecognizing()) {
				setCaptureStates(OCR_STATE_CAPTURE_INIT);
			}
			super.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			nOcrNameCardCaptureMode = true;

			if (!nOcrNameCardCaptureMode) {
				finish();
			}
			Log.i("OCR", "[OCR] intent OCR_NAME_CARD_TYPE(-) : " + nOcrNameCardCaptureMode);

			Window win = getWindow();
			win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// A low-battery flash block left from the last session is lifted so the popup can show
			// again if the level is still low.
			if (getFlashState(0)) {
				mLowBatteryDisableFlashPopupDisplayed = false;
				setFlashState(0, false);
			}

			boolean flashMode = false;
			if (getOCRSettings().getCameraFlashMode() != 0) {
				flashMode = true;
			}
			// Applies the stored flash mode again; if a flash slot is still set, onFlashModeSelect
			// shows its toast instead of changing the mode.
			onFlashModeSelect(flashMode);
			if(SemCscFeature.getInstance().
	        		getBoolean("CscFeature_Camera_BatteryTemperatureCheck")){
				checkBatteryStatus();
	        }
			setFlashState(2, false);
			
			if (mOCREngine != null && !isRecognizing()) {
				mOCREngine.onResume();
				mOCREngine.clearRequest();
				mOCREngine.changeEngineState(AbstractCeState.CE_STATE_IDLE);
			}
			// Knox restriction policy may disable the camera
			Cursor cr = null;
			Uri uri = Uri.parse("content://com.sec.knox.provider/RestrictionPolicy1");
			if (uri != null) {
				cr = getContentResolver().query(uri, null, "isCameraEnabled", new String[] { "true" }, null);
			}
			try {
				if (cr != null) {
					// The first row is read and the value "false" counts as disabled; the engine
					// is then asked to go back, and the cursor is closed in finally on every path.
					cr.moveToFirst();
					String check = cr.getString(cr.getColumnIndex("isCameraEnabled"));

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
			// getCameraDisabled with a null admin reports whether any device admin has turned the
			// camera off.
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
			// With the CSC feature, a call blocks the camera only when checkCameraDuringCall does
			// not allow it, and a VT call check follows; without it, any ringing or off-hook call
			// blocks. These returns skip engine start and initRemains.
			if(Feature.SUPPORT_CAMERA_CSC_FEATURE){
				if(checkCameraStartCondition_Call()){
					checkCameraDuringCall();
					if (!mEnableDuringCall) {
						cannotStartCamera();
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
			// The synchronous start path is used once, when mbNeedToStartEngineSync is set and the
			// keyguard is not locked; the flag is cleared right after, so later resumes always
			// schedule the start.
			if (mOCREngine != null && !isRecognizing()) {
				if(Feature.CAMERA_START_ENGINE_SYNC){
					if (mbNeedToStartEngineSync && (!isKeyguardLocked())) {
						mOCREngine.doStartEngineAsync();
						mOCREngine.doSetAllParamsSync();
					}else{
						mOCREngine.scheduleStartEngine();
						mOCREngine.schedulePostInit();
						mOCREngine.scheduleSetAllParams();
						mOCREngine.scheduleChangeParameter(OCRSettings.MENUID_SHOOTINGMODE, getOCRSettings().getShootingMode());
					}
				}else{
					mOCREngine.scheduleStartEngine();
					mOCREngine.schedulePostInit();
					mOCREngine.scheduleSetAllParams();
					mOCREngine.scheduleChangeParameter(OCRSettings.MENUID_SHOOTINGMODE, getOCRSettings().getShootingMode());
				}
			}
			mbNeedToStartEngineSync = false;
			
			if (mOCREngine != null && !isRecognizing()) {
				mOCREngine.scheduleStartPreview();

				mOCREngine.updateStorage();
			}
			initRemains();
			mOCRCapturingState = false;
			mIsLoagImageClicked = false;
			OCRUtils.deleteTempFileByCaptureMode(getApplicationContext(), mModeState);

			// A pending loaded-image recognition is decoded again and reported as a JPEG
			// recognition. An image that cannot be decoded is dropped, and the preview started
			// above stays.
			if (mIsLoadImageRecognition) {
				if (decodeLoadedImage(mLoadImagePath, mLoadImageUri, false)) {
					onRecognitionStateChangedForJPEG();
				} else {
					mIsLoadImageRecognition = false;
				}
			}
			CheckMemory.setStorageVolume(this);
			
			super.onResume();
			Log.i("VerificationLog", "Excuted");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Log.v("OCR", "onWindowFocusChanged : " + hasWindowFocus);
		mWindowFocusState = hasWindowFocus;
		// Regaining focus starts detection at once if it is available, or re-arms the timer;
		// losing focus only records the flag, which makes the timer keep re-arming until focus
		// returns.
		if (hasWindowFocus && getOCRSettings() != null) {
			if (isPrevRecogAvailable()) {
				setOCRActionState(OCRSTATE_REGOGNIZE_PROCESSING);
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

		// Set before the engine is closed, so callbacks that arrive during or after the close see
		// it and return.
		mIsDestroying = true;
		if (mOCREngine != null) {
			mOCREngine.closeCamera();
			mOCREngine.mPreviewData = null; // Preview byte[]
		}
		mOCREngine = null;
		if (mParserManager != null) {
			mParserManager = null;
		}
		// Messages already queued keep their own reference to the handler; the mIsDestroying check
		// in handleMessage is what drops them.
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
		
		try {
			unregisterReceiver(mFinishActivityReceiver);
		} catch (IllegalArgumentException e) {
			Log.w("OCR", "mFinishActivityReceiver not registered : " + e);
		}

		/** ********** Resource release(AudioManager) ********** */
		if (mAudioManager != null) {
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
		// Releases the native library that onFinishModelConfig and
		// onRecognitionStateChangedForJPEG initialize; it runs after the engine is closed.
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
				setOCRActionState(OCRSTATE_REGOGNIZE_PROCESSING);
				mOCREngine.setOCRPreviewDetectStart();
			} else {
				startOCRDetectTimer(true, 6);
			}
		}
	}

	private void showZoomBarAction() {
		mOCRZoomingState = true;
	}

	@Override
	public boolean getnOCRNameCardCaptureModeType() {
		return nOcrNameCardCaptureMode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.d("OCR", "[OCR] onKeyDown()");
		Log.i("OCR", "check event onKeyDown : " + keyCode);
		boolean ret = true;
		boolean handleShutter = true;

		// All key downs are consumed while there is no engine or settings, or while a capture is
		// in progress.
		if (mOCREngine == null || getOCRSettings() == null || mOCREngine.isCapturing()) {
			return ret;
		}

		Log.v("OCR", "[OCR] onKeyDown():handling onKeyDown event from Activity class");

		switch (keyCode) {
		// Consumed on key down; the back action is taken in onKeyUp.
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
			if (!Feature.CAMERA_FOCUS && !mOCREngine.isFinishOneShotPreviewCallback()) {
				Log.e("OCR", "[OCR] onKeyDown(): One shot preview callback is not finished...");
				return true;
			}
			if (mOCREngine.isCapturing()) {
				Log.e("OCR", "[OCR] onKeyDown(): Camera is capturing...");
				return true;
			}
			// A held key repeats key downs; ignoring repeats makes one press trigger one shutter
			// action.
			if (event != null && event.getRepeatCount() > 0) {
				Log.e("OCR", "[OCR] onKeyDown(): repeat...");
				return true;
			}
			// handleShutterKey returns true only while capturing; a NullPointerException from it
			// is printed and handleShutter stays true.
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
							mMainHandler.sendEmptyMessageDelayed(START_AUTO_FOCUS, DELAY_TIME_TO_START_AUTO_FOCUS);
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
			// For a real key event, autofocus is scheduled only when the engine is not focusing
			// and its focus state is 0. The camera key sends the release event straight away,
			// while the other shutter keys send the press event.
			if (event != null) {
				if (!Feature.CAMERA_HALF_SHUTTER && mOCREngine.getFocusState() != 1) {
					stopAFWaitTimer();
				}
				if(event.getRepeatCount() <= 0){
					if (Feature.CAMERA_CONTINUOUS_AF && isContinuousAFEnabled() && !getTouchAutoFocusActive()) {
						if (mMainHandler != null) {
							mMainHandler.sendEmptyMessageDelayed(START_AUTO_FOCUS, DELAY_TIME_TO_START_AUTO_FOCUS);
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

						if (KeyEvent.KEYCODE_CAMERA != keyCode) {
							mOCREngine.handleShutterEvent();
						} else if (!handleShutterKeyReleased()) {
							mOCREngine.handleShutterReleaseEvent();
						}
					}
				}


			}
		}
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume keys do nothing while the preview is not up, the shutter is down or focus is
			// running.
			if (!isPreviewStarted() || isShutterPressed() || mOCREngine.isAutoFocusing()) {
				Log.e("OCR", "[OCR] onKeyDown():KEYCODE_VOLUME_UP/DOWN is pressed. Auto focusing...");
				return true; // Prevent zooming while auto focusing
			}

			// Without volume-key zoom, a volume press acts as a full shutter press with null
			// events; without zoom support, false lets the system change the volume.
			if (!Feature.CAMERA_VOLUME_KEY_ZOOM_SUPPORT) {
				onKeyDown(KeyEvent.KEYCODE_CAMERA, null);
				onKeyUp(KeyEvent.KEYCODE_CAMERA, null);
				return true;
			}

			if (!Feature.CAMERA_ZOOM_SUPPORT) {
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
			// The focus key follows the shutter-down path without sending a release; a non-repeat
			// press is consumed, while the continuous-AF break and repeats reach super.onKeyDown.
			if (event != null && event.getRepeatCount() > 0) {
				Log.e("OCR", "[OCR] onKeyDown():KEYCODE_FOCUS is pressed. repeat...");
				return true;
			}
			if (!handleShutterKey()) {
				if (!Feature.CAMERA_HALF_SHUTTER) {
					if (Feature.CAMERA_CONTINUOUS_AF && isContinuousAFEnabled()) {
						if (mMainHandler != null) {
							mMainHandler.sendEmptyMessageDelayed(START_AUTO_FOCUS, DELAY_TIME_TO_START_AUTO_FOCUS);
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
			if (event != null && event.getRepeatCount() == 0) {
				return true;
			}
			break;
		// Returning false leaves media keys to the system.
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_MEDIA_REWIND:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			return false;

		default:
			ret = true;
		}

		// Keys that reach here with a real event are passed to the base class, whose result is
		// returned.
		if (event != null) {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        Log.d("OCR", "[OCR] onKeyUp()");
        if (mOCREngine == null) {
            return handled;
        }

        Log.v("OCR", "[OCR] onKeyUp:handling onKeyUp event from Activity class");

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d("OCR", "[OCR] onKeyUp:BACK KEY PRESSED!");

                if ((event != null) && (event.isCanceled())) {
                    Log.d("OCR", "[OCR] onKeyUp:event isCanceled() true");
                    break;
                }

                // Back is ignored while the engine or preview is starting or a capture runs.
                if (!mOCREngine.isStartingEngine() && !mOCREngine.isStartingPreview() && !mOCREngine.isCapturing()) {
                    // In dual-back mode, back returns to capturing the front side instead of
                    // leaving the screen.
                    if (mModeState == MODE_DOUBLE_BACK) {
                        mModeState = MODE_DOUBLE_FRONT;
                        initLayout();
                        setPreviewButtonEnable();
                    } else {
                        processBack();
                    }
                } else {
                    Log.e("OCR", "[OCR] onKeyUp:Ignoring BACK KEY because preview is being started!");
                }
                break;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // A delayed START_AUTO_FOCUS queued on key down is removed so it cannot fire after
                // the shutter has been released.
                if (mMainHandler != null) {
                    mMainHandler.removeMessages(START_AUTO_FOCUS);
                }

                if (mOCREngine.isParamChanging()) {
                    break;
                }

                if (!mOCRCaptureMode) {
                    Log.e("OCR", "[OCR] onKeyUp:now key auto mode returned...");
                    break;
                }

                if (!Feature.CAMERA_HALF_SHUTTER) {
                    stopAFWaitTimer();
                }

                if (!isPreviewStarted()) {
                    Log.e("OCR", "[OCR] onKeyUp: Preview is not ready...");
                    break;
                }

                // The action state leaves IDLE only when CHECK_ORIENT_EXPIRED runs, after the
                // preview has started; a release before that is ignored.
                if (getOCRActionState() == OCRSTATE_IDLE) {
                    Log.e("OCR", "[OCR] onKeyUp: OCR Preview is not ready...");
                    break;
                }

                if (!Feature.CAMERA_FOCUS && (!mOCREngine.isFinishOneShotPreviewCallback())) {
                    Log.e("OCR", "[OCR] onKeyUp: One shot preview callback is not finished...");
                    break;
                }

                if (mOCREngine.isCapturing()) {
                    Log.e("OCR", "[OCR] onKeyUp: Camera is Capturing...");
                    break;
                }
                // Marking the capture before the release event blocks preview detection from then
                // on and resets the capture state for the new shot.
                if (!handleShutterKeyReleased()) {
                    Log.i("OCR", "[OCR] onKeyUp:handleShutterReleaseEvent");
                    mOCRCapturingState = true;
                    setCaptureStates(OCR_STATE_CAPTURE_INIT);
                    mOCREngine.handleShutterReleaseEvent();
                }
                break;

            case KeyEvent.KEYCODE_POWER:
                break;

            // A non-repeat focus key release cancels focus unless a capture is running; repeats
            // and focus mode 0 are ignored.
            case KeyEvent.KEYCODE_FOCUS:
                if (((event != null) && (event.getRepeatCount() > 0))
                        || getOCRSettings().getCameraFocusMode() == 0) {
                    break;
                }
                if (!mOCREngine.isCapturing()) {
                    mOCREngine.cancelAutoFocus();
                    mOCREngine.clearFocusState();
                    mOCREngine.updateFocusIndicator();
                }
                break;
            default:
                if ((event != null) && (!super.onKeyUp(keyCode, event))) {
                    handled = false;
                }
                break;
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("OCR", "[OCR] caftest onTouchEvent:action=" + event.getAction());
        Log.i("OCR", "check event onTouchEvent : " + event.getAction());

        if (mOCREngine == null) {
            Log.v("OCR", "[OCR] touch return camera engine is null");
            return super.onTouchEvent(event);
        } else if (mOCREngine.isCapturing()) {
            Log.v("OCR", "[OCR] touch return camera engine is capturing...");
            return true;
        }
        // Stored before the detector sees the event, because onScaleBegin, onScale and onScaleEnd
        // act only when exactly two pointers are down.
        mNumberOfPointer = event.getPointerCount();

        if (mScaleGestureDetector != null) {
            try {
                // IllegalArgumentException from the detector is ignored so that one bad event does
                // not end touch handling.
                mScaleGestureDetector.onTouchEvent(event);
            } catch (java.lang.IllegalArgumentException e) {
            }
            if (mScaleGestureDetector.isInProgress()) {
                Log.v("OCR", "[OCR] touch return scale zoom is working...");
                return true;
            }
        }

        // getAction is compared without masking, so a second finger's down or up carries its
        // pointer index and goes to the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.v("OCR", "[OCR] caftest onTouchEvent:MotionEvent2.ACTION_DOWN");
                if (mCaptureGuideText != null) {
                    mCaptureGuideText.setVisibility(View.GONE);
                }

                if (Feature.CAMERA_TOUCH_AF) {
                    mIsTouchDown = true;
                    if (!mOCREngine.isAutoFocusing()) {
                        Log.v("OCR", "[OCR] caftest is not AF focusing");
                        // Touch focus needs touch AF enabled for the current mode, an x inside the
                        // preview's left and right edges, no focus in progress and the engine in
                        // the previewing state.
                        if (isTouchAutoFocusEnabled()
                                && ((int) event.getX() >= mOCREngine.getSurfaceView().getLeft())
                                && ((int) event.getX() <= mOCREngine.getSurfaceView().getRight())) {
                            Log.v("OCR", "[OCR] caftest touch focus is Enabled");
                            if (mOCREngine.isCurrentState(AbstractCeState.CE_STATE_PREVIEWING)) {
                                Log.v("OCR", "[OCR] caftest is preview");

                                // After touch focus is scheduled, the detect timer is re-armed so
                                // card detection resumes once focus is under way.
                                setTouchAutoFocusActive(true);

                                handleTouchAutoFocusEvent(event, true);
                                mChkAllowFocusTouch = true;
                                mOCREngine.scheduleAutoFocus();
                                startOCRDetectTimer(true, 8);
                                break;
                            } else {
                                Log.v("OCR", "[OCR] caftest is not preview");
                                break;
                            }
                        } else {
                            Log.v("OCR", "[OCR] caftest touch focus is not Enabled");
                            break;
                        }
                    } else {
                        Log.v("OCR", "[OCR] caftest is AF focusing");
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                Log.v("OCR", "[OCR] caftest onTouchEvent:MotionEvent2.ACTION_UP");

                if (Feature.CAMERA_TOUCH_AF) {
                    mIsTouchDown = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (Feature.CAMERA_TOUCH_AF) {
                    mIsTouchDown = false;
                    mOCREngine.cancelAutoFocus();
                    mOCREngine.clearFocusState();
                    mOCREngine.updateFocusIndicator();
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean isAutoFocusing() {
        return (mOCREngine != null && mOCREngine.isAutoFocusing());
    }

    public void cancelTouchAutoFocus() {
        if (Feature.CAMERA_TOUCH_AF && mOCREngine != null) {
            mOCREngine.stopLongTouchAutoFocus();
            // Setting the permit is what lets the following restartTouchAutoFocus schedule focus.
            mChkAllowFocusTouch = true;
        }
    }

    public void restartTouchAF() {
        cancelTouchAutoFocus();
        restartTouchAutoFocus();
    }

    /**
     * Schedules touch focus only when touch AF is enabled, the engine is previewing and the permit
     * is set; the permit is used up either way.
     */
    public void restartTouchAutoFocus() {
        if (Feature.CAMERA_TOUCH_AF) {
            if (isTouchAutoFocusEnabled() && (mOCREngine.isCurrentState(AbstractCeState.CE_STATE_PREVIEWING))
                    && mChkAllowFocusTouch) {
                setTouchAutoFocusActive(true);

                mOCREngine.scheduleAutoFocus();
            }
            mChkAllowFocusTouch = false;
        }
    }

    public void cancelAutoFocus() {
        if (mOCREngine != null) {
            mOCREngine.cancelAutoFocus();
            mOCREngine.clearFocusState();
            mOCREngine.updateFocusIndicator();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Acts only while the zoom bar is visible and exactly two pointers are down.
        if (mScaleZoomRect.getVisibility() == View.VISIBLE && mNumberOfPointer == NUM_POINTER_ALLOWED_FOR_PINCH) {
            if (mOCREngine != null) {
                // calculate current zoom value(level)
                int zoomVelocity;
                int zoomDivideFactor;

                zoomVelocity = getApplicationContext().getResources().getInteger(
                        R.integer.zoom_velocity);
                zoomDivideFactor = getApplicationContext().getResources().getInteger(
                        R.integer.zoom_divide_factor);

                // Velocity is multiplied by the divide factor when there are more zoom levels than
                // the max ratio divided by that factor, so devices with fine zoom steps move
                // through more steps per pinch.
                if (mOCREngine.getMaxZoomLevel() > (mOCREngine.getMaxZoomRatio() / zoomDivideFactor)) {
                    zoomVelocity = zoomVelocity * zoomDivideFactor;
                }

                // onScale returns false, so the detector keeps its starting span and
                // getScaleFactor stays relative to the start of the pinch. Example: velocity 100
                // and a span doubled since the start give log10(2) × 100, which becomes 30 steps.
                int currentCallbackValue = (int) (Math.log10(detector.getScaleFactor()) * zoomVelocity);

                // Past the top while the pinch still widens, the overshoot grows but never
                // shrinks; below zero while it still narrows, it grows more negative. Moving the
                // other way keeps the old overshoot so the change shows at once.
                if ((mInitialZoomValueOnScaleBegin + currentCallbackValue > mOCREngine.getMaxZoomLevel())
                        && (mPreviousCallbackValue < currentCallbackValue)) {
                    mOverValue = (mInitialZoomValueOnScaleBegin + currentCallbackValue - mOCREngine
                            .getMaxZoomLevel());
                    if (mPreOvervalue > mOverValue) { // fast
                        // overflow
                        mOverValue = mPreOvervalue;
                    }
                } else if ((mInitialZoomValueOnScaleBegin + currentCallbackValue < 0)
                        && (mPreviousCallbackValue > currentCallbackValue)) {
                    mOverValue = mInitialZoomValueOnScaleBegin + currentCallbackValue;
                    if (mPreOvervalue < mOverValue) {
                        mOverValue = mPreOvervalue;
                    }
                }

                int newZoomValue = mInitialZoomValueOnScaleBegin + currentCallbackValue - mOverValue;
                mPreviousCallbackValue = currentCallbackValue;
                mPreOvervalue = mOverValue;

                // The result is clamped to 0..mMaxZoomRatioForOCR, the step count from
                // ocrZoomRatio, rather than to the engine's full zoom range.
                if (newZoomValue < 0) {
                    newZoomValue = 0;
                }
                if (newZoomValue > mMaxZoomRatioForOCR) {
                    newZoomValue = mMaxZoomRatioForOCR;
                }

                // a zoom value of exactly 400 is stepped back by one
                if (newZoomValue == 400) {
                    newZoomValue = 399;
                }

                Log.d("OCR", "[OCR] onScale:" + newZoomValue);
                getOCRSettings().setZoomValue(newZoomValue);
                mScaleZoomRect.setZoomValue(newZoomValue, mMaxZoomRatioForOCR, mOCREngine.isConstantGrowthRateZoomSupported());
                mScaleZoomRect.invalidate();

                // Each scale event pushes the zoom bar's hide back to one second after the latest
                // event.
                if (mMainHandler != null) {
                    mMainHandler.removeCallbacks(mHideScaleZoomRect);
                    mMainHandler.postDelayed(mHideScaleZoomRect, 1000L);
                }
            }
        }
        // Returning false keeps the scale factor cumulative from the pinch start, which the
        // whole-gesture delta above relies on.
        return false;
    }

    // Number of zoom steps needed to reach TwScaleZoomRect.MAX_ZOOM_RATIO when
    // maxZoomLevel steps span up to maxZoomRatio.
    public double ocrZoomRatio(int maxZoomLevel, double maxZoomRatio) {
        // Per-step ratio for zoom levels spread evenly on a log scale. Example: a max ratio of 400
        // over 50 levels gives 4^(1/50) per step; a MAX_ZOOM_RATIO of 300 then needs ln 3 / (ln 4
        // / 50), about 39.6, which rounds up to 40.
        double zoomRatioDelta = Math.pow(maxZoomRatio / 100, 1.0 / maxZoomLevel);
        // Integer division, so a MAX_ZOOM_RATIO of 350 would count as 3.
        int maxZooomRatio = TwScaleZoomRect.MAX_ZOOM_RATIO / 100;
        return Math.ceil(Math.log(maxZooomRatio) / Math.log(zoomRatioDelta));
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.v("OCR", "[OCR] onScaleBegin");
        if (!isZoomAvailable()) {
            Log.e("OCR", "[OCR] onScaleBegin : Zoom is not available => skip");
            return false;
        } else if (mNumberOfPointer != NUM_POINTER_ALLOWED_FOR_PINCH) {
            Log.e("OCR", "[OCR] onScaleBegin : Pointer num is not allowed(" + mNumberOfPointer
                    + ") => skip");
            return false;
        }
        if (mOCREngine.isTouchAutoFocusing()) {
            resetTouchFocus();
        }
        showZoomBarAction();
        if (mMainHandler != null)
            mMainHandler.removeCallbacks(mHideScaleZoomRect);
        // Each pinch starts from the stored zoom value with the overshoot and last-callback
        // trackers reset, so nothing carries over from the previous gesture.
        mInitialZoomValueOnScaleBegin = getOCRSettings().getZoomValue();
        mOverValue = 0;
        mPreOvervalue = 0;
        mPreviousCallbackValue = 0;
        // The cap is recomputed on each pinch start, because the engine's zoom range can differ
        // after a restart.
        mMaxZoomRatioForOCR = (int) ocrZoomRatio(mOCREngine.getMaxZoomLevel(), mOCREngine.getMaxZoomRatio());
        Log.v("OCR", "[test] " + mOCREngine.getMaxZoomLevel() + "," + mOCREngine.getMaxZoomRatio());
        Log.v("OCR", "[test] maxzoom = "
                + ocrZoomRatio(mOCREngine.getMaxZoomLevel(), mOCREngine.getMaxZoomRatio()));

        resetFocusDueToZoom();

        // Built on first use. resetScaleDetector removes it and sets it to null, so the next pinch
        // builds and adds a new one.
        if (mScaleZoomRect == null) {
            mScaleZoomRect = new TwScaleZoomRect(getApplicationContext());
            mScaleZoomRect.setLastOrientation(mOCREngine.getLastOrientation());
            Window win = getWindow();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            win.addContentView(mScaleZoomRect, lp);
        }
        // The bar shows the current zoom at once, before the first scale event arrives.
        mScaleZoomRect.setExtraSize(0, 0);
        mScaleZoomRect.setZoomValue(getOCRSettings().getZoomValue(), mMaxZoomRatioForOCR, mOCREngine.isConstantGrowthRateZoomSupported());
        mScaleZoomRect.setVisibility(View.VISIBLE);

        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mHideScaleZoomRect);
            mMainHandler.postDelayed(mHideScaleZoomRect, 1000L);
        }

        return true;
    }

    /**
     * Zooming drops touch focus: the active flag and the restart permit are cleared and the focus
     * indicator is reset.
     */
    private void resetFocusDueToZoom() {
        setTouchAutoFocusActive(false);
        mChkAllowFocusTouch = false;

        if (mOCREngine != null) {
            mOCREngine.clearFocusState();
            mOCREngine.updateFocusIndicator();
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.v("OCR", "[OCR] onScaleEnd");
        // Only re-arms the hide timer; the zoom value was already set by onScale.
        if (mNumberOfPointer != NUM_POINTER_ALLOWED_FOR_PINCH) {
            Log.e("OCR", "[OCR] onScaleEnd : Zoom is not available => skip");
            return;
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mHideScaleZoomRect);
            mMainHandler.postDelayed(mHideScaleZoomRect, 1000L);
        }
    }

    /**
     * Removes the zoom bar from its parent so onScaleBegin builds a fresh one, and replaces the
     * detector so no partial gesture survives; continuous AF is restarted when that feature is on.
     */
    public void resetScaleDetector() {
        if (mScaleZoomRect != null) {
            mScaleZoomRect.setVisibility(View.INVISIBLE);
            ((ViewManager) mScaleZoomRect.getParent()).removeView(mScaleZoomRect);
            mScaleZoomRect = null;
        }
        mScaleGestureDetector = null;
        mScaleGestureDetector = new ScaleGestureDetector(getApplicationContext(), this);
        if (Feature.CAMERA_CONTINUOUS_AF) {
            startContinuousAF();
        }
    }

    @Override
    public boolean getAdvancedMacroFocusActive() {
        return false;
    }


    /**
     * @param active the mTouchAutoFocusActive to set
     */
    public void setTouchAutoFocusActive(boolean active) {
        if (Feature.CAMERA_TOUCH_AF) {
            mTouchAutoFocusActive = active;
        } else {
            mTouchAutoFocusActive = false;
        }
    }

    /**
     * @return the mTouchAutoFocusActive
     */
    @Override
    public boolean getTouchAutoFocusActive() {
        if (Feature.CAMERA_TOUCH_AF) {
            return mTouchAutoFocusActive;
        } else {
            return false;
        }
    }

    /**
     * Touch focus is allowed only in shooting mode 0 with a focus mode other than 0.
     */
    private boolean isTouchAutoFocusEnabled() {
        boolean shootingmode = false;

        switch (getOCRSettings().getShootingMode()) {
            case 0:
                if (getOCRSettings().getCameraFocusMode() != 0) {
                    shootingmode = true;
                }
                break;
            default:
                break;
        }
        return shootingmode;
    }

    public void handleTouchAutoFocusEvent(MotionEvent event, boolean SendEvent) {
        int focus_x = (int) getResources().getDimension(R.dimen.preview_focus_x);
        int focus_y = (int) getResources().getDimension(R.dimen.preview_focus_y);


        Log.v("OCR", "[OCR] handleTouchAutoFocusEvent");
        if (mOCREngine == null) {
            return;
        }
        if (!mOCREngine.isCurrentState(AbstractCeState.CE_STATE_PREVIEWING)) {
            return;
        }

        if (Feature.CAMERA_TOUCH_AF) {
            int PtX, PtY;
            int NormalPtX, NormalPtY;
            int WidePtX, WidePtY;

            // A null event is accepted only when Feature.CAMERA_FIXED_CENTER_TOUCH_AF is set,
            // since otherwise the event's coordinates are read; updateDetectedNameCardEdge passes
            // null.
            if (Feature.CAMERA_FIXED_CENTER_TOUCH_AF) {
                PtX = focus_x;
                PtY = focus_y;
            } else {
                PtX = (int) event.getX();
                PtY = (int) event.getY();
            }

            // Half of the focus rectangle's width is used as the inset on both axes, so the
            // rectangle drawn around the point stays inside the preview.
            int allowLeftMargin = (int) getApplicationContext().getResources().getDimension(R.dimen.af_touch_rect_width) / 2;
            int allowTopMargin = (int) getApplicationContext().getResources().getDimension(R.dimen.af_touch_rect_width) / 2;
            int leftMargin = mOCREngine.getSurfaceView().getLeft();
            int rightMargin = mOCREngine.getSurfaceView().getRight();
            int topMargin = mOCREngine.getSurfaceView().getTop();
            int bottomMargin = mOCREngine.getSurfaceView().getBottom();

            Log.i("OCR","[FocusCheck] focus_x:"+focus_x+"focus_y"+focus_y);
            Log.i("OCR","[FocusCheck] allowLeftMargin : " +allowLeftMargin + "/allowTopMargin : " + allowTopMargin + "/leftMargin :" + leftMargin + "/rightMargin : "+rightMargin + "/topMargin : " + topMargin + "/bottomMargin : " + bottomMargin);

            // Only x is tested against the preview; y is clamped either way. Example: preview
            // 100..1000 and inset 60 move a touch at x 120 to 160, which is 60 once made relative
            // in the normal-resolution case.
            if ((PtX >= leftMargin && PtX <= rightMargin)) {
                if (PtX <= leftMargin + allowLeftMargin) {
                    PtX = leftMargin + allowLeftMargin;
                } else if (PtX >= rightMargin - allowLeftMargin) {
                    PtX = rightMargin - allowLeftMargin;
                }

                if (PtY <= topMargin + allowTopMargin) {
                    PtY = topMargin + allowTopMargin;
                } else if (PtY >= bottomMargin - allowTopMargin) {
                    PtY = bottomMargin - allowTopMargin;
                }

                // For normal resolutions, x is made relative to the preview's left edge and y is
                // kept; for wide ones, y is made relative to the top and x is kept.
                if (!CameraResolution.isWideResolution(getOCRSettings().getCameraResolution())) {
                    NormalPtX = PtX - leftMargin;
                    NormalPtY = PtY;
                    if (SendEvent) {
                        mOCREngine.setTouchFocusPosition(NormalPtX, NormalPtY);
                    }
                } else {
                    WidePtX = PtX;
                    WidePtY = PtY - topMargin;
                    if (SendEvent) {
                        mOCREngine.setTouchFocusPosition(WidePtX, WidePtY);
                    }
                }

                mOCREngine.startTouchAutoFocus();
                mChkAllowFocusTouch = true;
            }
        }
    }

    /**
     * Same clamp and send as handleTouchAutoFocusEvent, but it also returns while focus is
     * running. With the fixed-center feature off the point starts at (0,0), so it proceeds only
     * when the preview's left edge is 0, and the clamp then sets it to the top-left corner inset
     * by half the rectangle.
     */
    public void handleMacroFocus(boolean SendEvent) {
        int focus_x = (int) getApplicationContext().getResources().getDimension(R.dimen.preview_focus_x);
        int focus_y = (int) getApplicationContext().getResources().getDimension(R.dimen.preview_focus_y);

        Log.v("OCR", "[OCR] handleTouchAutoFocusEvent");
        if(mOCREngine == null) {
            Log.v("OCR", "[OCR] handleTouchAutoFocusEvent:OCR engine is null:return");
            return;
        } else if (!mOCREngine.isCurrentState(AbstractCeState.CE_STATE_PREVIEWING)) {
            Log.v("OCR", "[OCR] handleTouchAutoFocusEvent:it is not preview state:return");
            return;
        } else if(isAutoFocusing()) {
            Log.v("OCR", "[OCR] handleTouchAutoFocusEvent:focusing state:return");
            return;
        }

        if (Feature.CAMERA_TOUCH_AF) {
            int PtX, PtY;
            int NormalPtX, NormalPtY;
            int WidePtX, WidePtY;

            if (Feature.CAMERA_FIXED_CENTER_TOUCH_AF) {
                PtX = focus_x;
                PtY = focus_y;
            } else {
                PtX = 0;
                PtY = 0;
            }

            int allowLeftMargin = (int) getApplicationContext().getResources()
                    .getDimension(R.dimen.af_touch_rect_width) / 2;
            int allowTopMargin = (int) getApplicationContext().getResources()
                    .getDimension(R.dimen.af_touch_rect_width) / 2;
            int leftMargin = mOCREngine.getSurfaceView().getLeft();
            int rightMargin = mOCREngine.getSurfaceView().getRight();
            int topMargin = mOCREngine.getSurfaceView().getTop();
            int bottomMargin = mOCREngine.getSurfaceView().getBottom();

            if ((PtX >= leftMargin && PtX <= rightMargin)) {
                if (PtX <= leftMargin + allowLeftMargin) {
                    PtX = leftMargin + allowLeftMargin;
                } else if (PtX >= rightMargin - allowLeftMargin) {
                    PtX = rightMargin - allowLeftMargin;
                }
                if (PtY <= topMargin + allowTopMargin) {
                    PtY = topMargin + allowTopMargin;
                } else if (PtY >= bottomMargin - allowTopMargin) {
                    PtY = bottomMargin - allowTopMargin;
                }

                if (!CameraResolution.isWideResolution(getOCRSettings()
                        .getCameraResolution())) {
                    NormalPtX = PtX - leftMargin;
                    NormalPtY = PtY;
                    if (SendEvent) {
                        mOCREngine.setTouchFocusPosition(NormalPtX, NormalPtY);
                    }
                } else {
                    WidePtX = PtX;
                    WidePtY = PtY - topMargin;
                    if (SendEvent) {
                        mOCREngine.setTouchFocusPosition(WidePtX, WidePtY);
                    }
                }

                mOCREngine.startTouchAutoFocus();
                mChkAllowFocusTouch = true;

            }
        }
    }
    
    @Override
    public boolean isShutterPressed() {
        return mOCRCapturingState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.v("OCR", "[OCR] onSaveInstanceState");
        super.onSaveInstanceState(outState);

        // store OCR flash state
        outState.putBoolean("OCR_BUNDLE_OCRFLASH_MODE", mOCRFlashModeOn);
        // Flash slots 0 to 3 and the popup flag are saved so that a recreated screen keeps a flash
        // blocked for battery or temperature.
        outState.putBoolean("OCR_BUNDLE_LOW_BATTERY_POPUP_SHOW",
                mLowBatteryDisableFlashPopupDisplayed);
        outState.putBoolean("OCR_BUNDLE_FLASH_LOW_BATTERY_DIM",
                getFlashState(0));
        outState.putBoolean("OCR_BUNDLE_FLASH_HIGH_TEMPOTURE_DIM",
                getFlashState(1));
        outState.putBoolean("OCR_BUNDLE_FLASH_LOW_TEMPOTURE_DIM",
                getFlashState(3));
        outState.putBoolean("OCR_BUNDLE_FLASH_TORCH_LIGHT_DIM",
                getFlashState(2));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.v("OCR", "[OCR] onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);

        // OCR Flash state Restore
        mOCRFlashModeOn = savedInstanceState.getBoolean("OCR_BUNDLE_OCRFLASH_MODE");

        // The slots are restored by number exactly as saved; the light mode itself is not touched
        // here, and onResume applies it again.
        setFlashState(0,
                savedInstanceState.getBoolean("OCR_BUNDLE_FLASH_LOW_BATTERY_DIM"));
        setFlashState(1,
                savedInstanceState.getBoolean("OCR_BUNDLE_FLASH_HIGH_TEMPOTURE_DIM"));
        setFlashState(3,
                savedInstanceState.getBoolean("OCR_BUNDLE_FLASH_LOW_TEMPOTURE_DIM"));
        setFlashState(2,
                savedInstanceState.getBoolean("OCR_BUNDLE_FLASH_TORCH_LIGHT_DIM"));

        mLowBatteryDisableFlashPopupDisplayed =
                savedInstanceState.getBoolean("OCR_BUNDLE_LOW_BATTERY_POPUP_SHOW");
    }

    @Override
    public void onStartingPreviewCompleted() {

        // Registers the battery actions each time a preview start completes, so battery handling
        // begins only once the camera is running.
        initIntentFilterBattery();

        Log.v("OCR", "[OCR]onStartingPreviewCompleted");
        calculateScreenRatio();
        if (mMainHandler != null) {
            // Any pending orientation check is replaced, so a quick second preview start arms
            // detection once, CHECK_ORIENT_DURATION after the latest start.
            mMainHandler.removeMessages(CHECK_ORIENT_EXPIRED);
            mMainHandler.sendEmptyMessageDelayed(CHECK_ORIENT_EXPIRED, CHECK_ORIENT_DURATION);
        }
    }

    public boolean isZoomAvailable() {
        return Feature.CAMERA_ZOOM_SUPPORT;
    }

    private void checkBatteryStatus() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        // ACTION_BATTERY_CHANGED is sticky, so registering for it delivers the last battery state
        // to mBroadcastReceiver right away.
        registerReceiver(mBroadcastReceiver, batteryFilter);
    }

    private void handleBatteryChanged(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level defaults to the scale, which counts as a full battery.
        mBattLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, scale);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int temperture = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        Log.v("OCR", "[OCR] handleBatteryChanged : Level = " + mBattLevel + "/" + scale
                + ", Status = " + status + ", battPlugged = " + plugged + ", battTemp = "
                + temperture);

        // bFlagOverheat lets the first check after it is set use the available-temperature bound;
        // later checks use the limitation bound.
        if (SemCscFeature.getInstance().getBoolean("CscFeature_Camera_BatteryTemperatureCheck")) {
            if (bFlagOverheat) {
                bFlagOverheat = false;
                if (temperture >= Feature.CAMERA_OVERHEAT_AVAILABLE_TEMP) {
                    handleBatteryOverheat();
                }
            } else {
                if (temperture >= Feature.CAMERA_OVERHEAT_LIMITATION_TEMP) {
                    handleBatteryOverheat();
                }
            }
        }

        // Cold plus low battery blocks the flash through slot 3 with its popup; otherwise slot 3
        // is cleared.
        if (Feature.CAMERA_FLASH_LIMITATION_IN_LOW_TEMP) {
            if (temperture <= CAM_FLASH_AVAILABLE_TEMP && mBattLevel <= AbstractOCRActivity.LOW_TEMP_FLASH_THRESHOLD_VALUE) {
                if (!mLowBatteryDisableFlashPopupDisplayed) {
                    handlePluggedLowBattery(true);
                }
            } else {
                setFlashState(3, false);
            }
        }
        // Cold plus low battery goes past the flash block: the flash popup is closed and the full
        // low-battery handling runs with the temperature flag.
        if (Feature.CAMERA_LIMITATION_IN_LOW_TEMP && (temperture <= CAM_AVAILABLE_LOW_TEMP) && (mBattLevel <= AbstractOCRActivity.LOW_TEMP_FLASH_THRESHOLD_VALUE)) {

            if (mPluggedLowBatteryPopup != null) {
                if (mPluggedLowBatteryPopup.isShowing()) {
                    mPluggedLowBatteryPopup.dismiss();
                }
            }
            mPluggedLowBatteryPopup = null;
            handleLowBattery(true);
        }

        // Between the threshold and the warning level only the flash is blocked, once; at or below
        // the threshold the full low-battery handling replaces the flash popup.
        if (mBattLevel <= LOW_BATTERY_WARNING_LEVEL) {
            if (mBattLevel <= AbstractOCRActivity.LOW_BATTERY_THRESHOLD_VALUE) {
                if (mPluggedLowBatteryPopup != null) {
                    if (mPluggedLowBatteryPopup.isShowing()) {
                        mPluggedLowBatteryPopup.dismiss();
                    }
                }
                mPluggedLowBatteryPopup = null;
                handleLowBattery(false);
            } else if (Feature.CAMERA_FLASH && !mLowBatteryDisableFlashPopupDisplayed) {
                handlePluggedLowBattery(false);
            }
        }

        // Recovery: above the warning level, and with the low-temperature feature also above the
        // flash temperature, the popup is closed, its flag reset and slot 0 cleared, so the flash
        // can be used again.
        if (Feature.CAMERA_FLASH_LIMITATION_IN_LOW_TEMP) {
            if ((mBattLevel > LOW_BATTERY_WARNING_LEVEL) && (temperture > CAM_FLASH_AVAILABLE_TEMP)) {
                if (mPluggedLowBatteryPopup != null) {
                    if (mPluggedLowBatteryPopup.isShowing()) {
                        mPluggedLowBatteryPopup.dismiss();
                    }
                }
                mPluggedLowBatteryPopup = null;
                if (mLowBatteryDisableFlashPopupDisplayed) {
                    mLowBatteryDisableFlashPopupDisplayed = false;
                    setFlashState(0, false);
                }
            }
        } else {
            if ((mBattLevel > LOW_BATTERY_WARNING_LEVEL)) {
                if (mPluggedLowBatteryPopup != null) {
                    if (mPluggedLowBatteryPopup.isShowing()) {
                        mPluggedLowBatteryPopup.dismiss();
                    }
                }
                mPluggedLowBatteryPopup = null;

                if (mLowBatteryDisableFlashPopupDisplayed) {
                    mLowBatteryDisableFlashPopupDisplayed = false;
                    setFlashState(0, false);
                }
            }
        }

        if (!Feature.CAMERA_ENABLE_STATUS_BAR) {
            // Percent for the status display, for example a level of 45 on a scale of 50 gives 90;
            // charging counts AC or USB only.
            mBatteryLevel = (mBattLevel * 100) / scale;
            bIsCharging = ((plugged == BatteryManager.BATTERY_PLUGGED_AC) || (plugged == BatteryManager.BATTERY_PLUGGED_USB));
        }
    }

    private boolean isPrevRecogAvailableExceptFocus() {
        boolean isAvailable = false;

        // Detection is available only when nothing is capturing, the window has focus, the state
        // is INITIALIZED rather than processing or idle, and no zoom is in progress.
        if (mOCRCapturingState) {
            // not available while capturing
        } else if (!mWindowFocusState) {
            Log.i("OCR", "[OCR] isPrevRecogAvailable:false(winFocus:" + mWindowFocusState + ")");
        } else if ((getOCRActionState() == OCRSTATE_REGOGNIZE_PROCESSING)
                || (getOCRActionState() == OCRSTATE_IDLE)) {
            Log.i("OCR", "[OCR] isPrevRecogAvailable:false(ocrActionState:" + getOCRActionState()
                    + ")");
        } else if (mOCRZoomingState) {
            Log.i("OCR", "[OCR] isPrevRecogAvailable:false(zooming state:" + mOCRZoomingState + ")");
        } else {
            isAvailable = true;
        }

        return isAvailable;
    }

    private boolean isPrevRecogAvailable() {
        return isPrevRecogAvailableExceptFocus();
    }

    @Override
    public void onFocusStateChanged(int state) {
        Log.v("OCR", "[OCR] onFocusStateChanged : " + state);
        if (mIsDestroying) {
            return;
        }

        // This check only logs; the focus handling below still runs in the idle state.
        if (getOCRActionState() == OCRSTATE_IDLE) {
            Log.v("OCR", "[OCR] onFocusStateChanged : OCR state is idle => skip");
        }

        // Focus state 0 stops any touch focus and clears the active flag; onPause calls this with
        // 0 to drop focus.
        if (state == 0) {
            if (mOCREngine != null && mOCREngine.isTouchAutoFocusing())
                mOCREngine.stopTouchAutoFocus();
            setTouchAutoFocusActive(false);
        }

        // State 3 re-arms the detect timer so card detection carries on after focus.
        if (state == 3) {
            startOCRDetectTimer(true, 19);
        }

        if (mCaptureGuideText != null) {
            if (state == 3 || state == 2) {
                mCaptureGuideText.setVisibility(View.VISIBLE);
                
            }
        }
    }

    /**
     * Callback implementation for {@link OCREngine.OnErrorCallbackListener}.
     *
     * @param errorCode Error code
     */
    @Override
    public void onErrorCallback(int errorCode) {
        Log.e("OCR", "onErrorCallback [Error code: " + errorCode + "]");

        // Any nonzero code schedules a full engine restart on the main thread; code 0 is only
        // logged.
        if (errorCode != 0) {
            if (mMainHandler != null)
                mMainHandler.sendEmptyMessageDelayed(FORCE_CAMERA_RESTART, DELAY_TIME_IMMEDIATELY);
        }
    }


    public boolean setOCROrientationPreviewBuf(int orient, int marginLeft,
            int marginTop, int marginRight, int marginBottom) {
        boolean success = true;

        if (DEBUG) {
            Log.v("OCR", "[OCR] OCR setOCROrientationPreviewBuf : " + orient);
        }

        // A zero-length frame keeps the old scratch buffer, or none, and the rotate helper then
        // fails its length check.
        int length = mOCREngine.mPreviewData.length;

        if (length > 0) {
            if (mPreviewRotateTemp == null || length != mPreviewRotateTemp.length) {
                mPreviewRotateTemp = new byte[length];
            }
        }

        // Turns and crops for the device orientation: 90 and, on tablets, 270 swap width and
        // height; 180 keeps them; any other value, including 270 on phones, only crops.
        if (orient == 90) {
            nOCRPreviewSensorWidth = mOCREngine.mPreviewHeight;
            nOCRPreviewSensorHeight = mOCREngine.mPreviewWidth;
            nOCRPreviewWidth = mOCREngine.mPreviewHeight;
            nOCRPreviewHeight = mOCREngine.mPreviewWidth;

            // Both sides of this test were just set from the same engine size, so the margins pass
            // through unscaled.
            if (nOCRPreviewSensorWidth == nOCRPreviewWidth) {
                nOCRPreviewMarginLeft = marginLeft;
                nOCRPreviewMarginTop = marginTop;
                nOCRPreviewMarginRight = marginRight;
                nOCRPreviewMarginBottom = marginBottom;
            } else {
                nOCRPreviewMarginLeft = marginLeft * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginTop = marginTop * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginRight = marginRight * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginBottom = marginBottom * nOCRPreviewSensorWidth / nOCRPreviewWidth;
            }

            success = OCRByteArrayRotate90(mOCREngine.mPreviewData, length, mPreviewRotateTemp,
                    mOCREngine.mPreviewWidth, mOCREngine.mPreviewHeight, nOCRPreviewMarginLeft,
                    nOCRPreviewMarginTop, nOCRPreviewMarginRight, nOCRPreviewMarginBottom);
            
        } else if (orient == 180) {
            nOCRPreviewSensorWidth = mOCREngine.mPreviewWidth;
            nOCRPreviewSensorHeight = mOCREngine.mPreviewHeight;
            nOCRPreviewWidth = mOCREngine.mPreviewWidth;
            nOCRPreviewHeight = mOCREngine.mPreviewHeight;

            if (nOCRPreviewSensorWidth == nOCRPreviewWidth) {
                nOCRPreviewMarginLeft = marginLeft;
                nOCRPreviewMarginTop = marginTop;
                nOCRPreviewMarginRight = marginRight;
                nOCRPreviewMarginBottom = marginBottom;
            } else {
                nOCRPreviewMarginLeft = marginLeft * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginTop = marginTop * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginRight = marginRight * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginBottom = marginBottom * nOCRPreviewSensorWidth / nOCRPreviewWidth;
            }

            success = OCRByteArrayRotate180(mOCREngine.mPreviewData, length, mPreviewRotateTemp,
                    mOCREngine.mPreviewWidth, mOCREngine.mPreviewHeight, nOCRPreviewMarginLeft,
                    nOCRPreviewMarginTop, nOCRPreviewMarginRight, nOCRPreviewMarginBottom);
            
        } else if ((Feature.DEVICE_TABLET) && (orient == 270)) {
            // On tablets a 270 turn uses its own helper, which swaps the sides like the 90 case.
            nOCRPreviewSensorWidth = mOCREngine.mPreviewHeight;
            nOCRPreviewSensorHeight = mOCREngine.mPreviewWidth;
            nOCRPreviewWidth = mOCREngine.mPreviewHeight;
            nOCRPreviewHeight = mOCREngine.mPreviewWidth;
            
            if (nOCRPreviewSensorWidth == nOCRPreviewWidth) {
                nOCRPreviewMarginLeft = marginLeft;
                nOCRPreviewMarginTop = marginTop;
                nOCRPreviewMarginRight = marginRight;
                nOCRPreviewMarginBottom = marginBottom;
            } else {
                nOCRPreviewMarginLeft = marginLeft * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginTop = marginTop * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginRight = marginRight * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginBottom = marginBottom * nOCRPreviewSensorWidth / nOCRPreviewWidth;
            }

            success = OCRByteArrayRotate270(mOCREngine.mPreviewData, length, mPreviewRotateTemp,
                    mOCREngine.mPreviewWidth, mOCREngine.mPreviewHeight, nOCRPreviewMarginLeft,
                    nOCRPreviewMarginTop, nOCRPreviewMarginRight, nOCRPreviewMarginBottom);
        } else {
            // The margins passed in by ocrRecognizePreviewData are all zero, so this path copies
            // the whole luma plane unchanged.
            nOCRPreviewSensorWidth = mOCREngine.mPreviewWidth;
            nOCRPreviewSensorHeight = mOCREngine.mPreviewHeight;
            nOCRPreviewWidth = mOCREngine.mPreviewWidth;
            nOCRPreviewHeight = mOCREngine.mPreviewHeight;

            if (nOCRPreviewSensorWidth == nOCRPreviewWidth) {
                nOCRPreviewMarginLeft = marginLeft;
                nOCRPreviewMarginTop = marginTop;
                nOCRPreviewMarginRight = marginRight;
                nOCRPreviewMarginBottom = marginBottom;
            } else {
                nOCRPreviewMarginLeft = marginLeft * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginTop = marginTop * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginRight = marginRight * nOCRPreviewSensorWidth / nOCRPreviewWidth;
                nOCRPreviewMarginBottom = marginBottom * nOCRPreviewSensorWidth / nOCRPreviewWidth;
            }

            success = OCRByteArrayRotate0(mOCREngine.mPreviewData, length, mPreviewRotateTemp,
                    mOCREngine.mPreviewWidth, mOCREngine.mPreviewHeight, nOCRPreviewMarginLeft,
                    nOCRPreviewMarginTop, nOCRPreviewMarginRight, nOCRPreviewMarginBottom);
        }

        // sensor detect area
        nOCRPreviewSensorDetectWidth = nOCRPreviewSensorWidth - marginLeft - marginRight;
        nOCRPreviewSensorDetectHeight = nOCRPreviewSensorHeight - marginTop - marginBottom;

        return success;
    }

        public boolean OCRByteArrayRotate90(byte[] srcBuf, int srcBufLength,  byte[] tempBuf,
            int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        boolean success = true;
        Log.i("OCR", "[OCR] OCRByteArrayRotate90 : OCRByteArrayRotate90");

        // Only the luma plane, width × height bytes, is read, so a buffer of that size passes even
        // though preview frames carry chroma after it.
        if (width == 0 || height == 0 || srcBufLength == 0) {
            Log.e("OCR", "[OCR] ===> OCRByteArrayRotate90 : width(" + width + ") or height("
                    + height + ") is null");
            success = false;
        } else if (srcBufLength < (width * height)) {
            Log.e("OCR", "[OCR] ===> OCRByteArrayRotate90 : srcBufLength(" + srcBufLength
                    + ") should be bigger than width*height*1.5(" + (width * height * 1.5)
                    + ")");
            success = false;
        } else if (srcBuf == null || tempBuf == null) {
            Log.e("OCR", "[OCR] ===> OCRByteArrayRotate90 : srcBuf or tempBuf is null");
            success = false;
        } else if ((srcBuf.length < srcBufLength) || (tempBuf.length < srcBufLength)) {
            Log.e("OCR", "[OCR] ===> OCRByteArrayRotate90 : srcBuf.length(" + srcBuf.length
                    + ") or tempBuf.length(" + tempBuf.length + ") should be bigger than srcBufLength("
                    + srcBufLength + ")");
            success = false;
        } else {
            int idxTempBuf;

            // Source rows run over the height and columns over the width; the output is
            // detectHeight wide and detectWidth tall.
            int endHeight = width - marginBottom;
            int endWidth = height - marginLeft;
            int detectWidth = width - marginTop - marginBottom;
            int detectHeight = height - marginLeft - marginRight;
            nOCRPreviewSensorDetectWidth = detectHeight;
            nOCRPreviewSensorDetectHeight = detectWidth;

            // Margins that eat the whole frame give a crop of zero or less, and the frame is then
            // rejected.
            if ((detectHeight > 0) && (detectWidth > 0) && (endHeight > 0) && (endWidth > 0)) {
                if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {
                    // Fast rotate: every second pixel in both directions, quarter-size output
                    for (int k = marginRight; k < endWidth; k += 2) {
                        for (int j = marginTop; j < endHeight; j += 2) {
                            // Maps source row k, column j to output row (j - marginTop), column
                            // (detectHeight - 1 - (k - marginRight)). With width 4, height 3 and no
                            // margins, source (0,0) lands at index 2, (2,0) at 0 and (0,3) at 11.
                            idxTempBuf = ((j - marginTop) + 1) * detectHeight + ((-1 - k) + marginRight);
                            tempBuf[idxTempBuf / 4] = srcBuf[(k * width) + j];
                        }
                    }

                } else {
                    // Normal rotate
                    for (int k = marginRight; k < endWidth; ++k) {
                        // The normal loop writes every pixel to the turned index given above; the
                        // fast loop writes every second row and column to a quarter-size slot.
                        for (int j = marginTop; j < endHeight; ++j) {
                            idxTempBuf = ((j - marginTop) + 1) * detectHeight + ((-1 - k) + marginRight);
                            tempBuf[idxTempBuf] = srcBuf[(k * width) + j];
                        }
                    }
                }

                // If the state left REGOGNIZE_PROCESSING while the loop ran, as onPause does, the
                // turned image is not copied back and the frame is dropped.
                if (getOCRActionState() != OCRSTATE_REGOGNIZE_PROCESSING) {
                    success = false;
                } else {
                    try {
                        // The turned crop overwrites the start of the engine's preview buffer,
                        // which native detection then reads with the detect width and height.
                        if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {
                            System.arraycopy(tempBuf, 0, srcBuf, 0, (detectWidth * detectHeight) / 4);
                        } else {
                            System.arraycopy(tempBuf, 0, srcBuf, 0, (detectWidth * detectHeight));
                        }
                         success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("OCR", "[OCR] ===> OCRByteArrayRotate90 : arraycopy error");
                        success = false;
                    }
                }
            } else {
                Log.e("OCR", "[OCR] ===> OCRByteArrayRotate90 : invalid param : cropWidth="
                        + detectWidth + ", cropHeight=" + detectHeight + ", xEnd=" + endHeight
                        + ", yEnd=" + endWidth);
                success = false;
            }
        }

        return success;
    }

    public boolean OCRByteArrayRotate270(byte[] srcBuf, int srcBufLength,
            byte[] tempBuf, int width, int height, int nMarginLeft,
            int nMarginTop, int nMarginRight, int nMarginBottom) {

        Log.i("OCR", "[OCR] OCRByteArrayRotate270 : OCRByteArrayRotate270");

        boolean ret = false;
        int left_x = 0;

        int right_x = 0;
        int bottom_y = 0;

        int cropWidth = 0 ;
        int cropHeight = 0;

        // For this turn the bottom margin trims the start of each source row; the top margin trims
        // its end.
        int nWideMarginSize = nMarginBottom;

        if (width == 0 || height == 0 || srcBufLength == 0) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : width("
                    + width + ") or height("
                    + height + ") is null");
            return false;
        }

        if ( srcBufLength < width*height ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : srcBufLength("
                    + srcBufLength
                    + ") should be bigger than width*height*1.5("
                    + (width*height*1.5)
                    + ")");
            return false;
        }

        if (srcBuf == null || tempBuf == null) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : srcBuf or tempBuf is null");
            return false;
        }

        if ((srcBuf.length < srcBufLength)
                || (tempBuf.length < srcBufLength)) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : srcBuf.length("
                    + srcBuf.length
                    + ") or tempBuf.length("
                    + tempBuf.length
                    + ") should be bigger than srcBufLength("
                    + srcBufLength + ")");
            return false;
        }

        // Output sides: cropHeight becomes the new width and cropWidth the new height, stored the
        // other way round in the detect fields.
        left_x = nMarginLeft;
        right_x = width - nMarginTop;
        bottom_y = height - nMarginRight;

        cropWidth = (width-nMarginTop-nMarginBottom);
        cropHeight = (height-nMarginLeft-nMarginRight);
        nOCRPreviewSensorDetectWidth = cropHeight;
        nOCRPreviewSensorDetectHeight = cropWidth;

        if ( cropWidth <= 0 ||  cropHeight <= 0 ||  right_x <= 0 ||  bottom_y<= 0 ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : invalid param : cropWidth="+cropWidth+", cropHeight="+cropHeight+", xEnd="+right_x+", yEnd="+bottom_y);
            return false;
        }

        // each source row becomes a column of the rotated image
        if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {
            for ( int l = left_x; l < bottom_y; l+=2 ) {
                int temp1 = nWideMarginSize * -1 + 1;
                int temp3 = -1 - l + nMarginLeft;
                for ( int h = nWideMarginSize; h < right_x; h+=2 ) {
                    tempBuf[((h+temp1)*cropHeight + temp3)/4] = srcBuf[l*width+h];
                }
            }
        } else {
            // This writes the same turned index as the 90 case; the reversed copy below then gives
            // a 270 turn. Example: a 4 × 3 frame puts source (0,0) at 2 here and at 12 - 1 - 2 = 9
            // after reversing, which is the bottom-left of the 3-wide result.
            for ( int l = left_x; l < bottom_y; l++ ) {
                int temp1 = nWideMarginSize * -1 + 1;
                int temp3 = -1 - l + nMarginLeft;
                for ( int h = nWideMarginSize; h < right_x; h++ ) {
                    tempBuf[(h+temp1)*cropHeight + temp3] = srcBuf[l*width+h];
                }
            }
        }

        // A state change during the loop drops the frame before the buffer is rewritten.
        if (getOCRActionState() != OCRSTATE_REGOGNIZE_PROCESSING) {
            return false;
        }

        try {
            // Copies the turned image back in reverse order, which is what turns the 90-degree
            // layout into a 270-degree one.
            int imgCnt = cropWidth*cropHeight-1;
            for ( int i = 0; i< cropWidth*cropHeight; ) {

                srcBuf[i] = tempBuf[imgCnt--];

                i++;
            }

            ret = true;
        }catch(Exception e) {
            e.printStackTrace();
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : arraycopy error");
            return false;
        }

        return ret;

    }

    public boolean OCRByteArrayRotate180(byte[] srcBuf, int srcBufLength,
            byte[] tempBuf, int width, int height, int nMarginLeft,
            int nMarginTop, int nMarginRight, int nMarginBottom) {

        Log.i("OCR", "[OCR] ===> OCRByteArrayRotate180 : OCRByteArrayRotate180");

        boolean ret = false;

        int right_x = 0;
        int bottom_y = 0;

        int cropWidth = 0 ;
        int cropHeight = 0;

        // A 180 turn swaps opposite sides, so the bottom margin trims the first source rows and
        // the right margin the first columns.
        int nWideMarginSize = nMarginBottom;

        if (width == 0 || height == 0 || srcBufLength == 0) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate180 : width(" + width
                    + ") or height(" + height + ") is null");
            return false;
        }

        if ( srcBufLength < width*height ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate180 : srcBufLength("
                    + srcBufLength
                    + ") should be bigger than width*height*1.5("
                    + (width*height*1.5)
                    + ")");
            return false;
        }

        if (srcBuf == null || tempBuf == null) {
            Log.e("OCR", "[OCR] ===> OCRByteArrayRotate180 : srcBuf(" + srcBuf
                    + ") or tempBuf(" + tempBuf + ") is null");
            return false;
        }

        if ((srcBuf.length < srcBufLength)
                || (tempBuf.length < srcBufLength)) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate180 : srcBuf.length("
                    + srcBuf.length
                    + ") or tempBuf.length("
                    + tempBuf.length
                    + ") should be bigger than srcBufLength("
                    + srcBufLength + ")");
            return false;
        }

        // The loops stop short of the left and top margins, which after the turn become the right
        // and bottom ones.
        right_x = width - nMarginLeft;
        bottom_y = height - nMarginTop;

        // Output size keeps width and height; only the pixel order is reversed.
        cropWidth = width - nMarginLeft - nMarginRight;
        cropHeight = height - nMarginTop - nMarginBottom;

        // write index runs backwards from the end of the cropped image
        int cropI;
        if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {
            // Sampling every second row and column, the first one included, leaves about a
            // quarter of the pixels. Example: a 620x460 crop writes 71300 bytes instead of 285200,
            // a 3x3 crop writes 4.
            cropI = ((cropWidth+1)/2)*((cropHeight+1)/2)-1;
        } else
            cropI = cropWidth*cropHeight-1;

        nOCRPreviewSensorDetectWidth = cropWidth;
        nOCRPreviewSensorDetectHeight = cropHeight;

        if ( cropWidth <= 0 ||  cropHeight <= 0 ||  right_x <= 0 ||  bottom_y<= 0 ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate180 : invalid param : cropWidth="+cropWidth+", cropHeight="+cropHeight+", xEnd="+right_x+", yEnd="+bottom_y);
            return false;
        }

        if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {
            for ( int h = nWideMarginSize; h < bottom_y; h+=2) {

                int j = h * width;

                for ( int l = nMarginRight; l < right_x; l+=2 ) {

                    tempBuf[cropI--] = srcBuf[j+l];

                }
            }

        } else {
            // Writing from the end backwards reverses rows and columns at once. Example: rows "a b
            // c" and "d e f" become "f e d" and "c b a".
            for ( int h = nWideMarginSize; h < bottom_y; h++) {

                int j = h * width;

                for ( int l = nMarginRight; l < right_x; l++ ) {

                    tempBuf[cropI--] = srcBuf[j+l];

                }
            }
        }

        // As in the other helpers, the copy-back is skipped once the action state has left
        // processing.
        if (getOCRActionState() != OCRSTATE_REGOGNIZE_PROCESSING) {
            return false;
        }

        try {
            if (Feature.USE_PREVIEW_RECOG_FAST_MODE)
                System.arraycopy(tempBuf, 0, srcBuf, 0, ((cropWidth+1)/2)*((cropHeight+1)/2));
            else
                System.arraycopy(tempBuf, 0, srcBuf, 0, cropWidth*cropHeight);

            ret = true;
        }catch(Exception e) {
            e.printStackTrace();
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate180 : arraycopy error");
            return false;
        }

        return ret;

    }


    public boolean OCRByteArrayRotate0(byte[] srcBuf, int srcBufLength,
            byte[] tempBuf, int width, int height, int nMarginLeft,
            int nMarginTop, int nMarginRight, int nMarginBottom) {

        Log.i("OCR", "[OCR] ===> OCRImgRotate : OCRByteArrayRotate180");

        boolean ret = false;

        int left_x = 0;

        int top_y = 0;
        int right_x = 0;
        int bottom_y = 0;

        int cropWidth = 0 ;
        int cropHeight = 0;

        // Rows start after the top margin and columns after the left margin; each kept row is
        // copied in order with no turn.
        int nWideMarginSize = nMarginTop;

        if (width == 0 || height == 0 || srcBufLength == 0) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : width(" + width
                    + ") or height(" + height + ") is null");
            return false;
        }

        if ( srcBufLength < width*height ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : srcBufLength("
                    + srcBufLength
                    + ") should be bigger than width*height*1.5("
                    + (width*height*1.5)
                    + ")");
            return false;
        }

        if (srcBuf == null || tempBuf == null) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : srcBuf or tempBuf is null");
            return false;
        }

        if ((srcBuf.length < srcBufLength)
                || (tempBuf.length < srcBufLength)) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : srcBuf.length("
                    + srcBuf.length
                    + ") or tempBuf.length("
                    + tempBuf.length
                    + ") should be bigger than srcBufLength("
                    + srcBufLength + ")");
            return false;
        }

        int i = 0;
        // Example: a 640 × 480 frame with left and right margins of 10 keeps columns 10..629 of
        // each row, giving a 620-wide crop.
        left_x = nMarginLeft;
        top_y = nMarginTop;
        right_x = width - nMarginRight;
        bottom_y = height - nMarginBottom;

        cropWidth = right_x-left_x;
        cropHeight = bottom_y-top_y;

        nOCRPreviewSensorDetectWidth = right_x-left_x;
        nOCRPreviewSensorDetectHeight = bottom_y-top_y;

        if ( cropWidth <= 0 ||  cropHeight <= 0 ||  right_x <= 0 ||  bottom_y<= 0 ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : invalid param : cropWidth="+cropWidth+", cropHeight="+cropHeight+", xEnd="+right_x+", yEnd="+bottom_y);
            return false;
        }

        if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {

            for ( int h = nWideMarginSize; h < bottom_y; h+=2) {

                int j = h * width;

                for ( int l = left_x; l < right_x; l+=2 ) {

                    tempBuf[i++] = srcBuf[j+l];

                }
            }

        } else {

            for ( int h = nWideMarginSize; h < bottom_y; h++) {

                int j = h * width;

                for ( int l = left_x; l < right_x; l++ ) {

                    tempBuf[i++] = srcBuf[j+l];

                }
            }
        }

        if (getOCRActionState() != OCRSTATE_REGOGNIZE_PROCESSING) {
            return false;
        }

        try {
            // The crop is copied to the front of the source buffer, where native detection reads
            // it with the detect width and height.
            i = cropWidth*cropHeight;
            System.arraycopy(tempBuf, 0, srcBuf, 0, i);

            ret = true;
        }catch(Exception e) {
            e.printStackTrace();
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : arraycopy error");
            return false;
        }
        return ret;
    }

    protected void onImageStoringCompleted(){
        Log.v("OCR", "[OCR] onImageStoringCompleted");

        // Advances to IMGSAVED only when recognition succeeded; after a failure the capture state
        // is left for the failure path.
        if (mIsDestroying) {
            return;
        } else if(!mIsRecogSuccess){
            // stop by recog result
            Log.v("OCR", "[OCR] onImageStoringCompleted noResult");
        }else{

            // UPDATE STATES
            setCaptureStates(OCR_STATE_CAPTURE_IMGSAVED);

        }

        return;
    }


    public void initCameraSound() {
        Log.v("OCR", "[OCR] Initialize Camera Sound");
    }


    private boolean handleShutterKey() throws NullPointerException {
        Log.v("OCR", "[OCR] handleShutterKey");
        Log.e("AXLOG", "[OCR] Total-Shot2Shot**StartU[" + System.currentTimeMillis() + "]**");
        Log.e("AXLOG", "[OCR] ShutterKeyPressed**Point[" + System.currentTimeMillis() + "]**");

        // A starting preview is only logged and still counts as free; true, meaning the key is
        // ignored, comes back only while capturing.
        if (mOCREngine.mCurrentState.getId() == AbstractCeState.CE_STATE_STARTING_PREVIEW) {
            Log.e("OCR", "[OCR] handleShutterKey - CE_STATE_STARTING_PREVIEW");
        } else if (mOCREngine.isCapturing()) {
            Log.i("OCR", "[OCR] returning because it is capturing..");
            return true;
        }
        return false;
    }


    private boolean handleShutterKeyReleased() {
        Log.v("OCR", "[OCR] handleShutterKeyReleased");

        // The release is ignored while a capture runs so a second shot does not start over the
        // first.
        if (mOCREngine.isCapturing()) {
            Log.i("OCR", "[OCR] handleShutterKeyReleased - returning because it is capturing..");
            return true;
        }

        return false;
    }

    public void onLaunchPost() {
        Log.v("OCR", "~!@~!@# onLaunchPost");

        if(mOCREngine == null) {
            Log.e("OCR", "onLaunchPost - mOCREngine is null");
            return;
        }

        // The callback runs at once on the calling thread and is cleared again, so
        // onSearchingLastContentUriCompleted finds nothing left to run.
        mLastContentUriCallback = new LastContentUriCallback();
        Log.v("OCR", "onLaunchPost ++" + 1);

        // initialize the last content uri right away on the calling thread
        mLastContentUriCallback.onCompleted();
        mLastContentUriCallback = null;
    }


    public void onSearchingLastContentUriCompleted(){
        // Runs a pending callback once; the field is nulled so a second completion does nothing.
        if(mLastContentUriCallback != null){
            mLastContentUriCallback.onCompleted();
            mLastContentUriCallback = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinishRecognition(String szResult, JniFunction.ResultPage recogData) {
        int[] imgData;
        int imgWidth;
        int imgHeight;
        byte[] arrayRGBdata;
        Log.i("OCR","SRCB onFinishRecognition : " + szResult);

        // Recognition state and action state are reset first so preview detection can run again
        // whatever the outcome.
        mOCRRecogState = OCR_PREV_RECOGNITION;

        setOCRActionState(OCRSTATE_INITIALIZED);

        // No text counts as failure; the same OCR_JPEG_RECOGNITION message is sent so the capture
        // flow still reaches its end step.
        if (szResult == null) {

            mIsRecogSuccess = false;
            if (OCRHandler != null) {
                OCRHandler.sendEmptyMessage(OCR_JPEG_RECOGNITION);
            }

        } else {

            String imagePath;

            // A loaded image already marked as a cropped card is copied as it stands to a hidden
            // temp file, and its decoded bitmap becomes the result image.
            if (mIsLoadImageRecognition && mIsSnapBizCardImage) {
                imagePath = ImageSavingUtils.CAMERA_IMAGE_BUCKET_NAME_PHONE + "/.NameCardTemp.jpg";
                try {
                    OCRUtils.copyImage(new File(mLoadImagePath), new File(imagePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mResultBitmap = decodeImage.getRotateBitmap();
            } else {

                // A loaded image supplies its decoded pixels and size; a camera capture supplies
                // the engine's pixel array and size.
                if (mIsLoadImageRecognition) {
                    imgData = decodeImage.getImage();
                    imgWidth = mDecodedImageWidth;
                    imgHeight = mDecodedImageHeight;

                } else {
                    imgData = OCREngine.myImageData;
                    imgWidth = OCREngine.mImgWidth;
                    imgHeight = OCREngine.mImgHeight;
                }

                if (imgData == null) {
                    Log.e("OCR", "onFinishRecognition imgData is null return");
                    return;
                }

                // The ARGB ints are turned into RGB bytes, cropped into a bitmap and saved to a
                // temp file chosen by mode.
                arrayRGBdata = DecodeImageUtils.argbIntArray_to_rgbByteArray(imgData);
                mResultBitmap = DecodeImageUtils.getCroppedImageBitmapSRCB(arrayRGBdata, imgWidth, imgHeight);

                imagePath = ImageSavingUtils.saveBitmapToTempFileByMode(this, mResultBitmap, mModeState);
                // In contact mode the saved image is also copied to a numbered file and added to
                // the media database.
                if (mCreateContactMode) {
                    String path = ImageSavingUtils.copyImageToNumberedImage(this, imagePath);
                    OCRUtils.addNewFileToDB(getApplicationContext(), path);
                }
            }

            // Single and dual-front captures get a new parser; the dual-back step keeps the
            // manager created for the front side.
            if (mModeState == MODE_SINGLE ||
                    mModeState == MODE_DOUBLE_FRONT) {
                mParserManager = null;
                mParserManager = new ParserManager();
            }

            mParserManager.initParser(recogData);
            mParserManager.setCaptureModeState(mModeState);
            mIsRecogSuccess = mParserManager.startParsing();

            // The image path is stored for the side just captured, and both paths are later passed
            // to the editor.
            if (mModeState != MODE_DOUBLE_BACK) {
                mParserManager.setImagePathFront(imagePath);
                mImagePathFront = imagePath;
            } else {
                mParserManager.setImagePathBack(imagePath);
                mImagePathBack = imagePath;
            }

            if (OCRHandler != null) {
                OCRHandler.sendEmptyMessage(OCR_JPEG_RECOGNITION);
            }

        }

    }

    @Override
    public void onFinishModelConfig() {
        // Language 0 is used at startup; onRecognitionStateChangedForJPEG initializes again with
        // the chosen language before each recognition.
        JniFunction.BCRInitialization(ModelConfigTask.BCR_DB_PATH, 0);
        Log.e("SRCB_BCR", "SRCB BCR Version : " + JniFunction.BCRGetVersion());
    }

    private void makeContentsValueForContact(Intent addContactsIntent) {

        ContactData contactData = mParserManager.getContactData();

        if (addContactsIntent == null) {
            Log.e("OCR", "ContactData is null");
        } else {
            ArrayList<ContentValues> data = new ArrayList<ContentValues>();

            // More than three phone numbers move into Insert.DATA rows and the single field extra
            // is removed. Example: four numbers give four Phone rows; three stay in the intent's
            // own fields.
            if(contactData.phoneNumberData.size() > 3){
                ArrayList<PhoneNumberData> localData = contactData.phoneNumberData;

                for (int i = 0; i < localData.size(); i++) {

                    ContentValues values = new ContentValues();

                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, localData.get(i).phoneNumber);

                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                            localData.get(i).phoneNumberType);
                    data.add(values);
                }

                addContactsIntent.removeExtra("PhoneNumberField");
            }

            // Emails follow the phone rule: more than three become rows and the field extra is
            // dropped.
            if(contactData.emailData.size() > 3){
                ArrayList<EmailData> localData = contactData.emailData;

                for (int i = 0; i < localData.size(); i++) {
                    ContentValues values = new ContentValues();

                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);

                    values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, localData.get(i).email);

                    values.put(ContactsContract.CommonDataKinds.Email.TYPE,
                            localData.get(i).emailType);
                    data.add(values);
                }

                addContactsIntent.removeExtra("EmailField");
            }

            // For addresses the limit is one: two or more become StructuredPostal rows, each with
            // its text in STREET.
            if(contactData.addressData.size() > 1){

                ArrayList<AddressData> localData = contactData.addressData;

                for(int i=0; i < localData.size(); i++){
                    ContentValues values = new ContentValues();

                    values.put(ContactsContract.Data.MIMETYPE,      ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,localData.get(i).address);
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,localData.get(i).addressType);

                    data.add(values);
                }

                addContactsIntent.removeExtra("AddressField");
            }

            // Any web address at all goes into Website rows.
            if(contactData.webAddressData.size() >= 1){
                ArrayList<WebAddressData> localData = contactData.webAddressData;

                for (int i = 0; i < localData.size(); i++) {

                    ContentValues values = new ContentValues();

                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Website.URL,localData.get(i).webAddress);

                    data.add(values);
                }
                addContactsIntent.removeExtra("WebAddressField");
            }

            // The rows list is attached even when it is empty.
            addContactsIntent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
    }


    @Override
    public void setLastContentUri(Uri uri) {
        mOCREngine.setLastContentUri(uri);
    }

    public boolean isTouchDown(){
        return mIsTouchDown;
    }

    @Override
    public void setLastCapturedTitle(String lastCapturedTitle) {
        mOCREngine.setLastCapturedTitle(lastCapturedTitle);
    }


    /**
     *  Starts RecognitionResultEditActivity with the recognition result intent.
     */
    private void launchingEditActivity(Intent intent) {
        intent.setClass(getApplicationContext(), RecognitionResultEditActivity.class);
        intent.setData(mOCREngine.getLastContentUri());
        intent.putExtra("OCR_NAMECARD_CAPTURE_MODE", true);
        intent.putExtra("MODE_STATE", mModeState);
        intent.putExtra("FILE_PATH", mImagePathFront);
        intent.putExtra("FILE_PATH_BACK", mImagePathBack);

        // Dual front waits for the editor's result, which moves on to the back side; dual back
        // starts the editor and sets the mode back to front.
        if (mModeState == MODE_SINGLE) {
            startActivity(intent);
        } else if (mModeState == MODE_DOUBLE_FRONT) {
            startActivityForResult(intent, NAMECARD_CAPTURE_DOUBLE_FRONT);
        } else if (mModeState == MODE_DOUBLE_BACK) {
            startActivity(intent);
            mModeState = MODE_DOUBLE_FRONT;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("OCR", "Focus!! [OCR] --onActivityResult--" + "requestCode: " + requestCode);
        Log.v("OCR", "Focus!! [OCR] --onActivityResult--" + "resultCode: " + resultCode);
        Log.v("OCR", "Focus!! [OCR] --onActivityResult--" + "data: " + data);
        // The save target comes from the launch intent's EXTRA_OUTPUT and is read once.
        Bundle myExtras = getIntent().getExtras();
        if (mSaveUri == null && myExtras != null) {
            mSaveUri = (Uri) myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
        }

        switch (requestCode) {
            case PICK_FROM_ALBUM:
                // When the result is not OK or there is no data, control falls through into the
                // ONLY_FILEPATH case below.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Cursor c = null;
                        String myFile = null;

                        if (data.getData() != null) {
                            mLoadImageUri = data.getData();
                        } else {
                            Log.e("OCR", "[OCR] Something goes wrong!! Restart attach mode get data NULL");
                            break;
                        }

                        // Resolves the picked URI to a file path through the "_data" column. The
                        // cursor is closed on both the found and the not-found paths; a provider
                        // without that column takes the not-found path.
                        c = getContentResolver().query(mLoadImageUri, null, null, null, null);
                        if (null != c && c.moveToFirst() && c.getColumnIndex("_data") != -1) {
                            c.moveToFirst();
                            myFile = c.getString(c.getColumnIndex("_data"));
                            c.close();

                            Log.d("OCR", "[OCR] PICK_FROM_ALBUM myFile filepath:" + myFile);
                            // A format that fails the check shows the format error and nothing is
                            // queued.
                            if (!OCRUtils.checkImageFormat(this, myFile)) {
                                showErrorPopupByResult(GET_RESULT_ERROR_FORMAT);
                            } else {
                                mIsSnapBizCardImage = false;
                                try {
                                    // The EXIF user comment marks images saved as cropped cards;
                                    // an unreadable file keeps the flag false.
                                    ExifInterface exif = new ExifInterface(myFile);
                                    String result = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
                                    if (result != null) {
                                        if (result.equalsIgnoreCase("SnapBizCardImage")) {
                                            mIsSnapBizCardImage = true;
                                        }
                                    }
                                    Log.i("OCR", "SNAPBIZCARD_CROP < " + result + " > image is loaded");
                                } catch (IOException e) {
                                    Log.e("OCR", "Could not read exif tags from : " + e);
                                }

                                if(mIsSnapBizCardImage){
                                    Toast.makeText(this, R.string.bcr_snapbizcard_image_load_message,Toast.LENGTH_LONG).show();
                                }

                                // The decode and recognition run in onResume, which follows this
                                // callback; the path is kept for the temp copy and for deletion.
                                mIsLoadImageRecognition = true;
                                mLoadImagePath = myFile;    //for mediastore delete
                            }
                            break;
                        } else {
                            Log.e("OCR", "[OCR] Something goes wrong!! Restart attach mode.");
                            if(c != null) {
                                c.close();
                            }
                            break;
                        }
                    }
                }

            // A cancel with data shows the popup chosen by the returned code; an OK in contact
            // mode passes the data to the caller and ends.
            case ONLY_FILEPATH:
                if (resultCode == RESULT_CANCELED && data != null) {
                    Log.e("OCR", "[OCR] RESULT_CANCELED");

                    int result = data.getIntExtra(KEY_POSTVIEW_RESULT, -1);

                    showErrorPopupByResult(result);

                } else if (resultCode == RESULT_OK && data != null) {
                    if (mCreateContactMode) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;

            case NAMECARD_CAPTURE:
                Log.i("OCR", "finish OCR_FROM_NAMECARD_CAPTURE");
                if(resultCode == RESULT_OK)
                {
                    // In contact mode the extra rows are built into the returned intent before it
                    // goes back to the caller.
                    if (mCreateContactMode) {
                        makeContentsValueForContact(data);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else {
                    Toast.makeText(this, R.string.ocr_no_contact_information_recognized, Toast.LENGTH_SHORT).show();
                }
                break;

            case NAMECARD_CAPTURE_DOUBLE_FRONT:
                Log.i("OCR", "finish NAMECARD_CAPTURE_DOUBLE_FRONT");
                if(resultCode == RESULT_OK)
                {
                    // An OK from the front-side editor switches to back-side capture for the next
                    // shot.
                    mModeState = MODE_DOUBLE_BACK;
                } else {
                    Toast.makeText(this, getString(R.string.ocr_no_contact_information_recognized), Toast.LENGTH_SHORT).show();
                }

                break;

            case NAMECARD_CAPTURE_DOUBLE_BACK:
                Log.i("OCR", "finish NAMECARD_CAPTURE_DOUBLE_BACK");
                if(resultCode == RESULT_OK)
                {
                    if (mCreateContactMode) {
                        makeContentsValueForContact(data);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else {
                    Toast.makeText(this, R.string.ocr_no_contact_information_recognized, Toast.LENGTH_SHORT).show();
                }

                break;

            case NAMECARD_CAPTURE_RESULT_EDIT:
                if(resultCode == RESULT_OK)
                {
                    // The caller gets a cancel, the returned intent is started and this task is
                    // removed.
                    setResult(RESULT_CANCELED, null);
                    startActivity(data);
                    finishAndRemoveTask();
                }
                break;

        }
    }

    private void showErrorPopupByResult(int result){
        // Any code other than size or format, including the -1 default, gives the no-contact
        // toast.
        if (result == GET_RESULT_ERROR_SIZE) {
            Log.e("OCR", "[OCR] RESULT_CANCELED and Size is too BIG");
            onCreateAlertDialog(getString(R.string.ocr_settings_loadimage), getString(R.string.ocr_the_image_is_too_large));
        } else if (result == GET_RESULT_ERROR_FORMAT) {
            Log.e("OCR", "[OCR] RESULT_CANCELED and unsupported image format");
            onCreateAlertDialog(getString(R.string.ocr_settings_loadimage), getString(R.string.ocr_unsupported_image_format));
        } else {
            Log.e("OCR", "[OCR] RESULT_CANCELED and nothing recognized");
            Toast.makeText(this, R.string.ocr_no_contact_information_recognized, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void resetTouchFocus() {
        if (mOCREngine != null) {
            if (mOCREngine.isTouchAutoFocusing()) {
                mOCREngine.stopTouchAutoFocus();
                if (Feature.CAMERA_TOUCH_AF) {
                    mOCREngine.cancelAutoFocus();
                }
            }

            // Focus state 1 from non-touch focus is also cancelled before the state is cleared.
            if (mOCREngine.getFocusState() == 1) {
                mOCREngine.cancelAutoFocus();
            }

            mOCREngine.clearFocusState();
            setTouchAutoFocusActive(false);
        }
    }

    /** Sets mStorageStatus from the available storage and the largest image size. */
    @Override
    public void checkStorageLow() {
        // Low when the free space minus the largest image size for the current resolution and
        // quality is zero or less; for example 3 MB free against a 4 MB maximum is low.
        long lAvailableStorage = getAvailableStorage();

        if (lAvailableStorage == CheckMemory.CANNOT_STAT_ERROR) {
            mStorageStatus = STORAGE_STATUS_NONE;
        } else if ((lAvailableStorage - CheckMemory.getMaxSizeOfImage(
            getOCRSettings().getCameraResolution(),
            getOCRSettings().getCameraQuality())) <= 0) {
            mStorageStatus = STORAGE_STATUS_LOW;
        } else {
            mStorageStatus = STORAGE_STATUS_OK;
        }
    }

    /** Check storage status.. fill mStorageStatus  */
    public void checkStorage() {
        // Once the status is NONE it is not checked again here, and the storage dialog is shown
        // for whatever the status is.
        if (mStorageStatus != STORAGE_STATUS_NONE) {
            checkStorageLow();
        }
        mediaStorageDialog();
    }

    @Override
    public boolean isPreviewStarted() {
        if (mOCREngine == null) {
            Log.e("OCR", "[OCR] isPreviewStarted - mOCREngine is null");
            return false;
        } else {
            return mOCREngine.isPreviewStarted();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // user interface
    @Override
    public synchronized void startCaptureAnimation() {
        // The view shows for the length of the animation and is hidden when it ends.
        final ImageView view = (ImageView)findViewById(R.id.capture_animation_view);
        Animation anim;

        if (Feature.CAPTURE_ANIMATION == Feature.CAPTURE_ANIMATION_BLINK) {
            view.setBackgroundResource(R.color.default_black_color);
            anim = AnimationUtils.loadAnimation(this, R.anim.capture_blink_animation);
        } else {
            view.setBackgroundResource(R.drawable.capture_rect);
            anim = AnimationUtils.loadAnimation(this, R.anim.capture_animation);
        }

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation){
            }

            @Override
            public void onAnimationRepeat(Animation animation){
            }

            @Override
            public void onAnimationEnd(Animation animation){
                view.setVisibility(View.INVISIBLE);
            }
        });

        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

    ////////////////////////////////////////////////////////////////////////////
    // timer for auto focus
    private void startAFWaitTimer() {
        // Touch focus gets 300 ms; if it has not finished, AF_WAIT_TIMER_EXPIRED cancels and
        // restarts it.
        Message msg = Message.obtain();

        msg.what = AF_WAIT_TIMER_EXPIRED;

        if(mMainHandler != null) {
            mMainHandler.sendMessageDelayed(msg, 300L);
        }
    }

    private void stopAFWaitTimer() {
        if(mMainHandler != null) {
            mMainHandler.removeMessages(AF_WAIT_TIMER_EXPIRED);
        }
    }

    /****************************************************************
     *
     * timer for ocr detect
     *
     ****************************************************************/

    private void startOCRDetectTimer(boolean bShort, int num) {
        if(DEBUG) {
            Log.v("OCR", "[OCR][mycheck] startOCRDetectTimer(" +
                    (bShort ? OCR_DETECT_DURATION : OCR_DETECT_DURATION_LONG) + ") [" + num + "]");
            Log.v("OCR", "[OCR][mycheck] OCR_DETECT_DURATION : " + OCR_DETECT_DURATION);
        }

        Message msg = Message.obtain();
        // Any pending tick is removed first, so at most one OCR_DETECT_EXPIRED is queued at a
        // time.
        stopOCRDetectTimer();
        msg.what = OCR_DETECT_EXPIRED;
        // The number only tags the call site in debug logs; the handler does not read it.
        msg.arg1 = num;
        if(mMainHandler != null) {
            if (bShort) {
                mMainHandler.sendMessageDelayed(msg, OCR_DETECT_DURATION);
            } else {
                mMainHandler.sendMessageDelayed(msg, OCR_DETECT_DURATION_LONG);
            }
        }
    }

    private void stopOCRDetectTimer() {
        if(DEBUG)
            Log.v("OCR", "[OCR][mycheck] stopOCRDetectTimer");

        if(mMainHandler != null) {
            mMainHandler.removeMessages(OCR_DETECT_EXPIRED);
        }
    }

    @Override
    public boolean isActivityDestoying() {
        return mIsDestroying;
    }

    public void shutterButtonCancelAction() {
        Log.e("OCR", "[OCR] shutterButtonCancelAction");
        stopAFWaitTimer();
        if (mMainHandler != null) {
            mMainHandler.removeMessages(START_AUTO_FOCUS);
        }

        mOCREngine.cancelAutoFocus();
        mOCREngine.clearFocusState();
        mOCREngine.updateFocusIndicator();
    }

    /** Turns the flash off and, if it was on, shows a popup telling why. */
    private void handlePluggedLowBattery(boolean temp) {
        Log.v("OCR", "[OCR] handlePluggedLowBattery");

        // The temperature case uses slot 3 and the battery case slot 0, matching the slots
        // onFlashModeSelect checks.
        if (temp) {
            setFlashState(3, true);
        } else {
            setFlashState(0, true);
        }

        // if flash is already disabled, the popup does not need to be displayed.
        int flashMode = mOCRSettings.getCameraFlashMode();
        // The popup is shown only when the flash was on and none is already showing; with the
        // flash off it is just marked as seen.
        if (flashMode != 0) {
            if (mPluggedLowBatteryPopup != null && mPluggedLowBatteryPopup.isShowing()) {
                return;
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.warning_msg);
            dialog.setMessage(temp ? R.string.low_temp_msg : R.string.plugged_low_batt_msg);
            dialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mLowBatteryDisableFlashPopupDisplayed = true;
                }
            });
            dialog.setCancelable(false);
            // Back, menu and center are consumed and mark the popup as seen; other keys go to the
            // activity window.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean returnValue = true;
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        mLowBatteryDisableFlashPopupDisplayed = true;
                    } else {
                        returnValue = getWindow().superDispatchKeyEvent(event);
                    }
                    return returnValue;
                }
            });

            mPluggedLowBatteryPopup = dialog.create();
            mPluggedLowBatteryPopup.show();
        } else {
            mLowBatteryDisableFlashPopupDisplayed = true;
        }
        // The flash is switched off in every case, after the popup decision that read the old
        // mode.
        getOCRSettings().setCameraFlashMode(0, true);
    }

    @Override
    public File getExternalCacheDir() {
        // Code asking this activity for an external cache or files directory gets null.
        return null;
    }

    @Override
    public File getExternalFilesDir(String type) {
        return null;
    }

    @Override
    public void startContinuousAF() {
        if (mOCREngine != null) {
            mOCREngine.startContinuousAF();
        }
    }

    @Override
    public void stopContinuousAF() {
        if (mOCREngine != null) {
            mOCREngine.stopContinuousAF();
        }
    }

    public boolean isContinuousAFEnabled() {
        return getOCRSettings().getCameraFocusMode() != 0;
    }

    public int getOCRActionState() {
        Log.i("OCR", "[OCR] [mycheck]getOCRActionState(" + mOCRActionState + ")");
        return mOCRActionState;
    }

    public void setOCRActionState(int state) {
        Log.i("OCR", "[OCR] [mycheck]setOCRActionState(" + state + ")");
        // A plain field written from the main thread and from the preview thread with no lock.
        mOCRActionState = state;
    }

    private synchronized boolean ocrRecognizePreviewData(byte [] previewData) {
        // All margins are zero, so the full frame is turned and handed to detection.
        int margin_left = 0;
        int margin_top = 0;
        int margin_right = 0;
        int margin_bottom = 0;

        if (DEBUG) {
            Log.i("OCR", "[OCR] [Recognition]ocrRecognizePreviewData: buffer:" + previewData + "," +
                nOCRPreviewSensorWidth + "," + nOCRPreviewSensorHeight + "," + nOCRPreviewWidth + "," + nOCRPreviewHeight + ",0,0," +
                (nOCRPreviewSensorWidth - 1) + "," + (nOCRPreviewSensorHeight - 1));
        }

        // No layout means no place to draw the result, so the frame is skipped.
        if (mSubMain == null) {
            Log.e("OCR", "[OCR] [Recognition]ocrRecognizePreviewData : mSubMain is null => skip recognition !!");
            return false;
        }

        if (mOCRCapturingState){
            Log.e("OCR", "[OCR] [Recognition]ocrRecognizePreviewData : Capturing... => skip !!");
            return false;
        }

        if (mOCREngine == null) {
            Log.e("OCR", "[OCR] [Recognition]ocrRecognizePreviewData : mOCREngine is null =>"
                    + " skip recognition !!");
            return false;
        }

        // if shutter is pressed, drop all data without recognition
        if (mOCRCapturingState) {
            Log.e("OCR", "[OCR] [Recognition]ocrRecognizePreviewData : mOCREngine is capturing state =>"
                    + " skip recognition !!");
            return false;
        }

        // if there is no preview data, just return.
        if (mOCREngine.mPreviewData == null) {
            Log.e("OCR", "[OCR] [Recognition]ocrRecognizePreviewData : mOCREngine.mPreviewData is null");
            return false;
        }

        if(DEBUG) {
            Log.e("OCR", "[mycheck]detect 3-1 : setOCROrientationPreviewBuf ++");
        }

        // The engine's orientation is read once so that one frame is not processed with two
        // different turns.
        final int previewOrient = OCREngine.mOrientDegree;

        if(DEBUG) {
            Log.e("OCR", "[mycheck]detect 3-2 : setOCROrientationPreviewBuf --");
        }

        // A failed turn also drops the engine's frame reference, so the same bytes are not
        // processed again.
        if(!setOCROrientationPreviewBuf(
                previewOrient,
                margin_left, margin_top, margin_right,
                margin_bottom)) {

            mOCREngine.mPreviewData = null;
            Log.e("OCR", "[OCR] [Recognition]buffer rotation fail ==> skip");
            return false;
        }

        if(mAutoCaptureEnabled){
            // BCR Lib. Call
            Log.i("SRCB_BCR", "!!! BCRFrameDetection");
            JniFunction.DetectResult detectResult = new JniFunction.DetectResult();
            // Native detection runs on the turned crop left at the start of mPreviewData, sized by
            // the detect fields.
            int rtnval = JniFunction.BCRFrameDetectionYUV(mOCREngine.mPreviewData, nOCRPreviewSensorDetectWidth, nOCRPreviewSensorDetectHeight, detectResult);
            Log.i("SRCB_BCR", "!!! BCRFrameDetection rtnval = " + rtnval);

            mDetectedCardEdge = null;

            // A result is used only with return code 0 and confidence above 0.75; otherwise the
            // edge stays null.
            if(rtnval==0 && detectResult != null && detectResult.confidence > 0.75){
                mDetectedCardEdge = detectResult.coord;
            }
        } else {
            mDetectedCardEdge = null;
        }

        // True only when corners were found; the preview thread then posts the edge check, and
        // otherwise re-arms the timer.
        if(mDetectedCardEdge == null){
            return false;
        } else {
            Log.v("OCR","[EdgeCapture] detected edge : " +mDetectedCardEdge[0]+ ","+
                mDetectedCardEdge[1] + ","+mDetectedCardEdge[2]
                + ","+mDetectedCardEdge[3] + ","+mDetectedCardEdge[4] + ","+
                mDetectedCardEdge[5] + ","+mDetectedCardEdge[6] + ","+mDetectedCardEdge[7]);
            return true;
        }
    }

    @Override
    public void onRecognitionStateChanged() {
        if (DEBUG) {
            Log.i("OCR", "[OCR] [Recognition] onRecognitionStateChanged:");
        }

        // for preview
        mPreviewRecogThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(DEBUG) {
                    Log.i("OCR", "[OCR] [Recognition] previewRecogThread +++");
                }

                // A frame that arrives during a rotation is ignored until CHECK_ORIENT_EXPIRED
                // clears the flag.
                if (mIsConfigurationChanged) {
                    Log.e("OCR", "[OCR] [Recognition] error!! now ConfigurationChanging....");
                    return;
                }

                // A second frame while one is still in detection is dropped rather than queued.
                if (mOCRRecogState == OCR_PREV_EDGE_DETECTION) {
                    Log.e("OCR", "[OCR] [Recognition] error!! now processing....");
                    return;
                }

                // Taken and released on this same thread; ReentrantLock throws
                // IllegalMonitorStateException if another thread unlocks it.
                SetRecognizeLock(true);

                mOCRRecogState = OCR_PREV_EDGE_DETECTION;

                if(DEBUG) {
                    Log.e("OCR", "[mycheck]detect 3 : ocrRecognizePreviewData ++");
                }

                boolean recog_completed = ocrRecognizePreviewData(mOCREngine.mPreviewData);

                if(DEBUG) {
                    Log.e("OCR", "[mycheck]detect 4 : ocrRecognizePreviewData --");
                }

                mOCRRecogState = OCR_PREV_RECOGNITION;

                if (DEBUG) {
                    Log.e("OCR", "[OCR] [Recognition] previewRecogThread: recog skip /recog_completed = " + recog_completed);
                }

                // Back to INITIALIZED, so the next detect tick can ask for a new frame.
                setOCRActionState(OCRSTATE_INITIALIZED);

                SetRecognizeLock(false);

                // A found card goes to the main thread for the size check; no card re-arms the
                // short timer.
                if (recog_completed) {
                    if(OCRHandler != null) {
                        OCRHandler.sendEmptyMessage(OCR_PREV_EDGE_DETECTION);
                    }
                } else {
                    // try again after the short detect delay
                    startOCRDetectTimer(true, 12);
                }

                if(DEBUG) {
                    Log.i("OCR", "[OCR] [Recognition] previewRecogThread ---");
                }
            }
        });
        mPreviewRecogThread.setName("previewRecogThread");
        mPreviewRecogThread.start();

    }

    @Override
    public void onRecognitionStateChangedForJPEG() {
        // Progress starts through the handler before the image is gathered.
        showCaptureProgressTimer();

        int[] formData= null;
        int nWidth, nHeight;

        // The camera path takes the engine's static image; the gallery path takes the decoded
        // image.
        if(!mIsLoadImageRecognition){
            formData = OCREngine.myImageData;
            nWidth = OCREngine.mImgWidth;
            nHeight = OCREngine.mImgHeight;
        } else {
            formData = decodeImage.getImage();
            nWidth = mDecodedImageWidth;
            nHeight = mDecodedImageHeight;
        }

        String[] langIds = LangUtil.loadBCRLangIds(this);
        int langNumber = 0;

        // With more than one language id the last nonzero one is used. Example: ids {"0", "3",
        // "5"} select 5; a single id leaves language 0.
        if(langIds.length > 1) {

            for (int i = 0; i < langIds.length; i++) {
                if(Integer.parseInt(langIds[i]) != 0) {
                    langNumber = Integer.parseInt(langIds[i]);
                }
            }
        }

        // The native library is initialized again with the chosen language before the async task
        // runs.
        JniFunction.BCRInitialization(ModelConfigTask.BCR_DB_PATH,langNumber);
        SRCBBcrRecognizeTask setImageDataTask = new SRCBBcrRecognizeTask(
            formData, nWidth, nHeight, OCR.this);
        setImageDataTask.execute();
    }

    private void SetRecognizeLock(boolean bSet) {
        if(bSet)
        {
            mRecogLockNum++;
            if(DEBUG) {
                Log.v("OCR", "[OCR] [Recognition] Set RecognizeLock[" + mRecogLockNum + "] ++");
            }
            // lock blocks until any other holder releases; the counter is only logged.
            mRecogLock.lock();
        }
        else
        {
            if(DEBUG) {
                Log.v("OCR", "[OCR] [Recognition] Set RecognizeLock[" + mRecogLockNum + "] --");
            }

            mRecogLockNum--;
            mRecogLock.unlock();
        }
    }
	/**
	 * Logs only real changes and updates the state; the value must be a valid index into
	 * mStrCaptureStates.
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

	/**
	 * Busy means shooting mode 0 and a capture state other than INIT or DONE; onResume uses it to
	 * avoid restarting the engine under a recognition.
	 */
	public boolean isRecognizing() {
		return mOCRSettings.getShootingMode() == 0 &&
			(getCaptureStates() != OCR_STATE_CAPTURE_INIT && getCaptureStates() != OCR_STATE_CAPTURE_DONE);
	}
	
	/**
	 * Same busy test without the shooting mode check.
	 */
	public boolean isDoneCRSR() {
		return (getCaptureStates() != OCR_STATE_CAPTURE_INIT && getCaptureStates() != OCR_STATE_CAPTURE_DONE);
	}
	
	/**
	 * Only the "Text" type changes anything.
	 */
	private void onChangeRecognitionThread(final String type, final boolean isRunning) {
		if( type.equals("Text") ) {
			mTextRecognition = isRunning;
		}
	}

	private void onFinishRecognitionThread() {
		Log.i("OCR", "~!@~!@# onFinishRecognitionThread");
		// When text recognition is marked, the state moves to RECOGNIZED, the wait poll is
		// cancelled, progress stops and RECOGNITION_THREAD_FINISHED is queued.
		if( mTextRecognition ) {
			setCaptureStates(OCR_STATE_CAPTURE_RECOGNIZED);
			mTextRecognition = false;

			if (mMainHandler != null)
				mMainHandler.removeMessages(RECOGNITION_THREAD_WAIT_TIMER_EXPIRED);
			hideCaptureProgressTimer();

			Message msg = Message.obtain();
			msg.what = RECOGNITION_THREAD_FINISHED;
			if (mMainHandler != null)
				mMainHandler.sendMessageDelayed(msg, DELAY_TIME_IMMEDIATELY);	
		} else {
			// Not done yet, so this polls again after CHECK_FINISH_THREAD_DURATION.
			Message msg = Message.obtain();
			msg.what = RECOGNITION_THREAD_WAIT_TIMER_EXPIRED;
			if (mMainHandler != null)
				mMainHandler.sendMessageDelayed(msg, CHECK_FINISH_THREAD_DURATION);	
		}
	}

	/**
	 * Blocks the caller until the preview thread ends; an interrupt is printed and the wait stops.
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
	 * Any call flag shows the call dialog; with none it is hidden.
	 */
	public void cannotStartCamera() {
		Log.i("OCR", "callTEst CannotStartCamera call/" + mCheckCalling + " , voip/"+ mCheckVoIPCalling + " ,vt/ "+ mCheckVTCalling);
		if (mCheckCalling || mCheckVoIPCalling || mCheckVTCalling) {
			showDlg(CHECK_CALL_DLG);
		} else {
			hideDlg(CHECK_CALL_DLG);
		}
	}

	public boolean checkCameraStartCondition_Call() {
		boolean check = false;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if( tm != null ) {
			// Ringing or off-hook blocks the camera, and the result is also stored in
			// mCheckCalling for cannotStartCamera.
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
		// Only CHECK_CALL_DLG is built here; other ids give null.
		switch (id) {
		case CHECK_CALL_DLG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this, Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME);
        	builder.setMessage(R.string.cannot_start_camera_msg);
        	builder.setTitle(R.string.warning_msg).setCancelable(false).setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					Log.e("OCR", "CHECK_CALL_DLG onClick");
                    OCR.this.finish();
                }
            });
		// Search, menu and back finish the screen; other keys are left to the dialog.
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
	 * Queries a content provider for a "connected" column; true only when the first row holds 1,
	 * and any exception counts as not connected.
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
		// A missing CSC feature defaults to allowed, and the shutter-sound entry can then still
		// turn it off.
		if( SemCscFeature.getInstance().getBoolean("CscFeature_Camera_EnableCameraDuringCall",
					true) ) {
			mEnableDuringCall = true;

			// A CSC that forces the shutter sound on disables the camera during a call
			CscParser cscParser = new CscParser(DEFAULT_CSC_FILE);
			if (cscParser != null && cscParser.get(TAG_BASE) != null) {
				String strValue = cscParser
				    .get(TAG_CAMERA + "." + TAG_CAMERA_SHUTTER);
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
		// Only the storage setting is acted on.
		case OCRSettings.MENUID_STORAGE:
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
			// The on state flips first, and the spoken label follows the new state before the mode
			// is applied.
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
			// A second tap before the picker opens is ignored.
			if ( mIsLoagImageClicked ) {
				Log.i("OCR", "[OCR] option_menu_loadimage already clicked");
				break;
			}
			mIsLoagImageClicked = true;
			try {
				PackageManager manager = getPackageManager();
				int state = manager.getApplicationEnabledSetting(
						Feature.PACKAGE_NAME_GALLERY3D);
				// A gallery disabled by the user opens the enable prompt with request code 0,
				// which onActivityResult does not handle.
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
					startActivityForResult(i, PICK_FROM_ALBUM); 
				}
			} catch (ActivityNotFoundException e) {
				Log.e("OCR", "[OCR] option_menu_loadimage : Album ActivityNotFoundException ("
									+ e + ")");
				mIsLoagImageClicked = false;
			}
			break;
		}
		// The capture button replays a camera key press and release with null events, which
		// onKeyDown treats as the on-screen path.
		case R.id.preview_capture_btn:
			onKeyDown(KeyEvent.KEYCODE_CAMERA, null);
			onKeyUp(KeyEvent.KEYCODE_CAMERA, null);
		break;
		case R.id.preview_mode_menu_btn:
			// Toggles between single and dual-front; the gallery button is enabled only in single
			// mode.
			if(mModeState != MODE_SINGLE) {
				mModeState = MODE_SINGLE;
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
				mModeState = MODE_DOUBLE_FRONT;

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
			
			// Temp files of the newly chosen mode are deleted, so an old capture is not reused.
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

	public void updateDetectedNameCardEdge() {		
		// A card that covers the inner box triggers focus; anything else re-arms detection.
		if(checkCaptureCondition()){
			mIsEdgeDetected = true;							
			if(mCaptureGuideText!=null)					
				mCaptureGuideText.setVisibility(View.GONE);

			if (mOCREngine != null && !mOCREngine.isAutoFocusing()) {
				setTouchAutoFocusActive(true);
				// A null event is passed, so the focus point comes from the fixed-center
				// dimensions.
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
	
	private Rect getDetectedRect() {
		Rect currentRect = new Rect(0,0,0,0);
		if(mDetectedCardEdge!=null) {
			// Example: corners (100,200), (900,210), (910,700), (95,690) give left 95, top 210,
			// right 910 and bottom 700 before scaling and the margin shift.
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

			// Corners are scaled to the screen only when preview and LCD resolutions differ.
			if(Feature.IS_DIFFERENT_RESOLUTION_BETWEEN_LCD_AND_PREVIEW) {
				currentRect.left=(int)(currentRect.left*mScreenWidthRatio);
				currentRect.top=(int)(currentRect.top*mScreenHeightRatio);
				currentRect.right=(int)(currentRect.right*mScreenWidthRatio);
				currentRect.bottom=(int)(currentRect.bottom*mScreenHeightRatio);			
			}
				
			// The left navigation margin moves the rectangle horizontally to match the shifted
			// preview.
			currentRect.left += mLeftLayoutMargin;
			currentRect.right += mLeftLayoutMargin;
						
			Log.i("OCR","[EdgeCapture] getDetectedRect :"+currentRect);
		} 
		return currentRect;
	}
	
	private boolean checkCaptureCondition() {
		boolean returnValue = true;
		Rect currentRect = getDetectedRect();
		// The card must reach past the minimum box on every side. Example: box (190,160)-(890,640)
		// with card (95,210)-(910,700) fails because the card's top 210 is below 160.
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

	/**
	 * Progress starts on the main thread through the handler.
	 */
	public void showCaptureProgressTimer() {	
		Message msg = Message.obtain();
		msg.what = START_CAPTURE_PROGRESS_TIMER_EXPIRED;
		if (mMainHandler != null)
			mMainHandler.sendMessageDelayed(msg, DELAY_TIME_IMMEDIATELY);
	}

	private void hideCaptureProgressTimer() {
		Message msg = Message.obtain();
		msg.what = STOP_CAPTURE_PROGRESS_TIMER_EXPIRED;
		if (mMainHandler != null)
			mMainHandler.sendMessageDelayed(msg, DELAY_TIME_IMMEDIATELY);
	}

	/**
	 * Needs initLayout to have run, since the views are read without null checks.
	 */
	public void setPreviewButtonEnable() {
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
		msg.what = AF_HIDE_RECT_TIMER;
		if (mMainHandler != null)
			mMainHandler.sendMessageDelayed(msg, AF_HIDE_RECT_TIMER_DURATION);
	}

	public void stopAFHideRectTimer() {
		if (mMainHandler != null)
			mMainHandler.removeMessages(AF_HIDE_RECT_TIMER);
	}

	/**
	 * Resizes only when the view ratio differs from the resolution ratio by more than 0.1.
	 */
	public void resizePreviewAspectRatio() {
		SurfaceView view = (SurfaceView) findViewById(R.id.camera_preview);
		float viewRatio;

		if (view.getWidth() > view.getHeight()) {
			viewRatio = (float) view.getWidth() / (float) view.getHeight();
		} else {
			viewRatio = (float) view.getHeight() / (float) view.getWidth();
		}

		// A view not yet measured gives 0/0, which is NaN; using 0 forces the resize branch.
		if( Float.isNaN(viewRatio) ) {
			viewRatio = 0f;
		}

		float newRatio = (float) CameraResolution.getIntWidth(mOCRSettings
			.getCameraResolution())
		    / CameraResolution.getIntHeight(mOCRSettings
			.getCameraResolution());

		// Example: portrait 1080 × 1920 has ratio 1.78 against a 4:3 resolution's 1.33, so the
		// length becomes 1080 × 1.33 = 1440.
		if (Math.abs(viewRatio - newRatio) > 0.1f) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
				.getLayoutParams();

			int breadth = mScreenWidth;
			int length = mScreenHeight;

			// Portrait shrinks the width or the length to match the resolution; landscape does the
			// same with the sides swapped.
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
			// Without a ratio change, a rotation swaps the view's width and height.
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
	
	private void calculateScreenRatio() {
		int previewWidth = 0;
		int previewHeight = 0;

		if (mOCREngine == null) {
			Log.e("OCR", "[OCR] calculateScreenRatio - mOCREngine is null");
		} else {  
			// The detected edges lie in the frame as setOCROrientationPreviewBuf turned it upright;
			// a quarter turn swaps its sides.
			boolean turned = OCREngine.mOrientDegree == 90 || (Feature.DEVICE_TABLET && OCREngine.mOrientDegree == 270);
			previewWidth = turned ? mOCREngine.mPreviewHeight : mOCREngine.mPreviewWidth;
			previewHeight = turned ? mOCREngine.mPreviewWidth : mOCREngine.mPreviewHeight;
			// Example: a 1080-wide screen with no left margin and a 720-wide upright preview gives
			// a width ratio of 1.5.
			mScreenWidthRatio=(float)(mScreenWidth-mLeftLayoutMargin)/(float)previewWidth;
			mScreenHeightRatio=(float)(mScreenHeight)/(float)previewHeight;
			Log.i("OCR", "[EdgeCapture]screenWidth : "+mScreenWidth+" , "+previewWidth+" , "+mScreenHeight+" , "+previewHeight);
			Log.i("OCR", "[EdgeCapture]mScreenWidthRatio : "+mScreenWidthRatio+" , "+mScreenHeightRatio);
		}
		
	}

	/**
	 * Places the four edge cue icons at the corners of the detected card
	 */
	@Override
	public void fitEdgeCueForNameCard() {
		// The rectangle is in screen pixels after scaling and the margin shift.
		Rect tempRect = getDetectedRect();

		if (tempRect == null) {
			tempRect = new Rect(0, 0, 0, 0);
		}

		int iconWidth = 0;
		int iconHeight = 0;

		if (mEdgeCue != null && mEdgeLeftTop != null && mEdgeRightTop != null
				&& mEdgeLeftBottom != null && mEdgeRightBottom != null) {
			iconWidth = (int) getResources().getDimension(
					R.dimen.preview_businesscard_edge_detect_cue_icon_width);

			iconHeight = (int) getResources()
					.getDimension(
							R.dimen.preview_businesscard_edge_detect_cue_icon_height);
			mEdgeCue.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams paramEdgeLeftTop = (RelativeLayout.LayoutParams) mEdgeLeftTop
				.getLayoutParams();
		// The top-left mark sits at the card's top-left corner.
		paramEdgeLeftTop.setMargins(tempRect.left, tempRect.top, 0, 0);
		mEdgeLeftTop.setLayoutParams(paramEdgeLeftTop);

		RelativeLayout.LayoutParams paramEdgeRightTop = (RelativeLayout.LayoutParams) mEdgeRightTop
				.getLayoutParams();
		// The right marks are moved left by the icon width and the bottom ones up by its height,
		// so they stay inside the card.
		paramEdgeRightTop.setMargins(tempRect.right - iconWidth, tempRect.top,
				0, 0);
		mEdgeRightTop.setLayoutParams(paramEdgeRightTop);

		RelativeLayout.LayoutParams paramEdgeLeftBottom = (RelativeLayout.LayoutParams) mEdgeLeftBottom
				.getLayoutParams();
		paramEdgeLeftBottom.setMargins(tempRect.left, tempRect.bottom
				- iconHeight, 0, 0);
		mEdgeLeftBottom.setLayoutParams(paramEdgeLeftBottom);

		RelativeLayout.LayoutParams paramEdgeRightBottom = (RelativeLayout.LayoutParams) mEdgeRightBottom
				.getLayoutParams();
		paramEdgeRightBottom.setMargins(tempRect.right - iconWidth,
				tempRect.bottom - iconHeight, 0, 0);
		mEdgeRightBottom.setLayoutParams(paramEdgeRightBottom);

		mEdgeLeftTop.setVisibility(View.VISIBLE);
		mEdgeRightTop.setVisibility(View.VISIBLE);
		mEdgeLeftBottom.setVisibility(View.VISIBLE);
		mEdgeRightBottom.setVisibility(View.VISIBLE);
	}

    //calculate bizcard edge minimum size
    private void calculateMinimunBizcardSize() {
        //get edge guide default size
        final int defaultLeft = (int)getResources()
                .getDimension(R.dimen.preview_businesscard_edge_guide_margin_left) + mLeftLayoutMargin;

        final int defaultTop = (int)getResources()
                .getDimension(R.dimen.preview_businesscard_edge_guide_margin_top);

        // The guide box runs from its margins inside the screen, with the left side shifted by the
        // navigation margin.
        final int defaultRight = (mScreenWidth -
                (int)getResources()
                        .getDimension(R.dimen.preview_businesscard_edge_guide_margin_right));

        final int defaultBottom = (mScreenHeight -
                (int)getResources()
                        .getDimension(R.dimen.preview_businesscard_edge_guide_margin_bottom));

        // pre-define guide-line size ratio
        final double minimumRatio = 0.8;

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int lengthX = defaultRight - defaultLeft;
        int lengthY = defaultBottom - defaultTop;

        // Keeps the middle 80% of each side. Example: width 1000 gives a gap of 100 each side;
        // height 600 gives (600 - 480) / 2 = 60.
        int gapX = ( lengthX - (int)(lengthX * minimumRatio) ) / 2;
        int gapY = ( lengthY - (int)(lengthY * minimumRatio) ) / 2;
        left = defaultLeft + gapX;
        right = defaultRight - gapX;
        top = defaultTop + gapY;
        bottom = defaultBottom - gapY;

        mDetectedCardMinimumEdge = new Rect(left, top, right, bottom);
        Log.i("OCR", "[EdgeCapture] guide  : " + mDetectedCardMinimumEdge);
    }

    //on create alert dialog
    private void onCreateAlertDialog(String title, String message) {
        // Only one load-image alert shows at a time; an older one is dismissed.
        if (mLoadImageCanceled != null) {
            mLoadImageCanceled.dismiss();
        }

        mLoadImageCanceled = null;
        mLoadImageCanceled = new AlertDialog.Builder(this, Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ocr_ok, null)
                .show();
    }

    //decode loaded image
    public boolean decodeLoadedImage (String imagePath, Uri imageContentUri, boolean isFileDecoding) {
        boolean bComplete = false;

        // A new decoder is made for each call; a failure recycles and drops it, so decodeImage is
        // null afterwards.
        decodeImage = new DecodeImageUtils();

        // Files are decoded from a path and picks from a URI; the orientation is read the same
        // way.
        if (isFileDecoding) {
            bComplete = decodeImage.decodeFileToBitmap(imagePath);
        } else {
            bComplete = decodeImage.decodeURIToBitmap(getContentResolver(), imageContentUri);
        }

        if (!bComplete) {
            Log.e("OCR", "decode image fail!");
            decodeImage.recycle();
            decodeImage = null;
        } else {
            int images_orientation;

            if (isFileDecoding) {
                images_orientation = DecodeImageUtils.getImageOrientation(getContentResolver(), imagePath);
            } else {
                images_orientation = DecodeImageUtils.getImageOrientation(getContentResolver(), imageContentUri);
            }

            // The EXIF orientation code is turned into degrees before the bitmap is rotated.
            decodeImage.setRotation(ImageSavingUtils.changeExifOrientationToRealValue(images_orientation));

            // A failed rotation or a missing rotated bitmap drops everything and returns false.
            bComplete = decodeImage.rotateBitmap();
            decodeImage.resizeBitmap();
            if (!bComplete || decodeImage.getRotateBitmap() == null) {
                decodeImage.recycle();
                decodeImage = null;
                bComplete = false;
            } else {
                // The size is read from the rotated bitmap and stored only after the pixel array
                // was built.
                int img_width = decodeImage.getRotateBitmap().getWidth();
                int img_height = decodeImage.getRotateBitmap().getHeight();
                bComplete = decodeImage.convertRotateBitmapToArray();

                if (!bComplete || decodeImage.getImage() == null) {
                    decodeImage.recycle();
                    decodeImage = null;
                    bComplete = false;
                } else {
                    mDecodedImageWidth = img_width;
                    mDecodedImageHeight = img_height;
                }
            }
        }
        return bComplete;
    }

    //show mobile keyboard cover dialog
    public void showMobileKeyboardCoverDialog() {
        // Only one cover dialog shows at a time.
        if (mOCRMoblieKeyboardCoverDialog != null && mOCRMoblieKeyboardCoverDialog.isShowing()) {
            mOCRMoblieKeyboardCoverDialog.dismiss();
        }

        mOCRMoblieKeyboardCoverDialog = null;

        final String appName = getString(R.string.app_application_name);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME)
                .setTitle(R.string.ocr_mobile_keyboard_mounted_title)
                .setMessage(getString(R.string.ocr_mobile_keyboard_mounted_msg, appName, appName))
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });
        dialogBuilder.setCancelable(false);
        dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = true;

                // Back, menu and center finish the screen, search is consumed, and other keys go
                // to the window.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_MENU
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    finish();
                } else if ( keyCode == KeyEvent.KEYCODE_SEARCH ) {
                    //search key is consumed here
                } else {
                    ret = getWindow().superDispatchKeyEvent(event);
                }

                return ret;
            }
        });

        mOCRMoblieKeyboardCoverDialog = dialogBuilder.create();

        if (mOCRMoblieKeyboardCoverDialog != null) {
            mOCRMoblieKeyboardCoverDialog.show();
        }
    }

    //set screen size
    private void setScreenSize() {
        // getSize gives the app area without the navigation bar, unlike getRealSize in
        // getScreenWidthWithNaviBar.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mScreenWidth = size.x;
        mScreenHeight = size.y;
    }

    private void showResultImage() {
        ImageView imageView = findViewById(R.id.image_view);
        mLayout.setVisibility(View.GONE);
        mLayout.invalidate();
        // Dual front shows the image on the flip view; single and dual back use the plain image
        // view.
        if (mModeState == MODE_DOUBLE_FRONT) {
            imageView = findViewById(R.id.preview_imageViewOfPostView);
        }

        //show result image
        if (mResultBitmap != null) {
            imageView.setImageBitmap(mResultBitmap);
        }

        //start imageview animation
        if (mModeState == MODE_DOUBLE_FRONT) {
            startRotateAnimation3d();
        } else {
            startReviewAnimation();
        }
    }

    public void startReviewAnimation() {

        Log.d("OCR","~!@~!@# startReviewAnimation");

        //change result visible
        final RelativeLayout resultView = findViewById(R.id.result_view);
        // The result fades in over 700 ms while the capture layout hides.
        resultView.setVisibility(View.VISIBLE);

        //alpha animation
        //create ANIMATION OBJECT
        Animation animationAlpha_review = new AlphaAnimation(0.0f, 1.0f);
        animationAlpha_review.setFillAfter(true);
        animationAlpha_review.setDuration(700);

        //start alpha animation
        mSubMain.setVisibility(View.INVISIBLE);
        resultView.setAnimation(animationAlpha_review);
        resultView.startAnimation(animationAlpha_review);

        //send hidden minviewer
        Message msg_hidden_minviewer = Message.obtain();
        msg_hidden_minviewer.what = RESULT_IMAGE_DISPLAY_EXPIRED;

        // start timer to waiting after animation
        if (mMainHandler != null) {
            Log.d("OCR","~!@~!@# startReviewAnimation send timer");
            // onLaunchPost runs 1500 ms later through RESULT_IMAGE_DISPLAY_EXPIRED.
            mMainHandler.sendMessageDelayed(msg_hidden_minviewer, 1500);
        }
    }

    /**
     * Turns the flip view back by 180 degrees at once, undoing the -180 flip so the next flip
     * starts from the front.
     */
    private void reRotateAnimationView() {
        // change end view : 3D rotate  ( Y 180' )
        RelativeLayout fullrotateview = (RelativeLayout) findViewById(R.id.preview_rotate_animation_view);

        // flip Y axis
        fullrotateview.animate()
            .rotationYBy(180f)
            .setDuration(0).start();
    }

    /**
     * Flips the view -180 degrees about Y over FLIP_ANIMATION_DURATION after a 100 ms delay,
     * swapping front and back images halfway; 300 ms after it ends,
     * DUAL_FRONT_RESULT_IMAGE_DISPLAY_EXPIRED fades it out.
     */
    private void startRotateAnimation3d() {
        // change result view
        final RelativeLayout fullrotateview = (RelativeLayout) findViewById(R.id.preview_rotate_animation_view);

        final ImageView frontView = (ImageView) findViewById(R.id.preview_imageViewOfPostView);
        final ImageView backView = (ImageView) findViewById(R.id.preview_animation_back_img);

        //get scale factor for distance of Camera for the Y-Rotation
        float scale = backView.getContext().getResources().getDisplayMetrics().density;

        //set hidden view
        mVisiblitySwapped = true;

        //clear animation
        fullrotateview.clearAnimation();
        frontView.clearAnimation();

        // set visible layout
        fullrotateview.setVisibility(View.VISIBLE);
        frontView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.INVISIBLE);

        View result = findViewById(R.id.result_view);
        result.setVisibility(View.VISIBLE);

        // The camera distance is scaled by density so the flip looks the same across screen
        // densities.
        fullrotateview.setCameraDistance(FLIP_ANIMATION_IMAGE_CAMERA_DISTANCE * scale);
        // start animation object
        fullrotateview.animate()
            .rotationYBy(-180)
            .setDuration(FLIP_ANIMATION_DURATION)
            .setStartDelay(100) //delay 100ms.
            .setInterpolator(PathInterpolators.getQuintEaseInOut()) // Animation Style
            // update value listener
            .setUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animValue = (Float)animation.getAnimatedValue();

                    // The animated value runs from 0 to 1; past 0.5 the view is edge-on, and the
                    // front and back images swap once.
                    if ( animValue > 0.5f && mVisiblitySwapped ) {
                        frontView.setVisibility(View.INVISIBLE);
                        backView.setVisibility(View.VISIBLE);
                        mVisiblitySwapped = false;
                    }
                }
            })
            // set end action
            .withEndAction(new Runnable() {
                public void run() {
                    //send post view message
                    Message msgPostView = Message.obtain();
                    // Without a handler the chain stops here and the screen stays on the flipped
                    // image.
                    msgPostView.what = DUAL_FRONT_RESULT_IMAGE_DISPLAY_EXPIRED;
                    if ( mMainHandler != null )
                        mMainHandler.sendMessageDelayed(msgPostView, 300);
                    else {
                        Log.e("OCR","mMainHandler is null. Finish activity");
                    }
                }
            }).start();
    }

    //acquire DVFS
    public void acquireDVFS(int timeout) {
        // Both managers are created on first use with the first entry of their supported table,
        // and each call acquires them again for the given timeout.
        if (mDvfsFreqManager == null) {
            mDvfsFreqManager = SemDvfsManager.createInstance(this, "TEMP_CPU_FREQ_MIN", 12);
            supportedCPUFreqTable = mDvfsFreqManager.getSupportedFrequency();
            if (supportedCPUFreqTable != null) {
                mDvfsFreqManager.setDvfsValue(supportedCPUFreqTable[0]);
                Log.v("OCR", "supportedCPUFreqTable is : " + supportedCPUFreqTable[0]);
            } else {
                Log.e("OCR", "supportedCPUFreqTable is null");
            }
        }

        if (mDvfsCoreManager == null) {
            mDvfsCoreManager = SemDvfsManager.createInstance(this, "TEMP_CORE_NUM_MIN", 14);
            supportedCPUCoreTable = mDvfsCoreManager.getSupportedFrequency();
            if (supportedCPUCoreTable != null) {
                mDvfsCoreManager.setDvfsValue(supportedCPUCoreTable[0]);
                Log.v("OCR", "supportedCPUCoreTable is : " + supportedCPUCoreTable[0]);
            } else {
                Log.e("OCR", "supportedCPUCoreTable is null");
            }
        }

        if (mDvfsFreqManager != null) {
            mDvfsFreqManager.acquire(timeout);
            Log.v("OCR", "mDvfsFreqManager.acquire : " + timeout);
        }

        if (mDvfsCoreManager != null) {
            mDvfsCoreManager.acquire(timeout);
            Log.v("OCR", "mDvfsCoreManager.acquire : " + timeout);
        }
    }

    //acquire DVFS max
    public void acquireDVFSMax(int timeout) {
        // Uses a separate frequency manager but shares the core manager with acquireDVFS.
        if (mDvfsFreqManagerForMax == null) {
            mDvfsFreqManagerForMax = SemDvfsManager.createInstance(this, "TEMP_CPU_FREQ_MIN", 12);
            supportedCPUFreqTable = mDvfsFreqManagerForMax.getSupportedFrequencyForSsrm();
            if (supportedCPUFreqTable != null) {
                mDvfsFreqManagerForMax.setDvfsValue(supportedCPUFreqTable[0]);
                Log.v("OCR", "supportedCPUFreqTable is : " + supportedCPUFreqTable[0]);
            } else {
                Log.e("OCR", "supportedCPUFreqTable is null");
            }
        }

        if (mDvfsCoreManager == null) {
            mDvfsCoreManager = SemDvfsManager.createInstance(this, "TEMP_CORE_NUM_MIN", 14);
            supportedCPUCoreTable = mDvfsCoreManager.getSupportedFrequency();
            if (supportedCPUCoreTable != null) {
                mDvfsCoreManager.setDvfsValue(supportedCPUCoreTable[0]);
                Log.v("OCR", "supportedCPUCoreTable is : " + supportedCPUCoreTable[0]);
            } else {
                Log.e("OCR", "supportedCPUCoreTable is null");
            }
        }

        if (mDvfsFreqManagerForMax != null) {
            mDvfsFreqManagerForMax.acquire(timeout);
            Log.v("OCR", "mDvfsFreqManagerForMax.acquire : " + timeout);
        }

        if (mDvfsCoreManager != null) {
            mDvfsCoreManager.acquire(timeout);
            Log.v("OCR", "mDvfsCoreManager.acquire : " + timeout);
        }
    }

    //change navigationbar theme
    public void changeNavigationbarTheme(int theme) {
        try {
            // Theme 1 sets the dark color, and theme 0 uses the global navigation bar setting with
            // the light color as default; any other value changes nothing.
            if (theme == 1) {
                int residBg = R.color.dark_theme_bg_color;
                getWindow().setNavigationBarColor(getResources().getColor(residBg, getTheme()));
            } else if (theme == 0) {
                int residBg = R.color.light_theme_bg_color;
                int settingsNaviBGcolor = Settings.Global.getInt(getContentResolver(),"navigationbar_current_color",
                                                                 getResources().getColor(residBg, getTheme()));
                getWindow().setNavigationBarColor(settingsNaviBGcolor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //show eos notice dialog
    public void showEosNoticeDialog(int title, int message, final String preferenceKey) {
        final View checkBoxLayout = getLayoutInflater().inflate(R.layout.checkbox_only, null);
        TextView messageView = (TextView) checkBoxLayout.findViewById(R.id.dialog_message);
        final CheckBox checkBox = (CheckBox) checkBoxLayout.findViewById(R.id.do_not_show_again);
        messageView.setText(message);

        if (mEosNoticeDialog != null) {
            mEosNoticeDialog.dismiss();
        }

        mEosNoticeDialog = null;

        mEosNoticeDialog = new AlertDialog.Builder(this, Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME)
                                          .setTitle(title)
                                          .setView(checkBoxLayout)
                                          .setPositiveButton(
                                                             R.string.ocr_ok,
                                                             new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int whitch) {
                                                                    // The preference is saved only when the box is
                                                                    // ticked; commit writes it before returning.
                                                                    if(checkBox.isChecked()) {
                                                                        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                                                        prefEditor.putBoolean(preferenceKey, true);
                                                                        prefEditor.commit();
                                                                    }
                                                                }
                                                             })
                                       .show();
    }

    /**
     * Final step after the result shows: it chooses between retrying, moving to the back side, and
     * handing off the result.
     */
    private class LastContentUriCallback {
        public LastContentUriCallback() {
        }

        public void onCompleted() {
            Log.i("OCR", "[OCR]~!@~!@# onCompleted()");

            if(mOCREngine == null) {
                Log.e("OCR", "[OCR] onCompleted: mCameraEngine null");
            } else if(!mIsRecogSuccess){
                Log.i("OCR", "[OCR]~!@~!@# onCompleted() mIsRecogSuccess fail");
                mOCRCapturingState = false;
                onReStartPreview();
                onRotateClear();
                if (mEdgeCue != null) mEdgeCue = null;
                onRotateResume();
                Toast.makeText(OCR.this,
                               R.string.ocr_no_contact_information_recognized, Toast.LENGTH_SHORT).show();
            } else if (mModeState == MODE_DOUBLE_FRONT) {

                // After the front side, the mode switches to back, the layout is rebuilt and
                // shown, and detection starts again.
                mOCRCapturingState = false;

                if (mEdgeCue != null) mEdgeCue = null;

                // change image preview mode state
                mModeState = MODE_DOUBLE_BACK;
                onRotateResume();
                if (mSubMain != null) mSubMain.setVisibility(View.VISIBLE);

                // detect recognition texts
                startOCRDetectTimer(true, 1);
            } else {
                Intent intent = new Intent();
                // In contact mode the parsed result is built into a contact intent with extra rows
                // and returned to the caller.
                if(mCreateContactMode){
                    //1. Make intent
                    intent = mParserManager.makeContactIntent();
                    //2. recognizer result
                    makeContentsValueForContact(intent);
                    //3. Save intent value
                    setResult(RESULT_OK, intent);
                }else{
                    // Otherwise the result goes to the editor with the content URI, mode and both
                    // image paths.
                    intent = mParserManager.makeContactDataToParcelable(intent);
                    // cardcapture mode
                    intent.setClass(getApplicationContext(), RecognitionResultEditActivity.class);

                    //decide content uri
                    intent.setData(mOCREngine.getLastContentUri());

                    intent.putExtra("OCR_NAMECARD_CAPTURE_MODE", true);

                    intent.putExtra("MODE_STATE", mModeState);
                    intent.putExtra("FILE_PATH", mImagePathFront);
                    intent.putExtra("FILE_PATH_BACK", mImagePathBack);

                    intent.putExtra("WHERE", "NAMECARDCAPTURE");

                    // Single starts the editor; dual front waits for its result; dual back waits
                    // and then sets the mode back to front, and the screen finishes on every path
                    // here.
                    if (mModeState == MODE_SINGLE) {
                        startActivity(intent);
                    } else if (mModeState == MODE_DOUBLE_FRONT) {
                        startActivityForResult(intent, NAMECARD_CAPTURE_DOUBLE_FRONT);
                    } else if (mModeState == MODE_DOUBLE_BACK) {
                        //restore mode state
                        startActivityForResult(intent, NAMECARD_CAPTURE_DOUBLE_BACK);
                        mModeState = MODE_DOUBLE_FRONT;
                    }
                }

                // finish current activity
                finish();
            }
        }
    }
}

package com.sec.android.app.bcocr;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.os.SemDvfsManager;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.util.CscParser;
import com.sec.android.app.bcocr.util.DecodeImageUtils;
import com.sec.android.app.bcocr.util.ModelConfigTask;
import com.sec.android.app.bcocr.util.UpdateCheckThread;
import com.sec.android.app.bcocr.widget.TwScaleZoomRect;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OCR extends AbstractOCRActivity implements
        OCREngine.OnFocusStateChangedListener, OCREngine.OnErrorCallbackListener, ScaleGestureDetector.OnScaleGestureListener,
        OCREngine.OnRecognitionStateChangedListener, ModelConfigTask.ModelConfigTaskListener, RecognitionListener {
    /**
     * Not final, so the verbose logging it guards can be switched at runtime.
     */
    private boolean         DEBUG                               = false;

    private static final String TAG_CAMERA_SHUTTER = "ShutterSound";
    private static final String TAG_CAMERA = "Settings.Multimedia.Camera";
    private static final String TAG_BASE = "Settings.Multimedia";
    private static final String INTENT_MSG_SECURITY = "android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED";

    private View mDecor;
    /**
     * Message codes for mMainHandler. Each value must be distinct, or two cases in its switch
     * would collide.
     */
    private static final int FORCE_CAMERA_RESTART = 11;
    private static final int START_QUICK_SETTING_VI = 25;

    private static final int ANIMATION_DURATION = 400;
    private static final int ANIMATION_ITEM_DURATION = 100;
    private static final int HANDLER_ACTIVITY_FINISH = 0;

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
    /**
     * Delay in milliseconds, unlike AF_HIDE_RECT_TIMER above it, which is a message code.
     */
    private static final int AF_HIDE_RECT_TIMER_DURATION = 500;

    private RelativeLayout mEdgeCue;
    private ImageView mEdgeLeftTop;
    private ImageView mEdgeRightTop;
    private ImageView mEdgeRightBottom;
    private ImageView mEdgeLeftBottom;
    private static final int DELAY_TIME_IMMEDIATELY = 0;

    protected static final String TAG = "OCR";
    public static final String KEY_EOS_NOTICE_POPUP = "eos_notice_popup";
    private static final String KEY_VOICE_INPUT_CONTROL = "voice_input_control";
    private static final String KEY_VOICE_INPUT_CONTROL_CAMERA = "voice_input_control_bcr";
    protected static final String KEY_AUTO_LIGHT = "setting_auto_light";
    public static final String KEY_OCR_ENGINE_DB_VERSION = "ocr_engine_db_version";

    protected static final String KEY_BCR_DIALOG_USE_WIFI_MESSAGE = "bcr_dialog_use_wifi_message";
    protected static final String KEY_BCR_DIALOG_USE_MOBILE_NETWORK_MESSAGE = "bcr_dialog_use_mobile_network_message";

    private static final int NO_OF_ITEMS_IN_MOREOPTIONS = 3;

    private static final int CHECK_FINISH_THREAD_DURATION = 100;

    private static final int DM_CAMERA_OFF = 0;
    private static final int DM_CAMERA_ON  = 1;

    private static final int FLIP_ANIMATION_IMAGE_CAMERA_DISTANCE = 13000;
    private static final int FLIP_ANIMATION_DURATION = 1000;

    private static final int HALF_SHUTTER_DURATION = 300;

    // Decode image.
    DecodeImageUtils decodeImage;

    private static final int DELAY_TIME_TO_START_AUTO_FOCUS = 350;

    // OCR Engine State.
    private static final int CHECK_ORIENT_DURATION = 800;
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
     * Indexed by the OCR_STATE_CAPTURE_* values 0 to 6, so this order must match those constants
     * exactly.
     */
    private final String[] mStrCaptureStates = { "init", "saving...",
            "saved", "recognizing...", "recognized", "sendresult", "done" };

    private static final String OCR_BUNDLE_OCRFLASH_MODE = "OCR_BUNDLE_OCRFLASH_MODE";
    private static final String OCR_BUNDLE_FLASH_TORCH_LIGHT_DIM = "OCR_BUNDLE_FLASH_TORCH_LIGHT_DIM";
    private static final String OCR_BUNDLE_FLASH_LOW_BATTERY_DIM = "OCR_BUNDLE_FLASH_LOW_BATTERY_DIM";
    private static final String OCR_BUNDLE_FLASH_LOW_TEMPOTURE_DIM = "OCR_BUNDLE_FLASH_LOW_TEMPOTURE_DIM";
    private static final String OCR_BUNDLE_FLASH_HIGH_TEMPOTURE_DIM = "OCR_BUNDLE_FLASH_HIGH_TEMPOTURE_DIM";
    private static final String OCR_BUNDLE_LOW_BATTERY_POPUP_SHOW = "OCR_BUNDLE_LOW_BATTERY_POPUP_SHOW";

    private Rect mScreenRect;
    private Rect mDetectedCardMinimumEdge;
    private int mCaptureStates;
    /**
     * Static and not final, so a change made by one instance is seen by all.
     */
    private static float MAX_SCALE_RATIO = (float) 1.0;
    // --------[Capture State]------------------------------------------------

    // OCR recognition No.
    private static final int OCR_PREV_RECOGNITION = 1;
    private static final int OCR_PREV_EDGE_DETECTION = 2;
    private static final int OCR_JPEG_RECOGNITION = 3;

    public int nOCRPreviewWidth;
    public int nOCRPreviewHeight;
    public int nOCRPreviewMarginLeft;
    public int nOCRPreviewMarginRight;
    public int nOCRPreviewMarginTop;
    public int nOCRPreviewMarginBottom;
    public int nOCRPreviewSensorWidth;
    public int nOCRPreviewSensorHeight;
    public int nOCRPreviewSensorDetectWidth;
    public int nOCRPreviewSensorDetectHeight;
    /**
     * Static, so its value is shared across activity instances and outlives any single one.
     */
    public static boolean nOcrNameCardCaptureMode = false;
    /**
     * Copied from Feature once, at class load, and shared by every instance.
     */
    private static int OCR_DETECT_DURATION = Feature.OCR_DETECT_DURATION;
    private static int OCR_DETECT_DURATION_LONG = Feature.OCR_DETECT_DURATION_LONG;
    public static int OCR_SOUND_RECOGNITION = 6;

    private float mScreenWidthRatio;
    private float mScreenHeightRatio;

    private String mImagePathBack;
    private String mImagePathFront;
    private int mInitialZoomValueOnScaleBegin;
    private Uri mSaveUri;
    private boolean mTextRecognition;

    private final Lock mRecogLock = new ReentrantLock();
    private int mRecogLockNum = 0;
    private boolean mIsConfigurationChanged = false;
    private boolean mIsDestroying = false;
    private boolean mTouchAutoFocusActive = false;
    /**
     * Resolved once when the class loads, not per activity.
     */
    private static String DEFAULT_CSC_FILE = CscParser.getCustomerPath();

    private SemDvfsManager mDvfsFreqManager = null;
    private SemDvfsManager mDvfsFreqManagerForMax = null;
    private SemDvfsManager mDvfsCoreManager = null;

    private int[] supportedCPUFreqTable;
    private int[] supportedCPUCoreTable;

    private int mPreviousCallbackValue = 0;
    private int mOverValue = 0;
    private int mPreOvervalue = 0;
    private int mMaxZoomRatioForOCR = 0;
    private boolean mIsTouchDown = false;
    private TwScaleZoomRect mScaleZoomRect = null;
    private int mNumberOfPointer = 0;
    private static final int NUM_POINTER_ALLOWED_FOR_PINCH = 2;

    /**
     * Starts at full charge until a real level is stored.
     */
    private int mBattLevel = 100;
    private boolean mChkAllowFocusTouch = false;

    private byte[] mPreviewRotateTemp = null;
    private Thread mPreviewRecogThread = null;
    private Thread mCaptureRecogThread = null;

    private int QUICKMENU_HEIGHT = 1440;
    private int QUICKMENU_ITEM_HEIGHT = 180;
    /**
     * The cast to float comes before the division; otherwise integer division gives 0. With the
     * values above, 180 / 1440 = 0.125.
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
    protected int mOCRRecogState = OCR_PREV_RECOGNITION;
    protected boolean mOCRCapturingState = false;
    protected boolean mOCROrientDetectState = false;
    private boolean mOCRZoomingState = false;
    private boolean mOCRPreviewState = false;
    private boolean mWindowFocusState = true;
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

    protected boolean mLowBatteryDisableFlashPopupDisplayed = false;

    protected boolean mEnableDuringCall = false;

    // VT Call
    protected boolean mCheckVTCalling = false;

    private boolean        mIsLoagImageClicked       = false;

    UpdateCheckThread mUpdateCheckThread = null;

    /**
     * Fixed at eight ints; code that fills or reads it must stay within that length.
     */
    private int[] mDetectedCardEdge = new int[8];
    private boolean mIsRecogSuccess = true;

    private boolean mIsSurfaceInvisible = false;

    private boolean mCreateContactMode = false;


    private boolean mIsPermissionChecked = false;
    private boolean mVisiblitySwapped = true;
    private boolean mIsSnapBizCardImage = false;
    private boolean mIsSoftWareNavigation = false;

    private int mLeftLayoutMargin = 0;
    private int mRightLayoutMargin = 0;
    private Uri mLoadImageUri = null;

    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread, so handleMessage runs on the UI thread and may touch views.
     */
    protected Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (DEBUG)
                Log.v(TAG, "[OCR] handleMessage :: msg.what = " + msg.what);

            // Once teardown starts, every pending message is dropped here, so delayed timers
            // posted earlier never touch views or the engine after destruction begins.
            if (mIsDestroying == true)
                return;

            switch (msg.what) {

            case FORCE_CAMERA_RESTART:
                Log.v(TAG, "[OCR] Force camera restart");
                // The orientation-detected flag is cleared before the preview restarts, so the
                // restarted preview treats orientation as not yet detected.
                mOCROrientDetectState = false;
                onReStartPreview();
                break;

            case AF_HIDE_RECT_TIMER: {
                stopAFHideRectTimer();
                break;
            }

            case START_AUTO_FOCUS:
                Log.v(TAG, "[OCR] onFocusStateChanged : START_AUTO_FOCUS");
                // The engine can be null when a delayed message arrives, so scheduling is skipped
                // instead of dereferencing it.
                if (mOCREngine == null) {
                    Log.e(TAG, "[OCR] MainHandler(START_AUTO_FOCUS) : mOCREngine is null => skip !!");
                    break;
                }

                mOCREngine.scheduleAutoFocus();
                break;

            case AF_WAIT_TIMER_EXPIRED:
                Log.v(TAG, "[OCR] onFocusStateChanged : AF_WAIT_TIMER_EXPIRED");
                // The pending touch focus is cancelled before restarting, so the new attempt does
                // not overlap the expired one.
                cancelTouchAutoFocus();
                restartTouchAutoFocus();
                break;

            case OCR_DETECT_EXPIRED:
                if (DEBUG)
                    Log.i(TAG, "[mycheck]0. OCR_DETECT_EXPIRED : in");

                // The three early breaks below do not re-arm the detect timer, so the preview
                // detection loop stays stopped until something calls startOCRDetectTimer again.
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

                if (isPrevRecogAvailable() == true) {
                    // The action state is switched to processing before the engine starts
                    // detecting, so the state is already set when detection begins.
                    setOCRActionState(OCRSTATE_REGOGNIZE_PROCESSING);
                    mOCREngine.setOCRPreviewDetectStart();

                } else {
                    // Recognition is not available yet, so re-arm the timer in edge-detection
                    // mode; this keeps polling until recognition can run.
                    startOCRDetectTimer(true, OCR_PREV_EDGE_DETECTION);
                }
                break;

            case START_CAPTURE_PROGRESS_TIMER_EXPIRED:
                // The notice dialog is dismissed first so it is not left showing alongside the
                // capture progress.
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
                // This case and RESULT_IMAGE_DISPLAY_EXPIRED both end in onLaunchPost. The "#1"
                // and "#2" log markers tell the two paths apart.
                Log.i(TAG, "~!@~!@# onLaunchPost #1");
                onLaunchPost();
                break;

            case RESULT_IMAGE_DISPLAY_EXPIRED:
                Log.i(TAG, "~!@~!@# onLaunchPost #2");
                onLaunchPost();
                break;

            case DUAL_FRONT_RESULT_IMAGE_DISPLAY_EXPIRED:
                // The result view is hidden at once, while the rotate animation view fades from
                // alpha 1 to 0 over ANIMATION_DURATION (400 ms).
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
                        // The post view is launched only if both views still exist when the fade
                        // ends. If either is missing, onLaunchPost is not called from here.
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

            case RECOGNITION_THREAD_FINISHED:
                // The state moves to send-result whether or not recognition succeeded; only the
                // next step depends on mIsRecogSuccess.
                setCaptureStates(OCR_STATE_CAPTURE_SENDRESULT);
                Log.i(TAG, "~!@~!@# showResultImage");
                // A failed recognition skips the result image and goes straight to onLaunchPost.
                if (!mIsRecogSuccess) {
                    onLaunchPost();
                } else {
                    // When mModeState is 1, the preview is restarted and the rotation cleared
                    // before the result image is shown.
                    if (mModeState == 1) {
                        onReStartPreview();
                        onRotateClear();
                    }
                    showResultImage();
                }
                break;
            case DRAW_DETECTED_EDGE_FIT_FOR_CAPTURE:
                fitEdgeCueForNameCard();
                break;

            case CHECK_ORIENT_EXPIRED:
                if (mOCREngine == null) {
                    Log.e(TAG, "[OCR] MainHandler(CHECK_ORIENT_EXPIRED) : mOCREngine is null => skip !!");
                    break;
                }

                int nOrientation = OCR.this.getWindowManager().getDefaultDisplay().getRotation();
                Log.v(TAG, "[OCR] CHECK_ORIENT_EXPIRED : current orientation : " + nOrientation);
                // nOrientation is only logged. The flag is cleared and the engine's display
                // orientation is reapplied before detection restarts.
                mIsConfigurationChanged = false;

                /** OCR detect process. ***/
                mOCREngine.setCameraDisplayOrientation();
                // The orientation is marked as detected and the state set to initialized before
                // the detect timer starts. This lets detection begin from a known state.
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
     * Finishes on any intent it receives without checking the action, so which broadcasts close
     * the activity is decided only by how this receiver is registered.
     */
    private BroadcastReceiver mFinishActivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "Finish activity receiver");
            finish();
        }
    };
}

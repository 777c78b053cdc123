package com.sec.android.app.bcocr;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;
import com.samsung.bcrlibrary.JniFunction;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.engine.SRCBBcrRecognizeTask;
import com.sec.android.app.bcocr.util.DecodeImageUtils;
import com.sec.android.app.bcocr.util.LangUtil;
import com.sec.android.app.bcocr.util.ModelConfigTask;
import com.sec.android.app.bcocr.util.OCRUtils;
import com.sec.android.app.bcocr.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Camera screen that reads business cards. Preview frames are checked for a card edge on a worker
 * thread and polled again by a timer. Captured or gallery images go to the BCR recognizer, and
 * results from the follow-up screens are handled in onActivityResult.
 */
public class OCR extends AbstractOCRActivity implements
OCREngine.OnFocusStateChangedListener,
OCREngine.OnErrorCallbackListener,
ScaleGestureDetector.OnScaleGestureListener,
OCREngine.OnRecognitionStateChangedListener,
ModelConfigTask.ModelConfigTaskListener,
RecognitionListener {

    private boolean DEBUG = false;

    /**
     * Copied from Feature once, when the class loads. Changing Feature at run time does not affect
     * these values.
     */
    private static int OCR_DETECT_DURATION         = Feature.OCR_DETECT_DURATION;
    private static int OCR_DETECT_DURATION_LONG    = Feature.OCR_DETECT_DURATION_LONG;

    DecodeImageUtils decodeImage;

    public int nOCRPreviewWidth;
    public int nOCRPreviewHeight;
    private Uri mSaveUri;
    public int nOCRPreviewSensorWidth, nOCRPreviewSensorHeight;
    public int nOCRPreviewSensorDetectWidth, nOCRPreviewSensorDetectHeight;

    private final Lock mRecogLock = new ReentrantLock();
    private int mRecogLockNum = 0;
    private boolean mIsConfigurationChanged = false;
    private boolean mIsDestroying = false;

    /**
     * A new thread is created for each onRecognitionStateChanged call. Overlapping runs are kept
     * apart by mOCRRecogState and mRecogLock.
     */
    private Thread mPreviewRecogThread = null;

    /** True while capturing; preview recognition is skipped then. */
    protected boolean mOCRCapturingState = false;

    /** Set once the low battery flash popup has been closed or was not needed. */
    protected boolean mLowBatteryDisableFlashPopupDisplayed = false;

    private boolean mCreateContactMode = false;
    private boolean mIsSnapBizCardImage = false;
    private Uri mLoadImageUri = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("OCR", "Focus!! [OCR] --onActivityResult--" + "requestCode: " + requestCode);
        Log.v("OCR", "Focus!! [OCR] --onActivityResult--" + "resultCode: " + resultCode);
        Log.v("OCR", "Focus!! [OCR] --onActivityResult--" + "data: " + data);
        // The output URI comes from the launching intent's EXTRA_OUTPUT only while no URI is set
        // yet.
        Bundle myExtras = getIntent().getExtras();
        if (mSaveUri == null && myExtras != null) {
            mSaveUri = (Uri) myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
        }

        switch (requestCode) {
            case 2008:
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
                        // cursor is closed on both the found and the not-found paths.
                        c = getContentResolver().query(mLoadImageUri, null, null, null, null);
                        if (null != c && c.moveToFirst()) {
                            c.moveToFirst();
                            String filepath = c.getString(c.getColumnIndex("_data"));
                            myFile = filepath;
                            c.close();

                            Log.d("OCR", "[OCR] PICK_FROM_ALBUM myFile filepath:" + myFile);
                            if (OCRUtils.checkImageFormat(this, myFile) == false) {
                                showErrorPopupByResult(3004);
                            } else {
                                try {
                                    // An EXIF user comment equal to "SnapBizCardImage", ignoring
                                    // case, marks the image as one of the app's own card crops. A
                                    // read failure is only logged, and loading still goes on.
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

                                // This flag makes onRecognitionStateChangedForJPEG take pixels
                                // from decodeImage instead of the camera capture.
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

            case 1000:
                if (resultCode == RESULT_CANCELED && data != null) {
                    Log.e("OCR", "[OCR] RESULT_CANCELED");

                    // A missing "postview_result" extra gives -1, which showErrorPopupByResult
                    // reports as "nothing recognized".
                    int result = data.getIntExtra("postview_result", -1);

                    showErrorPopupByResult(result);

                } else if (resultCode == RESULT_OK && data != null) {
                    if (mCreateContactMode) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;

            case 2010:
                Log.i("OCR", "finish OCR_FROM_NAMECARD_CAPTURE");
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

            case 2011:
                Log.i("OCR", "finish NAMECARD_CAPTURE_DOUBLE_FRONT");
                if(resultCode == RESULT_OK)
                {
                    // The front side succeeded, so mode 2 is set for capturing the back side. The
                    // contact is only returned after 2012.
                    mModeState = 2;
                } else {
                    Toast.makeText(this, getString(R.string.ocr_no_contact_information_recognized), Toast.LENGTH_SHORT).show();
                }

                break;

            case 2012:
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

            case 2013:
                if(resultCode == RESULT_OK)
                {
                    // The activity ends with RESULT_CANCELED after starting the intent that came
                    // back. finishAndRemoveTask also takes it out of the recents task.
                    setResult(RESULT_CANCELED, null);
                    startActivity(data);
                    finishAndRemoveTask();
                }
                break;

        }
    }

    /**
     * 3003 means the image is too large and 3004 means an unsupported format; both show a dialog.
     * Any other code, including -1, only shows a toast.
     */
    private void showErrorPopupByResult(int result){
        if (result == 3003) {
            Log.e("OCR", "[OCR] RESULT_CANCELED and Size is too BIG");
            onCreateAlertDialog(getString(R.string.ocr_settings_loadimage), getString(R.string.ocr_the_image_is_too_large));
        } else if (result == 3004) {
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
            // Touch AF is stopped before the focus is cancelled. The plain cancel below also
            // covers a pending focus with state 1. Focus state is always cleared at the end.
            if (mOCREngine.isTouchAutoFocusing()) {
                mOCREngine.stopTouchAutoFocus();
                if (Feature.CAMERA_TOUCH_AF) {
                    mOCREngine.cancelAutoFocus();
                }
            }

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
        // Status values: 2 when available storage is -2, 1 when it cannot hold one largest-size
        // image, 0 otherwise. Example: 5 MB free with a 6 MB maximum gives 1, and an exact match
        // also gives 1.
        long lAvailableStorage = getAvailableStorage();

        if (lAvailableStorage == -2L) {
            mStorageStatus = 2;
        } else if ((lAvailableStorage - StorageUtils.getMaxSizeOfImage(
            getOCRSettings().getCameraResolution(),
            getOCRSettings().getCameraQuality())) <= 0) {
            mStorageStatus = 1;
        } else {
            mStorageStatus = 0;
        }
    }

    /** Check storage status.. fill mStorageStatus  */
    public void checkStorage() {
        // Status 2 is never re-evaluated here. Once set, it stays until something else changes it.
        if (mStorageStatus != 2) {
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

        // The view is shown as the animation starts and hidden again in onAnimationEnd.
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

    ////////////////////////////////////////////////////////////////////////////
    // timer for auto focus
    private void startAFWaitTimer() {
        // Posts message 2 after 300 ms. stopAFWaitTimer removes it if it is still pending.
        Message msg = Message.obtain();

        msg.what = 2;

        if(mMainHandler != null) {
            mMainHandler.sendMessageDelayed(msg, 300L);
        }
    }

    private void stopAFWaitTimer() {
        if(mMainHandler != null) {
            mMainHandler.removeMessages(2);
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
        // Any pending message 6 is removed first, so only one detect timer is queued at a time.
        // arg1 carries the caller's number, for example 12 from the preview thread.
        stopOCRDetectTimer();
        msg.what = 6;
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
            mMainHandler.removeMessages(6);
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
            mMainHandler.removeMessages(5);
        }

        // mOCREngine is not checked for null here, so it must exist when this is called.
        mOCREngine.cancelAutoFocus();
        mOCREngine.clearFocusState();
        mOCREngine.updateFocusIndicator();
    }

    /** Turns the flash off and, if it was on, shows a popup telling why. */
    private void handlePluggedLowBattery(boolean temp) {
        Log.v("OCR", "[OCR] handlePluggedLowBattery");

        // A low-temperature cause selects flash state 3, and a low-battery cause selects state 0.
        if (temp) {
            setFlashState(3, true);
        } else {
            setFlashState(0, true);
        }

        // if flash is already disabled, the popup does not need to be displayed.
        int flashMode = mOCRSettings.getCameraFlashMode();
        if (flashMode != 0) {
            // While the popup is still showing, no second one is created. In that case the flash
            // mode is not reset below.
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
            // The dialog can't be cancelled by a touch outside. Back, Menu and D-pad centre
            // key-downs are consumed and count as closing it. Other keys are passed on to the
            // window.
            dialog.setCancelable(false);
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
        // Flash is forced off in the settings whatever was shown above.
        getOCRSettings().setCameraFlashMode(0, true);
    }

    @Override
    public File getExternalCacheDir() {
        // Always null, so callers asking this activity for an external cache or files directory
        // get null.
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

    protected int mOCRActionState = 0;
    /**
     * 1 means idle and 2 means preview recognition is running, as set by the preview thread.
     */
    protected int mOCRRecogState = 1;

    public int getOCRActionState() {
        Log.i("OCR", "[OCR] [mycheck]getOCRActionState(" + mOCRActionState + ")");
        return mOCRActionState;
    }

    public void setOCRActionState(int state) {
        Log.i("OCR", "[OCR] [mycheck]setOCRActionState(" + state + ")");
        mOCRActionState = state;
    }

    /**
     * Holds the eight values returned by edge detection. It is null when no card was found.
     */
    private int[] mDetectedCardEdge = new int[8];

    /**
     * Returns true only when a card edge was detected. The previewData argument is only logged;
     * the frame actually used is mOCREngine.mPreviewData.
     */
    private synchronized boolean ocrRecognizePreviewData(byte [] previewData) {
        int margin_left = 0;
        int margin_top = 0;
        int margin_right = 0;
        int margin_bottom = 0;

        if (DEBUG) {
            Log.i("OCR", "[OCR] [Recognition]ocrRecognizePreviewData: buffer:" + previewData + "," +
                nOCRPreviewSensorWidth + "," + nOCRPreviewSensorHeight + "," + nOCRPreviewWidth + "," + nOCRPreviewHeight + ",0,0," +
                (nOCRPreviewSensorWidth - 1) + "," + (nOCRPreviewSensorHeight - 1));
        }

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

        final int previewOrient = OCREngine.mOrientDegree;

        if(DEBUG) {
            Log.e("OCR", "[mycheck]detect 3-2 : setOCROrientationPreviewBuf --");
        }

        if(!setOCROrientationPreviewBuf(
                previewOrient,
                margin_left, margin_top, margin_right,
                margin_bottom)) {

            // The frame that failed rotation is dropped, so the engine must supply a new one.
            mOCREngine.mPreviewData = null;
            Log.e("OCR", "[OCR] [Recognition]buffer rotation fail ==> skip");
            return false;
        }

        if(mAutoCaptureEnabled){
            // BCR Lib. Call
            Log.i("SRCB_BCR", "!!! BCRFrameDetection");
            JniFunction.DetectResult detectResult = new JniFunction.DetectResult();
            // Detection runs on the detect-size buffer, not the preview display size.
            int rtnval = JniFunction.BCRFrameDetectionYUV(mOCREngine.mPreviewData, nOCRPreviewSensorDetectWidth, nOCRPreviewSensorDetectHeight, detectResult);
            Log.i("SRCB_BCR", "!!! BCRFrameDetection rtnval = " + rtnval);

            mDetectedCardEdge = null;

            // Confidence must be above 0.75; exactly 0.75 is rejected. Any non-zero return value
            // also counts as no edge.
            if(rtnval==0 && detectResult != null && detectResult.confidence > 0.75){
                mDetectedCardEdge = detectResult.coord;
            }
        } else {
            mDetectedCardEdge = null;
        }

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

                // Returns before the lock is taken, so a skipped run leaves both the lock and the
                // state unchanged.
                if (mIsConfigurationChanged) {
                    Log.e("OCR", "[OCR] [Recognition] error!! now ConfigurationChanging....");
                    return;
                }

                if (mOCRRecogState == 2) {
                    Log.e("OCR", "[OCR] [Recognition] error!! now processing....");
                    return;
                }

                // Taken before the state is set to 2 and released only after it goes back to 1.
                // Lock and unlock happen on this same thread, which ReentrantLock requires.
                SetRecognizeLock(true);

                mOCRRecogState = 2;

                if(DEBUG) {
                    Log.e("OCR", "[mycheck]detect 3 : ocrRecognizePreviewData ++");
                }

                boolean recog_completed = ocrRecognizePreviewData(mOCREngine.mPreviewData);

                if(DEBUG) {
                    Log.e("OCR", "[mycheck]detect 4 : ocrRecognizePreviewData --");
                }

                mOCRRecogState = 1;

                if (DEBUG) {
                    Log.e("OCR", "[OCR] [Recognition] previewRecogThread: recog skip /recog_completed = " + recog_completed);
                }

                setOCRActionState(1);

                SetRecognizeLock(false);

                // On success OCRHandler gets message 2. On failure the short detect timer is
                // restarted, which keeps preview polling going.
                if (recog_completed) {
                    if(OCRHandler != null) {
                        OCRHandler.sendEmptyMessage(2);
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
        showCaptureProgressTimer();

        int[] formData= null;
        int nWidth, nHeight;

        if(!mIsLoadImageRecognition){
            formData = OCREngine.myImageData;
            nWidth = OCREngine.mImgWidth;
            nHeight = OCREngine.mImgHeight;
        } else {
            formData = decodeImage.getImage();
            nWidth = mDecodedImageWidth;
            nHeight = mDecodedImageHeight;
        }

        // A language is chosen only when more than one id is listed, and the last non-zero id
        // wins. Example: {"0","3","5"} gives 5. A single id, or all zeros, gives 0. A non-numeric
        // id throws NumberFormatException.
        String[] langIds = LangUtil.loadBCRLangIds(this);
        int mNLangNumber = 0;

        if(langIds.length > 1) {

            for (int i = 0; i < langIds.length; i++) {
                if(Integer.parseInt(langIds[i]) != 0) {
                    mNLangNumber = Integer.parseInt(langIds[i]);
                }
            }
        }

        // The recognizer is initialized with the chosen language before the recognition task for
        // this image is started.
        JniFunction.BCRInitialization(ModelConfigTask.BCR_DB_PATH,mNLangNumber);
        SRCBBcrRecognizeTask setImageDataTask = new SRCBBcrRecognizeTask(
            formData, nWidth, nHeight, OCR.this);
        setImageDataTask.execute();
    }

    /**
     * mRecogLockNum is changed before locking and before unlocking. In this class it is only read
     * by the debug logs. Calls must come in pairs from the same thread, or unlock throws
     * IllegalMonitorStateException.
     */
    private void SetRecognizeLock(boolean bSet) {
        if(bSet)
        {
            mRecogLockNum++;
            if(DEBUG) {
                Log.v("OCR", "[OCR] [Recognition] Set RecognizeLock[" + mRecogLockNum + "] ++");
            }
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
}

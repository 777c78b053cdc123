/*
 * Validates, decodes and prepares an image for text recognition, taking it either from a local
 * file path or from the data URI of an intent, depending on mIsLocalFilePath.
 * getOCRWholeDataFromImageAsync runs the steps in a fixed order (size check, format check, decode,
 * EXIF rotation for files only, engine size limit, pixel-array conversion) and then starts a
 * background thread. Each failure records a GET_RESULT_* code in mResult and returns early. A
 * progress dialog is shown and hidden only by messages posted to MainHandler, which logs mResult
 * when it hides the dialog.
 */
package com.sec.android.app.bcocr;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dmc.ocr.SecMOCR;
import com.sec.android.app.bcocr.util.DecodeImageUtils;
import com.sec.android.app.bcocr.util.ImageSavingUtils;

import java.io.File;

public class Recognition {
    private static final String TAG = "Recognition";
    private SecMOCR mOCR = null;
    private ProgressDialogHelper mProgressBar = null;
    private Context mContext;
    private ContentResolver mContentResolver;

    /**
     * Holds the decoded and rotated bitmap and its pixel array after a successful run; every
     * failure after it is created recycles it and sets it back to null.
     */
    public DecodeImageUtils decodeImage;

    /**
     * Static, so all instances share one reference and each successful run replaces it with a new
     * thread.
     */
    private static Thread mRecognitionThread = null;

    /**
     * Outcome codes written to mResult: a run resets it to GET_RESULT_OK and keeps that value
     * unless a check fails.
     */
    public static final int GET_RESULT_OK = 0;
    public static final int GET_RESULT_NO_TEXT = 1;
    public static final int GET_RESULT_ERROR = 2;
    public static final int GET_RESULT_ERROR_SIZE = 3;
    public static final int GET_RESULT_ERROR_FORMAT = 4;

    /**
     * True reads the path argument as a file; false ignores the path for decoding and reads the
     * URI from the intent, so the intent must not be null then.
     */
    public boolean mIsLocalFilePath = true;
    private Uri mImageUri = null;
    private int mResult = GET_RESULT_OK;

    /**
     * Starts as the back camera's default picture size and is replaced by the rotated bitmap's
     * width and height once rotation succeeds.
     */
    public int nCapturedImageWidth = CameraResolution.getIntWidth(CameraResolution
            .getResolutionID(Feature.BACK_CAMERA_PICTURE_DEFAULT_RESOLUTION));
    public int nCapturedImageHeight = CameraResolution.getIntHeight(CameraResolution
            .getResolutionID(Feature.BACK_CAMERA_PICTURE_DEFAULT_RESOLUTION));

    private static final int START_RECOGNITION_PROGRESS_TIMER_EXPIRED = 1001;
    private static final int STOP_RECOGNITION_PROGRESS_TIMER_EXPIRED = 1002;

    /**
     * Each Recognition posts to its own handler, so its messages drive its own dialog.
     */
    private MainHandler mMainHandler;

    /**
     * Static inputs of the current run, set at its start and cleared by the recognition thread
     * when it finishes.
     */
    private static String mStrRecogThreadParam = null;

    private static Intent mIntRecogThreadParam = null;

    public Recognition(Context ctx) {
        mContext = ctx;
        mContentResolver = mContext.getContentResolver();
        // A Handler built without a Looper binds to the constructing thread's Looper, so this
        // constructor must run on a thread that has one, and the dialog calls then run on that
        // thread.
        mMainHandler = new MainHandler();
        mProgressBar = new ProgressDialogHelper(mContext);
    }

    private void getOCRWholeDataFromImageAsync(String aGalleryFilePath, Intent aIntent) {
        mStrRecogThreadParam = aGalleryFilePath;
        mIntRecogThreadParam = aIntent;

        mResult = GET_RESULT_OK;

        // Show and hide go to the same handler with zero delay, so the show message is always
        // handled before any hide, even on the early returns below.
        showCaptureProgressTimer();

        if (aGalleryFilePath == null) {
            mResult = GET_RESULT_ERROR;
            hideCaptureProgressTimer();
            return;
        } else {
            // ************ check image size *************
            if (mIsLocalFilePath) {
                if (!OCRUtils.checkImageSize(mContext, aGalleryFilePath)) {
                    mResult = GET_RESULT_ERROR_SIZE;
                    hideCaptureProgressTimer();
                    return;
                }

                File file = new File(aGalleryFilePath);
                if (!file.exists()) {
                    mResult = GET_RESULT_ERROR;
                    hideCaptureProgressTimer();
                    return;
                }
            } else {
                // Stored in a field so the format check and URI decoding below reuse the same URI.
                mImageUri = aIntent.getData();
                if (!OCRUtils.checkImageSize(mContext, mImageUri)) {
                    mResult = GET_RESULT_ERROR_SIZE;
                    hideCaptureProgressTimer();
                    return;
                }
            }

            // ************** check image format ********************
            if (mIsLocalFilePath) {
                if (!OCRUtils.checkImageFormat(mContext, aGalleryFilePath)) {
                    mResult = GET_RESULT_ERROR_FORMAT;
                    hideCaptureProgressTimer();
                    return;
                }

                File file = new File(aGalleryFilePath);
                if (!file.exists()) {
                    mResult = GET_RESULT_ERROR;
                    hideCaptureProgressTimer();
                    return;
                }
            } else {
                if (!OCRUtils.checkImageFormat(mContext, mImageUri)) {
                    mResult = GET_RESULT_ERROR_FORMAT;
                    hideCaptureProgressTimer();
                    return;
                }
            }

            decodeImage = new DecodeImageUtils();

            boolean bDecodeResult = false;
            if (mIsLocalFilePath) {
                bDecodeResult = decodeImage.decodeFileToBitmap(aGalleryFilePath);
            } else {
                bDecodeResult = decodeImage.decodeURIToBitmap(mContentResolver, mImageUri);
            }

            if (!bDecodeResult) {
                Log.e(TAG, "decode image fail!");
                decodeImage.recycle();
                decodeImage = null;
                mResult = GET_RESULT_ERROR;
                hideCaptureProgressTimer();
                return;
            }

            // Stays 0 for URI input, so such images get no EXIF-based rotation.
            int orientation = 0;
            if (mIsLocalFilePath) {
                orientation = DecodeImageUtils.getImageOrientation(mContentResolver,
                        aGalleryFilePath);
            }

            decodeImage.setRotation(ImageSavingUtils.changeExifOrientationToRealValue(orientation));
            // Either a failed rotation or a null result counts as a decode error.
            if (!decodeImage.rotateBitmap() || decodeImage.getRotateBitmap() == null) {
                decodeImage.recycle();
                decodeImage = null;
                mResult = GET_RESULT_ERROR;
                hideCaptureProgressTimer();
                return;
            } else {
                int bitmapWidth = decodeImage.getRotateBitmap().getWidth();
                int bitmapHeight = decodeImage.getRotateBitmap().getHeight();
                nCapturedImageWidth = bitmapWidth;
                nCapturedImageHeight = bitmapHeight;

                // Checked on the rotated bitmap, so the limit applies to the image as the engine
                // will get it.
                if (!SecMOCR.isSupported(bitmapWidth, bitmapHeight)) {
                    // MAX_RECOG_SIZE / 1000000 is integer division: a limit of 8,500,000 would
                    // print 8.
                    Log.e(TAG,
                            "Image size(" + bitmapWidth + " x " + bitmapHeight
                                    + ") is bigger than " + SecMOCR.MAX_RECOG_SIZE + "("
                                    + SecMOCR.MAX_RECOG_SIZE / 1000000 + ")M");
                    decodeImage.recycle();
                    decodeImage = null;
                    mResult = GET_RESULT_ERROR_SIZE;
                    hideCaptureProgressTimer();
                    return;
                }

                if (!decodeImage.convertRotateBitmapToArray()
                        || decodeImage.getImage() == null) {
                    decodeImage.recycle();
                    decodeImage = null;
                    mResult = GET_RESULT_ERROR;
                    hideCaptureProgressTimer();
                    return;
                }


                // run thread for recognizing
                Log.i(TAG, "recognitionThread [+++]");
                // By this point every check has passed, so mResult is still GET_RESULT_OK when the
                // thread hides the dialog and that value is logged.
                mRecognitionThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Log.i(TAG, "recognitionThread [---]");

                        hideCaptureProgressTimer();

                        mStrRecogThreadParam = null;
                        mIntRecogThreadParam = null;

                    }
                });

                mRecognitionThread.setName("recognizeTextThread");
                mRecognitionThread.start();
            }
        }
    }

    private void showCaptureProgressTimer() {
        Message m = Message.obtain();
        m.what = START_RECOGNITION_PROGRESS_TIMER_EXPIRED;
        if (mMainHandler != null)
            mMainHandler.sendMessageDelayed(m, 0);
    }

    private void hideCaptureProgressTimer() {
        Message m = Message.obtain();
        m.what = STOP_RECOGNITION_PROGRESS_TIMER_EXPIRED;
        if (mMainHandler != null)
            mMainHandler.sendMessageDelayed(m, 0);
    }

    /**
     * Runs on the Looper of the thread that built the Recognition: START opens the progress
     * dialog, STOP closes it after logging mResult, other codes are ignored.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "[OCR] handleMessage :: msg.what = " + msg.what);
            switch (msg.what) {
                case START_RECOGNITION_PROGRESS_TIMER_EXPIRED:
                    if (mProgressBar != null)
                        mProgressBar.onStart();
                    break;
                case STOP_RECOGNITION_PROGRESS_TIMER_EXPIRED:
                    Log.d(TAG, "!!!!! result of recognizing : " + mResult);
                    if (mProgressBar != null)
                        mProgressBar.onStop();
                    break;
                default:
                    break;
            }
        }
    };
}

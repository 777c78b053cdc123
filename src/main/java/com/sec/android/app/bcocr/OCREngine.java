package com.sec.android.app.bcocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sec.android.app.bcocr.camera.AbstractCeState;
import com.sec.android.app.bcocr.camera.CameraHardwareException;
import com.sec.android.app.bcocr.camera.CameraHolder;
import com.sec.android.app.bcocr.camera.CameraResolution;
import com.sec.android.app.bcocr.camera.CeRequest;
import com.sec.android.app.bcocr.camera.CeRequestQueue;
import com.sec.android.app.bcocr.camera.CeStateIdle;
import com.sec.android.app.bcocr.camera.CeStateInitialized;
import com.sec.android.app.bcocr.camera.CeStateInitializing;
import com.sec.android.app.bcocr.camera.CeStatePreviewing;
import com.sec.android.app.bcocr.camera.CeStateShutdown;
import com.sec.android.app.bcocr.camera.CeStateStartingPreview;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Camera engine of the OCR screen. It drives the android.hardware.Camera that CameraHolder opens,
 * through the CeState* state machine: schedule* calls queue CeRequests, the current state calls
 * the do* methods, and the completion codes of CeRequest come back as messages on the main looper
 * that are handed to the current state. Opening the camera, starting the preview and decoding a
 * picture run on worker threads, which the waitFor* methods join.
 *
 * The engine is also the camera's callback: autofocus results (onAutoFocus), preview frames
 * (onPreviewFrame), the shutter (onShutter), the JPEG (onPictureTaken) and errors (onError) all
 * arrive here on the main thread and are passed on to the activity's listeners.
 */
public class OCREngine implements Camera.AutoFocusCallback, Camera.PreviewCallback,
        Camera.ShutterCallback, Camera.PictureCallback, Camera.ErrorCallback,
        OCRSettings.OnOCRSettingsChangedObserver {

    private static final String TAG = "OCREngine";

    /**
     * Focus states, as reported to OnFocusStateChangedListener and by getFocusState.
     */
    private static final int FOCUS_STATE_IDLE = 0;
    private static final int FOCUS_STATE_FOCUSING = 1;
    private static final int FOCUS_STATE_FOCUSED = 2;
    private static final int FOCUS_STATE_FAILED = 3;

    /**
     * Half the side of the touch focus area, in preview view pixels.
     */
    private static final int FOCUS_AREA_HALF_SIZE = 100;

    public interface OnFocusStateChangedListener {
        void onFocusStateChanged(int state);
    }

    public interface OnErrorCallbackListener {
        void onErrorCallback(int errorCode);
    }

    public interface OnRecognitionStateChangedListener {
        /** A preview frame is in mPreviewData. */
        void onRecognitionStateChanged();

        /** A captured picture is in myImageData, mImgWidth and mImgHeight. */
        void onRecognitionStateChangedForJPEG();
    }

    /**
     * Rotation, in degrees, from the camera sensor to the display; preview frames must be turned
     * by it to appear upright.
     */
    public static int mOrientDegree = 0;

    /**
     * The last captured picture as ARGB pixels, row by row.
     */
    public static int[] myImageData = null;
    public static int mImgWidth = 0;
    public static int mImgHeight = 0;

    /**
     * The last preview frame (NV21) and the preview size it has.
     */
    public byte[] mPreviewData = null;
    public int mPreviewWidth = 0;
    public int mPreviewHeight = 0;

    public AbstractCeState mCurrentState;

    private final OCR mActivity;
    private final CeRequestQueue mRequestQueue;
    /** States by id; ids without a state class stay null. */
    private final AbstractCeState[] mStates = new AbstractCeState[AbstractCeState.CE_STATE_SHUTDOWN + 1];

    /** Set on the engine starting thread, read on the main thread. */
    private volatile Camera mCameraDevice = null;
    private volatile Camera.Parameters mParameters = null;

    private Thread mEngineStartingThread = null;
    private Thread mStartPreviewThread = null;
    private Thread mPictureSavingThread = null;

    private volatile boolean mPreviewStarted = false;
    private boolean mCapturing = false;
    private boolean mOneShotPreviewFinished = true;
    private boolean mTouchAutoFocusing = false;
    private boolean mWaitingAnimation = false;
    private int mFocusState = FOCUS_STATE_IDLE;
    private int mTouchFocusX = 0;
    private int mTouchFocusY = 0;
    /** Device orientation in OrientationEventListener degrees. */
    private int mLastOrientation = 0;

    private Uri mLastContentUri = null;
    private String mLastCapturedTitle = null;

    private OnFocusStateChangedListener mFocusStateChangedListener;
    private OnErrorCallbackListener mErrorCallbackListener;
    private OnRecognitionStateChangedListener mRecognitionStateChangedListener;

    /**
     * Completion messages go to whichever state is current when they are handled.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mCurrentState.handleMessage(msg);
        }
    };

    public OCREngine(OCR activity) {
        mActivity = activity;
        mRequestQueue = new CeRequestQueue(this);
        mStates[AbstractCeState.CE_STATE_IDLE] =
                new CeStateIdle(this, mRequestQueue, AbstractCeState.CE_STATE_IDLE);
        mStates[AbstractCeState.CE_STATE_INITIALIZING] =
                new CeStateInitializing(this, mRequestQueue, AbstractCeState.CE_STATE_INITIALIZING);
        mStates[AbstractCeState.CE_STATE_INITIALIZED] =
                new CeStateInitialized(this, mRequestQueue, AbstractCeState.CE_STATE_INITIALIZED);
        mStates[AbstractCeState.CE_STATE_STARTING_PREVIEW] =
                new CeStateStartingPreview(this, mRequestQueue, AbstractCeState.CE_STATE_STARTING_PREVIEW);
        mStates[AbstractCeState.CE_STATE_PREVIEWING] =
                new CeStatePreviewing(this, mRequestQueue, AbstractCeState.CE_STATE_PREVIEWING);
        mStates[AbstractCeState.CE_STATE_SHUTDOWN] =
                new CeStateShutdown(this, mRequestQueue, AbstractCeState.CE_STATE_SHUTDOWN);
        mCurrentState = mStates[AbstractCeState.CE_STATE_IDLE];
        // flash and zoom changes are applied to the camera as they are made
        mActivity.getOCRSettings().registerOCRSettingsChangedObserver(this);
    }

    public void setOnFocusStateChangedListener(OnFocusStateChangedListener listener) {
        mFocusStateChangedListener = listener;
    }

    public void setOnErrorCallbackListener(OnErrorCallbackListener listener) {
        mErrorCallbackListener = listener;
    }

    public void setOnRecognitionStateChangedListener(OnRecognitionStateChangedListener listener) {
        mRecognitionStateChangedListener = listener;
    }

    public OCR getActivity() {
        return mActivity;
    }

    public SurfaceView getSurfaceView() {
        return mActivity.findViewById(R.id.camera_preview);
    }

    /******************************************************************
     * State machine and request queue
     ******************************************************************/

    public AbstractCeState getCurrentStateHandler() {
        return mCurrentState;
    }

    public void changeEngineState(int state) {
        Log.v(TAG, "changeEngineState " + mCurrentState.getId() + " -> " + state);
        mCurrentState = mStates[state];
    }

    public boolean isCurrentState(int state) {
        return mCurrentState.getId() == state;
    }

    /**
     * The activity follows the device orientation itself, so requests are never held back for an
     * orientation change.
     */
    public boolean getLandscapeActive() {
        return true;
    }

    public boolean isOnResumePending() {
        return mActivity.mOnResumePending;
    }

    public void clearRequest() {
        mRequestQueue.clear();
    }

    private void schedule(int request, Object param) {
        mRequestQueue.addRequest(CeRequest.obtainCeRequest(request, param));
    }

    public void scheduleStartEngine() {
        schedule(CeRequest.CE_START_ENGINE, null);
    }

    public void schedulePostInit() {
        schedule(CeRequest.CE_POST_INIT, null);
    }

    public void scheduleSetAllParams() {
        schedule(CeRequest.CE_SET_ALL_PARAM, null);
    }

    /**
     * key is an OCRSettings.MENUID_ value; the pair travels as int[] {key, value}.
     */
    public void scheduleChangeParameter(int key, int value) {
        schedule(CeRequest.CE_CHANGE_PARAM, new int[] {key, value});
    }

    public void scheduleStartPreview() {
        schedule(CeRequest.CE_START_PREVIEW, null);
    }

    public void scheduleAutoFocus() {
        schedule(CeRequest.CE_DO_AUTOFOCUS, null);
    }

    public void scheduleProcessBack() {
        schedule(CeRequest.CE_PROCESS_BACK, null);
    }

    public boolean isStartingEngine() {
        return isCurrentState(AbstractCeState.CE_STATE_INITIALIZING);
    }

    public boolean isStartingPreview() {
        return isCurrentState(AbstractCeState.CE_STATE_STARTING_PREVIEW);
    }

    public boolean isPreviewStarted() {
        return mPreviewStarted;
    }

    public boolean isParamChanging() {
        return mRequestQueue.searchRequest(CeRequest.CE_CHANGE_PARAM)
                || mRequestQueue.searchRequest(CeRequest.CE_SET_PARAM)
                || mRequestQueue.searchRequest(CeRequest.CE_SET_ALL_PARAM);
    }

    /******************************************************************
     * Work done for the states
     ******************************************************************/

    /**
     * Opens the camera of the settings' camera id on a worker thread, then reports
     * CE_START_ENGINE_COMPLETED. If it cannot be opened, the activity shows the error and finishes.
     */
    public void doStartEngineAsync() {
        changeEngineState(AbstractCeState.CE_STATE_INITIALIZING);
        final int cameraId = mActivity.getOCRSettings().getCameraId();
        mEngineStartingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mCameraDevice = CameraHolder.instance().open(cameraId);
                } catch (CameraHardwareException e) {
                    Log.e(TAG, "camera " + cameraId + " could not be opened", e);
                    reportCameraFailure();
                    return;
                }
                mCameraDevice.setErrorCallback(OCREngine.this);
                mParameters = mCameraDevice.getParameters();
                mMainHandler.sendEmptyMessage(CeRequest.CE_START_ENGINE_COMPLETED);
            }
        }, "EngineStartingThread");
        mEngineStartingThread.start();
    }

    /**
     * Releases the camera. Completions still pending belong to the stopped engine and are dropped,
     * so that none reaches the states of the next start.
     */
    public void doStopEngineSync() {
        closeCamera();
        mMainHandler.removeCallbacksAndMessages(null);
        changeEngineState(AbstractCeState.CE_STATE_IDLE);
    }

    /**
     * Starts the preview on the camera_preview surface on a worker thread, then reports
     * CE_START_PREVIEW_COMPLETED.
     */
    public void doStartPreviewAsync() {
        changeEngineState(AbstractCeState.CE_STATE_STARTING_PREVIEW);
        setCameraDisplayOrientation();
        final SurfaceHolder holder = getSurfaceView().getHolder();
        mStartPreviewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mCameraDevice.setPreviewDisplay(holder);
                } catch (IOException e) {
                    Log.e(TAG, "preview display could not be set", e);
                    reportCameraFailure();
                    return;
                }
                mCameraDevice.startPreview();
                mPreviewStarted = true;
                mMainHandler.sendEmptyMessage(CeRequest.CE_START_PREVIEW_COMPLETED);
            }
        }, "StartPreviewThread");
        mStartPreviewThread.start();
    }

    public void doStopPreviewSync() {
        waitForStartPreviewThreadComplete();
        cancelAutoFocus();
        if (mCameraDevice != null) {
            mCameraDevice.setPreviewCallback(null);
            mCameraDevice.stopPreview();
            changeEngineState(AbstractCeState.CE_STATE_INITIALIZED);
        }
        mPreviewStarted = false;
        mOneShotPreviewFinished = true;
        mFocusState = FOCUS_STATE_IDLE;
    }

    /**
     * Runs the camera preview without touching the engine state or the display.
     */
    public void doStartPreviewDummySync() {
        if (mCameraDevice != null) {
            mCameraDevice.startPreview();
        }
    }

    public void doStopPreviewDummySync() {
        if (mCameraDevice != null) {
            mCameraDevice.stopPreview();
        }
    }

    /**
     * Applies every camera setting: picture size from the settings' resolution when the camera
     * has it, the largest preview size of the same shape, focus, flash, zoom and JPEG quality.
     */
    public void doSetAllParamsSync() {
        waitForEngineStartingThread();
        if (mCameraDevice == null) {
            return;
        }
        OCRSettings settings = mActivity.getOCRSettings();
        int width = CameraResolution.getIntWidth(settings.getCameraResolution());
        int height = CameraResolution.getIntHeight(settings.getCameraResolution());
        for (Camera.Size size : mParameters.getSupportedPictureSizes()) {
            if (size.width == width && size.height == height) {
                mParameters.setPictureSize(width, height);
            }
        }
        Camera.Size picture = mParameters.getPictureSize();
        Camera.Size preview = null;
        for (Camera.Size size : mParameters.getSupportedPreviewSizes()) {
            if (size.width * picture.height == size.height * picture.width
                    && (preview == null || size.width > preview.width)) {
                preview = size;
            }
        }
        if (preview != null) {
            mParameters.setPreviewSize(preview.width, preview.height);
        }
        setFocusMode(OCRSettings.getFocusModeString(settings.getCameraFocusMode()));
        setFlashMode(settings.getCameraFlashMode());
        setZoom(settings.getZoomValue());
        mParameters.setJpegQuality(OCRSettings.getQualityValue());
        applyParameters();
    }

    /**
     * param is the int[] {key, value} of scheduleChangeParameter. Flash and zoom reach the camera;
     * other keys, such as the shooting mode, have no camera parameter.
     */
    public void doChangeParameterSync(Object param) {
        int[] change = (int[]) param;
        if (mCameraDevice == null) {
            return;
        }
        switch (change[0]) {
            case OCRSettings.MENUID_FLASHMODE:
                setFlashMode(change[1]);
                break;
            case OCRSettings.MENUID_ZOOM:
                setZoom(change[1]);
                break;
            default:
                return;
        }
        applyParameters();
    }

    /**
     * param is a whole Camera.Parameters to set.
     */
    public void doSetParametersSync(Object param) {
        if (mCameraDevice != null) {
            mParameters = (Camera.Parameters) param;
            applyParameters();
        }
    }

    /**
     * Starts an autofocus; onAutoFocus reports CE_DO_AUTOFOCUS_COMPLETED. Without a running
     * preview there is nothing to focus, and the request is completed at once.
     */
    public void doAutoFocusAsync() {
        if (!mPreviewStarted) {
            mMainHandler.sendEmptyMessage(CeRequest.CE_DO_AUTOFOCUS_COMPLETED);
            return;
        }
        mFocusState = FOCUS_STATE_FOCUSING;
        updateFocusIndicator();
        mCameraDevice.autoFocus(this);
    }

    /**
     * Takes a picture; the camera stops the preview for it. The JPEG arrives in onPictureTaken.
     */
    public void doTakePictureAsync() {
        mCapturing = true;
        mPreviewStarted = false;
        mCameraDevice.takePicture(this, null, null, this);
    }

    public void doWaitAsync(Integer milliseconds) {
        mMainHandler.sendEmptyMessageDelayed(CeRequest.CE_WAIT_COMPLETED, milliseconds);
    }

    public void doProcessBackSync() {
        mActivity.processBack();
    }

    public void imageStoringCompleted() {
        mActivity.onImageStoringCompleted();
    }

    public void startingPreviewCompleted() {
        mActivity.onStartingPreviewCompleted();
    }

    /******************************************************************
     * Activity life cycle
     ******************************************************************/

    public void onResume() {
        mCapturing = false;
        mOneShotPreviewFinished = true;
        mFocusState = FOCUS_STATE_IDLE;
    }

    /**
     * Drops pending completions and releases the camera.
     */
    public void onPause() {
        mMainHandler.removeCallbacksAndMessages(null);
        closeCamera();
    }

    public void closeCamera() {
        waitForEngineStartingThread();
        waitForStartPreviewThreadComplete();
        if (mCameraDevice != null) {
            CameraHolder.instance().release();
            mCameraDevice = null;
            mParameters = null;
        }
        // a picture still awaited from the closed camera will not come
        mPreviewStarted = false;
        mCapturing = false;
    }

    public void waitForEngineStartingThread() {
        join(mEngineStartingThread);
    }

    public void waitForStartPreviewThreadComplete() {
        join(mStartPreviewThread);
    }

    public void waitForCurrentPictureSaving() {
        join(mPictureSavingThread);
    }

    /**
     * The last content uri is only ever set by the activity (setLastContentUri); no search runs,
     * so there is nothing to wait for.
     */
    public void waitForCurrentSearchingLastContentUri() {
    }

    private static void join(Thread thread) {
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Called from a worker thread when the camera cannot be used.
     */
    private void reportCameraFailure() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mActivity.finishOnError(-1);
            }
        });
    }

    /******************************************************************
     * Camera parameters
     ******************************************************************/

    private void applyParameters() {
        mCameraDevice.setParameters(mParameters);
        Camera.Size preview = mParameters.getPreviewSize();
        mPreviewWidth = preview.width;
        mPreviewHeight = preview.height;
    }

    private void setFocusMode(String mode) {
        List<String> modes = mParameters.getSupportedFocusModes();
        if (modes != null && modes.contains(mode)) {
            mParameters.setFocusMode(mode);
        }
    }

    /**
     * flashMode is an OCRSettings.FLASHMODE_ value: 4 is the torch, 0 off.
     */
    private void setFlashMode(int flashMode) {
        String mode = OCRSettings.getFlashModeString(flashMode);
        List<String> modes = mParameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            mParameters.setFlashMode(mode);
        }
    }

    /**
     * Zoom levels past the camera's last one are held at it.
     */
    private void setZoom(int zoom) {
        if (mParameters.isZoomSupported()) {
            mParameters.setZoom(Math.min(zoom, mParameters.getMaxZoom()));
        }
    }

    @Override
    public void onOCRSettingsChanged(int key, int value) {
        if (key == OCRSettings.MENUID_FLASHMODE || key == OCRSettings.MENUID_ZOOM) {
            scheduleChangeParameter(key, value);
        }
    }

    public int getMaxZoomLevel() {
        return (mParameters == null) ? 0 : mParameters.getMaxZoom();
    }

    /**
     * The largest zoom ratio in hundredths (400 is x4); 100 when the camera cannot zoom.
     */
    public int getMaxZoomRatio() {
        List<Integer> ratios = (mParameters == null) ? null : mParameters.getZoomRatios();
        return (ratios == null) ? 100 : Collections.max(ratios);
    }

    /**
     * True when each zoom level multiplies the ratio by the same factor, checked on the first and
     * the last step (ratios are in hundredths, hence the tolerance).
     */
    public boolean isConstantGrowthRateZoomSupported() {
        List<Integer> ratios = (mParameters == null) ? null : mParameters.getZoomRatios();
        if (ratios == null || ratios.size() < 3) {
            return false;
        }
        int last = ratios.size() - 1;
        double firstStep = ratios.get(1) / (double) ratios.get(0);
        double lastStep = ratios.get(last) / (double) ratios.get(last - 1);
        return Math.abs(firstStep - lastStep) < 0.01;
    }

    /**
     * Works out mOrientDegree from the display rotation and the back camera's sensor orientation
     * and gives it to the camera.
     */
    public void setCameraDisplayOrientation() {
        int degrees = mActivity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        int cameraId = mActivity.getOCRSettings().getCameraId();
        Camera.CameraInfo[] infos = CameraHolder.instance().getCameraInfo();
        // a camera that was not listed has no sensor orientation to add
        int sensorOrientation = (cameraId < infos.length) ? infos[cameraId].orientation : 0;
        mOrientDegree = (sensorOrientation - degrees + 360) % 360;
        mLastOrientation = (360 - degrees) % 360;
        if (mCameraDevice != null) {
            mCameraDevice.setDisplayOrientation(mOrientDegree);
        }
    }

    public int getLastOrientation() {
        return mLastOrientation;
    }

    /******************************************************************
     * Focus
     ******************************************************************/

    public int getFocusState() {
        return mFocusState;
    }

    public void clearFocusState() {
        mFocusState = FOCUS_STATE_IDLE;
    }

    public boolean isAutoFocusing() {
        return mFocusState == FOCUS_STATE_FOCUSING;
    }

    /**
     * Tells the focus listener the current focus state.
     */
    public void updateFocusIndicator() {
        mFocusStateChangedListener.onFocusStateChanged(mFocusState);
    }

    /**
     * A cancelled focus never calls back, so its request is completed here.
     */
    public void cancelAutoFocus() {
        if (mCameraDevice != null) {
            mCameraDevice.cancelAutoFocus();
        }
        if (mFocusState == FOCUS_STATE_FOCUSING) {
            mFocusState = FOCUS_STATE_IDLE;
            mMainHandler.sendEmptyMessage(CeRequest.CE_DO_AUTOFOCUS_COMPLETED);
        }
    }

    /**
     * A focus result. A shutter released while focusing takes its picture now, and so does a card
     * that the preview detection found filling the guide (the activity's mIsEdgeDetected), once it
     * is sharp.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        mFocusState = success ? FOCUS_STATE_FOCUSED : FOCUS_STATE_FAILED;
        updateFocusIndicator();
        mMainHandler.sendEmptyMessage(CeRequest.CE_DO_AUTOFOCUS_COMPLETED);
        if (mCapturing) {
            doTakePictureAsync();
        } else if (success && mActivity.mIsEdgeDetected) {
            mActivity.mIsEdgeDetected = false;
            mActivity.fitEdgeCueForNameCard();
            doTakePictureAsync();
        }
    }

    /**
     * x and y are in pixels of the preview surface.
     */
    public void setTouchFocusPosition(int x, int y) {
        mTouchFocusX = x;
        mTouchFocusY = y;
    }

    /**
     * Sets the focus area around the touch position; the focus itself is scheduled by the caller.
     */
    public void startTouchAutoFocus() {
        mTouchAutoFocusing = true;
        if (mCameraDevice != null && mParameters.getMaxNumFocusAreas() > 0) {
            mParameters.setFocusAreas(Collections.singletonList(
                    new Camera.Area(getTouchFocusArea(), 1000)));
            applyParameters();
        }
    }

    /**
     * Goes back to the camera's own focus area.
     */
    public void stopTouchAutoFocus() {
        mTouchAutoFocusing = false;
        if (mCameraDevice != null && mParameters.getMaxNumFocusAreas() > 0) {
            mParameters.setFocusAreas(null);
            applyParameters();
        }
    }

    /**
     * Gives up a touch focus that takes too long; the focus area stays for the retry.
     */
    public void stopLongTouchAutoFocus() {
        cancelAutoFocus();
    }

    public boolean isTouchAutoFocusing() {
        return mTouchAutoFocusing;
    }

    /**
     * The touch square in camera area coordinates (-1000..1000 across the preview, turned by
     * mOrientDegree).
     */
    private Rect getTouchFocusArea() {
        SurfaceView view = getSurfaceView();
        Matrix toView = new Matrix();
        toView.postRotate(mOrientDegree);
        toView.postScale(view.getWidth() / 2000f, view.getHeight() / 2000f);
        toView.postTranslate(view.getWidth() / 2f, view.getHeight() / 2f);
        Matrix toCamera = new Matrix();
        toView.invert(toCamera);
        RectF area = new RectF(mTouchFocusX - FOCUS_AREA_HALF_SIZE, mTouchFocusY - FOCUS_AREA_HALF_SIZE,
                mTouchFocusX + FOCUS_AREA_HALF_SIZE, mTouchFocusY + FOCUS_AREA_HALF_SIZE);
        toCamera.mapRect(area);
        Rect rect = new Rect();
        area.round(rect);
        rect.intersect(-1000, -1000, 1000, 1000);
        return rect;
    }

    public void startContinuousAF() {
        if (mCameraDevice != null) {
            cancelAutoFocus();
            setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            applyParameters();
        }
    }

    public void stopContinuousAF() {
        if (mCameraDevice != null) {
            setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            applyParameters();
        }
    }

    /******************************************************************
     * Shutter and picture
     ******************************************************************/

    public boolean isCapturing() {
        return mCapturing;
    }

    /**
     * Shutter pressed: starts focusing, unless a focus is already running, done or queued.
     */
    public void handleShutterEvent() {
        if (mPreviewStarted && !mCapturing && mFocusState == FOCUS_STATE_IDLE) {
            requestAutoFocus();
        }
    }

    /**
     * Shutter released: takes the picture, at once when focused, otherwise when the focus running
     * or queued now (or started here) calls back.
     */
    public void handleShutterReleaseEvent() {
        if (!mPreviewStarted || mCapturing) {
            return;
        }
        mCapturing = true;
        if (mFocusState == FOCUS_STATE_FOCUSED) {
            doTakePictureAsync();
        } else if (mFocusState != FOCUS_STATE_FOCUSING) {
            requestAutoFocus();
        }
    }

    private void requestAutoFocus() {
        if (!mRequestQueue.searchRequest(CeRequest.CE_DO_AUTOFOCUS)) {
            scheduleAutoFocus();
        }
    }

    @Override
    public void onShutter() {
        mActivity.startCaptureAnimation();
    }

    /**
     * Decodes the JPEG into myImageData on a worker thread. Back on the main thread the capture
     * ends and the recognition listener is called; a picture that cannot be decoded is reported
     * as a camera error instead.
     */
    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        mPictureSavingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (picture != null) {
                    int width = picture.getWidth();
                    int height = picture.getHeight();
                    int[] pixels = new int[width * height];
                    picture.getPixels(pixels, 0, width, 0, 0, width, height);
                    picture.recycle();
                    myImageData = pixels;
                    mImgWidth = width;
                    mImgHeight = height;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPictureSaved(picture != null);
                    }
                });
            }
        }, "PictureSavingThread");
        mPictureSavingThread.start();
    }

    private void onPictureSaved(boolean decoded) {
        mCapturing = false;
        if (mRequestQueue.isFirstRequest(CeRequest.CE_DO_CAPTURE)) {
            mMainHandler.sendEmptyMessage(CeRequest.CE_DO_CAPTURE_COMPLETED);
        }
        if (decoded) {
            mMainHandler.sendEmptyMessage(CeRequest.CE_IMAGE_STORING_COMPLETED);
            mRecognitionStateChangedListener.onRecognitionStateChangedForJPEG();
        } else {
            Log.e(TAG, "the picture could not be decoded");
            mErrorCallbackListener.onErrorCallback(Camera.CAMERA_ERROR_UNKNOWN);
        }
    }

    /******************************************************************
     * Preview frames and errors
     ******************************************************************/

    /**
     * Asks the camera for one preview frame; it arrives in onPreviewFrame.
     */
    public void setOCRPreviewDetectStart() {
        if (mPreviewStarted) {
            mOneShotPreviewFinished = false;
            mCameraDevice.setOneShotPreviewCallback(this);
        }
    }

    public boolean isFinishOneShotPreviewCallback() {
        return mOneShotPreviewFinished;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        mPreviewData = data;
        mOneShotPreviewFinished = true;
        mRecognitionStateChangedListener.onRecognitionStateChanged();
    }

    @Override
    public void onError(int error, Camera camera) {
        Log.e(TAG, "camera error " + error);
        mErrorCallbackListener.onErrorCallback(error);
    }

    /******************************************************************
     * Values kept for the activity
     ******************************************************************/

    /**
     * Has the activity recompute its storage status for the coming pictures.
     */
    public void updateStorage() {
        mActivity.checkStorageLow();
    }

    public void setWaitingAnimation(boolean waiting) {
        mWaitingAnimation = waiting;
    }

    public boolean isWaitingAnimation() {
        return mWaitingAnimation;
    }

    public void setLastContentUri(Uri uri) {
        mLastContentUri = uri;
    }

    public Uri getLastContentUri() {
        return mLastContentUri;
    }

    public void setLastCapturedTitle(String title) {
        mLastCapturedTitle = title;
    }
}

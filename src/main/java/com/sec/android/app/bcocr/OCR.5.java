package com.sec.android.app.bcocr;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sec.android.app.bcocr.camera.CameraResolution;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.util.ModelConfigTask;
import com.sec.android.app.bcocr.widget.TwScaleZoomRect;

public class OCR extends AbstractOCRActivity implements OCREngine.OnFocusStateChangedListener,
        OCREngine.OnErrorCallbackListener, ScaleGestureDetector.OnScaleGestureListener,
        OCREngine.OnRecognitionStateChangedListener, ModelConfigTask.ModelConfigTaskListener,
        RecognitionListener {

    private boolean mTouchAutoFocusActive = false;

    private int mPreviousCallbackValue = 0;
    private int mOverValue = 0;
    private int mPreOvervalue = 0;
    private int mInitialZoomValueOnScaleBegin;
    private int mMaxZoomRatioForOCR = 0;

    // While touching is going on, this variable has a value true.
    private boolean mIsTouchDown = false;

    private TwScaleZoomRect mScaleZoomRect = null;
    private int mNumberOfPointer = 0;
    private boolean mChkAllowFocusTouch = false;
    private TextView mCaptureGuideText = null;
    protected boolean mOCRCapturingState = false;
    private boolean mOCRCaptureMode = true;

    Runnable mHideScaleZoomRect = new Runnable() {
        @Override
        public void run() {
            try {
                // Clears the zoom rect and replaces the gesture detector, so the next pinch starts
                // with no earlier state.
                resetScaleDetector();
            } catch (NullPointerException e) {

            }
            hideZoomBarAction();
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        Log.d("OCR", "[OCR] onKeyUp()");
        // With no engine, every key is reported as handled.
        if (mOCREngine == null) {
            return handled;
        }

        Log.v("OCR", "[OCR] onKeyUp:handling onKeyUp event from Activity class");

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d("OCR", "[OCR] onKeyUp:BACK KEY PRESSED!");

                // A cancelled BACK press is ignored.
                if ((event != null) && (event.isCanceled())) {
                    Log.d("OCR", "[OCR] onKeyUp:event isCanceled() true");
                    break;
                }

                // BACK is ignored while the engine starts, starts preview or captures. In mode 2
                // it returns to mode 1 instead of leaving.
                if (!mOCREngine.isStartingEngine() && !mOCREngine.isStartingPreview() && !mOCREngine.isCapturing()) {
                    if (mModeState == 2) {
                        mModeState = 1;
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
                if (mMainHandler != null) {
                    mMainHandler.removeMessages(5);
                }

                if (mOCREngine.isParamChanging()) {
                    break;
                }

                if (!mOCRCaptureMode) {
                    Log.e("OCR", "[OCR] onKeyUp:now key auto mode returned...");
                    break;
                }

                // Each check below stops the capture and leaves the key handled. The capture runs
                // only if all of them pass.
                if (!Feature.CAMERA_HALF_SHUTTER) {
                    stopAFWaitTimer();
                }

                if (!isPreviewStarted()) {
                    Log.e("OCR", "[OCR] onKeyUp: Preview is not ready...");
                    break;
                }

                if (getOCRActionState() == 0) {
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
                if (!handleShutterKeyReleased()) {
                    Log.i("OCR", "[OCR] onKeyUp:handleShutterReleaseEvent");
                    // The capture flag and states are set before the engine is asked to capture.
                    mOCRCapturingState = true;
                    setCaptureStates(0);
                    mOCREngine.handleShutterReleaseEvent();
                }
                break;

            case 26:
                break;

            case KeyEvent.KEYCODE_FOCUS:
                // Repeated focus-key events and focus mode 0 are ignored.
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
                // A null event leaves handled as true.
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
        // The pointer count must be stored before the detector sees the event, because
        // onScaleBegin and onScale check it during that call.
        mNumberOfPointer = event.getPointerCount();

        if (mScaleGestureDetector != null) {
            try {
                mScaleGestureDetector.onTouchEvent(event);
            } catch (java.lang.IllegalArgumentException e) {
            }
            // During a pinch the touch never reaches the focus handling below.
            if (mScaleGestureDetector.isInProgress()) {
                Log.v("OCR", "[OCR] touch return scale zoom is working...");
                return true;
            }
        }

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
                        // Only the touch X is checked against the preview surface here. Y is
                        // clamped later in handleTouchAutoFocusEvent.
                        if (isTouchAutoFocusEnabled()
                                && ((int) event.getX() >= mOCREngine.getSurfaceView().getLeft())
                                && ((int) event.getX() <= mOCREngine.getSurfaceView().getRight())) {
                            Log.v("OCR", "[OCR] caftest touch focus is Enabled");
                            // Touch focus starts only in engine state 4. In any other state the
                            // tap only hides the guide text.
                            if (mOCREngine.isCurrentState(4)) {
                                Log.v("OCR", "[OCR] caftest is preview");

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
                    // A cancelled gesture drops any focus that the touch started.
                    mOCREngine.cancelAutoFocus();
                    mOCREngine.clearFocusState();
                    mOCREngine.updateFocusIndicator();
                }
                break;
            default:
                // getAction() includes pointer index bits, so moves and secondary pointer events
                // fall through to the default handler.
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
            // Sets the flag that lets restartTouchAutoFocus run once.
            mChkAllowFocusTouch = true;
        }
    }

    public void restartTouchAF() {
        cancelTouchAutoFocus();
        restartTouchAutoFocus();
    }

    public void restartTouchAutoFocus() {
        if (Feature.CAMERA_TOUCH_AF) {
            // A restart needs mChkAllowFocusTouch. The flag is always cleared afterwards, so each
            // permission allows at most one restart.
            if (isTouchAutoFocusEnabled() && (mOCREngine.isCurrentState(4))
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
        if (mScaleZoomRect.getVisibility() == View.VISIBLE && mNumberOfPointer == 2) {
            if (mOCREngine != null) {
                // calculate current zoom value(level)
                int zoomVelocity;
                int zoomDivideFactor;

                zoomVelocity = getApplicationContext().getResources().getInteger(
                        R.integer.zoom_velocity);
                zoomDivideFactor = getApplicationContext().getResources().getInteger(
                        R.integer.zoom_divide_factor);

                // When the engine has more zoom levels than maxZoomRatio / zoomDivideFactor, the
                // velocity is multiplied by that factor. With a factor of 10, the same pinch then
                // covers ten times as many levels.
                if (mOCREngine.getMaxZoomLevel() > (mOCREngine.getMaxZoomRatio() / zoomDivideFactor)) {
                    zoomVelocity = zoomVelocity * zoomDivideFactor;
                }

                // The pinch is mapped logarithmically to zoom steps. With a velocity of 100,
                // doubling the finger spread (factor 2) gives log10(2)*100 = 30 steps, and halving
                // it gives -30.
                int currentCallbackValue = (int) (Math.log10(detector.getScaleFactor()) * zoomVelocity);

                // mOverValue records how far the pinch has run past either end. Keeping it means a
                // reversed pinch moves the zoom back at once instead of first unwinding the
                // overshoot. Example: start 50, max level 60, callback 30 gives an overshoot of 20
                // and zoom 60. Pulling back to a callback of 25 keeps the overshoot at 20 and
                // gives zoom 55.
                if ((mInitialZoomValueOnScaleBegin + currentCallbackValue > mOCREngine.getMaxZoomLevel())
                        && (mPreviousCallbackValue < currentCallbackValue)) {
                    mOverValue = (int) (mInitialZoomValueOnScaleBegin + currentCallbackValue - mOCREngine
                            .getMaxZoomLevel());
                    // While the pinch keeps opening, the overshoot never shrinks.
                    if (mPreOvervalue > mOverValue) { // fast
                        // overflow
                        mOverValue = mPreOvervalue;
                    }
                } else if ((mInitialZoomValueOnScaleBegin + currentCallbackValue < 0)
                        && (mPreviousCallbackValue > currentCallbackValue)) {
                    mOverValue = (int) (mInitialZoomValueOnScaleBegin + currentCallbackValue);
                    // While the pinch keeps closing, the negative overshoot never moves back
                    // toward zero.
                    if (mPreOvervalue < mOverValue) {
                        mOverValue = mPreOvervalue;
                    }
                }

                // mOverValue is not cleared once back in range. Only onScaleBegin resets it.
                int newZoomValue = mInitialZoomValueOnScaleBegin + currentCallbackValue - mOverValue;
                mPreviousCallbackValue = currentCallbackValue;
                mPreOvervalue = mOverValue;

                if (newZoomValue < 0) {
                    newZoomValue = 0;
                }
                // The upper bound is a step count from ocrZoomRatio, not the engine's own maximum
                // level.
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

                if (mMainHandler != null) {
                    mMainHandler.removeCallbacks(mHideScaleZoomRect);
                    mMainHandler.postDelayed(mHideScaleZoomRect, 1000L);
                }
            }
        }
        // Returning false keeps the detector from resetting its baseline, so getScaleFactor stays
        // relative to the start of the gesture. That matches adding it to
        // mInitialZoomValueOnScaleBegin rather than to the current zoom.
        return false;
    }

    // Number of zoom steps needed to reach TwScaleZoomRect.MAX_ZOOM_RATIO when
    // maxZoomLevel steps span up to maxZoomRatio.
    public double ocrZoomRatio(int maxZoomLevel, double maxZoomRatio) {
        // Per-step growth factor when maxZoomLevel equal steps reach maxZoomRatio (given in
        // hundredths). Example: 60 levels and 400 give 4^(1/60), about 1.0234 per step. With a
        // target factor of 8 the result is ceil(ln 8 / ln 1.0234) = 90 steps.
        double zoomRatioDelta = Math.pow(maxZoomRatio / 100, 1.0 / maxZoomLevel);
        // Integer division, so any part of MAX_ZOOM_RATIO below a whole 100 is dropped before the
        // logarithm.
        int maxZooomRatio = TwScaleZoomRect.MAX_ZOOM_RATIO / 100;
        // A maxZoomRatio of 100 gives a step of 1.0 and an infinite result. The int cast in
        // onScaleBegin turns that into Integer.MAX_VALUE.
        return Math.ceil(Math.log(maxZooomRatio) / Math.log(zoomRatioDelta));
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.v("OCR", "[OCR] onScaleBegin");
        if (!isZoomAvailable()) {
            Log.e("OCR", "[OCR] onScaleBegin : Zoom is not available => skip");
            return false;
        } else if (mNumberOfPointer != 2) {
            Log.e("OCR", "[OCR] onScaleBegin : Pointer num is not allowed(" + mNumberOfPointer
                    + ") => skip");
            return false;
        }
        // A running touch focus is dropped before zooming, since the touched point no longer
        // matches the zoomed preview.
        if (mOCREngine.isTouchAutoFocusing()) {
            resetTouchFocus();
        }
        showZoomBarAction();
        if (mMainHandler != null)
            mMainHandler.removeCallbacks(mHideScaleZoomRect);
        // Each pinch starts from the saved zoom with all overshoot tracking cleared.
        mInitialZoomValueOnScaleBegin = getOCRSettings().getZoomValue();
        mOverValue = 0;
        mPreOvervalue = 0;
        mPreviousCallbackValue = 0;
        mMaxZoomRatioForOCR = (int) ocrZoomRatio(mOCREngine.getMaxZoomLevel(), mOCREngine.getMaxZoomRatio());
        Log.v("OCR", "[test] " + mOCREngine.getMaxZoomLevel() + "," + mOCREngine.getMaxZoomRatio());
        Log.v("OCR", "[test] maxzoom = "
                + ocrZoomRatio(mOCREngine.getMaxZoomLevel(), mOCREngine.getMaxZoomRatio()));

        resetFocusDueToZoom();

        // Built on first use. resetScaleDetector sets it to null, so the next pinch builds and
        // adds a new one.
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
        mScaleZoomRect.setExtraSize(0, 0);
        mScaleZoomRect.setZoomValue(getOCRSettings().getZoomValue(), mMaxZoomRatioForOCR, mOCREngine.isConstantGrowthRateZoomSupported());
        mScaleZoomRect.setVisibility(View.VISIBLE);

        // The rect hides 1 second after the last scale event. Removing first keeps only one hide
        // pending.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mHideScaleZoomRect);
            mMainHandler.postDelayed(mHideScaleZoomRect, 1000L);
        }

        return true;
    }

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
        if (mNumberOfPointer != 2) {
            Log.e("OCR", "[OCR] onScaleEnd : Zoom is not available => skip");
            return;
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mHideScaleZoomRect);
            mMainHandler.postDelayed(mHideScaleZoomRect, 1000L);
        }
    }

    public void resetScaleDetector() {
        if (mScaleZoomRect != null) {
            mScaleZoomRect.setVisibility(View.INVISIBLE);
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
        // Never active here.
        return false;
    }


    /**
     * @param active the mTouchAutoFocusActive to set
     */
    public void setTouchAutoFocusActive(boolean active) {
        // Without touch AF support the flag is forced to false.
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

    private boolean isTouchAutoFocusEnabled() {
        boolean shootingmode = false;

        // Touch focus is enabled only in shooting mode 0 with a focus mode other than 0.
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
        // These resources are read before the null check on the engine.
        int focus_x = (int) getResources().getDimension(R.dimen.preview_focus_x);
        int focus_y = (int) getResources().getDimension(R.dimen.preview_focus_y);


        Log.v("OCR", "[OCR] handleTouchAutoFocusEvent");
        if (mOCREngine == null) {
            return;
        }
        if (!mOCREngine.isCurrentState(4)) {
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
                PtX = (int) event.getX();
                PtY = (int) event.getY();
            }

            int allowLeftMargin = (int) getApplicationContext().getResources().getDimension(R.dimen.af_touch_rect_width) / 2;
            int allowTopMargin = (int) getApplicationContext().getResources().getDimension(R.dimen.af_touch_rect_width) / 2;
            int leftMargin = mOCREngine.getSurfaceView().getLeft();
            int rightMargin = mOCREngine.getSurfaceView().getRight();
            int topMargin = mOCREngine.getSurfaceView().getTop();
            int bottomMargin = mOCREngine.getSurfaceView().getBottom();

            Log.i("OCR","[FocusCheck] focus_x:"+focus_x+"focus_y"+focus_y);
            Log.i("OCR","[FocusCheck] allowLeftMargin : " +allowLeftMargin + "/allowTopMargin : " + allowTopMargin + "/leftMargin :" + leftMargin + "/rightMargin : "+rightMargin + "/topMargin : " + topMargin + "/bottomMargin : " + bottomMargin);

            // A point outside the surface's horizontal span starts no focus. Inside it, the point
            // is kept half a focus-rect width from each edge. Example: surface 0..720 and rect
            // width 200 move X 50 to 100 and X 700 to 620.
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

                // Non-wide resolutions make X relative to the surface's left edge. Wide ones make
                // Y relative to its top. The other axis is passed unchanged.
                if (CameraResolution.isWideResolution(getOCRSettings().getCameraResolution()) == false) {
                    NormalPtX = PtX - leftMargin;
                    NormalPtY = PtY;
                    // With SendEvent false, focus starts without a new position being set.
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

    public void handleMacroFocus(boolean SendEvent) {
        int focus_x = (int) getApplicationContext().getResources().getDimension(R.dimen.preview_focus_x);
        int focus_y = (int) getApplicationContext().getResources().getDimension(R.dimen.preview_focus_y);

        Log.v("OCR", "[OCR] handleTouchAutoFocusEvent");
        if(mOCREngine == null) {
            Log.v("OCR", "[OCR] handleTouchAutoFocusEvent:OCR engine is null:return");
            return;
        } else if (!mOCREngine.isCurrentState(4)) {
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
                // Without fixed-center focus the point is (0,0). It passes the range test only
                // when the surface's left edge is at or below 0, and is then clamped to the
                // top-left inset.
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

                if (CameraResolution.isWideResolution(getOCRSettings()
                        .getCameraResolution()) == false) {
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


}

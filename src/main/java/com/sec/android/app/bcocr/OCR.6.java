package com.sec.android.app.bcocr;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.feature.SemCscFeature;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.util.ModelConfigTask;

public class OCR extends AbstractOCRActivity  implements OCREngine.OnFocusStateChangedListener, OCREngine.OnErrorCallbackListener, ScaleGestureDetector.OnScaleGestureListener, OCREngine.OnRecognitionStateChangedListener, ModelConfigTask.ModelConfigTaskListener, RecognitionListener {
    /**
     * Only gates the orientation log in setOCROrientationPreviewBuf.
     */
    private boolean DEBUG = false;

    private boolean mIsDestroying = false;
    
    private int mBattLevel = 100;
    
    // temp buffer for preview rotation
    private byte[] mPreviewRotateTemp = null;
    private TextView mCaptureGuideText = null;
    protected boolean mOCRCapturingState = false;
    private boolean mOCRZoomingState = false;
    private boolean mWindowFocusState = true;
        
    protected  boolean mLowBatteryDisableFlashPopupDisplayed = false;
    public int nOCRPreviewSensorWidth;
    public int nOCRPreviewSensorHeight;
    public int nOCRPreviewSensorDetectWidth;
    public int nOCRPreviewSensorDetectHeight;
    public int nOCRPreviewWidth;
    public int nOCRPreviewHeight;
    public int nOCRPreviewMarginLeft;
    public int nOCRPreviewMarginTop;
    public int nOCRPreviewMarginRight;
    public int nOCRPreviewMarginBottom;
    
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
        outState.putBoolean("OCR_BUNDLE_LOW_BATTERY_POPUP_SHOW",
                mLowBatteryDisableFlashPopupDisplayed);
        // Flash indices 0, 1, 3 and 2 are paired with these keys. onRestoreInstanceState must use
        // the same pairing.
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

        // Each index must match the key it was saved under in onSaveInstanceState.
        setFlashState(0,
                savedInstanceState.getBoolean("OCR_BUNDLE_FLASH_LOW_BATTERY_DIM"));
        setFlashState(1,
                savedInstanceState.getBoolean("OCR_BUNDLE_FLASH_HIGH_TEMPOTURE_DIM"));
        setFlashState(3,
                savedInstanceState.getBoolean("OCR_BUNDLE_FLASH_LOW_TEMPOTURE_DIM"));
        setFlashState(2,
                savedInstanceState.getBoolean("OCR_BUNDLE_FLASH_TORCH_LIGHT_DIM"));

        // Restored so the low battery flash popup is not shown again after recreation.
        mLowBatteryDisableFlashPopupDisplayed =
                savedInstanceState.getBoolean("OCR_BUNDLE_LOW_BATTERY_POPUP_SHOW");
    }

    @Override
    public void onStartingPreviewCompleted() {

        initIntentFilterBattery();

        Log.v("OCR", "[OCR]onStartingPreviewCompleted");
        calculateScreenRatio();
        if (mMainHandler != null) {
            // Removing first keeps a single pending message 8, 800 ms after the latest preview
            // start, even when the preview restarts.
            mMainHandler.removeMessages(8);
            mMainHandler.sendEmptyMessageDelayed(8, 800);
        }
    }

    public boolean isZoomAvailable() {
        return Feature.CAMERA_ZOOM_SUPPORT;
    }

    private void checkBatteryStatus() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        registerReceiver(mBroadcastReceiver, batteryFilter);
    }

    private void handleBatteryChanged(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level extra falls back to the scale, so it reads as a full battery.
        mBattLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, scale);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // The battery temperature extra is in tenths of a degree Celsius, so -50 below means -5.0
        // C and -100 means -10.0 C.
        int temperture = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        Log.v("OCR", "[OCR] handleBatteryChanged : Level = " + mBattLevel + "/" + scale
                + ", Status = " + status + ", battPlugged = " + plugged + ", battTemp = "
                + temperture);

        if (SemCscFeature.getInstance().getBoolean("CscFeature_Camera_BatteryTemperatureCheck")) {
            // After an overheat, the flag is cleared and the next check uses the available
            // temperature, not the limitation one, so the two limits act as separate thresholds.
            if (bFlagOverheat == true) {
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

        if (Feature.CAMERA_FLASH_LIMITATION_IN_LOW_TEMP) {
            // Below -5.0 C on a low level, the flash popup is shown once per
            // mLowBatteryDisableFlashPopupDisplayed. Otherwise flash state 3, saved as the low
            // temperature dim, is cleared.
            if (temperture <= -50 && mBattLevel <= AbstractOCRActivity.LOW_TEMP_FLASH_THRESHOLD_VALUE) {
                if (!mLowBatteryDisableFlashPopupDisplayed) {
                    handlePluggedLowBattery(true);
                }
            } else {
                setFlashState(3, false);
            }
        }
        // The -10.0 C limit dismisses the plugged popup and drops the reference before
        // handleLowBattery, so the later checks do not reuse a stale dialog.
        if (Feature.CAMERA_LIMITATION_IN_LOW_TEMP && (temperture <= -100) && (mBattLevel <= AbstractOCRActivity.LOW_TEMP_FLASH_THRESHOLD_VALUE)) {

            if (mPluggedLowBatteryPopup != null) {
                if (mPluggedLowBatteryPopup.isShowing()) {
                    mPluggedLowBatteryPopup.dismiss();
                }
            }
            mPluggedLowBatteryPopup = null;
            handleLowBattery(true);
        }

        // At or below the low threshold, camera use is limited. Between that and the warning
        // level, only the flash popup is shown, once.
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

        if (Feature.CAMERA_FLASH_LIMITATION_IN_LOW_TEMP) {
            // With the low temperature limit, the popup and flash state 0 are cleared only when
            // the level is above the warning level and it is warmer than -5.0 C.
            if ((mBattLevel > LOW_BATTERY_WARNING_LEVEL) && (temperture > -50)) {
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

        if (Feature.CAMERA_ENABLE_STATUS_BAR != true) {
            // Converted to a percentage, so level 45 on scale 50 becomes 90.
            mBatteryLevel = (mBattLevel * 100) / scale;
            // Only AC and USB count as charging; any other plug value reads as not charging.
            bIsCharging = ((plugged == BatteryManager.BATTERY_PLUGGED_AC) || (plugged == BatteryManager.BATTERY_PLUGGED_USB)) ? true : false;
        }
    }

    private boolean isPrevRecogAvailableExceptFocus() {
        boolean isAvailable = false;

        // The order of the checks decides which reason is logged. Capturing returns false without
        // a log.
        if (mOCRCapturingState == true) {
            // not available while capturing
        } else if (mWindowFocusState == false) {
            Log.i("OCR", "[OCR] isPrevRecogAvailable:false(winFocus:" + mWindowFocusState + ")");
        } else if ((getOCRActionState() == 2)
                || (getOCRActionState() == 0)) {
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
        boolean isAvailable = isPrevRecogAvailableExceptFocus();

        return isAvailable;
    }

    @Override
    public void onFocusStateChanged(int state) {
        Log.v("OCR", "[OCR] onFocusStateChanged : " + state);
        // Focus callbacks that arrive after destruction has begun are ignored.
        if (mIsDestroying) {
            return;
        }

        // The idle state is only logged. The focus handling below still runs.
        if (getOCRActionState() == 0) {
            Log.v("OCR", "[OCR] onFocusStateChanged : OCR state is idle => skip");
        }

        // State 0 ends any touch autofocus before the touch focus flag is cleared.
        if (state == 0) {
            if (mOCREngine != null && mOCREngine.isTouchAutoFocusing())
                mOCREngine.stopTouchAutoFocus();
            setTouchAutoFocusActive(false);
        }

        // State 3 restarts the detect timer with code 19.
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

        // Error code 0 is ignored. Any other code posts message 11 to the main handler instead of
        // handling it on the calling thread.
        if (errorCode != 0) {
            if (mMainHandler != null)
                mMainHandler.sendEmptyMessageDelayed(11, 0);
        }
    }


    public boolean setOCROrientationPreviewBuf(int orient, int marginLeft,
            int marginTop, int marginRight, int marginBottom) {
        boolean success = true;

        if (DEBUG) {
            Log.v("OCR", "[OCR] OCR setOCROrientationPreviewBuf : " + orient);
        }

        // When the preview data is empty, the temp buffer is not allocated and can stay null. The
        // rotate methods then fail on the zero length before touching either buffer.
        int length = mOCREngine.mPreviewData.length;

        if (length > 0) {
            // Reused across frames and reallocated only when the preview size changes.
            if (mPreviewRotateTemp == null || length != mPreviewRotateTemp.length) {
                mPreviewRotateTemp = new byte[length];
            }
        }

        // Only 90, 180 and tablet 270 rotate. Any other value, including 270 on a non-tablet,
        // takes the 0 degree path.
        if (orient == 90) {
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

            // After a 90 degree turn, marginTop and marginBottom crop along the source width (j),
            // and marginLeft and marginRight crop along the source height (k).
            int endHeight = width - marginBottom;
            int endWidth = height - marginLeft;
            int detectWidth = width - marginTop - marginBottom;
            int detectHeight = height - marginLeft - marginRight;
            // Width and height swap because of the rotation. setOCROrientationPreviewBuf reassigns
            // both fields after this returns.
            nOCRPreviewSensorDetectWidth = detectHeight;
            nOCRPreviewSensorDetectHeight = detectWidth;

            // Margins as large as the frame leave nothing to crop, so the buffers are not touched.
            if ((detectHeight > 0) && (detectWidth > 0) && (endHeight > 0) && (endWidth > 0)) {
                if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {
                    // Fast rotate: every second pixel in both directions, quarter-size output
                    for (int k = marginRight; k < endWidth; k += 2) {
                        for (int j = marginTop; j < endHeight; j += 2) {
                            // Maps source row k, column j to output row (j - marginTop), column
                            // (detectHeight - 1 - (k - marginLeft)). With width 4, height 3 and no
                            // margins, source (0,0) lands at index 2, (2,0) at 0 and (0,3) at 11.
                            idxTempBuf = ((j - marginTop) + 1) * detectHeight + ((-1 - k) + marginLeft);
                            // Fast mode writes at one quarter of the full-size index, and only
                            // every second row and column is read.
                            tempBuf[idxTempBuf / 4] = srcBuf[(k * width) + j];
                        }
                    }

                } else {
                    // Normal rotate
                    for (int k = marginRight; k < endWidth; ++k) {
                        for (int j = marginTop; j < endHeight; ++j) {
                            idxTempBuf = ((j - marginTop) + 1) * detectHeight + ((-1 - k) + marginLeft);
                            tempBuf[idxTempBuf] = srcBuf[(k * width) + j];
                        }
                    }
                }

                // tempBuf is already filled here, but srcBuf is changed only when the action state
                // is 2. Any other state returns false with the preview data left as it was.
                if (getOCRActionState() != 2) {
                    success = false;
                } else {
                    try {
                        if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {
                            // The rotated frame overwrites the start of srcBuf in place, so
                            // callers reading mPreviewData see the rotated crop, not the raw
                            // frame.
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

}

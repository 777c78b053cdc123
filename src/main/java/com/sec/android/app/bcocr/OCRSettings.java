/*
 * Keeps the OCR camera's settings, some only in fields (camera id, resolution, zoom) and others in
 * the default SharedPreferences (flash, focus, storage, light mode, engine languages). Setters
 * compare the new value with the current one and, on a change, store it and post a (menu id,
 * value) notification. A Handler later delivers each notification to the registered observers
 * while holding the observer list's lock. initializeCamera brings focus, storage and camera id
 * into a usable state, static helpers turn the int mode constants into strings for the camera
 * layer, and clear drops the observers and the context at the end.
 */
package com.sec.android.app.bcocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sec.android.app.bcocr.camera.CameraHolder;
import com.sec.android.app.bcocr.camera.CameraResolution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OCRSettings {
    protected static final String TAG = "OCRSettings";

    public static final int MENUID_SHOOTINGMODE = 1;
    public static final int MENUID_RESOLUTION = 4;
    public static final int MENUID_FLASHMODE = 3;
    public static final int MENUID_FOCUSMODE = 5;
    public static final int MENUID_EXPOSUREMETER = 12;
    public static final int MENUID_HDR = 11;
    public static final int MENUID_ISO = 10;
    public static final int MENUID_ZOOM = 18;
    public static final int MENUID_SCENEMODE = 19;
    public static final int MENUID_EXPOSUREVALUE = 20;
    public static final int MENUID_QUALITY = 16;
    public static final int MENUID_STORAGE = 22;

    public static final int SCENEMODE_NONE = 0;

    public static final int SHOOTINGMODE_SINGLE = 0;

    public static final int FOCUSMODE_OFF = 0;
    public static final int FOCUSMODE_AF = 1;
    public static final int FOCUSMODE_MACRO = 2;
    public static final int FOCUSMODE_FACEDETECTION = 3;
	
    public static final int FOCUSMODE_CONTINUOUS_VIDEO = 4;
    public static final int FOCUSMODE_CONTINUOUS_PICTURE = 5;

    public static final int FOCUSMODE_CONTINUOUS_PICTURE_MACRO = 6;

    public static final int QUALITY_SUPERFINE = 0;
    public static final int QUALITY_FINE = 1;
    public static final int QUALITY_NORMAL = 2;

    public static final int NO_VALUE = -0xFFFF;

    public static final int EXPOSURE_METER_CENTER = 0;
    public static final int EXPOSURE_METER_MATRIX = 1;
    public static final int EXPOSURE_METER_SPOT = 2;

    public static final int STORAGE_PHONE = 0;
    public static final int STORAGE_MMC = 1;

    public static final int ISO_AUTO = 0;
    public static final int ISO_250 = 1;

    public static final int HDR_OFF = 0;
    public static final int HDR_AUTO = 1;
    public static final int HDR_ON = 2;

    public static final int FLASHMODE_OFF = 0;
    public static final int FLASHMODE_ON = 1;
    public static final int FLASHMODE_AUTO = 2;
    public static final int FLASHMODE_TORCH = 4;

    protected static final int LIGHT_MODE_OFF = 0;
    protected static final int LIGHT_MODE_ON = 1;

    /**
     * Message.what value for posted notifications; NotificationHandler ignores any other value.
     */
    protected static final int CAMERA_SETTINGS_NOTOFICATION = 0;

    protected static final String KEY_CAMERA_FLASH = "pref_camera_flash_key";
    /**
     * setCameraId writes this key as a String, unlike the int keys around it, so it must be read
     * back with getString.
     */
    protected static final String KEY_CAMERA_ID = "pref_camera_id_key";
    protected static final String KEY_CAMERA_FOCUS = "pref_camera_focus_key";
    protected static final String KEY_CAMERA_QUALITY = "pref_camera_quality_key";
    protected static final String KEY_SETUP_STORAGE = "pref_setup_storage_key";
    protected static final String KEY_LIGHT_MODE = "pref_light_mode_key";
    protected static final String KEY_ENGINE_SELECTED_LANGUAGE = "pref_engine_selected_language_key";

    protected static final String CSC_KEY_FORCED_SHUTTERSOUND = "csc_pref_camera_forced_shuttersound_key";

    protected static final int DEFAULT_LIGHT_MODE = 0;

    protected static final int DEFAULT_SETUP_STORAGE = 0;

    /**
     * Used only by initializeBackCamera to replace a stored FOCUSMODE_OFF; the fallback in
     * getCameraFocusMode comes from getDefaultCameraFocusMode instead.
     */
    protected static final int DEFAULT_BACK_CAMERA_FOCUS = FOCUSMODE_CONTINUOUS_PICTURE;

    protected static final int DEFAULT_CAMERA_ID = 0;

    protected static final int DEFAULT_CAMERA_QUALITY = 0;

    /**
     * Guarded by synchronizing on the list itself in register, unregister, resetObservers and
     * handleNotification.
     */
    protected List<OnOCRSettingsChangedObserver> mObservers = new ArrayList<OnOCRSettingsChangedObserver>();
    protected Context mContext;
    protected SharedPreferences mPreferences;

    /**
     * Held only in memory: setCameraId also writes KEY_CAMERA_ID, but nothing here reads that key
     * back, so a new instance starts at 0 until initializeCamera runs.
     */
    private int mCameraId = DEFAULT_CAMERA_ID;
    public int mShootingMode = SHOOTINGMODE_SINGLE;
    /**
     * These three are caches that their setters reload from preferences before comparing; the
     * getters read preferences directly.
     */
    private int mFocusMode;
    private int mLightMode;
    private int mStorage;
    /**
     * Resolution and zoom are not persisted, so each new instance starts from the Feature
     * defaults.
     */
    private int mResolution = CameraResolution.getResolutionID(Feature.BACK_CAMERA_PICTURE_DEFAULT_RESOLUTION);
    private int mZoomValue = Feature.BACK_CAMERA_DEFAULT_ZOOM_VALUE;
    private int mFocusY = 0;

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that builds this object,
     * so observers run on that thread and it must have a Looper, as the main thread does.
     */
    protected class NotificationHandler extends Handler {
        public void handleMessage(Message msg) {
            if (msg.what == CAMERA_SETTINGS_NOTOFICATION) {
                handleNotification(msg.arg1, msg.arg2);
            }
        }
    }

    protected NotificationHandler mNotificationHandler = new NotificationHandler();

    public OCRSettings(Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void initializeCamera() {
        initializeBackCamera();
    }

    /**
     * Fixes focus, then storage, then selects the back camera; setCameraId ignores the id if it is
     * -1.
     */
    private void initializeBackCamera() {
        //Focus initialization
        if ( !Feature.CAMERA_FOCUS ) {
            // With focus unsupported, OFF is forced and persisted over whatever was stored; the
            // direct write bypasses setCameraFocusMode, so observers are not told.
            mFocusMode = FOCUSMODE_OFF;
            Editor editor = mPreferences.edit();
            editor.putInt(OCRSettings.KEY_CAMERA_FOCUS, mFocusMode);
            editor.apply();
        } else if ( getCameraFocusMode() == FOCUSMODE_OFF ) {
            // getDefaultCameraFocusMode returns 5 or 1, never 0, so this branch runs only when OFF
            // was actually stored; it is replaced by continuous picture (5) without a
            // notification.
            mFocusMode = DEFAULT_BACK_CAMERA_FOCUS;
            Editor editor = mPreferences.edit();
            editor.putInt(OCRSettings.KEY_CAMERA_FOCUS, mFocusMode);
            editor.apply();
        }

        //Storage initialization
        if ( !Feature.INTERNAL_SD ) {
            // Without internal storage the card is the only choice; setStorage notifies only if
            // the stored value differed.
            setStorage(STORAGE_MMC);
        }

        //Camera Id
        setCameraId(CameraHolder.instance().getBackCameraId());
    }

    public int getCameraId() {
        return mCameraId;
    }

    public void setCameraId(int id) {
        // An id of -1 is logged as an error and changes neither the stored id nor the in-memory
        // id.
        if ( id == -1 ) {
            Log.e(TAG, "setCameraId - wrong camera id : " + id );
        } else {
            Editor editor = mPreferences.edit();
            editor.putString(KEY_CAMERA_ID, Integer.toString(id));
            editor.apply();
            mCameraId = id;
        }
    }

    /**
     * Compares the in-memory id, so before initializeCamera this checks whether the back camera id
     * is the default 0.
     */
    public boolean isBackCamera() {
        return getCameraId() == CameraHolder.instance().getBackCameraId();
    }

    public int getShootingMode() {
        return mShootingMode;
    }

    public int getCameraFlashMode() {
        return mPreferences.getInt(OCRSettings.KEY_CAMERA_FLASH, FLASHMODE_OFF);
    }

    /**
     * bForceSetting rewrites and re-notifies even when the mode is unchanged.
     * handleFlashModeChanged runs on every call: with stored 0, mode 0 and no force, the write and
     * notification are skipped, but it is still reached. mContext must be the OCR activity, or the
     * cast throws ClassCastException, and it must not have been nulled by clear().
     */
    public void setCameraFlashMode(int mode, boolean bForceSetting) {
        int storedMode = mPreferences.getInt(OCRSettings.KEY_CAMERA_FLASH, FLASHMODE_OFF);
        if (storedMode != mode || bForceSetting) {
            Log.v(TAG, "setCameraFlashMode " + mode);
            storedMode = mode;
            Editor editor = mPreferences.edit();
            editor.putInt(OCRSettings.KEY_CAMERA_FLASH, storedMode);
            editor.apply();

            notifyOCRSettingsChanged(OCRSettings.MENUID_FLASHMODE, mode);
        }
        ((OCR) mContext).handleFlashModeChanged(mode);
    }

    public int getCameraFocusMode() {
        return mPreferences.getInt(OCRSettings.KEY_CAMERA_FOCUS, getDefaultCameraFocusMode());
    }

    public int getDefaultCameraFocusMode() {
        // Continuous picture (5) when the device supports continuous AF, otherwise single AF (1).
        return (Feature.CAMERA_CONTINUOUS_AF) ? OCRSettings.FOCUSMODE_CONTINUOUS_PICTURE : OCRSettings.FOCUSMODE_AF;
    }

    public void setCameraFocusMode(int focusMode) {
        // Reloads the cache first so the comparison is against the persisted value and not a stale
        // field.
        int storedFocus = mPreferences.getInt(OCRSettings.KEY_CAMERA_FOCUS, getDefaultCameraFocusMode());
        mFocusMode = storedFocus;
        if (mFocusMode != focusMode) {
            Log.v(TAG, "setCameraFocusMode " + focusMode);
            mFocusMode = focusMode;
            Editor editor = mPreferences.edit();
            editor.putInt(OCRSettings.KEY_CAMERA_FOCUS, mFocusMode);
            editor.apply();
            notifyOCRSettingsChanged(OCRSettings.MENUID_FOCUSMODE, focusMode);
        }
    }

    public int getCameraResolution() {
        return mResolution;
    }

    /**
     * Returns true only when the value changes; the new value is kept in memory and notified but
     * not written to preferences.
     */
    public boolean setCameraResolution(int resolution) {
        boolean ret = false;

        Log.d(TAG, "" +
                "mResolution : " + mResolution +
                " resolution : " + resolution);
        if (mResolution != resolution) {
            Log.v(TAG, "setCameraResolution " + resolution);
            mResolution = resolution;
            notifyOCRSettingsChanged(MENUID_RESOLUTION, resolution);

            ret = true;
        }
        return ret;
    }

    public int getCameraQuality() {
        return mPreferences.getInt(OCRSettings.KEY_CAMERA_QUALITY, getDefaultCameraQuality());
    }

    /**
     * The camera has one function, reading business cards (the mode in which MenuDimController
     * asks for the name-card capture type).
     */
    public static final int OCR_FUNC_MODE_NAMECARD = 4;

    public int getOCRFuncMode() {
        return OCR_FUNC_MODE_NAMECARD;
    }

    public int getZoomValue() {
        return mZoomValue;
    }
    /**
     * Values are not range-checked here; an unchanged value causes no log and no notification.
     */
    public void setZoomValue(int zoomvalue) {
        if ( mZoomValue != zoomvalue ) {
            Log.v(TAG, "setZoomValue " + zoomvalue);
            mZoomValue = zoomvalue;
            notifyOCRSettingsChanged(OCRSettings.MENUID_ZOOM, zoomvalue);
        }
    }

    public int getDefaultCameraQuality() {
        return DEFAULT_CAMERA_QUALITY;
    }

    public int getDefaultStorage() {
        return DEFAULT_SETUP_STORAGE;
    }

    public int getStorage() {
        return mPreferences.getInt(OCRSettings.KEY_SETUP_STORAGE, getDefaultStorage());
    }
    public void setStorage(int storage) {
        // Reloads the stored value first; if it already equals storage, nothing is written or
        // notified.
        mStorage = mPreferences.getInt(OCRSettings.KEY_SETUP_STORAGE, getDefaultStorage());

        if ( mStorage != storage ) {
            Log.v(TAG, "setStorage " + storage);
            mStorage = storage;
            Editor editor = mPreferences.edit();
            editor.putInt(OCRSettings.KEY_SETUP_STORAGE, mStorage);
            editor.apply();

            notifyOCRSettingsChanged(OCRSettings.MENUID_STORAGE, storage);
        }
    }

    /**
     * The dictionary's source language, an OCRDicManager.OCR_DIC_LANG_* id. Nothing sets one, so
     * it is the default.
     */
    public int getDictionarySrcID() {
        return OCRDicManager.DEFAULT_DIC_LANG;
    }

    /**
     * The chosen engine languages, names from R.array.ocrengine_language joined with "^". When
     * none were stored, useDefault gives the engine's default set, otherwise "".
     */
    public String getEngineSelectedLanguage(boolean useDefault) {
        String languages = mPreferences.getString(KEY_ENGINE_SELECTED_LANGUAGE, null);
        // Only a missing key (null) triggers the fallback; a stored empty string is returned
        // unchanged.
        if (languages == null) {
            languages = useDefault ? OCRDicManager.getDefaultOCREngineLanguageSet(mContext) : "";
        }
        return languages;
    }

    public void setEngineSelectedLanguage(String languages) {
        // Passing null removes the key, as SharedPreferences treats a null string, so the next get
        // falls back again.
        mPreferences.edit().putString(KEY_ENGINE_SELECTED_LANGUAGE, languages).apply();
    }

    public interface OnOCRSettingsChangedObserver {
        public void onOCRSettingsChanged(int key, int modeIndex);
    }

    /**
     * There is no duplicate check: an observer added twice is called twice for each change, and
     * one unregister removes only one of the entries.
     */
    public void registerOCRSettingsChangedObserver(OnOCRSettingsChangedObserver observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    public void unregisterOCRSettingsChangedObserver(OnOCRSettingsChangedObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * arg1 carries the menu id and arg2 the value; messages are handled in posting order after the
     * current call returns.
     */
    protected void notifyOCRSettingsChanged(int key, int value) {
        // Observers are notified asynchronously through the handler
        mNotificationHandler.sendMessage(
                Message.obtain(mNotificationHandler, CAMERA_SETTINGS_NOTOFICATION, key, value));
    }

    /**
     * When instant is true, observers run on the caller's thread before this returns, ahead of any
     * queued notifications.
     */
    protected void notifyOCRSettingsChanged(int key, int value, boolean instant) {
        if (instant) {
            handleNotification(key, value);
        } else {
            notifyOCRSettingsChanged(key, value);
        }
    }

    /**
     * Observers are called while the list lock is held, so an observer must not register or
     * unregister inside its callback, because the iterator would then throw
     * ConcurrentModificationException.
     */
    protected void handleNotification(int key, int value) {
        synchronized (mObservers) {
            Iterator<OnOCRSettingsChangedObserver> iter = mObservers.iterator();
            while (iter.hasNext()) {
                OnOCRSettingsChangedObserver o = iter.next();
                o.onOCRSettingsChanged(key, value);
            }
        }
    }

    /**
     * Menu ids that have no case here, such as MENUID_QUALITY (16) and MENUID_STORAGE (22), give
     * "unknown".
     */
    public static String getModeString(int status) {
        String str = "unknown";
        switch (status) {
            case MENUID_SHOOTINGMODE:
                str = "shot-mode";
                break;
            case MENUID_FLASHMODE:
                str = "flash-mode";
                break;
            case MENUID_RESOLUTION:
                str = "picture-size";
                break;
            case MENUID_FOCUSMODE:
                str = "focus-mode";
                break;
            case MENUID_ZOOM:
                str = "zoom";
                break;
            case MENUID_SCENEMODE:
                str = "scene-mode";
                break;
            case MENUID_EXPOSUREVALUE:
                str = "exposure-compensation";
                break;
            case MENUID_EXPOSUREMETER:
                str = "metering";
                break;
            case MENUID_HDR:
                str = "rt-hdr";
                break;
            case MENUID_ISO:
                str = "iso";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * SCENEMODE_NONE is the only case and it shares its branch with default, so every input gives
     * "auto".
     */
    public static String getSceneModeString(int status) {
        String result;

        switch (status) {
            case SCENEMODE_NONE:
            default:
                result = "auto";
                break;
        }

        return result;
    }

    /**
     * Values without a case fall back to "auto"; for example, 3 has no FLASHMODE constant (torch
     * is 4) and maps to "auto".
     */
    public static String getFlashModeString(int status) {
        String result;
        switch (status) {
            case FLASHMODE_OFF:
                result = "off";
                break;
            case FLASHMODE_ON:
                result = "on";
                break;
            case FLASHMODE_AUTO:
                result = "auto";
                break;
            case FLASHMODE_TORCH:
                result = "torch";
                break;
            default:
                result = "auto";

                break;

        }
        return result;
    }

    /**
     * FOCUSMODE_AF (1) has no branch of its own and ends in the final "auto" together with unknown
     * values; OFF gives "infinity" or "fixed" depending on device support.
     */
    public static String getFocusModeString(int status) {
        String ret;

        if (status == FOCUSMODE_MACRO) {
            ret = "macro";
        } else if (status == FOCUSMODE_FACEDETECTION) {
            ret = "face-priority"; //face-detection
        } else if (status == FOCUSMODE_CONTINUOUS_VIDEO) {
            ret = "continuous-video";
        } else if (status == FOCUSMODE_CONTINUOUS_PICTURE) {
            ret = "continuous-picture";
        } else if (status == FOCUSMODE_CONTINUOUS_PICTURE_MACRO) {
            ret = "continuous-picture-macro"; //continuous-picture with macro
        } else if (status == FOCUSMODE_OFF) {
            ret = (Feature.CAMERA_FOCUS_INFINITY) ? "infinity" : "fixed";
        } else {
            ret = "auto";
        }
        return ret;
    }

    /**
     * Only the auto and 250 values are named; any other value gives "auto".
     */
    public static String getIsoString(int status) {
        String result;

        switch (status) {
            case ISO_AUTO:
                result = "auto";
                break;
            case ISO_250:
                result = "250";
                break;
            default:
                result = "auto";
                break;
        }

        return result;
    }

    /**
     * Unknown values give "off", the same as HDR_OFF.
     */
    public static String getCameraHDRString(int status) {
        String result;
        switch (status) {
            case HDR_OFF:
                result = "off";
                break;
            case HDR_AUTO:
                result = "auto";
                break;
            case HDR_ON:
                result = "on";
                break;
            default:
                result = "off";
                break;
        }
        return result;
    }

    /**
     * Unknown values give "center", the same as EXPOSURE_METER_CENTER.
     */
    public static String getExposureMeterString(int status) {
        String result;

        switch (status) {
            case EXPOSURE_METER_CENTER:
                result = "center";
                break;
            case EXPOSURE_METER_MATRIX:
                result = "matrix";
                break;
            case EXPOSURE_METER_SPOT:
                result = "spot";
                break;
            default:
                result = "center";
                break;
        }

        return result;
    }

    /**
     * Comes from the Feature constant, not from the stored KEY_CAMERA_QUALITY that
     * getCameraQuality reads.
     */
    public static int getQualityValue() {
        return Feature.OCR_CAMERA_QUALITY;
    }

    public void resetObservers() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    /**
     * Pending notifications still reach handleNotification afterwards, but the list is then empty;
     * setCameraFlashMode must not be called after this because mContext is null.
     */
    public void clear() {
        resetObservers();
        mContext = null;
    }


    public int getLightMode() {
        return mPreferences.getInt(KEY_LIGHT_MODE, DEFAULT_LIGHT_MODE);
    }

    /**
     * Persisted like the other setters, but no notification is posted, so observers never learn of
     * light mode changes.
     */
    public void setLightMode(int mode) {
        mLightMode = getLightMode();
        if (mLightMode != mode) {
            Log.v(TAG, "setLightMode " + mode);
            mLightMode = mode;
            Editor editor = mPreferences.edit();
            editor.putInt(KEY_LIGHT_MODE, mLightMode);
            editor.apply();
        }
    }

    /**
     * SHOOTINGMODE_SINGLE gives 1 on the back camera and 0 otherwise, and every other mode gives
     * 0; for example, when mCameraId equals the back camera id, single mode gives 1.
     */
    public int getShootingModeValueForISPset(int shotmode) {
        int ret = 0;

        switch (shotmode) {
            case SHOOTINGMODE_SINGLE:
                ret = isBackCamera() ? 1 : 0;
                break;
            default:
                ret = 0;
                break;
        }
        return ret;
    }
}

/*
 * Shares one android.hardware.Camera through a lazily created singleton that counts users and can
 * delay closing the device. open() hands out the device, reusing an already open one for the same
 * id through reconnect(). release() stops preview and then either closes the device at once or, if
 * keep() set a deadline, posts RELEASE_CAMERA to a background handler thread. That thread closes
 * the device later, provided no one has reopened it. Every change to the shared fields happens
 * under the holder's monitor, and camera count, info and facing ids are read once in the
 * constructor.
 */
package com.sec.android.app.bcocr.camera;

import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sec.android.app.bcocr.util.Util;

import java.io.IOException;

public class CameraHolder {
    private static final String TAG = "CameraHolder";

    private static CameraHolder sHolder;

    private Camera mCameraDevice;
    /**
     * Wall-clock milliseconds; 0 means no keep window, so releaseCamera closes at once.
     */
    private long mKeepBeforeTime = 0; // Keep the Camera before this time.
    private int mUsers = 0; // number of open() - number of release()
    // We store the camera id so we can reconnect the camera hold by others.
    private int mCameraId = -1;
    private int mNumberOfCameras;
    /**
     * Filled once in the constructor; the array index is the camera id passed to open().
     */
    private Camera.CameraInfo[] mInfo;
    private int mBackCameraId = -1;
    private int mFrontCameraId = -1;

    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    private CameraHolder() {
    	//need to init the cameras and grab the id's up front
        HandlerThread t = new HandlerThread("CameraHolder");
        t.start();
        mHandler = new MyHandler(t.getLooper());
        mNumberOfCameras = Camera.getNumberOfCameras();
        mInfo = new Camera.CameraInfo[mNumberOfCameras];
        for (int i = 0; i < mNumberOfCameras; i++) {
            mInfo[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, mInfo[i]);
            // Only the first camera of each facing is recorded, so both ids stay -1 when no such
            // camera exists.
            if (mBackCameraId == -1 && mInfo[i].facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mBackCameraId = i;
            }
            if (mFrontCameraId == -1 && mInfo[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraId = i;
            }
        }
    }

    public int getNumberOfCameras() {
        return mNumberOfCameras;
    }

    public Camera.CameraInfo[] getCameraInfo() {
        // Returns the holder's own array, not a copy, so changes made by a caller are seen by
        // every other caller.
        return mInfo;
    }

    public synchronized Camera open(int cameraId)
            throws CameraHardwareException {
        // open() expects no current user; together with the asserts in release() this keeps mUsers
        // at 0 or 1.
        Util.Assert(mUsers == 0);
        // A device still held open for a different id is closed first, so the code below opens the
        // requested one afresh.
        if (mCameraDevice != null && mCameraId != cameraId) {
            mCameraDevice.release();
            mCameraDevice = null;
            mCameraId = -1;
        }
        if (mCameraDevice == null) {
            try {
                Log.v(TAG, "open camera " + cameraId);
                mCameraDevice = Camera.open(cameraId);
                mCameraId = cameraId;
            } catch (RuntimeException e) {
                // One retry after 200 ms; if that also fails, the thrown CameraHardwareException
                // wraps the first failure e, not the retry's.
                try {
                	// wait a bit and try to grab it again
                    Thread.sleep(200);
                    mCameraDevice = Camera.open(cameraId);
                    mCameraId = cameraId;
                } catch (Exception ex) {
                	//bail out
                    throw new CameraHardwareException(e);
                }
                
            }
        } else {
            // The same id is still held open from an earlier keep window, so the device is
            // reconnected instead of reopened.
            try {
                Log.v(TAG, "reconnect camera " + cameraId);
                mCameraDevice.reconnect();
            } catch (IOException e) {
                Log.e(TAG, "reconnect failed.");
                throw new CameraHardwareException(e);
            }
        }
        mUsers++;
        // Removing any pending RELEASE_CAMERA stops the delayed close from shutting the device
        // just handed out, and resetting the keep time ends the window.
        if (mHandler != null) {
            mHandler.removeMessages(RELEASE_CAMERA);
        }
        mKeepBeforeTime = 0;
        return mCameraDevice;
    }

    // Open camera if no one is using it.
    public synchronized Camera tryOpen(int cameraId) {
        // Returns null when the camera is already in use or opening fails; on "eng" builds a
        // failure is rethrown unchecked instead.
        Camera camera = null; 
        try {
        	if (mUsers == 0) {
        		camera = open(cameraId);
        	}
        } catch (CameraHardwareException e) {
            if ("eng".equals(Build.TYPE)) throw new RuntimeException(e);
        }
        return camera;
    }

    public synchronized void release() {
        // Exactly one user must hold the camera; preview is stopped before the device is closed or
        // parked.
        Util.Assert(mUsers == 1);
        mUsers--;
        mCameraDevice.stopPreview();
        releaseCamera();
    }

    private synchronized void releaseCamera() {
        Util.Assert(mUsers == 0);
        Util.Assert(mCameraDevice != null);
        long now = System.currentTimeMillis();
        // Example: keep() at t=1000 sets the deadline to 4000; release() at t=2500 posts
        // RELEASE_CAMERA 1500 ms later and leaves the device open for reuse.
        if (now < mKeepBeforeTime) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(RELEASE_CAMERA,
                        mKeepBeforeTime - now);
            }
            return;
        }
        Log.v(TAG, "mCameraDevice.release();");
        mCameraDevice.release();
        mCameraDevice = null;
        mCameraId = -1;
    }

    // This can be used to avoid open/close the camera in a short time. If
    // nobody
    // is still using the camera, we keep the camera for a short time.
    public synchronized void keep() {
        Util.Assert(mUsers == 1 || mUsers == 0);
        // A 3000 ms window from now; it affects only a release that happens before it runs out.
        mKeepBeforeTime = System.currentTimeMillis() + 3000;
    }

    private class MyHandler extends Handler {
        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RELEASE_CAMERA:
                synchronized (CameraHolder.this) {
                    // In case there is some other thread closed the camera and
                    // opened
                    // it.
                    if (mUsers == 0)
                        releaseCamera();
                }
                break;
            }
        }
    }

    /**
     * Only message code handled by MyHandler; open() removes it when the camera is handed out
     * again.
     */
    private static final int RELEASE_CAMERA = 1;
    private final Handler mHandler;

    public int getBackCameraId() {
        return mBackCameraId;
    }

    public int getFrontCameraId() {
        return mFrontCameraId;
    }
}

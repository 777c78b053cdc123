/*
 * Keeps the encoded bytes of one capture, decodes them into an ARGB_8888 bitmap at a chosen sample
 * size, and hands out copies of that bitmap along with an orientation value. setCaptureData() must
 * run before setOrientation(), since it resets the orientation to 0. A blank 480x360 bitmap stands
 * in whenever there is no data or decoding fails.
 */
package com.sec.android.app.bcocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CaptureData {
    private byte[] mCaptureOnlyData;
    private Bitmap mCaptureOnlyBitmap;
    /**
     * 16 KB scratch buffer, reused as decoder temp storage for every decode.
     */
    private byte []mDecodingData;
    private int mOrientation = 0;
    public CaptureData() {
        
        mDecodingData = new byte[16 * 1024];
    }
    
    public void setCaptureData(byte[] captureOnlyData, int sampleSize) {
        mCaptureOnlyData = captureOnlyData;
        mOrientation = 0;
        
        if(mCaptureOnlyData != null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A sample size of 2 decodes every second pixel in each direction, so a 2000x1500
            // capture becomes 1000x750.
            opt.inSampleSize = sampleSize;
            opt.inDither = false;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inPreferQualityOverSpeed = false;
            opt.inTempStorage = mDecodingData;
            opt.outWidth = 480;
            opt.outHeight = 360;
            
            // The previous decode is released before the new one is assigned.
            if(mCaptureOnlyBitmap != null) {
                mCaptureOnlyBitmap.recycle();
                mCaptureOnlyBitmap = null;
            }
            
            mCaptureOnlyBitmap = BitmapFactory.decodeByteArray(mCaptureOnlyData, 0, mCaptureOnlyData.length, opt);
            
            if(mCaptureOnlyBitmap == null) {
                mCaptureOnlyBitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
            }
        } else {
            mCaptureOnlyBitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        }
    }
    
    /**
     * After clear() the getters return a blank bitmap, since no decoded image remains.
     */
    public void clear() {
        mCaptureOnlyData = null;
        mDecodingData = null;
        
        if(mCaptureOnlyBitmap != null) {
            mCaptureOnlyBitmap.recycle();
            mCaptureOnlyBitmap = null;
        }
    }
    
    public byte[] getCaptureData() {
        return mCaptureOnlyData;
    }
    
    /*
     * Return a copy of the captured bitmap.
     */
    public Bitmap getCaptureBitmap() {
        if(mCaptureOnlyBitmap == null) {
            mCaptureOnlyBitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        }
        // Callers get their own mutable copy, so they may recycle it without affecting the stored
        // bitmap.
        return mCaptureOnlyBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
    
	/*
     * Return a copy of the captured bitmap.
     */
    public Bitmap getCaptureSmallBitmap() {
        // This differs from getCaptureBitmap() only when nothing is stored. The 84x84 blank it
        // makes is kept, so whichever getter runs first fixes the placeholder size for both.
        if(mCaptureOnlyBitmap == null) {
            mCaptureOnlyBitmap = Bitmap.createBitmap(84, 84, Bitmap.Config.ARGB_8888);
        }
        return mCaptureOnlyBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
    
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }
    
    public int getOrientation() {
        return mOrientation;
    }
    
}

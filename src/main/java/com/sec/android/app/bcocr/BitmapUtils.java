/*
 * Holds a source bitmap with a rotation in degrees, and from it builds a rotated ARGB_8888 bitmap
 * and then a flat int pixel array. Callers set the bitmap and angle, call rotateBitmap(), then
 * convertRotateBitmapToArray(), then read getRotateBitmap() or getImage(). Each step needs the
 * state that the step before leaves. getWidth() and getHeight() report the rotated size from the
 * source alone, while getResizedRatio() needs both bitmaps. The two-argument rotateBitmap works on
 * any bitmap without touching the fields, and recycle() releases everything this object holds.
 */
package com.sec.android.app.bcocr;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

public class BitmapUtils {

    public static final String TAG = "BitmapUtils";
    private final boolean DEBUG = false;
    protected Bitmap mBitmap;
    /**
     * Either null, mBitmap itself when the rotation is 0, or a separate bitmap owned by this
     * object.
     */
    private Bitmap mRotateBitmap;
    private int mRotation;
    /**
     * Row-major ARGB pixels of mRotateBitmap, width times height entries long, filled by
     * convertRotateBitmapToArray().
     */
    private int[] nImage;

    public BitmapUtils(Bitmap bitmap) {
        this.mBitmap = bitmap;
        this.mRotateBitmap = null;
        this.nImage = null;
        this.mRotation = 0;
    }

    /**
     * The angle is reduced modulo 360, so 450 is stored as 90; Java's remainder keeps the sign, so
     * -90 stays -90.
     */
    public BitmapUtils(Bitmap bitmap, int degree) {
        this.mBitmap = bitmap;
        this.mRotateBitmap = null;
        this.nImage = null;

        degree = degree % 360;
        this.mRotation = degree;
    }

    /**
     * Stores the angle as given, without the constructor's modulo step; rotateBitmap() must run
     * again for it to take effect.
     */
    public void setRotation(int degree) {
        this.mRotation = degree;
    }

    public int getOrientation() {
        return mRotation;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bmp) {
        this.mBitmap = bmp;
    }

    public Bitmap getRotateBitmap() {
        return mRotateBitmap;
    }
	
	public int[] getImage() {
		return nImage;
	}

    /**
     * Rebuilds mRotateBitmap from mBitmap and mRotation. Returns false when there is no source or
     * memory runs out, and in the memory case mRotateBitmap is left null.
     */
    public boolean rotateBitmap() {
        if (mBitmap == null) {
            return false;
        }

        Log.v(TAG, "rotateBitmap E mRotation : " + mRotation);

        Matrix matrix = new Matrix();
        
        // After a call with no rotation mRotateBitmap is mBitmap itself, which is not recycled.
        if (mRotateBitmap != null) {
            if (mRotateBitmap != mBitmap) {
                mRotateBitmap.recycle();
            }
            mRotateBitmap = null;
        }

        // Only an angle of exactly 0 shares the source; 360 set through setRotation() still goes
        // through the matrix.
        if (mRotation != 0 ) {
            matrix.postRotate(mRotation);
            Bitmap temp = null;
           
            try {
                // When the matrix turns by 90 or 270 the result has its width and height swapped;
                // the last argument asks for filtered sampling.
                temp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
                // The mutable ARGB_8888 copy gives a known pixel format, after which the
                // intermediate bitmap is released. A full turn of an immutable source gives back
                // mBitmap itself, which is kept.
                mRotateBitmap = temp.copy(Bitmap.Config.ARGB_8888, true);

                if (temp != null && temp != mBitmap) {
                    temp.recycle();
                }
            } catch (OutOfMemoryError e) {
                if (mRotateBitmap != null) {
                    mRotateBitmap.recycle();
                    mRotateBitmap = null;
                }

                if (temp != null && temp != mBitmap) {
                    temp.recycle();
                }
                System.gc();
                return false;
            }
        } else {
            mRotateBitmap = mBitmap;
        }

        return true;
    }

    /**
     * Returns a new mutable ARGB_8888 bitmap of source turned by degree, which the caller owns, or
     * null if memory runs out. source must not be null, and the fields are neither read nor
     * changed.
     */
    public Bitmap rotateBitmap(Bitmap source, int degree) {
        Log.v(TAG, "rotateBitmap E degree : " + degree);

        Matrix matrix = new Matrix();
        Bitmap temp = null;
        Bitmap ret = null;
        matrix.postRotate(degree);

        try {
            temp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            ret = temp.copy(Bitmap.Config.ARGB_8888, true);

            // No turn, or a full one, of an immutable source gives back source itself.
            if (temp != null && temp != source) {
                temp.recycle();
            }
        } catch (OutOfMemoryError e) {
            if (ret != null) {
                ret.recycle();
                ret = null;
            }

            if (temp != null && temp != source) {
                temp.recycle();
            }
            System.gc();
        }

        Log.v(TAG, "rotateBitmap X");

        return ret;
    }

    /**
     * Needs rotateBitmap() to have succeeded first. Allocates the pixel array, retrying once after
     * a garbage collection, and returns true only when getPixels() filled it. A second allocation
     * failure also releases mRotateBitmap.
     */
    public boolean convertRotateBitmapToArray() {
        boolean ret = false;

        if (mBitmap != null && mRotateBitmap != null) {
            try {
                nImage = new int[mRotateBitmap.getWidth() * mRotateBitmap.getHeight()];
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "[convertRotateBitmapToArray] Out of memory!");
                System.gc();

                try {
                    nImage = new int[mRotateBitmap.getWidth() * mRotateBitmap.getHeight()];
                    Log.i(TAG, "[convertRotateBitmapToArray] Retry !");
                } catch (OutOfMemoryError er) {
                    er.printStackTrace();

                    if (mRotateBitmap != null) {
                        mRotateBitmap.recycle();
                        mRotateBitmap = null;
                    }

                    nImage = null;
                    System.gc();
                    return false;
                }
            }

            if (nImage != null) {
                try {
                    // The stride equals the width, so pixel (x, y) lands at index y * width + x.
                    mRotateBitmap.getPixels(nImage, 0, mRotateBitmap.getWidth(), 0, 0, mRotateBitmap.getWidth(), mRotateBitmap.getHeight());
                    ret = true;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.e(TAG, "[convertRotateBitmapToArray] IllegalArgumentException: x + width(" + this.getWidth() + ")" + " must be <= bitmap.width():" + mRotateBitmap.getWidth() + "x"
                            + mRotateBitmap.getHeight());
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    Log.e(TAG, "[convertRotateBitmapToArray] Error ArrayIndexOutOfBoundsException !");
                }
            }
        }

        return ret;
    }
	
	/**
	 * True for odd multiples of 90 after integer division: 90 gives 1 and 270 gives 3, so true;
	 * 180 gives 2, false; 45 gives 0, false.
	 */
	public boolean isOrientationChanged() {
        if (mRotation / 90 % 2 != 0) {
            return true;
        }

        return false;
    }
	
	/**
	 * Divides the source width by the side of the rotated bitmap that now holds that width, so
	 * both bitmaps must be set. For a 1000x500 source at 90 degrees the rotated bitmap is
	 * 500x1000, so its height 1000 is used and the ratio is 1.0.
	 */
	public float getResizedRatio() {
        float ratio;
        if (isOrientationChanged()) {
            ratio = (float) mBitmap.getWidth() / mRotateBitmap.getHeight();
        } else {
            ratio = (float) mBitmap.getWidth() / mRotateBitmap.getWidth();
        }
        Log.i(TAG, "Original width : " + mBitmap.getWidth() + "/Resized height : " + (this.isOrientationChanged() ? mRotateBitmap.getHeight() : mRotateBitmap.getWidth()));

        return ratio;
    }

    public int getHeight() {

        // Size after rotation, taken from the source: a 1000x500 source at 90 degrees gives height
        // 1000 and width 500. Returns 0 when there is no source.
        return (mBitmap == null) ? 0 : (this.isOrientationChanged()) ? (mBitmap.getWidth()) : (mBitmap.getHeight());
    }

    public int getWidth() {
        return (mBitmap == null) ? 0 : (this.isOrientationChanged()) ? (mBitmap.getHeight()) : (mBitmap.getWidth());
    }

    /**
     * Releases both bitmaps and drops the pixel array; the object needs a new bitmap before any
     * further use.
     */
    public void recycle() {

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mRotateBitmap != null) {
            mRotateBitmap.recycle();
            mRotateBitmap = null;
        }

        if (nImage != null) {
            nImage = null;
        }

        System.gc();
    }

}

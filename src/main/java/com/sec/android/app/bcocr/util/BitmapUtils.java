/*
 * Holds a source bitmap and a rotation in degrees, and builds from them a rotated ARGB_8888 copy
 * and then that copy's pixels as an int array. Callers set the bitmap and rotation, call
 * rotateBitmap(), then call convertRotateBitmapToArray(); getImage() stays null until that
 * succeeds. getWidth() and getHeight() report the source's size as it will be after rotation.
 * resizeBitmap() can halve a very large source beforehand, and recycle() releases everything.
 */
package com.sec.android.app.bcocr.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

public class BitmapUtils {	
	public static final String TAG = "BitmapUtils";
	
	/**
	 * Source image; protected so that subclasses which decode images store their result here.
	 */
	protected Bitmap mBitmap;
	/**
	 * Result of rotateBitmap(); it is the same object as mBitmap when the rotation is 0.
	 */
	private Bitmap mRotateBitmap;
	private int nImage[];// ARGB
	
	/**
	 * Rotation in degrees; the two-argument constructor reduces it modulo 360 (450 becomes 90),
	 * and setRotation() stores it as given.
	 */
	private int mRotation;
	
	private static final boolean DEBUG = false;

	
	public BitmapUtils(Bitmap b) {		
		mBitmap = b;
		mRotateBitmap = null;
		nImage = null;
		mRotation = 0;
	}
	
	public BitmapUtils(Bitmap b, int orientation) {		
		mBitmap = b;
		mRotateBitmap = null;
		nImage = null;
		mRotation = orientation % 360;
	}
	
	public void setRotation(int rotation) {
		mRotation = rotation;
	}

	public int getOrientation() {
		return mRotation;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}
	
	public void setBitmap(Bitmap b) {
		mBitmap = b;
	}
	
	public Bitmap getRotateBitmap() {
		return mRotateBitmap;
	}
	
	public int[] getImage() {
		return nImage;
	}
	
	/**
	 * Rebuilds mRotateBitmap from mBitmap and mRotation, releasing any earlier rotated copy first;
	 * returns false with no source or when memory runs out, and in both cases leaves mRotateBitmap
	 * null.
	 */
	public boolean rotateBitmap() {
		if (mBitmap == null) return false;
		
		Log.v(TAG, "rotateBitmap E mRotation : " + mRotation);
		Matrix matrix = new Matrix();
		
		// After a call with no rotation mRotateBitmap is mBitmap itself, which is not recycled.
		if (mRotateBitmap != null) {
			if (mRotateBitmap != mBitmap) {
				mRotateBitmap.recycle();
			}
			mRotateBitmap = null;
		}
		
		if(mRotation != 0){

			matrix.postRotate(mRotation);
			Bitmap bitmapRotation = null;
			try{
				bitmapRotation = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
				// The rotated result is copied into a mutable ARGB_8888 bitmap, which makes each
				// pixel one 32-bit ARGB int, and the intermediate is recycled unless a full turn of an
				// immutable source gave back mBitmap itself.
				mRotateBitmap = bitmapRotation.copy(Bitmap.Config.ARGB_8888, true);
				if (bitmapRotation != null && bitmapRotation != mBitmap){	
					bitmapRotation.recycle();
				}
			}catch(OutOfMemoryError e){
				if (mRotateBitmap != null) {
					mRotateBitmap.recycle();
					mRotateBitmap = null;
				}
				if (bitmapRotation != null && bitmapRotation != mBitmap){	
					bitmapRotation.recycle();
				}
				System.gc();
				return false;
			}
		}else{
			mRotateBitmap = mBitmap;
		}
		
		return true;
	}
	
	/**
	 * Rotates any bitmap by degree and returns a new mutable ARGB_8888 copy, or null if memory
	 * runs out; it does not touch the fields or the original.
	 */
	public Bitmap rotateBitmap(Bitmap original, int degree){
		Log.v(TAG, "rotateBitmap E degree : " + degree);
		Bitmap retBitmap = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap bitmapRotation = null;
		try{
			bitmapRotation = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
			retBitmap = bitmapRotation.copy(Bitmap.Config.ARGB_8888, true);
			// No turn, or a full one, of an immutable bitmap gives back original itself.
			if (bitmapRotation != null && bitmapRotation != original){	
				bitmapRotation.recycle();
			}
		}catch(OutOfMemoryError e){
			if (retBitmap != null) {
				retBitmap.recycle();
				retBitmap = null;
			}
			if (bitmapRotation != null && bitmapRotation != original){	
				bitmapRotation.recycle();
			}
			System.gc();
		}
		Log.v(TAG, "rotateBitmap X");
		return retBitmap;
	}
	
	/**
	 * Needs a successful rotateBitmap() first. Allocates width*height ints and retries once after
	 * a GC; if the retry also fails it frees mRotateBitmap. getPixels with a stride equal to the
	 * width fills the array row by row, so pixel (x, y) lands at y*width + x.
	 */
	public boolean convertRotateBitmapToArray(){
		boolean retValue = true;
		if(mBitmap == null || mRotateBitmap == null){
			retValue = false;
		}else {
			try {
				nImage = new int[mRotateBitmap.getWidth() * mRotateBitmap.getHeight()];
			} catch (OutOfMemoryError error) {
				Log.e(TAG, "[convertRotateBitmapToArray] Out of memory!");
				
				System.gc();
				try {
					nImage = new int[mRotateBitmap.getWidth() * mRotateBitmap.getHeight()];
					Log.i(TAG, "[convertRotateBitmapToArray] Retry !");
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
	
					if (mRotateBitmap != null) {
						mRotateBitmap.recycle();
						mRotateBitmap = null;
					}
					nImage = null;
					
					System.gc();
					
					retValue = false;
				}
			}
			
			if (nImage == null) {
				retValue = false;
			}
			else {
				try {
					mRotateBitmap.getPixels(nImage, 0, mRotateBitmap.getWidth(), 0, 0, mRotateBitmap.getWidth(), mRotateBitmap.getHeight());
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					Log.e(TAG, "[convertRotateBitmapToArray] IllegalArgumentException: x + width(" + getWidth() + ") must be <= bitmap.width():"
							+ mRotateBitmap.getWidth() + "x" + mRotateBitmap.getHeight());
					retValue = false;
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					Log.e(TAG, "[convertRotateBitmapToArray] Error ArrayIndexOutOfBoundsException !");
					retValue = false;
				}
			}
		}
		return retValue;
	}
	
	
	public boolean isOrientationChanged() {
		// True for quarter and three-quarter turns: 90/90=1 and 270/90=3 are odd, 180/90=2 is
		// even, and 45 gives 0, which counts as unchanged.
		return ((mRotation / 90) % 2) != 0;
	}
	
	
	/**
	 * Divides the source width by the rotated copy's extent along that same axis, which is its
	 * height after a quarter turn; for example, 2000 against a rotated height of 1000 gives 2.0.
	 * Needs both bitmaps set.
	 */
	public float getResizedRatio() {
		float resizedRatio = 0;

		if (isOrientationChanged()) {
			resizedRatio = (float) mBitmap.getWidth() / mRotateBitmap.getHeight();
		}
		else {
			resizedRatio = (float) mBitmap.getWidth() / mRotateBitmap.getWidth();
		}

		Log.i(TAG, "Original width : " + mBitmap.getWidth() + "/Resized height : " + (isOrientationChanged() ? mRotateBitmap.getHeight() : mRotateBitmap.getWidth()));
				
		return resizedRatio;
	}
	
	/**
	 * Computed from the source alone: a 4000x3000 source at 90 degrees reports height 4000, and
	 * getWidth() reports 3000. Returns 0 with no source.
	 */
	public int getHeight() {
		int height = 0;
		
		if(mBitmap == null) return 0;
		
		if (isOrientationChanged())
			height = mBitmap.getWidth();
		else
			height = mBitmap.getHeight();
		
		return height;
	}
	
	
	public int getWidth() {
		int width = 0;
		
		if(mBitmap == null) return 0;
		
		if (isOrientationChanged())
			width = mBitmap.getHeight();
		else
			width = mBitmap.getWidth();
		
		return width;
	}
	
	/**
	 * Afterwards getBitmap() and getImage() return null, and getWidth() and getHeight() return 0.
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
	// Downscales the bitmap when it occupies more than about 32 MB
	public boolean resizeBitmap(){
		boolean result = false;
		try{
			if(mBitmap != null){
				if (mBitmap.getByteCount() == 0) return result;
				
				// Byte count in units of 100,000. For example, 4000x3000 at 4 bytes per pixel is
				// 48,000,000 bytes, which gives size 480; that is above 319, so the bitmap is
				// halved to 2000x1500.
				int size = mBitmap.getByteCount()/100000;
				if(size > 319){
					int resizeSize = getResizeSize(size);
					Log.i(TAG, "resizeBitmap w*h : " + mBitmap.getWidth() + " * " + mBitmap.getHeight());
					Log.i(TAG, "resizeBitmap size : " + size + " ,resizeSize : " + resizeSize);
					if(resizeSize <= 1){
						Log.i(TAG, "resizeBitmap fail / Normal size : " + resizeSize);
						return result;
					}
					int resizeWidth =  mBitmap.getWidth()/resizeSize;
					int resizeHeight =  mBitmap.getHeight()/resizeSize;
					Bitmap bitmapResizing = Bitmap.createScaledBitmap(mBitmap, resizeWidth, resizeHeight, true);
					mBitmap = bitmapResizing;
					result = true;
				}
			}
		}catch(Exception ex)	{
			if(ex != null)	ex = null;
		}
	
		return result;
	}

	/**
	 * Divisor for resizeBitmap(): 2 for any size of 319 or more, otherwise 1, which resizeBitmap()
	 * treats as no resize.
	 */
	private int getResizeSize(int originSize){
		int size = 1;
		if(originSize >= 634){
			size = 2;
		}else if (originSize >= 319
					&& originSize < 634){
			size = 2;
		}else if (originSize < 319){
			size = 1;
		}
		return size;
	}
	
}

/*
 * Fills the inherited mBitmap by decoding a file path, a content URI or an encoded byte array;
 * each decoder retries once after a GC on OutOfMemoryError and returns success as a boolean.
 * Static helpers read an image's orientation from MediaStore and convert between ARGB int pixels
 * and packed 3-byte RGB data. getCroppedImageBitmapSRCB passes RGB data through JniFunction
 * detection, framing and enhancement calls before turning it back into a bitmap.
 */
package com.sec.android.app.bcocr.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.bcrlibrary.JniFunction;

import java.io.IOException;

public class DecodeImageUtils extends BitmapUtils {
	public static final String TAG = "DecodeImageUtils";

	/**
	 * Starts with no bitmap and rotation 0; a decode method must run first.
	 */
	public DecodeImageUtils() {
		super(null);
	}

	@Override
	public void recycle() {
		super.recycle();
	}

	public boolean decodeFileToBitmap(String dataPath) {
		boolean retValue = true;

		try {
			mBitmap = BitmapFactory.decodeFile(dataPath, null);
			if (mBitmap == null) {
				retValue = false;
			}
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "[decodeFileToBitmap] Out of memory !");
			// The failed decode never assigned mBitmap, so this frees a bitmap left from an
			// earlier call to make room for the retry.
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
				Log.i(TAG, "[decodeFileToBitmap] mBitmapTemp = null! Retry");
			}
			
			System.gc();
	
			try {
				mBitmap = BitmapFactory.decodeFile(dataPath, null);
				Log.i(TAG, "file path = " + dataPath);
				if (mBitmap == null) {
					return false;
				}
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				Log.e(TAG, "[decodeFileToBitmap/retry] Out of memory !");
				if (mBitmap != null) {
					mBitmap.recycle();
					mBitmap = null;
				}
				
				System.gc();
				retValue = false;
			}
		}
		return retValue;
	}

	public boolean decodeURIToBitmap(ContentResolver cr, Uri contentURI) {
		boolean retValue = true;

		try {
			mBitmap = MediaStore.Images.Media.getBitmap(cr, contentURI);
			if (mBitmap == null) {
				retValue = false;
			}
		} catch (IOException e) {
			Log.e(TAG, "[decodeURIToBitmap] IOException !");
			retValue = false;
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "[decodeURIToBitmap] Out of memory !");
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
				Log.i(TAG, "[decodeURIToBitmap] mBitmapTemp = null! Retry");
			}
			
			System.gc();
	
			try {
				mBitmap = MediaStore.Images.Media.getBitmap(cr, contentURI);
				if (mBitmap == null) {
					return false;
				}
			} catch (IOException ex) {
				Log.e(TAG, "[decodeURIToBitmap/retry] IOException !");
				retValue = false;
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				Log.e(TAG, "[decodeURIToBitmap/retry] Out of memory !");
				if (mBitmap != null) {
					mBitmap.recycle();
					mBitmap = null;
				}				
				System.gc();
				retValue = false;
			}
		}
		return retValue;
	}

	public boolean decodeByteArrayToBitmap(byte[] jpegArray) {
		boolean retValue = true;

		try {
			// A null array throws NullPointerException here, and it is not caught.
			mBitmap = BitmapFactory.decodeByteArray(jpegArray, 0, jpegArray.length);
			if (mBitmap == null) {
				retValue = false;
			}
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "[decodeByteToBitmap] Out of memory !");
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
				Log.i(TAG, "[decodeByteToBitmap] mBitmapTemp = null! Retry");
			}
			
			System.gc();

			try {
				mBitmap = BitmapFactory.decodeByteArray(jpegArray, 0, jpegArray.length);
				if (mBitmap == null) {
					return false;
				}
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				Log.e(TAG, "[decodeByteToBitmap/retry] Out of memory !");
				if (mBitmap != null) {
					mBitmap.recycle();
					mBitmap = null;
				}

				System.gc();
				retValue = false;
			}

		}
		return retValue;
	}

	public static int getImageOrientation(ContentResolver cResolver, String path) {
		int orientation = 0;

		if (cResolver != null) {
			// Matches the MediaStore row whose DATA column equals path; with no match or no
			// resolver, the orientation stays 0 before conversion.
			Cursor cursor = cResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int orientationColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
					orientation = cursor.getInt(orientationColumnIndex);
				}
				cursor.close();
			}
		}
		// Unlike the Uri overload, this passes the column value through
		// ImageSavingUtils.changeOrienationToExifValue before returning.
		return ImageSavingUtils.changeOrienationToExifValue(orientation);
	}

	/**
	 * Returns the ORIENTATION column of the first row for uri without conversion, or 0 when there
	 * is no row; cResolver must be non-null here.
	 */
	public static int getImageOrientation(ContentResolver cResolver, Uri uri) {
		int orientation = 0;
		String[] projection = new String[]{
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.ORIENTATION
		};
		Cursor cursor = cResolver.query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int orientationColumnIndex = cursor.getColumnIndex(projection[1]);
				orientation = cursor.getInt(orientationColumnIndex);
				Log.d(TAG, "got image orientation " + orientation);
			}
			cursor.close();
		}
		return orientation;
	}

	/**
	 * Drops alpha and packs each pixel as three bytes R, G, B at offsets 3i to 3i+2: 0xFF123456
	 * becomes 0x12, 0x34, 0x56.
	 */
	public static byte[] argbIntArray_to_rgbByteArray(int[] src) {
	
		byte[] res = new byte[src.length * 3];

		byte r, g, b;
		for (int i = 0; i < src.length; i++) {
			r = (byte) ((src[i] & 0x00FF0000) >> 16);
			g = (byte) ((src[i] & 0x0000FF00) >> 8);
			b = (byte) (src[i] & 0x000000FF);

			res[i * 3] = r;
			res[(i * 3) + 1] = g;
			res[(i * 3) + 2] = b;

		}
		return res;
	}
	
	/**
	 * Inverse of argbIntArray_to_rgbByteArray with alpha forced opaque; data needs width*height*3
	 * bytes in row-major order.
	 */
	public static Bitmap RGB888bytes2Bitmap(byte[] data, int width, int height)
	{
		int[] rgb = new int[width *height];

		for(int i = 0 ; i < height ; i++)
		{
			for(int j = 0 ; j < width ; j++)
			{
				int r = data[(i*width + j) *3];
				int g = data[(i*width + j) *3 +1];
				int b = data[(i*width + j) *3 +2];
	
				// The masks undo byte sign extension: byte 0x80 reads as -128, and (r << 16) &
				// 0xff0000 restores 0x800000.
				rgb[i*width + j] = 0xff000000 | ((r << 16) & 0xff0000) | ((g << 8)
						& 0xff00) | (b & 0xff);
			}
		}

		return Bitmap.createBitmap(rgb,width, height, Bitmap.Config.ARGB_8888);
	}

	public static Bitmap getCroppedImageBitmapSRCB(byte[] arrayRGBData, int nWidth, int nHeight) {
		int nRtnValue = -1;

		Bitmap retValue = null;

		JniFunction.DetectResult detectRtnValue = new JniFunction.DetectResult();

		nRtnValue = JniFunction.BCRFrameDetectionRGB(arrayRGBData, nWidth, nHeight, detectRtnValue);

		// Falls back to the uncropped input when detection returns nonzero or its confidence is
		// not above 0.75.
		if ((nRtnValue != 0) || !(detectRtnValue.confidence > 0.75)) {
			Log.i(TAG, "getCroppedImageBitmapSRCB No available rect");
			retValue = RGB888bytes2Bitmap(arrayRGBData, nWidth, nHeight);
		} else {
			JniFunction.BCRImage outImage = new JniFunction.BCRImage();

			// This return value is only logged; the frame image is used either way.
			nRtnValue = JniFunction.BCRGetFrameImageRGB(arrayRGBData, nWidth, nHeight, detectRtnValue.coord, outImage);

			// outImageData is the same array as outImage.ImageData, so any change
			// BCRGetEnhancedImage makes to it appears in the bitmap built below.
			byte[] outImageData = outImage.ImageData;

			int enhanceRtn = JniFunction.BCRGetEnhancedImage(outImageData, outImage.width, outImage.height);
			Log.i(TAG, "getCroppedImageBitmapSRCB frame return : " + nRtnValue + " , Enhance return : " + enhanceRtn);

			retValue = RGB888bytes2Bitmap(outImage.ImageData,outImage.width, outImage.height);

		}
		return retValue;
	}
}

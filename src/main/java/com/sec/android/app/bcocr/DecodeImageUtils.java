/*
 * Loads an image into the inherited source bitmap from a file path, a content URI or an encoded
 * byte array, so the parent's rotation and pixel-array steps can run on it. Each loader returns
 * false when decoding yields null. If it runs out of memory, it recycles what mBitmap holds, asks
 * for a garbage collection and tries exactly once more. getImageOrientation() is a static lookup
 * of a file's stored orientation in the media store.
 */
package com.sec.android.app.bcocr;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.sec.android.app.bcocr.util.ImageSavingUtils;

import java.io.IOException;

public class DecodeImageUtils extends BitmapUtils {

    public static final String TAG = "DecodeImageUtils";

    /**
     * Starts with no bitmap and rotation 0, so one of the decode methods must succeed before
     * anything else.
     */
    public DecodeImageUtils() {
        super(null);
    }

    @Override
    public void recycle() {

        super.recycle();
    }

    /**
     * The retry decodes the same path again; a second failure leaves mBitmap null and returns
     * false.
     */
    public boolean decodeFileToBitmap(String path) {
        boolean result = true;

        try {
            mBitmap = BitmapFactory.decodeFile(path, null);

            if (mBitmap == null) {
                result = false;
            }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "[decodeFileToBitmap] Out of memory !");

            if (mBitmap != null) {

                mBitmap.recycle();
                mBitmap = null;
                Log.i(TAG, "[decodeFileToBitmap] mBitmapTemp = null! Retry");
            }

            System.gc();

            try {
                mBitmap = BitmapFactory.decodeFile(path, null);
                Log.i(TAG, "file path = " + path);

                if (mBitmap == null) {
                    result = false;
                }
            } catch (OutOfMemoryError er) {
                er.printStackTrace();
                Log.e(TAG, "[decodeFileToBitmap/retry] Out of memory !");

                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;

                }

                System.gc();
                result = false;
            }
        }

        return result;
    }

    /**
     * An IOException returns false at once, with no retry; only running out of memory triggers the
     * second attempt.
     */
    public boolean decodeURIToBitmap(ContentResolver cr, Uri uri) {
        boolean result = true;

        try {
            mBitmap = MediaStore.Images.Media.getBitmap(cr, uri);

            if (mBitmap == null) {
                result = false;
            }
        } catch (IOException e) {
            Log.e(TAG, "[decodeURIToBitmap] IOException !");
            result = false;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "[decodeURIToBitmap] Out of memory !");

            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
                Log.i(TAG, "[decodeURIToBitmap] mBitmapTemp = null! Retry");
            }

            System.gc();

            try {
                mBitmap = MediaStore.Images.Media.getBitmap(cr, uri);

                if (mBitmap == null) {
                    result = false;
                }
            } catch (IOException e1) {
                Log.e(TAG, "[decodeURIToBitmap/retry] IOException !");
                result = false;
            } catch (OutOfMemoryError er) {
                er.printStackTrace();
                Log.e(TAG, "[decodeURIToBitmap/retry] Out of memory !");

                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }

                System.gc();
                result = false;
            }
        }

        return result;
    }

    /**
     * captureData must not be null, since its length is read before decoding.
     */
    public boolean decodeByteArrayToBitmap(byte[] captureData) {
        boolean result = true;

        try {
            mBitmap = BitmapFactory.decodeByteArray(captureData, 0, captureData.length);

            if (mBitmap == null) {
                result = false;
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
                mBitmap = BitmapFactory.decodeByteArray(captureData, 0, captureData.length);

                if (mBitmap == null) {
                    result = false;
                }
            } catch (OutOfMemoryError er) {
                er.printStackTrace();
                Log.e(TAG, "[decodeByteToBitmap/retry] Out of memory !");

                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }

                System.gc();
                result = false;
            }
        }

        return result;
    }


    /**
     * Finds the media store row whose data column equals filePath and reads its orientation
     * column. With no resolver, no cursor or no matching row, the value 0 is used instead. Either
     * way the value is passed through ImageSavingUtils.changeOrienationToExifValue, and that
     * result is returned.
     */
    public static int getImageOrientation(ContentResolver cr, String filePath) {
        int orientation = 0;

        if (cr != null) {
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + "=?", new String[] { filePath }, null);

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    int orientationColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                    orientation = cursor.getInt(orientationColumnIndex);
                }

                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }

        orientation = ImageSavingUtils.changeOrienationToExifValue(orientation);
        return orientation;
    }

}

/*
 * Gives the business-card camera code its save folders, its timestamp file names, its JPEG writing
 * and MediaStore size update, and a square, size-capped version of a card image. The two folder
 * constants are fixed once when the class loads and are meant to be used as the directory argument
 * to addImage. addImage creates that folder when needed and writes either an encoded bitmap or raw
 * JPEG bytes. getSquareBusinesscardBitmap is separate from saving and returns either a new padded
 * bitmap or the input itself.
 */
package com.sec.android.app.bcocr;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSavingUtils {
    public static final String CAMERA_IMAGE_BUCKET_NAME_MMC;
    public static final String CAMERA_IMAGE_BUCKET_NAME_PHONE;
	public static final String BCR_SINGLE_TEMP_FILENAME = ".NameCardTemp" + ".jpg";
	public static final String BCR_DOUBLE_FRONT_FILENAME = ".NameCardTempDoubleFront" + ".jpg";
	public static final String BCR_DOUBLE_BACK_FILENAME = ".NameCardTempDoubleBack" + ".jpg";	
	public static final String OCR_TEMP_FILEPATH = "/.OCRTemp";
	public static final String OCR_TEMP_FILENAME = "OCRTemp.jpg";

    protected static final String TAG = "ImageSavingUtils";

    static {
        CAMERA_IMAGE_BUCKET_NAME_PHONE = CheckMemory.getExternalStoragePath()+ "/DCIM/S NameCard";
    	// The card-storage path is used only when Feature.INTERNAL_SD is set; otherwise both
    	// constants hold the same path under external storage.
    	CAMERA_IMAGE_BUCKET_NAME_MMC = 
    			(Feature.INTERNAL_SD) ?
    					CheckMemory.getExternalSDStoragePath()+ "/DCIM/S NameCard"
    							: CheckMemory.getExternalStoragePath()+ "/DCIM/S NameCard";
    }
    
    public static String createName(long dateTaken) {
        return DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString();
    }

    /**
     * Appends an underscore and the index to the 15-character timestamp, so index 2 gives a name
     * ending in "_2".
     */
    public static String createName(long dateTaken, int index) {
        return DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString() + "_"+String.valueOf(index);
    }
    
    public static String createName(long dateTaken, String custom) {
        return DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString() + "_"+custom;
    }
    
    /**
     * Returns false only when opening or writing the file throws. If both bitmap and jpegData are
     * null, an empty file is still created and true is returned. Any failure of mkdirs shows up as
     * the FileNotFoundException case.
     */
    public static boolean addImage(String FilePath, String imagefull, long dateTaken, Bitmap bitmap, byte[] jpegData) {
		OutputStream fos = null;

		try {
			File dirPath = new File(FilePath);
			if (!dirPath.exists())
				dirPath.mkdirs();
			File file = new File(FilePath, imagefull);
			fos = new FileOutputStream(file);
			if (bitmap != null) {
				// A bitmap takes priority over jpegData and is re-encoded at full JPEG quality.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} else {
				if (fos != null && jpegData != null) {
					fos.write(jpegData);
				}
			}

			// Sets the file time to the capture time rather than the write time.
			file.setLastModified(dateTaken);

		} catch (FileNotFoundException e1) {
			Log.w(TAG, e1);
			return false;
		} catch (IOException ex) {
			Log.w(TAG, ex);
			return false;
		} finally {
			// Closing happens on success and on failure; a close error is only logged and does not
			// change the result.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.w(TAG, e);
				}
			}
		}
		return true;
	}
    
    public static void setImageSize(ContentResolver cr, Uri uri, long size) {
        Log.i(TAG, "setImageSize E");
    	ContentValues values = new ContentValues();
    	values.put(ImageColumns.SIZE, size);
    	// Does nothing if either the resolver or the uri is null, though both log lines are still
    	// written.
    	if((cr!=null)&&(uri!=null)) cr.update(uri, values, null, null);
        Log.i(TAG, "setImageSize X");
    }

    /**
     * Fits the image inside a teal square whose side is the longer scaled edge, capped at 480. For
     * example, 960x640 gives reduce 0.5, so the image becomes 480x320 in a 480 square and is drawn
     * from y 80 to 400. The pad fields are used only to detect a non-square input.
     */
    public static Bitmap getSquareBusinesscardBitmap(Context cxt, Bitmap bm) {
        boolean isLandscape = true;
        int w,h;
    	int aspectX; // Adjusted aspect X of original aspect ratio
    	int aspectY; // Adjusted aspect Y of original aspect ratio
    	int left_pad = 0;
    	int top_pad = 0;
    	
        w = bm.getWidth();
        h = bm.getHeight();
        
        if(w==h) isLandscape = true;
        else if(h > w) {
        	isLandscape = false;
        	top_pad = (h-w)/2;
        } else {
        	isLandscape = true;
        	left_pad = (w-h)/2;
        }
        
        // get suitable reduce size ratio
        float reduce = Math.min(1f, 480f/Math.max(w, h));
        
        // A square input of 480 or smaller skips this branch and comes back unchanged.
        if ((reduce < 1)||(left_pad != 0 || top_pad != 0))		// Need to reduce size or extend square case
        {
             aspectX = (int) (w*reduce);
             aspectY = (int) (h*reduce);
             
             int iLengh=0;
             
             if(aspectX>aspectY) iLengh = aspectX;
             else iLengh = aspectY;
             
             Bitmap bmTemp = Bitmap.createBitmap(iLengh, iLengh, Bitmap.Config.ARGB_8888);
             Canvas canvas = new Canvas(bmTemp);
             
             Paint paint = new Paint();
             paint.setColor(Color.parseColor("#00657e"));
             canvas.drawRect(0, 0, bmTemp.getWidth(), bmTemp.getHeight(), paint);

             
             Rect rtNew = new Rect(0,0,w,h); // source rectangle
             int destinyLeft = 0;
             int destinyTop = 0; // destination rectangle
             int destinyRight = aspectX;
             int destinyBottom = aspectY;
             
             // Portrait images are centred horizontally, and landscape or square ones vertically.
             if(!isLandscape) {	// Portrait Case
            	 destinyLeft = (iLengh-aspectX)/2;
                 destinyRight = destinyLeft+aspectX;
                 destinyTop = 0;
                 destinyBottom = aspectY;
             } else { // Landscape
            	 destinyLeft = 0;
                 destinyRight = aspectX;
                 destinyTop = (iLengh-aspectY)/2;
                 destinyBottom = destinyTop+aspectY;
             }
             RectF rect = new RectF(destinyLeft, destinyTop, destinyRight, destinyBottom);
             canvas.drawBitmap(bm,rtNew,rect,null);
            
             return bmTemp;
        }
        
        // Returns the caller's own bitmap, not a copy.
        return bm;
    }    

}

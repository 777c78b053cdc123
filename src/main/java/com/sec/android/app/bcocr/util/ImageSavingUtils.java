/*
 * Handles the image files of the card-capture flow: it builds storage paths and file names, writes
 * bitmaps or JPEG bytes to disk, numbers saved copies, sets EXIF data and pads bitmaps to squares.
 * All paths are built from static constants fixed at class load. getImagePathByCaptureMode picks a
 * hidden temp file for each capture mode, and saveBitmapToTempFileByMode writes that file and
 * registers it through OCRUtils. copyImageToNumberedImage takes the next number from a counter
 * kept in default SharedPreferences, copies the source to that numbered file and stamps the EXIF
 * user comment. The two orientation methods convert between degrees and ExifInterface orientation
 * codes.
 */
package com.sec.android.app.bcocr.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images;
import android.support.media.ExifInterface;
import android.text.format.DateFormat;
import android.util.Log;

import com.sec.android.app.bcocr.CheckMemory;
import com.sec.android.app.bcocr.Feature;
import com.sec.android.app.bcocr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSavingUtils {

    /**
     * Computed once, when the class loads, from the primary external storage root. Every temp path
     * and numbered path below is built on this folder.
     */
    public static final String CAMERA_IMAGE_BUCKET_NAME_PHONE = Environment.getExternalStorageDirectory()
            .toString() + "/DCIM/SnapBizCard";
    /**
     * Chosen once at class load between the two CheckMemory storage roots, according to
     * Feature.INTERNAL_SD.
     */
    public static final String CAMERA_IMAGE_BUCKET_NAME_MMC = Feature.INTERNAL_SD ? CheckMemory.getExternalSDStoragePath()
            + "/DCIM/S NameCard" : CheckMemory.getExternalStoragePath() + "/DCIM/S NameCard";
    /**
     * The leading dot on the three temp names hides them from ordinary directory listings, by the
     * usual Unix convention. getImagePathByCaptureMode picks one of them for each capture mode.
     */
    public static final String BCR_SINGLE_TEMP_FILENAME = ".NameCardTemp.jpg";
    public static final String BCR_DOUBLE_FRONT_FILENAME = ".NameCardTempDoubleFront.jpg";
    public static final String BCR_DOUBLE_BACK_FILENAME = ".NameCardTempDoubleBack.jpg";
    /**
     * copyImageToNumberedImage writes this into the EXIF user-comment tag to mark files this code
     * saved.
     */
    public static final String BCR_SAVED_IMAGE_USER_COMMENT = "SnapBizCardImage";
    public static final String BCR_DB_BASE_FOLDER = Environment.getExternalStorageDirectory().toString() + "/";
    public static final String OCR_TEMP_FILENAME = "OCRTemp.jpg";
    private static final String TAG = "ImageSavingUtils";

    /**
     * SharedPreferences key for the next number used in numbered file names. It reads as 1 when
     * unset.
     */
    public static final String KEY_SAVED_IMAGE_NUMBER = "pref_saved_image_number";

    public static final String OCR_TEMP_FILEPATH = "";

    /**
     * Only formats the millisecond timestamp in the default time zone: date digits, an underscore,
     * then time digits. No file is touched.
     */
    public static String createName(long dateTaken) {
        return DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString();
    }

    /**
     * Saves an image to the given directory.
     * 
     * @param directory save path
     * @param filename file name
     * @param dateTaken last-modified time to set on the file
     * @param source bitmap to compress, or null to write jpegData
     * @param jpegData raw JPEG bytes
     * @return true if the image was saved
     */
    public static boolean addImage(String directory, String filename, long dateTaken, Bitmap source,
            byte[] jpegData) {
        OutputStream outstr = null;
        try {
            File dir = new File(directory);
            // The result of mkdirs is ignored. If the folder still can't be created, the
            // FileOutputStream below throws FileNotFoundException, which is an IOException, and
            // the method returns false.
            if (!dir.exists())
                dir.mkdirs();

            File file = new File(directory, filename);
            outstr = new FileOutputStream(file);
            // A non-null bitmap takes priority and is compressed at JPEG quality 75. jpegData is
            // written only when source is null. When both are null, an empty file is created and
            // true is still returned.
            if (source != null)
                source.compress(Bitmap.CompressFormat.JPEG, 75, outstr);
            else if (outstr != null && jpegData != null)
                outstr.write(jpegData);

            // The boolean result is ignored, so a failure to set the time does not change the
            // return value.
            file.setLastModified(dateTaken);
        } catch (IOException e) {
            Log.w(TAG, e);
            return false;
        } finally {
            // The stream is closed on both paths. A close failure is only logged and does not turn
            // a successful write into false.
            if (outstr != null) {
                try {
                    outstr.close();
                } catch (IOException e) {
                    Log.w(TAG, e);
                }
            }
        }

        return true;
    }

    /**
     * Mode 0 selects the single temp file, and modes 1 and 2 select the front and back of a double
     * capture.
     */
    public static String getImagePathByCaptureMode(int mode) {
        String ImageName = "";
        String ImagePath = CAMERA_IMAGE_BUCKET_NAME_PHONE;

        if (mode == 0)
            ImageName = BCR_SINGLE_TEMP_FILENAME;
        else if (mode == 1)
            ImageName = BCR_DOUBLE_FRONT_FILENAME;
        else if (mode == 2)
            ImageName = BCR_DOUBLE_BACK_FILENAME;

        String background_image_path = ImagePath + "/" + ImageName;
        File folder = new File(ImagePath);
        // mkdir creates only the last folder, so this relies on DCIM already existing under the
        // storage root. Its result is ignored.
        if (!folder.exists())
            folder.mkdir();// folder create
        return background_image_path;
    }

    /**
     * Writes the size in bytes into the MediaStore SIZE column of the row at uri. With a null
     * resolver or uri nothing is updated, though both log lines still print.
     */
    public static void setImageSize(ContentResolver resolver, Uri uri, long size) {
        Log.i(TAG, "setImageSize E");
        ContentValues values = new ContentValues();
        values.put(Images.Media.SIZE, size);
        if (resolver != null && uri != null) {
            resolver.update(uri, values, null, null);
        }
        Log.i(TAG, "setImageSize X");
    }

    /**
     * Pads rather than crops: the source is scaled so its longer side is at most 720 and centred
     * over a solid fill. A square source of 720 or less comes back as the same object. Otherwise a
     * new ARGB_8888 bitmap is returned, and the input is not recycled here.
     */
    public static Bitmap getSquareBusinesscardBitmap(Bitmap bitmap) {
        Bitmap src_bitmap = bitmap;
        Bitmap ret_bitmap = null;
        int src_width;
        int src_height;

        // Scale bitmap if it's need
        int dst_width = 720;
        int dst_height = 720;
        int left_margin_src = 0;
        int top_margin_src = 0;

        src_width = src_bitmap.getWidth();
        src_height = src_bitmap.getHeight();

        // The margins serve only as flags showing the source isn't square. The drawing below never
        // reads their values.
        if (src_width != src_height) {
            if(src_height > src_width){
                top_margin_src = (src_height - src_width) / 2;
            }else {
                left_margin_src = (src_width - src_height) / 2;
            }
        }

        // Never upscales. For example, 1080x1920 gives min(1, 720/1920) = 0.375, while 600x400
        // gives 1.
        float scale = Math.min(1, dst_width / ((float) Math.max(src_width, src_height)));
        if (scale < 1 || left_margin_src != 0 || top_margin_src != 0) {
            // Calculate image resized size with product ratio
            dst_width = (int) (src_width * scale);
            dst_height = (int) (src_height * scale);
            int scaled_width = dst_width;
            int scaled_height = dst_height;
            // Square image size
            if (dst_width > dst_height) {
                dst_width = dst_height = dst_width;
            } else {
                dst_width = dst_height = dst_height;
            }

            // Create scaled bitmap
            ret_bitmap = Bitmap.createBitmap(dst_width, dst_height, Bitmap.Config.ARGB_8888);
            // Create canvas on the new bitmap
            Canvas canvas = new Canvas(ret_bitmap);

            // Create paint object
            Paint paint = new Paint();

            // fill background
            paint.setColor(Color.parseColor("#00657e"));
            canvas.drawRect(0, 0, ret_bitmap.getWidth(), ret_bitmap.getHeight(), paint);

            // Create rectangle for draw
            Rect src = new Rect(0, 0, src_width, src_height);
            int left = 0; // left
            int right = dst_width; // right
            int top = 0;
            int bottom = dst_height;

            // The scaled image is centred along its shorter side on the square.
            if(src_height > src_width){
                // In the example, left = (720 - 405) / 2 = 157 and right = 562, so the image spans
                // x 157..562 with fill colour on both sides.
                left = (dst_height - scaled_width) / 2;
                right = left + scaled_width;
            }else{
                // A square source larger than 720 also lands here with top 0 and bottom equal to
                // the side, so it fills the whole canvas.
                top = (dst_width - scaled_height) / 2;
                bottom = top + scaled_height;
            }

            // draw scaled bitmap with source bitmap
            RectF dst = new RectF(left, top, right, bottom);
            canvas.drawBitmap(src_bitmap, src, dst, null);
            src_bitmap = ret_bitmap;
        }

        return src_bitmap;
    }

    // For Save cropped image
    private static int getCroppedFileNumber(Context context) {
        // Defaults to 1 when the key has never been stored, so the first numbered file ends in
        // 0001.jpg.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(KEY_SAVED_IMAGE_NUMBER, 1);
    }

    /**
     * Zero-pads the number to four digits and appends .jpg: 7 gives name0007.jpg, 42 gives
     * name0042.jpg and 123 gives name0123.jpg. From 1000 on the number is used as is, so 12345
     * gives name12345.jpg.
     */
    private static String getFullCroppedFileName(String name, int num) {
        if (num < 10)
            name = name + "000" + num;
        else if (num >= 10 && num < 100)
            name = name + "00" + num;
        else if (num >= 100 && num < 1000)
            name = name + "0" + num;
        else
            name = name + num;
        return name + ".jpg";
    }

    /**
     * Advances the counter on every call, before any file is written, so each call yields a new
     * number even if the caller never creates the file. The name stem comes from the
     * app_application_name string resource.
     */
    public static String getFileCroppedImageFileName(Context context) {
        int next_number = getCroppedFileNumber(context);

        String cropped_file_name = getFullCroppedFileName(
                context.getString(R.string.app_application_name), next_number);

        // The pre-increment stores the number after the one just used. A post-increment here would
        // hand out the same name twice.
        OCRUtils.setPreferenceValue(context, KEY_SAVED_IMAGE_NUMBER, ++next_number);

        return CAMERA_IMAGE_BUCKET_NAME_PHONE + "/" + cropped_file_name;
    }

    /**
     * Rewrites the file's EXIF block in place. Read or write failures are only logged, so callers
     * can't tell whether the tag was stored.
     */
    public static void setExifUserComment(String storage_path, String comment) {
        try {
            ExifInterface exif = new ExifInterface(storage_path);
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, comment);
            exif.saveAttributes();
        } catch (IOException e) {
            Log.e(TAG, "Could not read exif tags from : " + e);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the mode's temp path, overwriting any earlier
     * capture for that mode, then passes the path to OCRUtils.addNewFileToDB.
     */
    public static String saveBitmapToTempFileByMode(Context context, Bitmap bitmap, int mode) {
        String background_image_path = "";

        try {
            background_image_path = getImagePathByCaptureMode(mode);
            FileOutputStream out = null;

            try {

                out = new FileOutputStream(background_image_path);
                // A failed compress is only logged. The file is still registered and its path
                // returned.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    Log.e(TAG, "Could not compress the bitmap to JPEG format");
                }
                OCRUtils.addNewFileToDB(context, background_image_path);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Flushes, then closes. Errors here are printed, not rethrown.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Also absorbs runtime exceptions, such as a null bitmap. Because the path is assigned
            // first, it is still returned, so a non-empty result doesn't prove the file was
            // written.
            e.printStackTrace();
        }

        return background_image_path;
    }

    /**
     * Returns the numbered destination path, or an empty string when naming, copying or tagging
     * throws.
     */
    public static String copyImageToNumberedImage(Context context, String src_path) {
        String storage_path = "";

        try {
            /** Copy image to a new numbered file */
            storage_path = ImageSavingUtils.getFileCroppedImageFileName(context);
            OCRUtils.copyImage(new File(src_path), new File(storage_path));

            // mark images saved by this app
            setExifUserComment(storage_path, BCR_SAVED_IMAGE_USER_COMMENT);
        } catch (Exception e) {
            storage_path = "";
        }

        return storage_path;
    }

    /**
     * Maps clockwise degrees to ExifInterface orientation codes. The angles 0 and -1, and any
     * other angle, give 0, the library's ORIENTATION_UNDEFINED.
     */
    public static int changeOrienationToExifValue(int angle) {
        int value = 0;
        switch (angle) {
            case 90:
                value = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                value = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                value = ExifInterface.ORIENTATION_ROTATE_270;
                break;

            case -1:
            default:
                return value;
        }

        return value;
    }

    /**
     * Inverse of changeOrienationToExifValue for the three rotations, so 90 round-trips to 90.
     * ORIENTATION_NORMAL, the flip and transpose codes, and unknown values all give 0.
     */
    public static int changeExifOrientationToRealValue(int Exif_value) {
        int value = 0;
        switch (Exif_value) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                value = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                value = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                value = 270;
                break;

            case -1:
            default:
                return value;
        }

        return value;
    }
}

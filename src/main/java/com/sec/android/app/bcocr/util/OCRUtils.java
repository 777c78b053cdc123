/*
 * Gathers stateless static helpers for the business-card OCR app: looking up and launching other
 * packages, filtering and copying images, reading the active network type, resolving which
 * contacts package to use, turning contact type codes into localized labels, resizing text for
 * large font settings, merging OCR text boxes, and wrapping default shared preferences. The
 * preference wrappers are what ModelConfigTask uses to store its model version. The only shared
 * state is the supported MIME type set, filled once in a static initializer and then only read.
 * Deleting a temp file also triggers a media scan of its path, so the media index can drop the
 * file.
 */
package com.sec.android.app.bcocr.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.knox.SemPersonaManager;
import com.sec.android.app.bcocr.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OCRUtils {
    protected static final String TAG = "OCRUtils";
    public static final String CONTACT_PACKAGE = "com.android.contacts";
    /**
     * Opened through ACTION_VIEW by onLaunchBCOCRDownload, so it needs an activity that handles
     * this URI scheme.
     */
    public static final String DOWN_SAMSUNGAPPS_BCOCR_PAGE = "samsungapps://ProductDetail/com.sec.android.app.bcocr";

    public static final String SAMSUNGAPPS_PACKAGE = "com.sec.android.app.samsungapps";
    public static final String PACKAGE_URI_PREFIX = "package:";

    /**
     * Check whether SamSungApps is available on device
     *
     * @param context context that calls this utility function
     */
    public static boolean isSamsungAppsExist(Context context) {
        // Returns false both for a null context and when the package manager throws
        // NameNotFoundException.
        boolean bInstalled = false;
        if(context != null){
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(SAMSUNGAPPS_PACKAGE, 0);
                if(packageInfo != null) {
                    bInstalled = true;
                }
            }catch(PackageManager.NameNotFoundException e) {
                Log.w(TAG, "SamsungApps is not exist. ("+e+")");
            }
        }
        return bInstalled;
    }

    /**
     * Move to SamSung Apps BCOCR download page
     *
     * @param context context that calls this utility function
     */
    public static void onLaunchBCOCRDownload(Context context) {
        // Nothing is launched when the store package is absent. If the view intent finds no
        // handler, a second attempt sends the same URI to an explicitly named browser activity.
        if(isSamsungAppsExist(context)) {
            Uri bcocrUrl = Uri.parse(DOWN_SAMSUNGAPPS_BCOCR_PAGE);
            Intent appIntent = new Intent(Intent.ACTION_VIEW, bcocrUrl);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                context.startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                Log.e(TAG, "[OCR] Browser Activity not found");

                appIntent = new Intent(Intent.ACTION_VIEW, bcocrUrl);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");

                try {
                    context.startActivity(appIntent);
                } catch (ActivityNotFoundException ex1) {
                    Log.e(TAG, "[OCR] Browser Activity not found");
                }
            }
        } else {
            Log.e(TAG, "[OCR] SamsungApps Activity not found");
        }
    }

    /**
     * With resId -1 the result is "" whatever pkgName is. With a null pkgName and a valid resId,
     * the text comes from this app's own resources. With both set, the text is resolved from the
     * named package's resources, and null is returned if there is no PackageManager.
     */
    public static CharSequence getApplicationTextFromPackageName(Context context, String pkgName, int resId) {
        CharSequence returnText = null;
        if (resId == -1 || pkgName == null) {
            if (resId != -1) {
                returnText = context.getText(resId);
            } else {
                returnText = "";
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                returnText = pm.getText(pkgName, resId, null);
            } else {
                return null;
            }
        }

        return returnText;
    }

    /**
     *  Check whether the package is installed
     *
     * @param context object from callee
     * @param pkgName
     * @return 0 if installed, 1 if not found, 2 if context is null
     */
    public static int isThisPackageDisabled(Context context, String pkgName) {
        // Returns 0 when a package whose name matches, ignoring case, is installed, 1 when none
        // matches, and 2 for a null context. pkgName must not be null once context is set.
        if (context != null) {
            List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(PackageManager.GET_GIDS);
            int size = pkgList.size();
            for (int i = 0; i < size; i++) {
                PackageInfo pkgInfo = pkgList.get(i);
                if (pkgName.equalsIgnoreCase(pkgInfo.packageName)) {
                    return 0;
                }
            }
        } else {
            return 2;
        }

        return 1;
    }

    public static void addNewFileToDB(Context context, String path) {
        String[] paths = {path};

        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    /**
     * Check to determine whether package is exist
     *
     * @param context object from callee
     * @param pkgName
     */
    public static boolean isPackageExist(Context context, String pkgName) {

        boolean bApkExist = false;

        if (context != null) {
            // MATCH_UNINSTALLED_PACKAGES also lists packages that were uninstalled but kept their
            // data, so those count as existing too.
            List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
            int size = pkgList.size();
            for (int i = 0; i < size; i++) {
                PackageInfo pkgInfo = pkgList.get(i);
                if (pkgName.equalsIgnoreCase(pkgInfo.packageName)) {
                    bApkExist = true;
                    break;
                }
            }
        }
        return bApkExist;
    }

    /**
     * Launching package InfoScreen (System feature)
     *
     * @param context object from callee
     * @param pkgName
     */
    public static void startAppInfo(Context context, String pkgName) {
        // The "package:" URI selects which app's details screen the settings activity shows.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(PACKAGE_URI_PREFIX + pkgName));

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set of mime types which is supported by loading factory to read image file
     */
    private static final Set<String> LOAD_IMAGE_MIME_TYPES = new HashSet<String>();
    /**
     * Filled once when the class loads. The set holds lower-case MIME types, which
     * checkImageFormat compares after lowercasing.
     */
    static
    {
        LOAD_IMAGE_MIME_TYPES.add("image/jpg");
        LOAD_IMAGE_MIME_TYPES.add("image/jpeg");
        LOAD_IMAGE_MIME_TYPES.add("image/bmp");
        LOAD_IMAGE_MIME_TYPES.add("image/x-ms-bmp");
        LOAD_IMAGE_MIME_TYPES.add("image/png");
    }

    /**
     * Checking file format whether supported or not
     *
     * @param context object from callee
     * @param filePath
     */
    public static Boolean checkImageFormat(Context context, final String filePath) {
        if(context == null || filePath == null)
        {
            Log.e(TAG, "checkImageFormat : invalid param");
            return false;
        }

        String ext = null;
        String mimeType = null;

        if(LOAD_IMAGE_MIME_TYPES == null)
        {
            Log.e(TAG, "checkImageFormat : Mime type is not set");
            return false;
        }

        // With no dot, lastIndexOf gives -1 and the whole path becomes the extension, which
        // usually has no MIME type and so returns false. Example: "/x/card.JPG" gives "JPG",
        // lowered to "jpg", mapped to "image/jpeg", which is in the set, so true.
        ext = filePath.substring(filePath.lastIndexOf('.')+1);

        if(ext == null) {
            Log.e(TAG, "checkImageFormat : ext is null");
            return false;
        }

        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());

        if(mimeType == null) {
            Log.e(TAG, "checkImageFormat : mimeType is null");
            return false;
        }

        Log.d(TAG, "checkImageFormat : " + mimeType);
        if (LOAD_IMAGE_MIME_TYPES.contains(mimeType.toLowerCase()))
        {
            Log.d(TAG, "checkImageFormat : OK");
            return true;
        }
        Log.e(TAG, "checkImageFormat : This format is not supported");
        return false;

    }

    /**
     * Copying file
     *
     * @param source
     * @param dest
     */
    public static void copyImage(File source, File dest) throws IOException {
        // Overwrites dest. The loop stops at the first read returning 0 or -1. Both files are
        // closed also when the copy fails.
        try (InputStream in = new FileInputStream(source);
                OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Return codes of checkNetworkConnectivity.
     */
    public static final int CONNECTIVITY_TYPE_NONE = 0;
    public static final int CONNECTIVITY_TYPE_MOBILE = 1;
    public static final int CONNECTIVITY_TYPE_WIFI = 2;
    /**
     * Verify connected network
     *
     * @param context object from callee
     * @return type of the first connected network found
     */
    public static int checkNetworkConnectivity(Context context) {
        // Only the first connected network in getAllNetworks order decides. Example: if that
        // network is neither Wi-Fi nor mobile, NONE is returned even when a later network is
        // Wi-Fi.
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networkArray = cManager.getAllNetworks();

        if (networkArray != null) {
            for (Network network : networkArray) {
                NetworkInfo networkInfo = cManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return CONNECTIVITY_TYPE_WIFI;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return CONNECTIVITY_TYPE_MOBILE;
                    } else {
                        return CONNECTIVITY_TYPE_NONE;
                    }
                }
            }
        }

        return CONNECTIVITY_TYPE_NONE;
    }

    /**
     * When the floating feature keeps the default "com.android.contacts", the CSC replacement is
     * used, or "com.samsung.contacts" if it is empty. Any other floating value also yields
     * "com.samsung.contacts". Unlike getContactPackage, this method never returns the default
     * package.
     */
    public static String getContactPackageForSnapBizCard() {
        String contactPackage = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME", OCRUtils.CONTACT_PACKAGE);

        if (OCRUtils.CONTACT_PACKAGE.equals(contactPackage)) {
            contactPackage = SemCscFeature.getInstance().getString("CscFeature_Contact_ReplacePackageAs");
            if ("".equals(contactPackage)) {
                contactPackage = "com.samsung.contacts";
            }
        } else {
            contactPackage = "com.samsung.contacts";
        }
        return contactPackage;
    }

    /**
     * Unlike the variant above, an empty CSC value falls back to "com.android.contacts", and a
     * non-default floating value is returned as is.
     */
    public static String getContactPackage() {
        String packageName = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME", OCRUtils.CONTACT_PACKAGE);
        if (OCRUtils.CONTACT_PACKAGE.equals(packageName)) {
            String contactPackage = SemCscFeature.getInstance().getString("CscFeature_Contact_ReplacePackageAs");
            return "".equals(contactPackage) ? OCRUtils.CONTACT_PACKAGE : contactPackage;
        }
        return packageName;
    }

    /**
     * Convert Phone Type Integer to String (ex. Mobile, Home, Work, etc...)
     *
     * @param context i/o object phonetype (integer)
     * @param i type of phone which will be converted to string and that's also based on the language people using
     * @return phoneType in String
     */
    public static String getStringFromPhoneType(Context context, int i) {
        // Only home, mobile, work and work fax have labels; any other type code returns "".
        String type = "";
        switch (i) {
            case CommonDataKinds.Phone.TYPE_HOME:
                type = context.getResources().getString(R.string.ocr_editor_type_home);
                break;

            case CommonDataKinds.Phone.TYPE_MOBILE:
                type = context.getResources().getString(R.string.ocr_editor_type_mobile);
                break;

            case CommonDataKinds.Phone.TYPE_WORK:
                type = context.getString(R.string.ocr_editor_type_work);
                break;

            case CommonDataKinds.Phone.TYPE_FAX_WORK:
                type = context.getString(R.string.ocr_editor_type_work_fax);
                break;
        }
        return type;
    }

    /**
     * Convert Email Type Integer to String (ex. Mobile, Home, Work, etc...)
     *
     * @param context i/o object emailtype (integer)
     * @param i type of emailtype (integer)
     * @return emailType in String
     */
    public static String getStringFromEmailType(Context context, int i) {
        // Only home, work and other have labels; any other type code returns "".
        String type = "";
        switch (i) {
            case CommonDataKinds.Email.TYPE_HOME:
                type = context.getResources().getString(R.string.ocr_editor_type_home);
                break;

            case CommonDataKinds.Email.TYPE_WORK:
                type = context.getString(R.string.ocr_editor_type_work);
                break;

            case CommonDataKinds.Email.TYPE_OTHER:
                type = context.getString(R.string.ocr_editor_type_other);
                break;
        }
        return type;
    }

    /**
     * Convert Address Type Integer to String (ex. Mobile, Home, Work, etc...)
     *
     * @param context i/o object addresstype (integer)
     * @param i type of addresstype (integer)
     * @return addressType in String
     */
    public static String getStringFromAddressType(Context context, int i) {
        // Only home, work and other have labels; any other type code returns "".
        String type = "";
        switch (i) {
            case CommonDataKinds.StructuredPostal.TYPE_HOME:
                type = context.getString(R.string.ocr_editor_type_home);
                break;

            case CommonDataKinds.StructuredPostal.TYPE_WORK:
                type = context.getString(R.string.ocr_editor_type_work);
                break;

            case CommonDataKinds.StructuredPostal.TYPE_OTHER:
                type = context.getString(R.string.ocr_editor_type_other);
                break;
        }

        return type;
    }

    /**
     * Sets the size in raw pixels from a dimension resource. A null argument or resId 0 leaves the
     * size unchanged, and a missing resource is logged and skipped.
     */
    public static void setTextSize(Context c, Button v, int resId) {
        if (c != null && v != null) {
            if (resId != 0) {
                try {
                    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimensionPixelSize(resId));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as setTextSize but for any TextView; the same null, zero and missing-resource cases
     * leave the size unchanged.
     */
    public static void setTextViewTextSize(Context c, TextView v, int resId) {
        if (c != null && v != null) {
            if (resId != 0) {
                try {
                    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimensionPixelSize(resId));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setButtonLargeFontSize(Context c, Button v, int resId) {
        // Resizes only when the global font_size setting is 5 or more; the -1 default for an unset
        // value never qualifies.
        if (getGlobalSettingFontSize(c) >= 5) {
            setTextSize(c, v, resId);
        }
    }

    public static void setTextViewLargeFontSize(Context c, TextView v, int resId) {
        // Same threshold as setButtonLargeFontSize, applied through setTextViewTextSize.
        if (getGlobalSettingFontSize(c) >= 5) {
            setTextViewTextSize(c, v, resId);
        }
    }

    /**
     *  Get fontsize settings by Accessibility
     *
     * @param context i/o object context
     * @return screen's fontsize as such tag as zoom to (ex. small, middle, large, etc...).
     */
    public static int getGlobalSettingFontSize(Context context) {
        // Reads the global "font_size" setting, which is not a standard Settings constant, and
        // falls back to -1 when it is absent.
        return Settings.Global.getInt(context.getContentResolver(), "font_size", -1);
    }

    /**
     * Get screen size
     *
     * @param display input object display
     * @return current screen size as Point type
     */
    public static Point getScreenSize(Display display) {
        Point size = new Point();

        // getRealSize reports the full display size without subtracting system decoration areas.
        display.getRealSize(size);

        return size;
    }

    /**
     * Returns the bounding box of both rectangles. Example: source (10,20,50,60) and target
     * (30,10,70,40) give (10,10,70,60).
     */
    public static Rect mergeRect(Rect source, Rect target) {
        int upX = target.left;
        int upY = target.top;
        int btX = target.right;
        int btY = target.bottom;

        if (source.left <= target.left) {
            upX = source.left;
        }
        if (source.top <= target.top) {
            upY = source.top;
        }
        if (source.right >= target.right) {
            btX = source.right;
        }
        if (source.bottom >= target.bottom) {
            btY = source.bottom;
        }

        return new Rect(upX, upY, btX, btY);
    }

    /**
     * Default order is target then source. Source goes first when its vertical centre lies above
     * target's top, or when it ends at or left of target's left edge. In those two cases an empty
     * or null source yields target alone. Example: source top 0 and height 20 gives centre 10,
     * which is above a target top of 30, so source goes first.
     */
    public static String mergeStringByRect(String source, String target, Rect rectSource, Rect rectTarget) {
        String result = target + " " + source;

        if ((rectSource.top < rectTarget.top) && ((rectSource.top + (rectSource.height() / 2)) < rectTarget.top)) {
            result = source + " " + target;
            if (source == null || (source != null && source.isEmpty())) {
                result = target;
            }
        }
        if (rectSource.right <= rectTarget.left) {
            result = source + " " + target;
            if (source == null || (source != null && source.isEmpty())) {
                result = target;
            }
        }

        return result;
    }

    /**
     * apply makes the value visible to readers at once and writes it to disk asynchronously.
     */
    public static void setPreferenceValue(Context c, String key, boolean value) {
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor prefEditor = prefer.edit();

        prefEditor.putBoolean(key, value);
        prefEditor.apply();
    }

    public static void setPreferenceValue(Context c, String key, String value) {
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor prefEditor = prefer.edit();

        prefEditor.putString(key, value);
        prefEditor.apply();
    }

    public static void setPreferenceValue(Context c, String key, int value) {
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor prefEditor = prefer.edit();

        prefEditor.putInt(key, value);
        prefEditor.apply();
    }

    /**
     * Returns 0 for a missing key, which ModelConfigTask reads as "no model extracted yet".
     */
    public static int getPreferenceIntValue(Context c, String key) {
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(c);
        return prefer.getInt(key, 0);
    }

    /**
     * A missing file is ignored. The media scan runs only after a successful delete, so the media
     * index can drop the path.
     */
    public static void deleteFile(Context context, File file) {
        if (file.exists()) {
            if (file.delete()) {
                String[] path = { file.getPath() };
                MediaScannerConnection.scanFile(context, path, null, null);

                Log.v(TAG, "[OCR]file delete Success " + file.getName() + ", URI : " + Uri.fromFile(file));
            } else {
                Log.e(TAG, "[OCR]file delete Fail " + file.getName() + ", URI : " + Uri.fromFile(file));
            }
        }
    }

     // If there's some remained temp files, they may be tried to remove with this function
     public static void deleteTempFiles(final Context context) {
         // Removes all three temp captures; deleteFile ignores any that are missing.
         final String phoneBucketNamePath = ImageSavingUtils.CAMERA_IMAGE_BUCKET_NAME_PHONE + "/";

         deleteFile(context, new File(phoneBucketNamePath + ImageSavingUtils.BCR_SINGLE_TEMP_FILENAME));
         deleteFile(context, new File(phoneBucketNamePath + ImageSavingUtils.BCR_DOUBLE_FRONT_FILENAME));
         deleteFile(context, new File(phoneBucketNamePath + ImageSavingUtils.BCR_DOUBLE_BACK_FILENAME));
     }

     // contactMode: 0 single card, 1 front of double card, 2 back of double card
     public static void deleteTempFileByCaptureMode(final Context context, int contactMode) {
         final String phoneBucketNamePath = ImageSavingUtils.CAMERA_IMAGE_BUCKET_NAME_PHONE + "/";

         // Any other mode value deletes nothing.
         if (contactMode == 0) {
             deleteFile(context, new File(phoneBucketNamePath + ImageSavingUtils.BCR_SINGLE_TEMP_FILENAME));
         } else if (contactMode == 1) {
             deleteFile(context, new File(phoneBucketNamePath + ImageSavingUtils.BCR_DOUBLE_FRONT_FILENAME));
         } else if (contactMode == 2) {
             deleteFile(context, new File(phoneBucketNamePath + ImageSavingUtils.BCR_DOUBLE_BACK_FILENAME));
         }
     }

     /**
      * Check SecureFolder
      */
     public static boolean isSecureFolderMode() {
         boolean isSecureFolder = false;
         // The secure-folder check is made against the user id of the current process.
         int personaId = UserHandle.myUserId();
         isSecureFolder = SemPersonaManager.isSecureFolderId( personaId );
         Log.i(TAG, "SecureFolderMode personID : " + personaId + " / isSecureFolderId : " + isSecureFolder);
         return isSecureFolder;
     }
}

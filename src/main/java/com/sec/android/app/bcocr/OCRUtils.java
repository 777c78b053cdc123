/*
 * Static helpers with no instance state; the only static collection is the set of accepted image
 * MIME types, filled once at class load. One group decides whether an image can be fed to
 * recognition: checkImageFormat filters by MIME type, and checkImageSize passes MediaStore width
 * and height to SecMOCR.isSupported. copyDatabase prepares the engine by copying the bundled ocrDB
 * assets to the data path and tracking a DB version in default shared preferences. The rest probe
 * installed packages, network state and country code, open store pages, register saved images with
 * the media provider, and turn corner coordinates or contact type codes into a Rect or a localized
 * label.
 */
package com.sec.android.app.bcocr;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dmc.ocr.SecMOCR;
import com.sec.android.app.CscFeature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * OCR utility class.
 */
public class OCRUtils {
    /**
     * The constant TAG.
     */
    protected static final String TAG = "OCRUtils";
    /**
     * The constant DOWN_SAMSUNGAPPS_BCOCR_PAGE.
     */
    public static final String DOWN_SAMSUNGAPPS_BCOCR_PAGE = "samsungapps://ProductDetail/com.sec.android.app.bcocr";
    /**
     * The constant SAMSUNGAPPS_PACKAGE.
     */
    public static final String SAMSUNGAPPS_PACKAGE = "com.sec.android.app.samsungapps";
    // connectivity type NONE.
    /**
     * The constant CONNECTIVITY_TYPE_NONE.
     */
    public static final int CONNECTIVITY_TYPE_NONE = 0;
    // connectivity type MOBILE.
    /**
     * The constant CONNECTIVITY_TYPE_MOBILE.
     */
    public static final int CONNECTIVITY_TYPE_MOBILE = 1;
    // connectivity type WIFI.
    /**
     * The constant CONNECTIVITY_TYPE_WIFI.
     */
    public static final int CONNECTIVITY_TYPE_WIFI = 2;
    // connectivity type End.

    // Mime type related
    private static final Set<String> LOAD_IMAGE_MIME_TYPES = new HashSet<String>();
    static {
        // indicates support for jpeg mime types
        LOAD_IMAGE_MIME_TYPES.add("image/jpg");
        // Both "image/jpg" and "image/jpeg" are kept because matching is an exact lowercased
        // string lookup, so either name reported for a JPEG passes.
        LOAD_IMAGE_MIME_TYPES.add("image/jpeg");
        //Support BMP format
        LOAD_IMAGE_MIME_TYPES.add("image/bmp");
        // The same applies to BMP: either of the two names a lookup may return for a BMP is
        // accepted.
        LOAD_IMAGE_MIME_TYPES.add("image/x-ms-bmp");
        //Support PNG format
        LOAD_IMAGE_MIME_TYPES.add("image/png");
    }

    private static final int MAX_DATA_NUMBER = 60;

    /**
     * Is Samsung apps exist.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isSamsungAppsExist(final Context context) {

        // Stays false when context is null, so a null context reads as not installed rather than
        // throwing.
        boolean isSamsungAppsInstalled = false;

        if (context != null) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, so the catch
                // below is the usual not-installed path; the null test after it only guards the
                // result.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        SAMSUNGAPPS_PACKAGE, 0);

                if (packageInfo != null) {
                    isSamsungAppsInstalled = true;
                } else {
                    isSamsungAppsInstalled = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "SamsungApps is not exist. (" + e + ")");
                isSamsungAppsInstalled = false;
            }
        }

        return isSamsungAppsInstalled;
    }

    /**
     * On launch bcocr download.
     *
     * @param context the context
     */
    public static void onLaunchBCOCRDownload(final Context context) {
        // The store deep link is tried only when the store package is installed; otherwise nothing
        // is launched and only an error is logged.
        if (isSamsungAppsExist(context)) {
            Uri detailPage = Uri.parse(DOWN_SAMSUNGAPPS_BCOCR_PAGE);
            Intent intent = new Intent(Intent.ACTION_VIEW, detailPage);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity context such as an
            // application context or a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "[OCR] Browser Activity not found");
                // Fallback: the same store URI is sent explicitly to the browser activity named
                // here; if that also fails the second exception is only logged, so this method
                // never throws ActivityNotFoundException.
                Intent intentBrowser = new Intent(Intent.ACTION_VIEW, detailPage);
                intentBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentBrowser.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                try {
                    context.startActivity(intentBrowser);
                } catch (ActivityNotFoundException ax) {
                    Log.e(TAG, "[OCR] Browser Activity not found");
                }
            }
        } else {
            Log.e(TAG, "[OCR] SamsungApps Activity not found");
        }
    }

    /**
     * Opens the store page of com.sec.android.app.bcocr.
     * 
     * @return always true.
     */
    public static boolean onDownloadPhotoReader(Context package_cotext) {
        // Unlike onLaunchBCOCRDownload this catches nothing and sets no FLAG_ACTIVITY_NEW_TASK, so
        // an unhandled market URI raises ActivityNotFoundException to the caller, and a
        // non-Activity context cannot start it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.sec.android.app.bcocr"));
        package_cotext.startActivity(intent);
        return true;
    }
    /**
     * Get the file name
     *
     * @param strFilePath file path
     * @return file name
     */
    public static String getFileNameFromFilePath(final String strFilePath) {
        // Takes the text between the last '/' and the last '.', e.g. "/sdcard/OCR/card_01.jpg"
        // gives "card_01"; the path must have a '.' after its last '/', or substring throws
        // StringIndexOutOfBoundsException.
        String strTempName = strFilePath.substring(
                strFilePath.lastIndexOf('/') + 1, strFilePath.lastIndexOf('.'));
        Log.i(TAG, "original file name is : " + strTempName);
        return strTempName;
    }

    /**
     * Asks the media scanner to index the file; the broadcast is asynchronous, so the MediaStore
     * row may not exist yet when this returns.
     */
    public static void addNewFileToDB(final Context context, final String strFilePath) {
        /* Scanning the stored file. */
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(strFilePath))));
    }

    /**
     * Inserts the image row directly instead of scanning; the row gets only orientation, path and
     * the two dates, so WIDTH and HEIGHT, which checkImageSize reads, are not filled in by this
     * call.
     */
    public static void addNewFileToDB(final Context context, final String filePath,
            final ContentResolver cr, final int orientation, final long dateTaken) {

        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, Integer.valueOf(orientation));
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(dateTaken));
        // DATE_TAKEN is in milliseconds but DATE_MODIFIED is stored in seconds, hence the
        // division: a dateTaken of 5500 gives 5, since integer division drops the remainder.
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken / 1000);
        try {
            // A full database raises SQLiteFullException, which is logged and swallowed; the
            // NEW_PICTURE broadcast is then skipped.
            Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // With a null context the row is still inserted but no broadcast is sent; the
            // broadcast carries whatever URI insert returned, which a provider may give as null.
            if (context != null) {
                context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
            }
        } catch (SQLiteFullException sqle) {
            Log.e(TAG, "Not enough space in database");
        }

    }

    /**
     * Is package exist.
     *
     * @param context the context
     * @param pkgName the pkg name
     * @return the boolean
     */
    public static boolean isPackageExist(final Context context, final String pkgName) {
        // Returns false for a null context without querying the package manager.
        boolean isPkgExist = false;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            // Scans every installed package, with GET_UNINSTALLED_PACKAGES also listing those
            // removed but with data kept, and compares names ignoring case, stopping at the first
            // match; cost grows with the package count, unlike the single lookup in
            // isSamsungAppsExist.
            List<PackageInfo> pkgInfoList = pm
                    .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            PackageInfo pTemp;

            int nNumofPkg = pkgInfoList.size();
            for (int i = 0; i < nNumofPkg; i++) {
                pTemp = pkgInfoList.get(i);
                if (pkgName.equalsIgnoreCase(pTemp.packageName)) {
                    isPkgExist = true;
                    break;
                }
            }
        }

        return isPkgExist;
    }

    /**
     * Get csc country.
     *
     * @return the string
     */
    public static String getCSCCountry() {
        // Reads the country system property, defaulting to "unknown" when unset; that default
        // falls through to "global".
        String csc = SystemProperties.get("ro.csc.country_code", "unknown");

        // Folds the value into five buckets, case-insensitively: "hong kong" and "taiwan" map to
        // "china", "jp" to "japan", "canada" to "usa", and any other value, such as "germany", to
        // "global".
        if (csc.equalsIgnoreCase("korea")) {
            return "korea";
        } else if (csc.equalsIgnoreCase("china") ||
                csc.equalsIgnoreCase("hong kong") ||
                csc.equalsIgnoreCase("taiwan")) {
            return "china";
        } else if (csc.equalsIgnoreCase("jp") ||
                csc.equalsIgnoreCase("japan")) {
            return "japan";
        } else if (csc.equalsIgnoreCase("usa")) {
            return "usa";
        } else if (csc.equalsIgnoreCase("canada")) {
            return "usa";
        } else {
            return "global";
        }
    }

    /**
     * Check image size.
     *
     * @param context the context
     * @param filePath the filepath
     * @return the Boolean
     */
    public static Boolean checkImageSize(final Context context, final String filePath) {
        int nImageWidth = 0;
        int nImageHeight = 0;
        int nColumnIndexWidth = -1;
        int nColumnIndexHeight = -1;
        Boolean bResult = true;

        // Looks up the MediaStore row whose DATA column equals filePath exactly; a file not
        // indexed yet yields no row, leaving width and height at 0.
        ContentResolver cr = context.getContentResolver();

        if (cr != null) {
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.ImageColumns.DATA + "=?", new String[] { filePath }, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // width
                    nColumnIndexWidth = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                    nImageWidth = cursor.getInt(nColumnIndexWidth);
                    // height
                    nColumnIndexHeight = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                    nImageHeight = cursor.getInt(nColumnIndexHeight);
                    Log.i(TAG, "width and height : " + nImageWidth + " , " + nImageHeight);
                }
                cursor.close();
            }
        }
        Log.i(TAG, "check imagesize : " + nImageWidth + " x " + nImageHeight);

        // The support decision is left entirely to SecMOCR.isSupported; with no matching row it is
        // asked about 0 x 0.
        if (!SecMOCR.isSupported(nImageWidth, nImageHeight)) {
            bResult = false;
        }
        return bResult;
    }

    /**
     * Check image size.
     *
     * @param context the context.
     * @param url the url.
     * @return the Boolean
     */
    public static Boolean checkImageSize(final Context context, final Uri url) {
        int nImageWidth = 0;
        int nImageHeight = 0;
        int nColumnIndexWidth = -1;
        int nColumnIndexHeight = -1;
        Boolean bResult = true;

        ContentResolver cr = context.getContentResolver();

        if (cr != null) {

            // Queries the Uri itself with no projection or selection, and only the first row
            // returned is read.
            Cursor cursor = cr.query(url, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    nColumnIndexWidth
                            = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                    nColumnIndexHeight = cursor.
                            getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                    // A cursor that lacks WIDTH or HEIGHT, where getColumnIndex gives -1, leaves
                    // that dimension at 0 instead of failing in getInt.
                    if (nColumnIndexWidth != -1) {
                        nImageWidth = cursor.getInt(nColumnIndexWidth);
                    }
                    if (nColumnIndexHeight != -1) {
                        nImageHeight = cursor.getInt(nColumnIndexHeight);
                    }
                    Log.i(TAG, "width and height : " + nImageWidth + " , " + nImageHeight);
                }
                cursor.close();
            }
        }
        Log.i(TAG, "check imagesize : " + nImageWidth + " x " + nImageHeight);

        // As in the path overload, a missing row or column reaches SecMOCR.isSupported as a 0
        // dimension.
        if (!SecMOCR.isSupported(nImageWidth, nImageHeight)) {
            bResult = false;
        }
        return bResult;
    }

    // check imageformat.
    /**
     * Check image format.
     *
     * @param context the context.
     * @param filePath the filepath.
     * @return the Boolean
     */
    public static Boolean checkImageFormat(final Context context, final String filePath) {

        Boolean bResult = false;

        // A null context or path returns false before any lookup.
        if (context == null || filePath == null) {
            Log.e(TAG, "checkImageFormat : invalid param");
            return bResult;
        }

        if (LOAD_IMAGE_MIME_TYPES == null) {
            Log.e(TAG, "checkImageFormat : Mime type is not set");
            return bResult;
        }

        // The extension is whatever follows the last '.': "scan.PNG" gives "PNG", lowercased to
        // "png" for MimeTypeMap. With no '.', extIndex is -1 and the whole path becomes the
        // extension string that is looked up.
        int extIndex = filePath.lastIndexOf('.');
        String ext = filePath.substring(extIndex + 1);
        if (ext == null) {
            Log.e(TAG, "checkImageFormat : ext is null");
            return bResult;
        }

        // MimeTypeMap returns null for an unknown extension, which ends in false.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        if (mimeType == null) {
            Log.e(TAG, "checkImageFormat : mimeType is null");
            return bResult;
        }

        Log.d(TAG, "checkImageFormat : " + mimeType);

        // The resolved type is lowercased before the set lookup so case in the reported type does
        // not matter; e.g. "jpeg" resolves to "image/jpeg", which is in the set.
        if (LOAD_IMAGE_MIME_TYPES.contains(mimeType.toLowerCase())) {
            bResult = true;
            Log.d(TAG, "checkImageFormat : OK");
        } else {
            Log.e(TAG, "checkImageFormat : This format is not supported");
        }

        return bResult;
    }

    /**
     * To check image format.
     *
     * @param context the context.
     * @param uri the uri.
     * @return the Boolean.
     */
    public static Boolean checkImageFormat(final Context context, final Uri uri) {

        Boolean bResult = false;

        if (context == null || uri == null) {
            Log.e(TAG, "checkImageFormat : invalid param");
            return bResult;
        }

        if (LOAD_IMAGE_MIME_TYPES == null) {
            Log.e(TAG, "checkImageFormat : Mime type is not set");
            return bResult;
        }

        String mimeType = null;

        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (ext == null) {
                Log.e(TAG, "checkImageFormat : ext is null");
                return bResult;
            }

            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        } else {
            mimeType = context.getContentResolver().getType(uri);
        }

        if (mimeType == null) {
            Log.e(TAG, "checkImageFormat : mimeType is null");
            return bResult;
        }

        Log.d(TAG, "checkImageFormat : " + mimeType);

        // Same lowercase set lookup as the path overload, so both overloads accept the same five
        // type names.
        if (LOAD_IMAGE_MIME_TYPES.contains(mimeType.toLowerCase())) {
            bResult = true;
            Log.d(TAG, "checkImageFormat : OK");
        } else {
            Log.e(TAG, "checkImageFormat : This format is not supported");
        }

        return bResult;
    }

    /**
     * Copies the OCR database files from assets/ocrDB to the data path when they are
     * missing or when the DB version has changed.
     *
     * @param context the context
     * @return TRUE if everything is copied.
     */
    public static boolean copyDatabase(final Context context) {
        // Works in four steps: list the assets under ocrDB, test whether each target file exists,
        // compare the stored version with the ocr_db_version resource, then copy all files when
        // any is missing or the version differs.
        AssetManager assets = context.getResources().getAssets();
        int num = 0;
        String[] dbList = null;
        int nDbVersion = context.getResources().getInteger(R.integer.ocr_db_version);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int nVersion;
        boolean bDbExist = false;
        boolean bIsChangedDB = false;
        // check if the db exists.

        try {
            // Failing to list the assets aborts with false before anything is written.
            dbList = assets.list("ocrDB");
            num = dbList.length;
            Log.i(TAG, "[ASSETS] number of DB: " + num);
        } catch (IOException e) {
            e.printStackTrace();
            Log.w(TAG, "[ASSETS] Error: Can't get assets' db list!");
            return false;
        }

        String[] dbPathList = new String[num];
        for (int i = 0; i < num; ++i) {
            // Each target path is the chosen root (preload or download, by Feature.PRELOAD_DB)
            // plus ocr_data_path plus the asset name, joined with no separator added, so the
            // resource strings must supply any '/'.
            dbPathList[i] = context.getResources().getString(
                    Feature.PRELOAD_DB ? R.string.db_preload_root : R.string.db_download_root)
                    + context.getResources().getString(R.string.ocr_data_path) + dbList[i];

            File dbPath = new File(dbPathList[i]);

            // Stops at the first missing file; bDbExist ends true only when every listed file
            // exists, and stays false when the asset list is empty.
            if (!dbPath.exists()) {
                Log.i(TAG, "[ASSETS] '" + dbPathList[i] + "' doesn't exist!");
                bDbExist = false;
                break;
            } else {
                bDbExist = true;
            }
        }

        if (bDbExist) {
            // Check Version.
            nVersion = prefs.getInt("ocr_engine_db_version", 0);
            if (nDbVersion != nVersion) {
                bIsChangedDB = true;
                Log.i(TAG, "[ASSETS]OCR DB version is changed");
            }
        }

        // Any missing file, or a version change, recopies every asset, not only the missing ones.
        // With an empty asset list this branch still runs, copies nothing and returns true.
        if (!bDbExist || bIsChangedDB) {
            InputStream is = null;
            FileOutputStream fos = null;
            boolean bIsDataCopied = true;
            // Copy the data file(s).
            try {

                String strpath = new String(context.getResources().getString(
                        Feature.PRELOAD_DB ? R.string.db_preload_root : R.string.db_download_root)
                        + context.getResources().getString(R.string.ocr_data_path));
                File pathfile = new File(strpath);
                // mkdirs returns false when the directory already exists, so its result is only
                // logged, not treated as a failure.
                boolean bIsMkdir = pathfile.mkdirs();
                Log.i(TAG, "[ASSETS] strpath: " + strpath);
                Log.i(TAG, "[ASSETS] mkdir: " + bIsMkdir);

                for (int i = 0; i < num; ++i) {
                    is = assets.open("ocrDB/" + dbList[i]);
                    // Each asset is read to its end into one buffer. It is then written over the
                    // target, because FileOutputStream truncates an existing file.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                    byte[] data = bos.toByteArray();
                    long length = data.length;
                    // Closing here lets the next iteration reuse is; the finally block then only
                    // has to close a stream left open by an exception.
                    is.close();

                    File file = new File(strpath + dbList[i]);
                    // createNewFile does nothing when the file exists, and FileOutputStream would
                    // create a missing file anyway.
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    fos.write(data);
                    fos.close();
                    Log.i(TAG, "[ASSETS] '" + dbList[i] + "' has been copied!, " + length
                            + " bytes");
                }

                Log.i(TAG, "[ASSETS] OCR DB Data have been copied!");
                // Only a version change records the new version; a copy caused by missing files
                // leaves the stored key as it was, so a later call where all files exist compares
                // against that older value. commit writes synchronously.
                if (bIsChangedDB) {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putInt("ocr_engine_db_version", nDbVersion);
                    ed.commit();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException partway leaves earlier files copied and later ones untouched, and
                // the version is not recorded.
                bIsDataCopied = false;
                Log.w(TAG, "[ASSETS] Error: Can't copy the data file(s)!");
            } finally {
                // Either stream may already have been closed in the loop; exceptions from these
                // closes are ignored so they cannot replace the result.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {}
            }
            return bIsDataCopied;
        } else {
            Log.i(TAG, "[ASSETS] OCR DB Data Exist!");
        }

        // Reached only when every file exists and the stored version matches the resource.
        return true;
    }

    /**
     * Returns one of the CONNECTIVITY_TYPE constants, preferring Wi-Fi: with both networks
     * connected the result is CONNECTIVITY_TYPE_WIFI (2).
     */
    public static int checkNetworkConnectivity(Context context) {

        int connectivityType = CONNECTIVITY_TYPE_NONE;

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null for a network type the device does not support, hence the
        // null checks below.
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiInfo != null && wifiInfo.isConnected()) {
            connectivityType = CONNECTIVITY_TYPE_WIFI;
        } else if (mobileInfo != null && mobileInfo.isConnected()) {
            connectivityType = CONNECTIVITY_TYPE_MOBILE;
        }

        return connectivityType;
    }

    /**
     * To get the package name of the contacts app to launch, as set by CSC.
     *
     * @return the package of the contacts app.
     */
    public static String getContactLaunchingClass() {
        String result;
        // The CSC feature value, when present and non-empty, replaces the default contacts package
        // name; null and "" both fall back to the default.
        String contactPackage = CscFeature.getInstance().getString(
                "CscFeature_Contact_ReplacePackageAs");
        Log.i(TAG, " contactPackage :" + contactPackage);
        if (contactPackage != null && !contactPackage.isEmpty()) {
            result = contactPackage;
        }
        else {
            result = "com.samsung.contacts";
        }
        return result;
    }

    /**
     * Expects at least eight ints as four (x, y) corners in the order top-left, top-right,
     * bottom-right, bottom-left, and returns the axis-aligned box around them; a null array gives
     * an empty Rect at the origin.
     */
    public static Rect findMaxRect(final int[] rectList) {

        Rect rectMax;
        int left, top, right, bottom;

        if (rectList == null) {
            rectMax = new Rect(0, 0, 0, 0);
        } else {

            // Each edge takes the outer value of the two corners on that side: for {10,20, 110,18,
            // 112,60, 8,62}, left = min(10,8) = 8, top = min(20,18) = 18, right = max(110,112) =
            // 112, bottom = max(60,62) = 62.
            left = (rectList[0] <= rectList[6]) ? rectList[0] : rectList[6];
            top = (rectList[1] <= rectList[3]) ? rectList[1] : rectList[3];
            right = (rectList[2] <= rectList[4]) ? rectList[4] : rectList[2];
            bottom = (rectList[5] <= rectList[7]) ? rectList[7] : rectList[5];

            rectMax = new Rect(left, top, right, bottom);
        }

        return rectMax;

    }

    /**
     * Maps a ContactsContract phone type to a localized label; home, mobile, work and work fax are
     * covered, and any other type returns the empty string.
     */
    public static String getStringFromPhoneType(Context mContext,int type) {

        String phoneType = "";

        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                // Resources.getString and Context.getString give the same text here, so the two
                // call forms are interchangeable.
                phoneType = mContext.getResources().getString(R.string.ocr_editor_type_home);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                phoneType = mContext.getResources().getString(R.string.ocr_editor_type_mobile);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                phoneType = mContext.getString(R.string.ocr_editor_type_work);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                phoneType = mContext.getString(R.string.ocr_editor_type_work_fax);
                break;
            default:
                break;
        }

        return phoneType;
    }

    /**
     * Email types home, work and other get labels; any other code, custom included, yields "".
     */
    public static String getStringFromEmailType(Context mContext,int type) {

        String emailType = "";

        switch (type) {
            case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                emailType = mContext.getResources().getString(R.string.ocr_editor_type_home);
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                emailType = mContext.getString(R.string.ocr_editor_type_work);
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                emailType = mContext.getString(R.string.ocr_editor_type_other);
                break;
            default:
                break;
        }

        return emailType;
    }

    /**
     * Postal types home, work and other get labels; any other code yields "".
     */
    public static String getStringFromAddressType(Context mContext,int type) {

        String addrType = "";

        switch (type) {
            case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME:
                addrType = mContext.getString(R.string.ocr_editor_type_home);
                break;
            case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK:
                addrType = mContext.getString(R.string.ocr_editor_type_work);
                break;
            case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER:
                addrType = mContext.getString(R.string.ocr_editor_type_other);
                break;
            default:
                break;
        }

        return addrType;
    }

    /**
     * Every web address type, matched or not, returns the work label, so the result does not
     * depend on type.
     */
    public static String getStringFromWebAddressType(Context mContext,int type) {

        String webAddrType = "";

        switch (type) {
            case ContactsContract.CommonDataKinds.Website.TYPE_WORK:
                webAddrType = mContext.getString(R.string.ocr_editor_type_work);
                break;
            default:
                webAddrType = mContext.getString(R.string.ocr_editor_type_work);
                break;
        }

        return webAddrType;
    }
}

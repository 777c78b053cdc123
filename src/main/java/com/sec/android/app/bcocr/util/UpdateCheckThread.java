/*
 * Runs on its own thread to ask a remote update service whether a newer build of the running
 * package exists, then reports the outcome to a Handler. run() gathers the model name, network
 * codes, version code, sales code and a test flag, and appends them as query parameters to the
 * check URL. It hands that URL to checkUpdate(), which streams the XML reply and reduces it to one
 * of the APPS_STATUS_ constants. A non-null Handler first receives
 * APPS_STATUS_CMD_CONNECTING_SERVER and then that result, each as the what value of an empty
 * message. cancel() clears the volatile running flag, which the parse loop checks between events.
 */
package com.sec.android.app.bcocr.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SemSystemProperties;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateCheckThread extends Thread {
    private static final String TAG = "UpdateCheckThread";

    protected Context mContext;
    protected String mPackageName;
    protected int mVersionCode;

    private Handler mHandler;

    /**
     * Volatile so the worker sees a cancel() made on another thread; run() sets it back to true
     * when it starts.
     */
    private volatile boolean running = true;

    private static final String CSC_PATH = "/system/csc/sales_code.dat";
    /**
     * When this file exists, test mode is on: run() then sends a different fixed MCC, and getPD()
     * reports 1.
     */
    private static final String PD_TEST_PATH = ImageSavingUtils.BCR_DB_BASE_FOLDER + "go_to_andromeda.test";

    /**
     * Sent as Message.what to the Handler; 0, 1 and 2 match the server's resultCode text "0", "1"
     * and "2" as checkUpdate() maps them.
     */
    public static final int APPS_STATUS_ERROR_NOTFOUND_APP = 0;
    public static final int APPS_STATUS_UPDATE_NOTNEED = 1;
    public static final int APPS_STATUS_UPDATE_AVAILABLE = 2;
    public static final int APPS_STATUS_ERROR = 3;
    public static final int APPS_STATUS_ERROR_NETWORK = 4;
    public static final int APPS_STATUS_CMD_CONNECTING_SERVER = 10;

    protected static final String SERVER_URL_CHECK = "https://vas.samsungapps.com/stub/stubUpdateCheck.as";
    protected static final String SERVER_URL_DOWNLOAD = "https://vas.samsungapps.com/stub/stubDownload.as";
    /** Preference that replaces SERVER_URL_CHECK, e.g. to ask a stand-in server. */
    public static final String KEY_SERVER_URL_CHECK = "update_server_url";

    /**
     * The handler may be null, in which case the check still runs but no messages are sent. The
     * package name is read once here and is used both in the query and to match the reply's appId.
     */
    public UpdateCheckThread(Context context, Handler handler)
    {
        mContext = context;
        mPackageName = mContext.getPackageName();
        mHandler = handler;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only stops the XML loop at its next event and does not interrupt a blocking network read; a
     * check stopped this way returns whatever result it had reached, APPS_STATUS_ERROR if none.
     */
    public void cancel() {
        running = false;
    }

    @Override
    public void run() {
        String szModel = Build.MODEL;
        String szConfigLauncherUpgrade = "SAMSUNG-";
        running = true;
        // The first match of the prefix is removed before the model is sent as deviceId.
        if (szModel.contains(szConfigLauncherUpgrade)) {
            // remove "SAMSUNG-" from the model name
            szModel = szModel.replaceFirst(szConfigLauncherUpgrade, "");
        }
        String szMCC = "";
        String szMNC = "";

        boolean testMode = false;
        File file = new File(PD_TEST_PATH);
        if (file != null) {
            testMode = file.exists();
        }

        // MCC and MNC depend on connectivity: on mobile data both are fixed constants, with test
        // mode choosing the MCC and the MNC always "00". With no connectivity the SIM values are
        // read, and test mode replaces only the MCC. For any other connectivity type both stay
        // empty strings in the query.
        if (OCRUtils.checkNetworkConnectivity(mContext) == OCRUtils.CONNECTIVITY_TYPE_MOBILE) {
            if (testMode) {
                szMCC = "000";
            } else {
                szMCC = "505";
            }
            szMNC = "00";
        } else if (OCRUtils.checkNetworkConnectivity(mContext) == OCRUtils.CONNECTIVITY_TYPE_NONE) {
            if (testMode) {
                szMCC = "000";
            } else {
                szMCC = getMCC();
            }
            szMNC = getMNC();
        }

        if (mHandler != null) {
            mHandler.sendEmptyMessage(APPS_STATUS_CMD_CONNECTING_SERVER);
        }

        // Stays 0 in the query if the package lookup below throws.
        mVersionCode = 0;

        try {
            mVersionCode = mContext.getPackageManager()
                    .getPackageInfo(mPackageName,
                            PackageManager.GET_META_DATA).versionCode;

        } catch (Exception e) {
            Log.e(TAG, "get VersionCode : " + e);
        }

        // The preference, when set, replaces only the base URL; the query string is still appended
        // after it, starting with '?'.
        String server_url = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(KEY_SERVER_URL_CHECK, SERVER_URL_CHECK);
        // Values are concatenated without URL encoding, giving
        // ?appId=<package>&versionCode=<n>&deviceId=<model>&mcc=..&mnc=..&csc=..&sdkVer=<n>&pd=0
        // or 1.
        server_url = server_url + "?appId=" + mPackageName;
        server_url = server_url + "&versionCode=" + mVersionCode;
        server_url = server_url + "&deviceId=" + szModel;
        server_url = server_url + "&mcc=" + szMCC;
        server_url = server_url + "&mnc=" + szMNC;
        server_url = server_url + "&csc=" + getCSC();
        server_url = server_url + "&sdkVer=" + Build.VERSION.SDK_INT;
        server_url = server_url + "&pd=" + getPD();

        Log.i(TAG, "checkUpdate++");
        // Blocks this thread for the whole network round trip and parse.
        int result = checkUpdate(server_url);
        Log.i(TAG, "checkUpdate-- : " + result);

        if (mHandler != null) {
            mHandler.sendEmptyMessage(result);
        }
    }

    private int checkUpdate(String url) {
        // Stays APPS_STATUS_ERROR unless a resultCode with a matching appId reads "0", "1" or "2";
        // every caught exception below returns the value as last set.
        int resultValue = APPS_STATUS_ERROR;
        InputStream in = null;
        try
        {
            XmlPullParserFactory xmlParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlParserFactory.newPullParser();

            URL Url = new URL(url);
            in = Url.openStream();
            // A null encoding lets the parser work out the encoding from the stream or the XML
            // declaration.
            parser.setInput(in, null);

            int parserEvent = parser.getEventType();
            String id = "";
            String result = "";

            // Thread.interrupted() also clears the interrupt flag; an interrupt seen here or after
            // the loop ends in the InterruptedException handler with the current resultValue.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }

            // Each element's text is taken right after its start tag, and the pair is judged at
            // the resultCode end tag, so appId must come before resultCode. Example:
            // <appId>pkg</appId><resultCode>2</resultCode>, with pkg equal to the running package,
            // yields APPS_STATUS_UPDATE_AVAILABLE.
            while (parserEvent != XmlPullParser.END_DOCUMENT && running) {
                int type;
                switch (parserEvent) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if (tag.equals("appId")) {
                        // If the element is empty, next() lands on its end tag, and the loop's own
                        // next() then skips past it, so an empty resultCode is never judged.
                        type = parser.next();
                        if (type == XmlPullParser.TEXT) {
                            id = parser.getText();
                        }
                    }
                    if (tag.equals("resultCode")) {
                        type = parser.next();
                        if (type == XmlPullParser.TEXT) {
                            result = parser.getText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("resultCode")) {
                        if (!id.equals(mPackageName)) {
                            Log.e(TAG, "Unknown packageName : " + result);
                        } else {
                            if(result.equals("2")) {
                                resultValue = APPS_STATUS_UPDATE_AVAILABLE;
                            } else if (result.equals("0")) {
                                resultValue = APPS_STATUS_ERROR_NOTFOUND_APP;
                            } else if (result.equals("1")) {
                                resultValue = APPS_STATUS_UPDATE_NOTNEED;
                            } else {
                                Log.e(TAG, "Unknown result code : " + result);
                            }
                        }
                        // Cleared so each appId/resultCode pair is judged on its own; with several
                        // pairs, the last matching pair with a known code decides.
                        id = "";
                        result = "";
                    }
                    break;
                }
                parserEvent = parser.next();
            }

            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
        }
        catch(XmlPullParserException e)
        {
            Log.e(TAG, "xml parsing error");
            e.printStackTrace();
        }
        catch(SocketException e)
        {
            e.printStackTrace();
            Log.e(TAG, "network is unavailable");
        }
        catch(UnknownHostException e)
        {
            e.printStackTrace();
            Log.e(TAG, "server is not response");
        }
        catch(IOException e)
        {
            e.printStackTrace();
            Log.e(TAG, "network error");
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
            Log.e(TAG, "checkUpdate is interrupted");
        }
        finally
        {
            // The connection's stream is closed after every check; close errors are ignored.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {}
        }
        return resultValue;
    }

    /**
     * Takes the first three characters of the SIM operator string. Returns an empty string when
     * the service is missing or the string is shorter than three. Example: "12345" gives "123".
     */
    protected String getMCC() {
        String mcc = "";
        TelephonyManager telephonyManager = (TelephonyManager)
                mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null) {
            String networkOperator = telephonyManager.getSimOperator();
            if (networkOperator != null && networkOperator.length() >= 3) {
                mcc = networkOperator.substring(0, 3);
            }
        }
        return mcc;
    }

    /**
     * Returns everything after the first three characters of the SIM operator string, falling back
     * to "00" when there is nothing past them. Example: "12345" gives "45" and "123" gives "00".
     */
    protected String getMNC() {
        String mnc = "00";
        TelephonyManager telephonyManager = (TelephonyManager)
                mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null) {
            String networkOperator = telephonyManager.getSimOperator();
            if (networkOperator != null && networkOperator.length() > 3) {
                mnc = networkOperator.substring(3);
            }
        }
        return mnc;
    }

    /**
     * A null or empty sales code is sent as NONE, so the csc parameter is never blank.
     */
    protected String getCSC() {
        String csc = SemSystemProperties.getSalesCode();
        if (csc == null || csc.isEmpty()) {
            csc = "NONE";
        }
        return csc;
    }

    /**
     * Reports "1" when the test marker file exists and "0" otherwise, including when the existence
     * check throws.
     */
    protected String getPD() {
        String rtn_str = "0";
        File file = new File(PD_TEST_PATH);

        try {
            if(file.exists()) {
                rtn_str = "1";
            } else {
                rtn_str = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtn_str;
    }

}

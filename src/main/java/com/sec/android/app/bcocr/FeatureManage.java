/*
 * Sets up run-time feature flags once per process and answers region questions from system
 * properties. initFeature runs the project setup and logs this package's version code only on the
 * first call, guarded by bFeatureInitialized. loadCscSettings copies one CSC value into Feature,
 * and getCountryCode feeds isChinaFeature.
 */
package com.sec.android.app.bcocr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.feature.SemCscFeature;

public class FeatureManage {
	protected static final String TAG = "FeatureManager" ;
	/**
	 * Public and static, so resetting it to false lets initFeature run again.
	 */
	public static boolean bFeatureInitialized = false;
	
	public static void initFeature(Context context) {
		if (!bFeatureInitialized) {
			setProjectFeature();
			
			bFeatureInitialized = true;

			Log.i(TAG, "SnapBizCard VersionCode :" +
					getContactAPKVersionCode(context, "com.sec.android.app.bcocr"));
		}
	}
	
	public static boolean isChinaFeature() {
		String countryCode = getCountryCode();
		
		// Matches only these three exact spellings; a mixed case such as "ChiNa" returns false.
		return "China".equals(countryCode)
				||"china".equals(countryCode)
				||"CHINA".equals(countryCode);
	}
	
	public static String getCountryCode() {
        // Starts empty, so the CSC country code from system properties is always the value
        // returned.
        String omcCountryCode  = "";
        String  cscCountryCode = SemSystemProperties.getCountryCode();

        if(omcCountryCode == null || "".equals(omcCountryCode))
        	omcCountryCode = cscCountryCode;
        return omcCountryCode;
	}

	public static void loadCscSettings() {
		Feature.DOCOMO_ACCOUNT_DEFAULT = SemCscFeature.getInstance().getBoolean("CscFeature_Contact_EnableDocomoAccountAsDefault");
	}

	private static void setProjectFeature() {
		Log.v(TAG, "setProjectFeature product_name : ");
	}

	/**
	 * Switches the default picture size to 3264x1836, also 16:9, and turns on the saving option
	 * and test mode.
	 */
	private static void setTestFeature() {
		Feature.BACK_CAMERA_PICTURE_DEFAULT_RESOLUTION = "3264x1836";
		Feature.OCR_USE_SAVING_OPTION = true;
		Feature.BCR_TESTMODE = true;
	}

	/**
	 * Returns 0 when the package is not installed, after printing the stack trace.
	 */
	private static int getContactAPKVersionCode(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		int versionCode = 0;
		PackageInfo pi = null;

		try {
			pi = pm.getPackageInfo(packageName, 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}

/*
 * Stand-in for the vendor's older carrier (CSC) feature table: no carrier customisation is present.
 */
package com.sec.android.app;

public class CscFeature {
    private static final CscFeature sInstance = new CscFeature();

    public static CscFeature getInstance() {
        return sInstance;
    }

    public String getString(String tag) {
        return "";
    }
}

/*
 * Stand-in for the vendor's device feature table: this device declares no vendor features,
 * so every flag is off and every string is the caller's default.
 */
package com.samsung.android.feature;

public class SemFloatingFeature {
    private static final SemFloatingFeature sInstance = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String tag) {
        return false;
    }

    public String getString(String tag, String defaultValue) {
        return defaultValue;
    }
}

/*
 * Stand-in for the vendor's CPU frequency boost manager (a device service that can't be had here).
 * It holds no frequency tables, so callers find none and set no value; acquire and release do nothing.
 */
package com.samsung.android.os;

import android.content.Context;

public class SemDvfsManager {
    public static SemDvfsManager createInstance(Context context, String type, int id) {
        return new SemDvfsManager();
    }

    public int[] getSupportedFrequency() {
        return null;
    }

    public int[] getSupportedFrequencyForSsrm() {
        return null;
    }

    public void setDvfsValue(int value) {
    }

    public void acquire(int timeout) {
    }

    public void release() {
    }
}

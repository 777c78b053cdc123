/*
 * Holds one mutable static build switch, PRELOAD_DB, which starts as false.
 */
package com.sec.android.app.bcocr;

public class CommonBuildFeature {
    public static boolean PRELOAD_DB = false;
}

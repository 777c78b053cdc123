/*
 * Stand-in for the vendor's system properties: country and sales code are read from the
 * platform's system properties, empty when the device sets none.
 */
package android.os;

public class SemSystemProperties {
    public static String getCountryCode() {
        return SystemProperties.get("ro.csc.country_code", "");
    }

    public static String getSalesCode() {
        return SystemProperties.get("ro.csc.sales_code", "");
    }
}

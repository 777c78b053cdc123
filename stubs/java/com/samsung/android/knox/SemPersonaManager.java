/*
 * Stand-in for the vendor's work-profile manager: this device has no secure folder, so no
 * user id is one.
 */
package com.samsung.android.knox;

public class SemPersonaManager {
    public static boolean isSecureFolderId(int userId) {
        return false;
    }
}

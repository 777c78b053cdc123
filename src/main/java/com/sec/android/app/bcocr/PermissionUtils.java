/*
 * Checks and requests the runtime permissions the app needs, and helps show them to the user.
 * startPermissionActivity uses hasPermissions over the fixed list from getRequiredPermissions. If
 * any permission is missing, it hands control to a separate request activity and finishes the
 * caller. getNeedToShowPermissionGroup cuts a list of permissions down to one per permission
 * group, and startAppInfo opens the system app-details screen.
 */
package com.sec.android.app.bcocr;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

public class PermissionUtils {
    public final static String PREVIOUS_ACTIVITY_INTENT = "previous_intent";
    public final static String PREVIOUS_ACTIVITY_WINDOW_FLAG = "previous_window_flag";

    public final static String TAG = "PermissionUtils";
    private static final String REQUEST_PERMISSION_ACTIVITY = "com.sec.android.app.bcocr.RequestPermissionsActivity";
    /**
     * Fixed list of runtime permissions the app needs, and the default input to hasPermissions
     * through getRequiredPermissions.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{ Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CONTACTS };
    private static final String PACKAGE_URI_PREFIX = "package:";

    public static boolean startPermissionActivity(Activity activity) {
        Log.d(TAG, "[OCR] startPermissionActivity");
        // checkSelfPermission, used by hasPermissions, exists only from API 23, so older releases
        // return false here before it can be reached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d(TAG, "startPermissionActivity fail : " + Build.VERSION.SDK_INT);
            return false;
        }

        // Returns true only when the request activity was launched and the caller finished.
        // Returns false when every permission is already granted.
        if (!hasPermissions(activity, getRequiredPermissions())) {
            Intent intent = new Intent();
            intent.setClassName(activity, REQUEST_PERMISSION_ACTIVITY);
            // The caller's window flags and launch intent travel as extras under the two public
            // keys, so the receiving activity can read them back.
            intent.putExtra(PREVIOUS_ACTIVITY_WINDOW_FLAG, activity.getWindow().getAttributes().flags);
            intent.putExtra(PREVIOUS_ACTIVITY_INTENT, activity.getIntent());
            // FORWARD_RESULT passes the result of the request activity to whatever started this
            // activity, since this activity finishes right away.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(intent);
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Stops at the first permission that is not granted. An empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) { return false; }
        }

        return true;
    }

    /**
     * Opens the application details settings screen.
     * @param requestCode need to be matched.
     */
    public static void startAppInfo(Activity activity, int requestCode){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse(PACKAGE_URI_PREFIX + activity.getPackageName()));
        // NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException anfEx){
            anfEx.printStackTrace();
        }
    }

    public static String[] getRequiredPermissions() {
        // Returns the shared static array itself, so a change made by a caller would alter the
        // list every later check uses.
        return REQUIRED_PERMISSIONS;
    }

    /**
     * @return permission need to show
     * only the first permission of each permission group is returned
     */
    public static ArrayList<String> getNeedToShowPermissionGroup(Context context, ArrayList<String> needToShowPermissions) {
        // A null input gives null rather than an empty list.
        if (needToShowPermissions == null){
            Log.v(TAG, "needToShowPermissions is null");
            return null;
        }

        ArrayList<String> group = new ArrayList<String>();
        ArrayList<String> needToShowPermissionGroup = new ArrayList<String>();

        for (String permission : needToShowPermissions){
            PermissionInfo info;
            try {
                PackageManager pm = context.getPackageManager();
                // A null PackageManager returns null and drops any groups already collected.
                if (pm == null){
                    return null;
                }
                info = pm.getPermissionInfo(permission, PackageManager.GET_PERMISSIONS);
                // Keeps the first permission seen per group, in input order. For example, if A and
                // B share a group and C has another, [A, B, C] gives [A, C]. A null group is also
                // matched by contains, so every ungrouped permission counts as one group.
                if (!group.contains(info.group)){
                    group.add(info.group);
                    needToShowPermissionGroup.add(permission);
                }
            } catch (PackageManager.NameNotFoundException nnfEx){
                nnfEx.printStackTrace();
            }
        }
        return needToShowPermissionGroup;
    }

}

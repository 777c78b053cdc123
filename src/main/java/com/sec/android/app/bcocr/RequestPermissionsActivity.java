/*
 * Requests the permissions that PermissionUtils lists as required, then hands control back to the
 * activity that started this one. The caller passes its own Intent and window flags as extras;
 * onCreate copies the flags onto this window and starts the check only on a fresh launch.
 * checkAllPermissionsAreGranted requests the missing permissions. onRequestPermissionsResult then
 * relaunches the saved Intent and finishes, finishes outright, or shows a MessageDialog naming the
 * permission groups still needed, and onActivityResult checks again when request code 1 comes
 * back.
 */
package com.sec.android.app.bcocr;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.sec.android.app.bcocr.util.MessageDialog;

import java.util.ArrayList;

/**
 * activity to request permissions
 */
public class RequestPermissionsActivity extends Activity {
    protected static final String TAG = "PermissionsActivity";
    /**
     * Used both as the runtime permission request code and as the result request code that
     * onActivityResult checks.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 1;

    private Intent mPreviousActivityIntent;
    /**
     * Grows with each call to checkAllPermissionsAreGranted and is never cleared; it holds denied
     * permissions for which no rationale would be shown.
     */
    final ArrayList<String> mDeniedPermissions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        // The launching Intent must carry extras, because getExtras returns null otherwise and the
        // next line would throw.
        Bundle myExtras = getIntent().getExtras();
        mPreviousActivityIntent = (Intent) myExtras.get(PermissionUtils.PREVIOUS_ACTIVITY_INTENT);
        if (mPreviousActivityIntent != null) {
            Window win = getWindow();
            win.addFlags(myExtras.getInt(PermissionUtils.PREVIOUS_ACTIVITY_WINDOW_FLAG));
        }

        // Skipped when the activity is recreated with saved state, so a recreation does not send a
        // second request while one is pending.
        if (savedInstanceState == null && mPreviousActivityIntent != null) {
            checkAllPermissionsAreGranted();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult requestCode: " + requestCode);
        if (requestCode == RequestPermissionsActivity.PERMISSIONS_REQUEST_CAMERA) {
            // Make sure all of the required permissions have all been granted.
            if (PermissionUtils.hasPermissions(this, PermissionUtils.getRequiredPermissions())) {
                // When get the required permissions,  return to previous activity.
                mPreviousActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The setFlags call above replaced any flags the saved Intent had; FORWARD_RESULT
                // sends the relaunched activity's result to whoever started this one.
                mPreviousActivityIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(mPreviousActivityIntent);
                finish();
                // Passing 0, 0 right after finish suppresses the exit animation.
                overridePendingTransition(0, 0);
            } else if (mPreviousActivityIntent != null) {
                // Permissions are still missing, so they are requested again.
                checkAllPermissionsAreGranted();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[],
            int[] grantResults) {
        Log.v(TAG, "onRequestPermissionsResult : " + requestCode);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                boolean needToShowAppPopup = false;
                final ArrayList<String> needToShowPermissions = new ArrayList<>();
                // grantResults matches permissions index by index.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d(TAG, "At least one permission denied, can't continue: " +
                                permissions[i]);

                        // At the first denied permission whose rationale may still be shown, the
                        // activity finishes at once, with no popup and no relaunch, even if
                        // earlier denials were collected.
                        if (shouldShowRequestPermissionRationale(permissions[i])) {
                            finish();
                            return;
                        }

                        // Mark that we need to show the popup asking the user to grant the permissions
                        needToShowAppPopup = true;

                        // Denied permissions with no rationale to show are collected for the
                        // popup, which lists their groups.
                        needToShowPermissions.add(permissions[i]);
                    }
                }

                // An empty result, which the platform delivers when a request is interrupted,
                // leaves this false and takes the relaunch branch.
                if (needToShowAppPopup) {
                    String app_name = getResources().getString(R.string.app_application_name);
                    String message_string = getResources().getString(R.string.request_runtime_permission_message, app_name);
                    // 200 is the dialog type and, as a string, also its fragment tag.
                    showMessageDialog(200, message_string, needToShowPermissions, app_name);
                } else {
                    // All permissions granted, return to the previous activity
                    mPreviousActivityIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // The setFlags call just above replaced the Intent's flags with forward-result
                    // and no-animation only.
                    startActivity(mPreviousActivityIntent);
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
            break;

            default:
                break;
        }
    }

    public void checkAllPermissionsAreGranted() {
        Log.v(TAG, "checkAllPermissionsAreGranted - start");

        final ArrayList<String> deniedPermissions = new ArrayList<>();

        for (String permission : PermissionUtils.getRequiredPermissions()) {
            // Granted permissions are skipped, so only the missing ones are requested.
            if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }

        // Check if there is any denied permission
        if (deniedPermissions.size() > 0) {
            Log.v(TAG, "checkAllPermissionsAreGranted : denied permissions = " + deniedPermissions.size());
            for (String deniedPermission : deniedPermissions) {
                // Before the first request the rationale check also returns false, so permissions
                // never asked for are added here too.
                if (!shouldShowRequestPermissionRationale(deniedPermission)) {
                    mDeniedPermissions.add(deniedPermission);
                }
            }
            // The answer arrives in onRequestPermissionsResult; when nothing is denied, no request
            // is made and the activity neither relaunches nor finishes here.
            requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]),
                    PERMISSIONS_REQUEST_CAMERA);
        }
        Log.v(TAG, "checkAllPermissionsAreGranted - end");
    }

    public void showMessageDialog(int dialogType, String msg, ArrayList<String> needToShowPermissions , String app_name) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        DialogFragment old = (DialogFragment) getFragmentManager().findFragmentByTag(Integer.toString(dialogType));
        // A dialog already shown under the same tag is dismissed first so two never stack;
        // allowing state loss lets this work even after state was saved.
        if (old != null) {
            old.dismissAllowingStateLoss();
        }

        // The permission names are turned into group names for the dialog.
        ArrayList<String> needToShowPermissionGroups = PermissionUtils.getNeedToShowPermissionGroup(this,needToShowPermissions);

        DialogFragment cf = MessageDialog.newInstance(dialogType,app_name,msg, needToShowPermissionGroups);
        try {
            // show commits the transaction, which throws IllegalStateException once state has been
            // saved; the trace is printed and no dialog appears.
            cf.show(ft, Integer.toString(dialogType));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}

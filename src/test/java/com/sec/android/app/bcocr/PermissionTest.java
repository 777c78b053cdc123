/*
 * Checks the runtime-permission flow of the camera screen under Robolectric. Without permissions,
 * OCR closes itself and starts RequestPermissionsActivity, whose answer each test then feeds back
 * through onRequestPermissionsResult. Set-up registers the camera permission and its group with
 * the shadow package manager before any activity starts, because the denial dialog looks the
 * group's label up there. One test grants everything and expects the camera to be relaunched. The
 * other denies the camera and checks the dialog's rows and its button to the app's settings.
 */
package com.sec.android.app.bcocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;


import com.sec.android.app.bcocr.util.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private Application mApp;
    private RequestPermissionsActivity mRequest;
    /**
     * The permissions the request activity actually asked for, in its own order; each results
     * array is built to match it index by index.
     */
    private String[] mAsked;

    @Before
    public void startAsNewUser() {
        // false is passed here, while RecognitionTest passes true, so this test starts from a
        // device on which OCR goes to the permission screen.
        mApp = Start.device(false);
        // The system's own description of the camera permission's group, in its own package.
        PackageInfo system = new PackageInfo();
        system.packageName = "android";
        shadowOf(mApp.getPackageManager()).installPackage(system);
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.CAMERA";
        group.packageName = "android";
        // labelRes is resolved against the framework's own string resources, so the dialog row
        // shows the system's localized label, which the denial test expects to read Camera.
        group.labelRes = mApp.getResources().getIdentifier("permgrouplab_camera", "string", "android");
        shadowOf(mApp.getPackageManager()).addPermissionGroupInfo(group);
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.group = group.name;
        shadowOf(mApp.getPackageManager()).addPermissionInfo(camera);

        ActivityController<OCR> ocr = Robolectric.buildActivity(OCR.class).create();
        // Because permissions are missing, OCR is already finishing by the end of create, and the
        // request screen is the next activity it started.
        assertTrue(ocr.get().isFinishing());
        Intent next = shadowOf(ocr.get()).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the request activity through create, start and resume; the permission
        // request it makes during these steps is read back on the next line.
        mRequest = Robolectric.buildActivity(RequestPermissionsActivity.class, next).setup().get();
        mAsked = shadowOf(mRequest).getLastRequestedPermission().requestedPermissions;
        // Every permission that PermissionUtils requires must have been asked for at once, not
        // only the camera.
        assertEquals(PermissionUtils.getRequiredPermissions().length, mAsked.length);
    }

    @Test
    public void grantingAllRelaunchesTheCameraScreen() {
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every asked permission
        // reads as granted.
        int[] results = new int[mAsked.length];
        // The shadow application is granted the same permissions, so any later check by the app
        // agrees with the result array.
        shadowOf(mApp).grantPermissions(mAsked);
        mRequest.onRequestPermissionsResult(RequestPermissionsActivity.PERMISSIONS_REQUEST_CAMERA, mAsked, results);

        Intent relaunch = shadowOf(mRequest).getNextStartedActivity();
        assertEquals(new ComponentName(mApp, OCR.class), relaunch.getComponent());
        assertTrue(mRequest.isFinishing());
    }

    @Test
    public void denyingForGoodShowsTheGroupAndOpensAppInfo() {
        int[] results = new int[mAsked.length];
        for (int i = 0; i < mAsked.length; i++) {
            // Only CAMERA is denied and the rest are granted, so exactly one group should be
            // listed as missing.
            results[i] = Manifest.permission.CAMERA.equals(mAsked[i]) ? PackageManager.PERMISSION_DENIED
                    : PackageManager.PERMISSION_GRANTED;
        }
        mRequest.onRequestPermissionsResult(RequestPermissionsActivity.PERMISSIONS_REQUEST_CAMERA, mAsked, results);
        // Runs the posted work so that the dialog fragment is committed and shown before it is
        // looked up.
        ShadowLooper.idleMainLooper();

        assertTrue(mRequest.getFragmentManager().findFragmentByTag("200") instanceof MessageDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView groups = dialog.findViewById(R.id.permission_list);
        assertEquals(1, groups.getCount());
        TextView row = (TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.permission_text);
        assertEquals("Camera", row.getText().toString());
        // A group that another package defines, with its label given as plain text.
        PermissionGroupInfo other = new PermissionGroupInfo();
        other.name = "com.example.permission-group.SCANNING";
        other.packageName = "com.example";
        other.nonLocalizedLabel = "Card scanning";
        // CAMERA is moved into a group from another package whose label is plain text. Building
        // the row again then shows that the adapter looks the label up each time it makes a row
        // view, and that it falls back to nonLocalizedLabel when there is no label resource.
        shadowOf(mApp.getPackageManager()).addPermissionGroupInfo(other);
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.group = other.name;
        shadowOf(mApp.getPackageManager()).addPermissionInfo(camera);
        row = (TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.permission_text);
        assertEquals("Card scanning", row.getText().toString());

        // Drops any intents started earlier, so the next one read is the one the positive button
        // starts.
        shadowOf(mRequest).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(mRequest).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app alone, through a package: URI built from its
        // own package name.
        assertEquals("package:" + mApp.getPackageName(), settings.getDataString());
    }
}

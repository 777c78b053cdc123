/*
 * Robolectric tests that reach the settings screen the way a user does, by tapping the camera
 * screen's settings icon, and then check what that screen lists and what its choices change. setUp
 * prepares the shared device state before any activity exists: permissions, the installed store
 * package, a stored preference and a primary storage volume. openSettings must run first in every
 * test, because it fills mCamera and mSettings. listedKeys and click locate preferences by key,
 * and checkForUpdate waits for the background check to finish. The tests then assert on the
 * default shared preferences, dialogs, toasts, logs and started intents.
 */
package com.sec.android.app.bcocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.app.bcocr.util.LangUtil;
import com.sec.android.app.bcocr.util.OCRUtils;
import com.sec.android.app.bcocr.util.UpdateCheckThread;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards; the update test keeps its
     * catalogue file here.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /**
     * Kept as a controller, not only the activity, so a test can pause and stop the camera and
     * later restart it.
     */
    private ActivityController<OCR> mCamera;
    private SettingsActivity mSettings;

    @Before
    public void setUp() {
        // Granted before any activity is built, so the camera screen starts with these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CONTACTS);
        // The update entry is enabled only when the store app is installed.
        PackageInfo store = new PackageInfo();
        store.packageName = OCRUtils.SAMSUNGAPPS_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        // commit writes synchronously, so the value is in place before openSettings builds any
        // activity.
        prefs().edit().putBoolean("eos_notice_popup", true).commit();
        // The device's primary storage, which the camera screen saves to.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolume.Builder("primary", Environment.getExternalStorageDirectory(), "storage",
                        Process.myUserHandle(), Environment.MEDIA_MOUNTED).setPrimary(true).build());
    }

    /**
     * Every assertion on stored settings reads this store, so the tests depend on the app keeping
     * its settings in the default preferences.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The camera screen's settings button, then the screen it starts. */
    private void openSettings() {
        // setup() carries the activity through create, start and resume, so its views exist before
        // they are found and clicked.
        mCamera = Robolectric.buildActivity(OCR.class).setup();
        // Runs the work posted during startup, then blocks on the engine's starting thread, so the
        // click below is not mixed up with engine start.
        shadowOf(Looper.getMainLooper()).idle();
        mCamera.get().getOCREngine().waitForEngineStartingThread();
        mCamera.get().findViewById(R.id.preview_more_options_setting_icon).performClick();
        // Robolectric records the intent instead of launching it; the screen is built from that
        // intent below.
        Intent started = shadowOf(mCamera.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // The camera is left paused and stopped, as it is under another activity;
        // autoCaptureOffIsWhatTheCameraReads resumes it later.
        mCamera.pause().stop();
        mSettings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes every list item is a Preference; the keys come back in display order.
     */
    private List<String> listedKeys() {
        ListView list = mSettings.findViewById(android.R.id.list);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            keys.add(((Preference) list.getItemAtPosition(i)).getKey());
        }
        return keys;
    }

    private void click(String key) {
        ListView list = mSettings.findViewById(android.R.id.list);
        // The position is looked up by key, so only listsItsEntries depends on the order of the
        // entries.
        int position = listedKeys().indexOf(key);
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        // Lets posted click handlers, dialogs and toasts run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsItsEntries() throws Exception {
        openSettings();
        // All five entries in order; the update entry is present because setUp installs the store
        // package.
        assertEquals(Arrays.asList("setting_image_auto_capture", "settings_bcr_language",
                "settings_activity_version_info", "settings_activity_update",
                "settings_activity_open_source_licence"), listedKeys());
        ListView list = mSettings.findViewById(android.R.id.list);
        // Position 2 is the version entry, and its summary must equal the installed package's
        // versionName.
        assertEquals(mSettings.getPackageManager().getPackageInfo(mSettings.getPackageName(), 0).versionName,
                ((Preference) list.getItemAtPosition(2)).getSummary());
    }

    @Test
    public void autoCaptureOffIsWhatTheCameraReads() {
        openSettings();
        click("setting_image_auto_capture");
        // Read with a default of true, so the assertion fails if the key was never written.
        assertFalse(prefs().getBoolean("setting_image_auto_capture", true));
        click("setting_image_auto_capture");
        // The second click brings up the capture-guide dialog; the third makes the stored value
        // off again before the camera returns.
        assertEquals(mSettings.getString(R.string.bcr_capture_guide),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click("setting_image_auto_capture");
        mSettings.finish();
        // Brings the camera back through restart, start and resume, as when settings closes, so it
        // picks up the changed setting.
        mCamera.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mCamera.get().mAutoCaptureEnabled);
        assertEquals(mSettings.getString(R.string.bcr_capture_guide_auto_off),
                ((TextView) mCamera.get().findViewById(R.id.capture_guide_text)).getText().toString());
        mCamera.pause().stop();
    }

    @Test
    public void pickedLanguageIsStoredAndUsed() {
        openSettings();
        click("settings_bcr_language");
        Intent started = shadowOf(mSettings).getNextStartedActivity();
        BCRLanguageListActivity languages =
                Robolectric.buildActivity(BCRLanguageListActivity.class, started).setup().get();
        ListView list = languages.findViewById(R.id.setting_language_list);
        // Finds German by its displayed string rather than a fixed position.
        int german = 0;
        while (!languages.getString(R.string.bcr_language_german).equals(list.getItemAtPosition(german))) {
            german++;
        }
        list.performItemClick(null, german, list.getItemIdAtPosition(german));
        // The choice is stored only when Done is pressed, not on the item click.
        languages.findViewById(R.id.actionbar_done).performClick();
        // English (id 0) stays selected and German adds id 2; each id is followed by '|'.
        assertEquals("0|2|", prefs().getString("pref_selected_lang_codes", null));
        // What the camera reads when it initialises the recogniser: English, then German (id 2).
        assertArrayEquals(new String[] {"0", "2"}, LangUtil.loadBCRLangIds(languages));
    }

    /**
     * Clicks the update entry, then waits for the check thread to end before idling, so the
     * main-looper work the thread posts has been queued and then runs.
     */
    private void checkForUpdate() throws InterruptedException {
        click("settings_activity_update");
        SettingFragment fragment =
                (SettingFragment) mSettings.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.mUpdateCheckThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateCheckAsksTheStoreServer() throws Exception {
        // Each catalogue line is package=versionCode, the newest version the server reports.
        Path catalogue = mTmp.newFile("catalogue").toPath();
        // Port 0 lets the system pick a free port, which is read back to build the check URL.
        HttpServer server = StoreServer.start(0, catalogue);
        try {
            // Stored before the screen opens, so the update check is sent to the local server.
            prefs().edit().putString(UpdateCheckThread.KEY_SERVER_URL_CHECK, "http://127.0.0.1:"
                    + server.getAddress().getPort() + "/stub/stubUpdateCheck.as").commit();
            openSettings();
            String app = mSettings.getPackageName();
            int versionCode = mSettings.getPackageManager().getPackageInfo(app, 0).versionCode;

            // The same version as the installed app means there is no newer version.
            Files.writeString(catalogue, app + "=" + versionCode + "\n");
            checkForUpdate();
            // The server's answer (1, no newer version), not a failed check, gives "latest version".
            assertTrue(ShadowLog.getLogsForTag("UpdateCheckThread").stream()
                    .anyMatch(log -> log.msg.equals("checkUpdate-- : 1")));
            assertEquals(mSettings.getString(R.string.ocr_update_latest_version),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            // When the app is up to date, no store page is opened.
            assertNull(shadowOf(mSettings).getNextStartedActivity());

            // One above the installed versionCode, so the server reports a newer version and the
            // store page opens.
            Files.writeString(catalogue, app + "=" + (versionCode + 1) + "\n");
            checkForUpdate();
            assertEquals(Uri.parse(OCRUtils.DOWN_SAMSUNGAPPS_BCOCR_PAGE),
                    shadowOf(mSettings).getNextStartedActivity().getData());
        } finally {
            // In finally, so the port is released even when an assertion fails; 0 means no delay.
            server.stop(0);
        }
    }

    @Test
    public void noNetworkGivesTheUnableNetworkMessage() {
        openSettings();
        // Removes every network, so the update entry sees no connection.
        shadowOf((ConnectivityManager) mSettings.getSystemService(Context.CONNECTIVITY_SERVICE))
                .clearAllNetworks();
        click("settings_activity_update");
        assertEquals(mSettings.getString(R.string.ocr_update_unable_network),
                ShadowToast.getTextOfLatestToast());
        SettingFragment fragment =
                (SettingFragment) mSettings.getFragmentManager().findFragmentById(android.R.id.content);
        // The check thread was never created, so the missing network stopped the check before any
        // request was sent.
        assertNull(fragment.mUpdateCheckThread);
    }
}

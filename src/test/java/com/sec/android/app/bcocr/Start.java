package com.sec.android.app.bcocr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The host's part of a start: a device with storage, a back camera and the app's permissions
 * granted, on which the launcher starts the app. `mvn test -Dtest=Start` starts it and leaves a
 * screenshot of its screen in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static final File SDCARD = new File("target/sdcard").getAbsoluteFile();

    /** The device decodes the media store's images (robolectric.properties installs this shadow). */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Storage, a back camera and, when asked, the permissions the app requests. */
    static Application device(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        new File(SDCARD, "DCIM").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", SDCARD, "Internal storage", Process.myUserHandle(), "mounted").setIsPrimary(true).build());
        ShadowStatFs.registerStats(SDCARD, 100000, 50000, 50000);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        if (granted) {
            shadowOf(app).grantPermissions(PermissionUtils.getRequiredPermissions());
        }
        return app;
    }

    /** The launcher's start of the app: its MAIN/LAUNCHER activity, created, started and resumed. */
    static ActivityController<OCR> launch(Application app) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(OCR.class, intent).setup();
    }

    static void screenshot(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        ActivityController<OCR> ocr = launch(device(true));
        ShadowLooper.idleMainLooper();
        screenshot(ocr.get().getWindow().getDecorView(), "target/start.png");
        ocr.pause().stop().destroy();
    }
}

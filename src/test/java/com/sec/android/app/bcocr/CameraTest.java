/*
 * Robolectric tests that drive the OCR activity through preview, its buttons, touch focus, pinch
 * zoom, capture, frame rotation and its refusal screens. setUp prepares the device with Start,
 * sets the end-of-service preference so its notice stays hidden, and gives camera 0 zoom, torch
 * and focus-area parameters. It then launches the activity and waits for the preview, so each test
 * begins in the previewing state. The helpers work together: touch builds and dispatches pointer
 * events, pinch chains touches into a two-finger gesture, zoomShown and find read the drawn
 * overlay, and idle drains the main looper after each step so posted work has run before a test
 * asserts.
 */
package com.sec.android.app.bcocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sec.android.app.bcocr.camera.AbstractCeState;
import com.sec.android.app.bcocr.camera.CeRequest;
import com.sec.android.app.bcocr.camera.CeRequestQueue;
import com.sec.android.app.bcocr.camera.CeStateInitialized;
import com.sec.android.app.bcocr.camera.CeStatePreviewing;
import com.sec.android.app.bcocr.widget.TwScaleZoomRect;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The camera screen as the launcher starts it: preview, its buttons, focus, zoom, capture, guards. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private Application mApp;
    /**
     * The Parameters of camera 0, read by the tests to see what the activity applied to the camera
     * (flash mode, zoom, focus areas).
     */
    private Camera.Parameters mCamera;
    private ActivityController<OCR> mController;
    private OCR mOcr;

    @Before
    public void setUp() {
        mApp = Start.device(true);
        // With this preference true the end-of-service notice is not shown;
        // endOfServiceNoticeUntilTicked removes it to bring the notice back.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putBoolean("eos_notice_popup", true).commit();
        // The back camera (one parameter set per camera id): 30 zoom steps up to x4, a torch and
        // one focus area.
        mCamera = Camera.open(0).getParameters();
        mCamera.set("zoom-supported", "true");
        mCamera.set("max-zoom", 30);
        // The ratio list has 31 entries, 100 followed by 100 + 10 × step, so step 17 is 270 (shown
        // as x2.7) and step 30 is 400 (x4.0), matching max-zoom.
        StringBuilder ratios = new StringBuilder("100");
        for (int i = 1; i <= 30; i++) {
            ratios.append(',').append(100 + i * 10);
        }
        mCamera.set("zoom-ratios", ratios.toString());
        mCamera.set("flash-mode-values", "off,torch");
        mCamera.set("max-num-focus-areas", 1);
        mController = Start.launch(mApp);
        mOcr = mController.get();
        // Waiting here lets every test assume the engine already reached the previewing state.
        startPreview();
    }

    @After
    public void tearDown() {
        // The camera is held process-wide; the next test opens it again.
        if (!mOcr.isDestroyed()) {
            mController.pause().stop().destroy();
        }
    }

    private static void idle() {
        // The main looper runs paused under Robolectric, so posted messages only run when it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startPreview() {
        // The idles alternate with the waits on the engine's threads: each thread posts messages
        // to the main thread, and those stay queued until the looper is idled again.
        idle();
        mOcr.mOCREngine.waitForEngineStartingThread();
        idle();
        mOcr.mOCREngine.waitForStartPreviewThreadComplete();
        idle();
    }

    /** Leaves the screen and comes back to it. */
    private void resumeAgain() {
        mController.pause().resume();
        startPreview();
    }

    /**
     * Pointer i gets id i and the coordinates points[i], so one call can describe several fingers
     * in a single event; the looper is idled afterwards so that handlers posted by the touch have
     * run.
     */
    private void touch(int action, float[]... points) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // The trailing arguments give no meta or button state, unit x and y precision, and zero
        // device id, edge flags, source and flags.
        mOcr.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    /** Two fingers on the left of the preview, one above the other, moved from span to span. */
    private void pinch(float... spans) {
        // The fingers sit on a vertical line at x 60, centred on y 235; for example, a span of 220
        // puts them at y 125 and y 345.
        float x = 60, y = 235;
        touch(MotionEvent.ACTION_DOWN, new float[] {x, y - spans[0] / 2});
        // Putting pointer index 1 into the action bits makes POINTER_DOWN and POINTER_UP refer to
        // the second finger instead of the first.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_POINTER_DOWN | second,
                new float[] {x, y - spans[0] / 2}, new float[] {x, y + spans[0] / 2});
        // Each span becomes one MOVE; the first move repeats the down positions, and later spans
        // change the distance the gesture detector measures.
        for (float span : spans) {
            touch(MotionEvent.ACTION_MOVE, new float[] {x, y - span / 2}, new float[] {x, y + span / 2});
        }
        float last = spans[spans.length - 1];
        touch(MotionEvent.ACTION_POINTER_UP | second,
                new float[] {x, y - last / 2}, new float[] {x, y + last / 2});
        touch(MotionEvent.ACTION_UP, new float[] {x, y - last / 2});
    }

    /** The zoom label the pinch overlay draws. */
    private String zoomShown() {
        // The overlay draws into a throwaway 320x470 canvas that records each drawText string
        // instead of painting it, and the first string recorded is the label; get(0) throws if
        // nothing was drawn.
        TwScaleZoomRect rect = find(mOcr.getWindow().getDecorView(), TwScaleZoomRect.class);
        final List<String> texts = new ArrayList<>();
        rect.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts.get(0);
    }

    /**
     * Depth-first search in child order that returns the first view of the given type, or null
     * when the tree has none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Counts only AlertDialogs still showing whose message equals the given string, so the same
     * popup shown twice would count 2.
     */
    private int shownDialogs(int message) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && mApp.getString(message).equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void previewShowsGuideFrameAndFiveButtons() {
        // The engine must already be previewing, which setUp's wait ensures.
        assertTrue(mOcr.mOCREngine.isCurrentState(AbstractCeState.CE_STATE_PREVIEWING));
        View frame = mOcr.findViewById(R.id.capture_guide);
        assertTrue(frame.isShown());
        assertTrue(frame.getWidth() > 0 && frame.getHeight() > 0);
        TextView guide = mOcr.findViewById(R.id.capture_guide_text);
        assertTrue(guide.isShown());
        assertEquals(mApp.getString(R.string.bcr_capture_guide), guide.getText().toString());
        int[] buttons = {R.id.preview_capture_btn, R.id.preview_mode_menu_btn,
                R.id.preview_more_options_load_image, R.id.preview_more_options_flash_icon,
                R.id.preview_more_options_setting_icon};
        View decor = mOcr.getWindow().getDecorView();
        Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
        // Each button must be visible, clickable, have a width and lie wholly within the decor
        // view's bounds.
        for (int id : buttons) {
            View button = mOcr.findViewById(id);
            assertTrue(button.isShown() && button.isClickable() && button.getWidth() > 0);
            assertTrue(screen.contains(onScreen(button)));
        }
        assertEquals(mApp.getString(R.string.ocr_mode_menu_single_shot),
                ((TextView) mOcr.findViewById(R.id.preview_mode_menu_text)).getText().toString());
        // The capture button, on the frame's right edge, leaves the guide readable.
        assertFalse(Rect.intersects(onScreen(guide), onScreen(mOcr.findViewById(R.id.preview_capture_btn))));
    }

    /**
     * Returns the view's rectangle in screen coordinates, so views from different parents can be
     * compared.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void flashButtonSwitchesTheTorch() {
        ImageButton flash = mOcr.findViewById(R.id.preview_more_options_flash_icon);
        // The shadow records which resource a drawable was made from, so the icon can be checked
        // by resource id.
        assertEquals(R.drawable.businesscard_more_options_flash_off,
                shadowOf(flash.getDrawable()).getCreatedFromResId());

        // The first click turns the torch on in both the settings and the camera parameters; the
        // second click turns it off again.
        flash.performClick();
        idle();
        assertEquals(R.drawable.businesscard_more_options_flash_on,
                shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertEquals(OCRSettings.FLASHMODE_TORCH, mOcr.getOCRSettings().getCameraFlashMode());
        assertEquals("torch", mCamera.getFlashMode());

        flash.performClick();
        idle();
        assertEquals(R.drawable.businesscard_more_options_flash_off,
                shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertEquals(OCRSettings.FLASHMODE_OFF, mOcr.getOCRSettings().getCameraFlashMode());
        assertEquals("off", mCamera.getFlashMode());
    }

    @Test
    public void pinchZooms() {
        // The pinch begins at 220 (past the 32 px slop); spreading to 1.5 times that span gives
        // log10(1.5) * 100 = 17 steps.
        pinch(180, 220, 330);
        // The stored zoom step and the step applied to the camera must agree.
        assertEquals(17, mOcr.getOCRSettings().getZoomValue());
        assertEquals(17, mCamera.getZoom());
        // Step 17 has ratio 270 in setUp's list, shown as x2.7.
        assertEquals("x2.7", zoomShown());

        // Pinching in goes back down to no zoom.
        pinch(330, 290, 180);
        // Closing to 180, below the starting span, brings the zoom back to step 0, ratio 100,
        // shown as x1.0.
        assertEquals(0, mCamera.getZoom());
        assertEquals("x1.0", zoomShown());

        // The label hides a second after the pinch; the next pinch shows its own zoom.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pinch(180, 220, 330);
        assertEquals("x2.7", zoomShown());
    }

    @Test
    public void turnedScreenMarksTheCardOnItsNewLayout() {
        // The activity receives a landscape configuration before the edge cue is placed.
        RuntimeEnvironment.setQualifiers("+land");
        mController.configurationChange();
        idle();
        // as the engine does for a card found over the guide, once it is sharp
        mOcr.fitEdgeCueForNameCard();
        // Once the card is marked, its corner cues replace the guide frame.
        assertFalse(mOcr.findViewById(R.id.capture_guide).isShown());
        assertTrue(mOcr.findViewById(R.id.edge_left_top).isShown());
    }

    /** A 3 wide, 4 high luma plane holding 0 to 11 row by row, with its chroma. */
    private static byte[] frame() {
        // The 18 bytes are 3 × 4 luma bytes followed by 6 chroma bytes, which is 1.5 bytes per
        // pixel; the chroma part stays zero.
        byte[] frame = new byte[18];
        for (byte i = 0; i < 12; i++) {
            frame[i] = i;
        }
        return frame;
    }

    @Test
    public void previewFramesAreTurnedUprightAndCropped() {
        mOcr.setOCRActionState(2);
        // a quarter turn either way, one column more cut on the left of the upright frame
        byte[] frame = frame();
        // Turned a quarter turn, the upright frame is 4 wide and 3 high; its first row is column 0
        // read bottom-up, 9 6 3 0, and the one-column crop drops the 9, leaving 6 3 0.
        assertTrue(mOcr.OCRByteArrayRotate90(frame, 18, new byte[18], 3, 4, 1, 0, 0, 0));
        assertArrayEquals(new byte[] {6, 3, 0, 7, 4, 1, 8, 5, 2}, Arrays.copyOf(frame, 9));
        frame = frame();
        // Turned the other way, the first row is column 2 read top-down, 2 5 8 11; the crop drops
        // the 2, leaving 5 8 11.
        assertTrue(mOcr.OCRByteArrayRotate270(frame, 18, new byte[18], 3, 4, 1, 0, 0, 0));
        assertArrayEquals(new byte[] {5, 8, 11, 4, 7, 10, 3, 6, 9}, Arrays.copyOf(frame, 9));
        // fast mode's half turn takes every second row and column of a 3x3 frame
        Feature.USE_PREVIEW_RECOG_FAST_MODE = true;
        try {
            frame = frame();
            // The half turn of the 3x3 frame is 8 7 6 / 5 4 3 / 2 1 0; keeping every second row
            // and column gives 8 6 / 2 0.
            assertTrue(mOcr.OCRByteArrayRotate180(frame, 18, new byte[18], 3, 3, 0, 0, 0, 0));
            assertArrayEquals(new byte[] {8, 6, 2, 0}, Arrays.copyOf(frame, 4));
        } finally {
            // The flag is static, so it is reset even when an assertion fails, keeping later tests
            // in normal mode.
            Feature.USE_PREVIEW_RECOG_FAST_MODE = false;
        }
    }

    @Test
    public void zoomFrameLetsGoOfTheSensorWhenTheScreenCloses() {
        SensorManager sensors = mApp.getSystemService(SensorManager.class);
        // An accelerometer has to exist before the zoom frame can register a listener with the
        // sensor manager.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        pinch(180, 220, 330);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        mController.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void tapFocuses() {
        // A down and an up at the same point make a tap at (100, 150).
        touch(MotionEvent.ACTION_DOWN, new float[] {100, 150});
        touch(MotionEvent.ACTION_UP, new float[] {100, 150});
        assertTrue(mOcr.mOCREngine.isAutoFocusing());
        assertNotNull(mCamera.getFocusAreas());

        // Stands in for the camera's focus callback reporting success; the camera argument is not
        // needed here.
        mOcr.mOCREngine.onAutoFocus(true, null);
        idle();
        assertFalse(mOcr.mOCREngine.isAutoFocusing());
        assertTrue(mOcr.findViewById(R.id.capture_guide_text).isShown());
    }

    @Test
    public void focusCompletionLeavesOtherRequestsQueued() {
        // A wait at the head, a focus queued behind it: a focus completion must not pop the wait.
        CeRequestQueue queue = new CeRequestQueue(mOcr.mOCREngine);
        AbstractCeState[] states = {
                new CeStateInitialized(mOcr.mOCREngine, queue, AbstractCeState.CE_STATE_INITIALIZED),
                new CeStatePreviewing(mOcr.mOCREngine, queue, AbstractCeState.CE_STATE_PREVIEWING)};
        for (AbstractCeState state : states) {
            queue.addRequest(CeRequest.obtainCeRequest(CeRequest.CE_WAIT, 1000));
            queue.addRequest(CeRequest.obtainCeRequest(CeRequest.CE_DO_AUTOFOCUS, null));
            state.handleMessage(Message.obtain(null, CeRequest.CE_DO_AUTOFOCUS_COMPLETED));
            // The dump must still list both requests, in the order they were added.
            assertEquals("[13 5 ]", queue.dumpQueue());
            // The queue is cleared so the second state starts from an empty queue.
            queue.clear();
        }
    }

    @Test
    public void resolutionTablesKnowEveryDeclaredSize() {
        // The full string gives the megapixel figure, the width x height and the aspect ratio.
        assertEquals("0.8M 1024x768 (4:3)", CameraResolution.getPictureSizeFullString(CameraResolution.RESOLUTION_1024X768));
        assertEquals("0.6M 1024x576 (16:9)", CameraResolution.getPictureSizeFullString(CameraResolution.RESOLUTION_1024X576));
        assertEquals("1.2M 1088x1088 (1:1)", CameraResolution.getPictureSizeFullString(CameraResolution.RESOLUTION_1088X1088));
        assertTrue(CameraResolution.isSquareResolution(CameraResolution.RESOLUTION_1392X1392));
        assertTrue(CameraResolution.isSquareResolution(CameraResolution.RESOLUTION_1440X1440));

        // A second CameraResolution class in the camera package is checked too; a size string
        // turned into an id must give back the same string.
        assertEquals(1066, com.sec.android.app.bcocr.camera.CameraResolution.getIntWidth(
                com.sec.android.app.bcocr.camera.CameraResolution.RESOLUTION_1066X800));
        for (String size : new String[] {"4032x3024", "1600x900"}) {
            int id = com.sec.android.app.bcocr.camera.CameraResolution.getResolutionID(size);
            assertEquals(size, com.sec.android.app.bcocr.camera.CameraResolution.getResolutionString(id));
        }
    }

    @Test
    public void captureButtonTakesThePicture() throws Exception {
        // Recognition itself is not part of this screen: its task is held.
        ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
        // Runs the main-thread work that is delayed after the preview starts, before the button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        mOcr.findViewById(R.id.preview_capture_btn).performClick();
        idle();
        assertTrue(mOcr.mOCREngine.isAutoFocusing());

        mOcr.mOCREngine.onAutoFocus(true, null);
        // A successful focus moves the engine straight on to taking the picture.
        assertTrue(mOcr.mOCREngine.isCapturing());
        Bitmap card = Cards.draw(Cards.FRONT);
        mOcr.mOCREngine.onPictureTaken(Cards.jpeg(card), null);
        // Blocks until saving of the fed JPEG has finished, and the idle after it delivers the
        // resulting messages.
        mOcr.mOCREngine.waitForCurrentPictureSaving();
        idle();

        // The decoded image keeps the 1600x1000 size Cards draws.
        assertEquals(1600, OCREngine.mImgWidth);
        assertEquals(1000, OCREngine.mImgHeight);
        // OR-ing in the alpha byte compares only the colour. Pixel 0 lies on the dark table; row
        // 500, column 1300 lies inside the white card (x 200 to 1400, y 150 to 850), to the right
        // of the text.
        assertEquals(Color.DKGRAY, OCREngine.myImageData[0] | 0xff000000);
        assertEquals(Color.WHITE, OCREngine.myImageData[500 * 1600 + 1300] | 0xff000000);
        // onRecognitionStateChangedForJPEG shows that the card is being read.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertEquals(mApp.getString(R.string.ocr_reading_businesscard),
                shadowOf((ProgressDialog) progress).getMessage().toString());
    }

    @Test
    public void modeButtonSwitchesSingleAndDouble() {
        ImageButton mode = mOcr.findViewById(R.id.preview_mode_menu_btn);
        TextView label = mOcr.findViewById(R.id.preview_mode_menu_text);
        TextView guide = mOcr.findViewById(R.id.capture_guide_text);

        // The first click switches from single to dual; loading an image is disabled in dual mode.
        mode.performClick();
        assertEquals(mApp.getString(R.string.ocr_mode_menu_dual_shot), label.getText().toString());
        assertEquals(R.drawable.businesscard_main_btn_card_02, shadowOf(mode.getDrawable()).getCreatedFromResId());
        assertFalse(mOcr.findViewById(R.id.preview_more_options_load_image).isEnabled());
        assertEquals(mApp.getString(R.string.bcr_capture_guide), guide.getText().toString());

        // With auto capture off, the guide asks for the capture button.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putBoolean("setting_image_auto_capture", false).commit();
        resumeAgain();
        mode.performClick();
        assertEquals(mApp.getString(R.string.ocr_mode_menu_single_shot), label.getText().toString());
        assertEquals(R.drawable.businesscard_main_btn_card_01, shadowOf(mode.getDrawable()).getCreatedFromResId());
        assertTrue(mOcr.findViewById(R.id.preview_more_options_load_image).isEnabled());
        assertEquals(mApp.getString(R.string.bcr_capture_guide_auto_off), guide.getText().toString());
    }

    @Test
    public void endOfServiceNoticeUntilTicked() {
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().remove("eos_notice_popup").commit();
        resumeAgain();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(mApp.getString(R.string.bcr_eos_popup_title), shadowOf(notice).getTitle().toString());
        // Confirming without ticking the box shows the notice again on the next return.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        resumeAgain();
        notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        ((CheckBox) notice.findViewById(R.id.do_not_show_again)).setChecked(true);
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The shadow's dialog list is cleared, so a null latest dialog proves that no notice was
        // shown after the box was ticked.
        ShadowDialog.reset();
        resumeAgain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void multiWindowIsRefused() {
        // Multi-window mode is set while the activity is paused, so the next resume finds it.
        mController.pause();
        shadowOf(mOcr).setInMultiWindowMode(true);
        mController.resume();
        startPreview();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(mApp.getString(R.string.bcr_does_not_support_multi_window), ShadowToast.getTextOfLatestToast());
        assertTrue(mOcr.isFinishing());
    }

    @Test
    public void cameraDisabledByPolicyIsRefused() {
        DevicePolicyManager policy = mApp.getSystemService(DevicePolicyManager.class);
        // Any component works as the admin here, because the shadow only needs it to be marked
        // active before the camera is disabled.
        ComponentName admin = new ComponentName(mApp, "Admin");
        shadowOf(policy).setActiveAdmin(admin);
        policy.setCameraDisabled(admin, true);
        resumeAgain();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(mApp.getString(R.string.camera_security_enter), ShadowToast.getTextOfLatestToast());
        assertTrue(mOcr.isFinishing());
    }

    @Test
    public void lowBatteryIsRefused() {
        // A sticky broadcast with level 0 of scale 100, which is 0 %, is what the activity reads
        // on its next resume.
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 0).putExtra(BatteryManager.EXTRA_SCALE, 100));
        resumeAgain();
        // Exactly one popup with the low-battery message must be showing, so showing it twice
        // would fail.
        assertEquals(1, shownDialogs(R.string.low_batt_msg));
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(mOcr.isFinishing());
    }

    @Test
    public void landscapeCardIsCentredOnItsSquare() {
        // A 400x200 card becomes a 400x400 square with the card in rows 100 to 299; rows 50 and
        // 350 fall in the filled bands above and below it, and row 200 falls on the card.
        Bitmap card = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.WHITE);
        Bitmap square = com.sec.android.app.bcocr.util.ImageSavingUtils.getSquareBusinesscardBitmap(card);
        assertEquals(400, square.getWidth());
        assertEquals(400, square.getHeight());
        assertEquals(Color.parseColor("#00657e"), square.getPixel(200, 50));
        assertEquals(Color.WHITE, square.getPixel(200, 200));
        assertEquals(Color.parseColor("#00657e"), square.getPixel(200, 350));
    }
}

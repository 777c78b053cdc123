/*
 * Checks camera-screen controls under Robolectric. The zoom menu built by CommandBuilder must
 * change the camera's zoom and close itself. A TwSlider is stepped from a TwImageButton through
 * SliderController, and MenuDimController's dim and visibility rules are checked. CallState must
 * follow the telephony call state, and CameraGateReceiver must log its broadcast. Tests that need
 * the camera screen open it with startCamera, after setUp has run Start.device(true) and set the
 * eos_notice_popup preference. Main-thread work runs by idling the paused main looper, and timed
 * behaviour by advancing its clock.
 */
package com.sec.android.app.bcocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sec.android.app.bcocr.command.CommandBuilder;
import com.sec.android.app.bcocr.command.CommandIdMap;
import com.sec.android.app.bcocr.widget.TwImageButton;
import com.sec.android.app.bcocr.widget.TwSlider;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The application context serves system services, preferences and broadcasts in every test.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private ActivityController<OCR> mCamera;

    @Before
    public void setUp() {
        Start.device(true);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("eos_notice_popup", true).commit();
    }

    @After
    public void tearDown() {
        // The camera is held process-wide; the next test opens it again.
        if (mCamera != null) {
            mCamera.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera screen, its engine started. */
    private OCR startCamera() {
        mCamera = Start.launch(RuntimeEnvironment.getApplication());
        OCR ocr = mCamera.get();
        // Idling before and after the wait lets both the launch work and whatever the engine
        // thread posts back run before the screen is used.
        idle();
        ocr.getOCREngine().waitForEngineStartingThread();
        idle();
        return ocr;
    }

    /** What LaunchZoomMenuCommand shows on the camera screen; returns the menu's root view. */
    private static View launchZoomMenu(OCR ocr, MenuResourceDepot depot) {
        ViewGroup base = ocr.findViewById(R.id.base_layout);
        // Executing the zoom command adds the menu, and the idle lets its posted work run. The
        // menu's root is taken as the seek bar's parent.
        CommandBuilder.buildCommand(CommandIdMap.MENUID_ZOOM, ocr, base, depot).execute();
        idle();
        return (View) ocr.findViewById(R.id.seekbar).getParent();
    }

    @Test
    public void zoomMenuZoomsTheCamera() {
        // The back camera zooms in 30 steps (Robolectric keeps one parameter set per camera id).
        Camera.Parameters camera = Camera.open(0).getParameters();
        // Set before startCamera so the screen sees zoom support and a maximum of 30 when it
        // starts.
        camera.set("zoom-supported", "true");
        camera.set("max-zoom", 30);
        OCR ocr = startCamera();

        View menu = launchZoomMenu(ocr, new MenuResourceDepot(ocr));
        assertEquals(View.VISIBLE, menu.getVisibility());
        TextView level = ocr.findViewById(R.id.level_text);
        // Zoom step 0 shows x 1.0. Each step adds 0.1, so 2 steps show x 1.2, 1 step x 1.1 and 30
        // steps x 4.0.
        assertEquals("x 1.0", level.getText().toString());

        ocr.findViewById(R.id.plus_button).performClick();
        ocr.findViewById(R.id.plus_button).performClick();
        idle();
        assertEquals(2, ocr.getOCRSettings().getZoomValue());
        assertEquals(2, camera.getZoom());
        assertEquals("x 1.2", level.getText().toString());

        ocr.findViewById(R.id.minus_button).performClick();
        idle();
        assertEquals(1, camera.getZoom());
        assertEquals("x 1.1", level.getText().toString());

        // A tap at the far end of the seek bar.
        SeekBar seekBar = ocr.findViewById(R.id.seekbar);
        // The tap lands on the bar's last pixel, vertically centred, so it selects the top step,
        // 30.
        float x = seekBar.getWidth() - 1, y = seekBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(30, camera.getZoom());
        assertEquals("x 4.0", level.getText().toString());
    }

    @Test
    public void zoomMenuGoesAwayThroughRemoveMenu() {
        OCR ocr = startCamera();
        MenuResourceDepot depot = new MenuResourceDepot(ocr);

        // Back closes the menu, not the camera.
        View menu = launchZoomMenu(ocr, depot);
        // The back key goes straight to onKeyUp, and the 1 s advance lets the closing finish.
        ocr.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(ocr.isFinishing());

        // Left alone, it closes itself after 3 s.
        assertEquals(View.VISIBLE, launchZoomMenu(ocr, depot).getVisibility());
        // 4 s is past the 3 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(ocr.isFinishing());
    }

    @Test
    public void sliderStepsFromARotatingPlusButton() {
        SensorManager sensors = mContext.getSystemService(SensorManager.class);
        // With an accelerometer present the button has a sensor to listen on. After clear() the
        // manager must hold no listeners.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The attribute set gives the slider its bar and focus-bar images from the app's
        // drawables.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.slider_bar_image, "@drawable/businesscard_main_btn_card_01")
                .addAttribute(R.attr.slider_focus_bar_image, "@drawable/businesscard_main_btn_card_02")
                .build();
        TwSlider slider = new TwSlider(mContext, attrs);
        TwImageButton plus = new TwImageButton(mContext, R.drawable.businesscard_main_btn_card_01,
                R.drawable.businesscard_main_btn_card_02, R.drawable.businesscard_main_btn_card_01, true);
        // No minus button: the controller takes null for it.
        new SliderController(plus, null, slider, null).setCurrentSlider(0);
        // Clicking the plus button's first child steps the slider from 0 to 1.
        plus.getChildAt(0).performClick();
        assertEquals(1, slider.getCurrentSliderPosition());

        plus.clear();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void dimControllerDimsAndRestores() {
        OCR ocr = startCamera();
        MenuDimController dim = new MenuDimController(ocr);

        // Business-card mode with a result: the language menus, the mode menus and (no wide
        // capture) the capture mode are dimmed; the flash is not.
        dim.refreshButtonDim(Constant.MENU_OCR_MODE, 1, false);
        assertTrue(dim.getDim(Constant.MENU_LANGUAGE_SETTING));
        assertTrue(dim.getDim(Constant.MENU_SIP_LANGUAGE_SETTING));
        assertTrue(dim.getDim(Constant.MENU_CAPTURE_MODE));
        assertTrue(dim.getDim(Constant.MENU_OCR_MODE));
        assertEquals(View.VISIBLE, dim.getVisibility(Constant.MENU_FLASH_MODE));

        // The flash dims while any reason holds.
        dim.setFlashState(Constant.FLASH_DIM_LOW_BATTERY, true);
        dim.setFlashState(Constant.FLASH_DIM_TORCH_LIGHT, true);
        dim.setFlashState(Constant.FLASH_DIM_LOW_BATTERY, false);
        // Clearing low battery while the torch reason still holds keeps the flash hidden; it
        // returns only when the torch reason clears too.
        assertEquals(View.GONE, dim.getVisibility(Constant.MENU_FLASH_MODE));
        dim.setFlashState(Constant.FLASH_DIM_TORCH_LIGHT, false);
        assertEquals(View.VISIBLE, dim.getVisibility(Constant.MENU_FLASH_MODE));

        // Paused, everything is hidden; resumed, each menu is back to its own state.
        dim.refreshButtonDim(Constant.MENU_OCR_MODE, 1, true);
        assertEquals(View.GONE, dim.getVisibility(Constant.MENU_FLASH_MODE));
        // Resumed with a second argument of 0 instead of 1, the flash is visible again but the
        // language setting is GONE.
        dim.refreshButtonDim(Constant.MENU_OCR_MODE, 0, false);
        assertEquals(View.VISIBLE, dim.getVisibility(Constant.MENU_FLASH_MODE));
        assertEquals(View.GONE, dim.getVisibility(Constant.MENU_LANGUAGE_SETTING));
    }

    @Test
    public void callStateFollowsTelephony() {
        TelephonyManager telephony = mContext.getSystemService(TelephonyManager.class);
        assertFalse(CallState.isCalling(mContext));
        // CallState reads the shadow's call state each time: off-hook counts as calling, idle does
        // not.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(CallState.isCalling(mContext));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(CallState.isCalling(mContext));
    }

    @Test
    public void gateReceiverTakesItsBroadcast() {
        // setClass makes the broadcast explicit for CameraGateReceiver. After idle, the receiver
        // has run and its first GATE log line holds the action.
        mContext.sendBroadcast(new Intent("com.sec.android.app.bcocr.GATE")
                .setClass(mContext, CameraGateReceiver.class));
        idle();
        assertEquals("CameraGateReceiver. received GATE intent. action = com.sec.android.app.bcocr.GATE",
                ShadowLog.getLogsForTag("GATE").get(0).msg);
    }
}

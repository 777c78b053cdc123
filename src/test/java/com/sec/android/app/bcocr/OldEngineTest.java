/*
 * Runs the older recognition path. PostViewActivity reads a card drawn by Cards, from a gallery
 * file or one side of a two-sided capture, through SecMOCR and RecognitionDataManager, and returns
 * the contact fields as extras of its result intent. Tests also cover the image-size limit and the
 * language chosen in SettingLanguageActivity reaching SecMOCR. Others cover double-tap and pinch
 * zoom on PostImageView, pausing during a read, merging the two sides, and phone-type selection in
 * EditTypeSelectionActivity. The work finishes off the main thread, so runUntilFinished alternates
 * real sleeps with main-looper idling until the activity finishes.
 */
package com.sec.android.app.bcocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.dmc.ocr.SecMOCR;
import com.sec.android.app.bcocr.util.PostImageView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older engine's screens, reading a drawn card (Cards) through the SecMOCR stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldEngineTest {
    /**
     * A field initialiser, so Start.device(false) runs for each test's fresh instance before the
     * test method.
     */
    private final Context mContext = Start.device(false);

    /** Starts PostViewActivity on the image as a gallery file and runs it until it finishes. */
    private PostViewActivity runPostView(Bitmap card) throws Exception {
        File image = Cards.file("card.jpg", card);
        new File(Start.SDCARD, "DCIM").mkdirs();
        // ONLYFILEPATH with FILE_PATH points the activity at one existing image file.
        Intent intent = new Intent(mContext, PostViewActivity.class)
                .putExtra("WHERE", "ONLYFILEPATH").putExtra("FILE_PATH", image.getPath());
        return runUntilFinished(Robolectric.buildActivity(PostViewActivity.class, intent).setup().get());
    }

    /** PostViewActivity on one side of a two-sided card: state 1 the front, 2 the back with the front's result. */
    private ActivityController<PostViewActivity> side(int state, Bitmap card, Intent front) throws Exception {
        new File(Start.SDCARD, "DCIM").mkdirs();
        // The front's extras are copied first, so the back side receives the front's result.
        // WHERE, MODE_STATE and FILE_PATH are put afterwards and replace any copies of those keys.
        // Each side gets its own file name.
        Intent intent = new Intent(mContext, PostViewActivity.class).putExtras(front == null ? new Intent() : front)
                .putExtra("WHERE", "NAMECARDCAPTURE").putExtra("MODE_STATE", state)
                .putExtra("FILE_PATH", Cards.file("side" + state + ".jpg", card).getPath());
        // Returns the controller rather than the activity, so a test can pause it before letting
        // it run.
        return Robolectric.buildActivity(PostViewActivity.class, intent).setup();
    }

    private static PostViewActivity runUntilFinished(PostViewActivity activity) throws Exception {
        // At most 1200 rounds of 50 ms real sleep and 100 ms of looper time, about 60 s real and
        // 120 s looper time, before the assertion fails.
        for (int i = 0; i < 1200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** A touch event on the view with its pointers at x, y pairs; 50 ms pass after it. */
    private static void touch(PostImageView view, long downTime, int action, float... xy) {
        // One pointer per x, y pair; because the division truncates, an odd trailing value is
        // ignored.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // downTime ties every event of a gesture together while the event time is now. Meta state,
        // buttons, device, edge flags, source and flags are 0, and both precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, pointers.length,
                pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void click(ListView list, int position) {
        // The position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void postViewReadsTheCardAndReturnsTheContact() throws Exception {
        PostViewActivity activity = runPostView(Cards.draw(Cards.FRONT));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Intent.ACTION_INSERT, result.getAction());
        assertEquals("Jane Harper", result.getStringExtra("name"));
        assertEquals("+44 20 7946 0018", result.getStringExtra("phone"));
        assertEquals("07700 900123", result.getStringExtra("secondary_phone"));
        assertEquals(Phone.TYPE_MOBILE, result.getIntExtra("secondary_phone_type", -1));
        assertEquals("jane.harper@northwind.example.com", result.getStringExtra("email"));
        // the card was trimmed from the table, saved, and is the image shown
        assertTrue(new File(result.getStringExtra("photomode")).exists());
        ImageView shown = activity.findViewById(R.id.imageViewOfPostView);
        // The shown drawable is the trimmed card, about 1200 by 700 px, within 4 px.
        assertEquals(1200, shown.getDrawable().getIntrinsicWidth(), 4);
        assertEquals(700, shown.getDrawable().getIntrinsicHeight(), 4);
    }

    @Test
    public void postViewRefusesAnImageTooLargeToRead() throws Exception {
        // 3200 x 2000 is 6,400,000 pixels, above MAX_RECOG_SIZE, so the result carries
        // GET_RESULT_ERROR_SIZE instead of a contact.
        PostViewActivity activity = runPostView(Bitmap.createScaledBitmap(Cards.draw(Cards.FRONT), 3200, 2000, true));

        assertTrue(3200 * 2000 > SecMOCR.MAX_RECOG_SIZE);
        assertEquals(PostViewActivity.GET_RESULT_ERROR_SIZE,
                shadowOf(activity).getResultIntent().getIntExtra(PostViewActivity.KEY_POSTVIEW_RESULT, -1));
    }

    @Test
    public void languageChoiceKeepsEnglishAndReachesTheEngine() throws Exception {
        SettingLanguageActivity settings = Robolectric.buildActivity(SettingLanguageActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.setting_language_list);
        String[] languages = mContext.getResources().getStringArray(R.array.ocrengine_language);
        assertEquals(languages.length, list.getAdapter().getCount());
        // The list follows ocrengine_language, and English at position 7 starts checked.
        assertEquals("English", list.getAdapter().getItem(7));
        assertTrue(list.isItemChecked(7));

        // Clicking the checked English leaves it checked.
        click(list, 7);
        assertTrue(list.isItemChecked(7));
        assertEquals("Hungarian", list.getAdapter().getItem(6));
        click(list, 6);
        settings.findViewById(R.id.actionbar_done).performClick();
        assertTrue(settings.isFinishing());
        // The choice is stored as names joined by "^", here Hungarian before English.
        assertEquals("Hungarian^English", new OCRSettings(mContext).getEngineSelectedLanguage(false));

        // a Hungarian company name, its letters read as written
        PostViewActivity postView = runPostView(Cards.draw("Jane Harper", "Szőlőskert Műhely Group"));
        assertEquals("Szőlőskert Műhely Group", shadowOf(postView).getResultIntent().getStringExtra("company"));
        int[] ids = mContext.getResources().getIntArray(R.array.ocrengine_language_id);
        // The first three language slots hold the ids at the same positions 6 and 7 of
        // ocrengine_language_id, then 0.
        assertArrayEquals(new int[] {ids[6], ids[7], 0}, Arrays.copyOf(SecMOCR.mRecognitionLanguage, 3));
    }

    @Test
    public void imageZoomsByDoubleTapAndPinchGoesOnFromThere() throws Exception {
        PostImageView view = runPostView(Cards.draw(Cards.FRONT)).findViewById(R.id.imageViewOfPostView);
        float max = view.getMaxZoom();
        // Two taps at the centre, each touch followed by 50 ms, make a double tap that zooms to
        // the maximum.
        assertTrue(max > 2);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long tap = SystemClock.uptimeMillis();
        touch(view, tap, MotionEvent.ACTION_DOWN, x, y);
        touch(view, tap, MotionEvent.ACTION_UP, x, y);
        tap = SystemClock.uptimeMillis();
        touch(view, tap, MotionEvent.ACTION_DOWN, x, y);
        touch(view, tap, MotionEvent.ACTION_UP, x, y);
        assertEquals(max, view.getScale(), 0.01f);

        // two fingers drawn together from 360 to 270 px apart: three quarters of the zoom
        long pinch = SystemClock.uptimeMillis();
        touch(view, pinch, MotionEvent.ACTION_DOWN, x - 200, y);
        // The second finger goes down at index 1, shifted into the action's pointer-index bits,
        // with the fingers 400 px apart.
        touch(view, pinch, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x - 200, y, x + 200, y);
        touch(view, pinch, MotionEvent.ACTION_MOVE, x - 180, y, x + 180, y);
        // The scale follows the spacing of the first move, not that of the pointer-down: 270 / 360
        // = 0.75, so max * 0.75.
        touch(view, pinch, MotionEvent.ACTION_MOVE, x - 135, y, x + 135, y);
        assertEquals(max * 0.75f, view.getScale(), 0.01f * max);
    }

    @Test
    public void pausingWhileTheFrontIsReadKeepsItsImageAndContact() throws Exception {
        // the card fills the picture, so no card edge is found and the whole picture is shown
        Bitmap picture = Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        // Source and destination rects are equal, so that region of the drawn card lands at the
        // same place, unscaled.
        Rect text = new Rect(200, 150, 1400, 850);
        canvas.drawBitmap(Cards.draw("Jane Harper", "Tel +44 20 7946 0018", "Mobile 07700 900123"), text, text, null);
        ActivityController<PostViewActivity> front = side(1, picture, null);
        // Paused right after setup, before the read finishes, the view is then drawn into an
        // offscreen bitmap.
        front.pause();
        PostImageView view = front.get().findViewById(R.id.imageViewOfPostView);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        // Once resumed from that state and run to the end, the front still returns its contact and
        // saved image.
        Intent result = shadowOf(runUntilFinished(front.get())).getResultIntent();
        assertEquals("Jane Harper", result.getStringExtra("name"));
        assertEquals("07700 900123", result.getStringExtra("secondary_phone"));
        assertTrue(new File(result.getStringExtra("photomode")).exists());
    }

    @Test
    public void departmentOfTheFrontIsInTheJobTitleOnceAfterTheBack() throws Exception {
        Intent front = shadowOf(runUntilFinished(side(1, Cards.draw("Jane Harper", "Sales Department",
                "Senior Sales Manager", "Tel +44 20 7946 0018"), null).get())).getResultIntent();
        // On the front, the department line and the title are joined into job_title.
        assertEquals("Sales Department Senior Sales Manager", front.getStringExtra("job_title"));

        Intent both = shadowOf(runUntilFinished(side(2, Cards.draw("Export Division",
                "jane.harper@northwind.example.com"), front).get())).getResultIntent();
        // After the back is read with the front's result, job_title still holds the front's
        // department once, with "Export Division" not added. The back adds the e-mail.
        assertEquals("Sales Department Senior Sales Manager", both.getStringExtra("job_title"));
        assertEquals("jane.harper@northwind.example.com", both.getStringExtra("email"));
    }

    @Test
    public void typeSelectionChangesAReadPhoneNumber() throws Exception {
        Bitmap card = Cards.draw(Cards.FRONT);
        int w = card.getWidth(), h = card.getHeight();
        int[] argb = new int[w * h];
        card.getPixels(argb, 0, w, 0, 0, w, h);
        // The drawn pixels are passed directly to SecMOCR, with the whole image as the rect,
        // corners (0, 0) to (w - 1, h - 1) inclusive.
        SecMOCR.setRecognitionLanguage(new int[] {16});
        SecMOCR.setJPEGData(argb, w, h, 0, 0, w - 1, h - 1);
        SecMOCR.getInstance().startRecognition(mContext);
        RecognitionDataManager manager = new RecognitionDataManager(mContext);
        // The manager reads the engine's result and fills the static RecognitionDataManager.mData,
        // which the type screen below edits.
        assertEquals(RecognitionDataManager.GET_RESULT_OK, manager.getOCRWholeDataFromImage());
        assertTrue(manager.makeContactData());
        PhoneNumberData number = RecognitionDataManager.mData.phoneNumberData.get(0);
        assertEquals("+44 20 7946 0018", number.phoneNumber);
        assertEquals(Phone.TYPE_WORK, number.phoneNumberType);

        Intent intent = new Intent(mContext, EditTypeSelectionActivity.class)
                .putExtra("TYPE_TITLE", EditTypeSelectionActivity.TYPE_PHONE_NUMBER).putExtra("ITEM_SELECTED", 0);
        EditTypeSelectionActivity activity = Robolectric.buildActivity(EditTypeSelectionActivity.class, intent)
                .setup().get();
        ListView list = activity.findViewById(R.id.edit_type_list);
        // Four phone types are listed, and the number's Work type shows as checked position 2.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(2, list.getCheckedItemPosition());

        click(list, 3);
        // Clicking position 3 writes TYPE_FAX_WORK straight into mData. The result returns the
        // type kind and the clicked position.
        assertEquals(Phone.TYPE_FAX_WORK, RecognitionDataManager.mData.phoneNumberData.get(0).phoneNumberType);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(EditTypeSelectionActivity.TYPE_PHONE_NUMBER, result.getIntExtra("TYPE", -1));
        assertEquals(3, result.getIntExtra("ITEM_SELECTED", -1));
        assertTrue(activity.isFinishing());

        // the same words from an engine that gives no word rects
        SecMOCR.mSpecialWordRect = null;
        manager = new RecognitionDataManager(mContext);
        assertEquals(RecognitionDataManager.GET_RESULT_OK, manager.getOCRWholeDataFromImage());
        assertTrue(manager.makeContactData());
        assertEquals("Jane Harper", RecognitionDataManager.mData.name);
        assertTrue(RecognitionDataManager.mData.nameRect.isEmpty());
    }
}

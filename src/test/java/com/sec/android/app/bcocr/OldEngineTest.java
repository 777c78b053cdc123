package com.sec.android.app.bcocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ImageView;
import android.widget.ListView;

import com.dmc.ocr.SecMOCR;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older engine's screens, reading a drawn card (Cards) through the SecMOCR stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldEngineTest {
    private final Context mContext = Start.device(false);

    /** Starts PostViewActivity on the image as a gallery file and runs it until it finishes. */
    private PostViewActivity runPostView(Bitmap card) throws Exception {
        File image = Cards.file("card.jpg", card);
        new File(Start.SDCARD, "DCIM").mkdirs();
        Intent intent = new Intent(mContext, PostViewActivity.class)
                .putExtra("WHERE", "ONLYFILEPATH").putExtra("FILE_PATH", image.getPath());
        PostViewActivity activity = Robolectric.buildActivity(PostViewActivity.class, intent).setup().get();
        for (int i = 0; i < 1200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static void click(ListView list, int position) {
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
        assertEquals(1200, shown.getDrawable().getIntrinsicWidth(), 4);
        assertEquals(700, shown.getDrawable().getIntrinsicHeight(), 4);
    }

    @Test
    public void postViewRefusesAnImageTooLargeToRead() throws Exception {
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
        assertEquals("English", list.getAdapter().getItem(7));
        assertTrue(list.isItemChecked(7));

        click(list, 7);
        assertTrue(list.isItemChecked(7));
        assertEquals("Hungarian", list.getAdapter().getItem(6));
        click(list, 6);
        settings.findViewById(R.id.actionbar_done).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("Hungarian^English", new OCRSettings(mContext).getEngineSelectedLanguage(false));

        // a Hungarian company name, its letters read as written
        PostViewActivity postView = runPostView(Cards.draw("Jane Harper", "Szőlőskert Műhely Group"));
        assertEquals("Szőlőskert Műhely Group", shadowOf(postView).getResultIntent().getStringExtra("company"));
        int[] ids = mContext.getResources().getIntArray(R.array.ocrengine_language_id);
        assertArrayEquals(new int[] {ids[6], ids[7], 0}, Arrays.copyOf(SecMOCR.mRecognitionLanguage, 3));
    }

    @Test
    public void typeSelectionChangesAReadPhoneNumber() throws Exception {
        Bitmap card = Cards.draw(Cards.FRONT);
        int w = card.getWidth(), h = card.getHeight();
        int[] argb = new int[w * h];
        card.getPixels(argb, 0, w, 0, 0, w, h);
        SecMOCR.setRecognitionLanguage(new int[] {16});
        SecMOCR.setJPEGData(argb, w, h, 0, 0, w - 1, h - 1);
        SecMOCR.getInstance().startRecognition(mContext);
        RecognitionDataManager manager = new RecognitionDataManager(mContext);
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
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(2, list.getCheckedItemPosition());

        click(list, 3);
        assertEquals(Phone.TYPE_FAX_WORK, RecognitionDataManager.mData.phoneNumberData.get(0).phoneNumberType);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(EditTypeSelectionActivity.TYPE_PHONE_NUMBER, result.getIntExtra("TYPE", -1));
        assertEquals(3, result.getIntExtra("ITEM_SELECTED", -1));
        assertTrue(activity.isFinishing());
    }
}

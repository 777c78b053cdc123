/*
 * Drives the business-card camera screen under Robolectric through a whole read and on into
 * RecognitionResultEditActivity, then checks what the editor shows and what it inserts into the
 * Contacts provider. A read runs in this order: launch, engine start, a capture per side, then the
 * paused background work, and it ends with the intent that starts the editor. setUp prepares the
 * device and sets the eos_notice_popup preference. It sends AsyncTask work to a paused executor so
 * tests run it explicitly, and registers a recording provider for the contacts authority. The last
 * three tests open the editor on an empty intent and drive list adapters directly to check row
 * binding, keyboards and focus.
 */
package com.sec.android.app.bcocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sec.android.app.bcocr.editor.AddressCustomListAdapter;
import com.sec.android.app.bcocr.editor.AddressData;
import com.sec.android.app.bcocr.editor.ContactData;
import com.sec.android.app.bcocr.editor.EmailData;
import com.sec.android.app.bcocr.editor.EmailListAdapter;
import com.sec.android.app.bcocr.editor.RecognitionResultEditActivity;
import com.sec.android.app.bcocr.editor.WebAddressData;
import com.sec.android.app.bcocr.editor.WebListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The result editor, opened by the camera screen on a card it has read, and what it saves. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Back-side lines for the two-sided test. With FRONT_ONLY they hold the same fields the
     * one-sided tests expect from Cards.FRONT, so bothSidesOfATwoSidedCardAreSaved can assert the
     * same saved values.
     */
    static final String[] BACK = {"jane.harper@northwind.example.com", "www.northwind.example.com",
            "221B Baker Street"};
    /**
     * Name, company, title and two phone numbers but no e-mail, web or street address, so in the
     * two-sided test those saved values can only have come from BACK.
     */
    static final String[] FRONT_ONLY = {"Jane Harper", "Northwind Traders Ltd", "Senior Sales Manager",
            "Tel +44 20 7946 0018", "Mobile 07700 900123"};

    /** The Contacts provider: keeps each insert it is asked for. */
    public static class Contacts extends ContentProvider {
        /**
         * Target URI of each insert, in step with mRows by index. Index 0 is expected to be the
         * raw contact and every later index a data row.
         */
        final List<Uri> mUris = new ArrayList<>();
        final List<ContentValues> mRows = new ArrayList<>();

        /**
         * Records the call and returns the uri with the new row count appended. The first insert
         * gets id 1 and the second id 2, which is why every data row is later checked for
         * RAW_CONTACT_ID 1.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            mUris.add(uri);
            mRows.add(values);
            return ContentUris.withAppendedId(uri, mRows.size());
        }

        /** The data rows of one kind, in the order they were inserted. */
        List<ContentValues> data(String mimeType) {
            // A row with no MIMETYPE, such as the raw-contact row, is skipped, because
            // equals(null) is false.
            List<ContentValues> rows = new ArrayList<>();
            for (ContentValues row : mRows) {
                if (mimeType.equals(row.getAsString(Data.MIMETYPE))) {
                    rows.add(row);
                }
            }
            return rows;
        }

        /**
         * onCreate returns true so setupContentProvider can attach the provider. The other
         * operations return null or 0 and record nothing; only inserts are checked.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * AsyncTask jobs queued on this executor wait until a test calls runAll, so background
     * recognition runs only at the points a test chooses.
     */
    private final PausedExecutorService mBackground = new PausedExecutorService();
    private Application mApp;
    private Contacts mContacts;
    /**
     * Set only by readCard. Tests that open the editor on an empty intent leave it null, which is
     * why tearDown checks it.
     */
    private ActivityController<OCR> mCamera;
    /**
     * Set by openEditor and read by text, rows, row and done, so those helpers need openEditor to
     * have run first.
     */
    private RecognitionResultEditActivity mEditor;

    @Before
    public void setUp() {
        mApp = Start.device(true);
        // commit() writes synchronously, so the preference is stored before any activity starts
        // and reads it.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putBoolean("eos_notice_popup", true).commit();
        // Installed before any activity starts, so tasks queued during launch are held too.
        ShadowPausedAsyncTask.overrideExecutor(mBackground);
        // Registered under ContactsContract.AUTHORITY, so the editor's inserts into the
        // RawContacts and Data URIs reach this recording instance.
        mContacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        if (mCamera != null) {
            // Runs the remaining lifecycle steps in order, so the next test starts from a camera
            // screen that has been fully destroyed.
            mCamera.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs only the main-thread tasks already due; the paused clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera takes a picture of the card and reads it. */
    private void capture(String... lines) throws Exception {
        OCREngine engine = mCamera.get().getOCREngine();
        engine.waitForStartPreviewThreadComplete();
        // Advancing the paused clock 2 s lets the delayed tasks posted while the preview starts
        // run before the capture button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        mCamera.get().findViewById(R.id.preview_capture_btn).performClick();
        idle();
        // Calls the engine's callbacks directly, as a camera would and in the same order: a
        // successful focus, then a JPEG of the drawn lines.
        engine.onAutoFocus(true, null);
        engine.onPictureTaken(Cards.jpeg(Cards.draw(lines)), null);
        // Blocks until the save thread ends, so the picture file exists before the queued
        // main-thread and background steps run.
        engine.waitForCurrentPictureSaving();
        idle();
        // Recognition queued on the paused executor runs only here. The 3 s advance that follows
        // lets the delayed steps after it run, including the start of the editor, which readCard
        // expects to find.
        mBackground.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * The app, started from the launcher, reads the card's sides (two after the mode button) and
     * starts the editor; its intent.
     */
    private Intent readCard(String[]... sides) throws Exception {
        mCamera = Start.launch(mApp);
        OCR ocr = mCamera.get();
        // Runs the background jobs queued during launch before the main looper is idled, then
        // waits for the engine start thread.
        mBackground.runAll();
        idle();
        ocr.getOCREngine().waitForEngineStartingThread();
        idle();
        // With two sides the mode menu button is clicked before the first capture. Any other count
        // keeps the default mode.
        if (sides.length == 2) {
            ocr.findViewById(R.id.preview_mode_menu_btn).performClick();
        }
        // Sides are captured in argument order, so the first array is read as the front.
        for (String[] side : sides) {
            capture(side);
        }
        // getNextStartedActivity returns the earliest started intent not yet taken, so after all
        // captures it must be the one for the editor.
        Intent intent = shadowOf(ocr).getNextStartedActivity();
        assertEquals(RecognitionResultEditActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private RecognitionResultEditActivity openEditor(Intent intent) {
        // setup() drives the activity through create, start, resume and becoming visible. The idle
        // that follows runs the posted work, so the image view has its size when the test reads
        // it.
        mEditor = Robolectric.buildActivity(RecognitionResultEditActivity.class, intent).setup().get();
        idle();
        return mEditor;
    }

    private String text(int id) {
        return ((TextView) mEditor.findViewById(id)).getText().toString();
    }

    /** The rows of a list: each row's shown text and type. */
    private List<String> rows(int listId) {
        // Each row becomes its visible fields joined by "|" in the fixed order input, address, web
        // address, type; hidden fields are skipped. A phone row reads "07700 900123|Mobile", and a
        // web row, which shows no type, reads just its URL. Every row layout needs all four ids,
        // because a missing one makes findViewById return null.
        ViewGroup list = mEditor.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder shown = new StringBuilder();
            for (int id : new int[] {R.id.edit_input, R.id.edit_input_address, R.id.edit_input_web_address,
                    R.id.edit_input_type}) {
                TextView view = row.findViewById(id);
                if (view.getVisibility() == View.VISIBLE) {
                    shown.append(shown.length() > 0 ? "|" : "").append(view.getText());
                }
            }
            rows.add(shown.toString());
        }
        return rows;
    }

    /**
     * The index counts direct children of the list view, so it matches the entry order only while
     * rows are added straight to that view.
     */
    private View row(int listId, int index) {
        return ((ViewGroup) mEditor.findViewById(listId)).getChildAt(index);
    }

    private void done() {
        // The click is followed by idle so that work the save posts to the main thread has run
        // before the provider is inspected.
        mEditor.findViewById(R.id.actionbar_done).performClick();
        idle();
    }

    /**
     * For each data row of the type, gives the keys joined by "|" in key order. A missing key
     * shows as "null" and an empty value as an empty part: an empty department gives "Northwind
     * Traders Ltd|Senior Sales Manager|".
     */
    private List<String> values(String mimeType, String... keys) {
        List<String> values = new ArrayList<>();
        for (ContentValues row : mContacts.data(mimeType)) {
            StringBuilder value = new StringBuilder();
            for (String key : keys) {
                value.append(value.length() > 0 ? "|" : "").append(row.getAsString(key));
            }
            values.add(value.toString());
        }
        return values;
    }

    private boolean finishBroadcastSent() {
        // Scans every broadcast sent through the application for the save-finished action; the
        // order they were sent in does not matter.
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            if ("FinishActivityAfterSaveResult".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void editorShowsTheCardsFieldsAndImage() throws Exception {
        Intent intent = readCard(Cards.FRONT);
        openEditor(intent);

        assertEquals("Jane Harper", text(R.id.editName));
        assertEquals("Senior Sales Manager", text(R.id.edit_job_title));
        assertEquals("Northwind Traders Ltd", text(R.id.edit_Company));
        assertEquals("", text(R.id.edit_Department));
        // Phone rows show their number and type label in card order, while the web row has no type
        // part.
        assertEquals(List.of("+44 20 7946 0018|Work", "07700 900123|Mobile"), rows(R.id.phonenumberlist));
        assertEquals(List.of("jane.harper@northwind.example.com|Work"), rows(R.id.emaillist));
        assertEquals(List.of("221B Baker Street|Work"), rows(R.id.addressList));
        assertEquals(List.of("www.northwind.example.com"), rows(R.id.webAddressList));
        // No account has been added here, and the selected entry of the account spinner reads
        // Phone.
        assertEquals("Phone", ((Spinner) mEditor.findViewById(R.id.account)).getSelectedView()
                .<TextView>findViewById(android.R.id.text1).getText().toString());

        // The card as the camera saved it, fitted into the view; one side only.
        BitmapFactory.Options saved = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding pixels, giving the
        // saved file's size for comparison.
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(intent.getStringExtra("FILE_PATH"), saved);
        ImageView card = mEditor.findViewById(R.id.businesscardZoomedImageView);
        assertEquals(saved.outWidth, ((BitmapDrawable) card.getDrawable()).getBitmap().getWidth());
        assertEquals(saved.outHeight, ((BitmapDrawable) card.getDrawable()).getBitmap().getHeight());
        // The scale that fits the whole image in the view is the smaller of the two ratios. A
        // 1080x1200 view and a 1200x700 image give 0.9 and 1.71, so 0.9; mHeightRatio must equal
        // it even when the width ratio is the smaller one.
        float fit = Math.min((float) card.getWidth() / saved.outWidth, (float) card.getHeight() / saved.outHeight);
        assertEquals(fit, mEditor.mHeightRatio, 0.001f);
        // hGap is the margin above the centred image. In the same example it is (1200 - 700 * 0.9)
        // / 2 = 285, checked to within 1 px.
        assertEquals((card.getHeight() - saved.outHeight * fit) / 2, mEditor.hGap, 1);
        // A one-sided read leaves the rotate button hidden.
        assertEquals(View.GONE, mEditor.findViewById(R.id.rotateButton).getVisibility());
    }

    @Test
    public void doneSavesTheEditedCardUnderTheChosenAccount() throws Exception {
        Intent intent = readCard(Cards.FRONT);
        // The account is added after the read but before the editor opens, so the editor's account
        // list can include it.
        shadowOf(AccountManager.get(mApp)).addAccount(new Account("jane@example.com", "com.example.sync"));
        openEditor(intent);

        ((TextView) mEditor.findViewById(R.id.editName)).setText("Jane A. Harper");
        // The new row follows the two read numbers, so it is at index 2.
        mEditor.findViewById(R.id.phoneNumberaddButton).performClick();
        ((TextView) row(R.id.phonenumberlist, 2).findViewById(R.id.edit_input)).setText("020 7946 0999");
        // Tapping the type field opens a dialog of type names. Item 1 is Home, and choosing it
        // relabels the row.
        row(R.id.phonenumberlist, 2).findViewById(R.id.edit_input_type).performClick();
        AlertDialog types = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Home", types.getListView().getAdapter().getItem(1).toString());
        shadowOf(types).clickOnItem(1);
        idle();
        assertEquals("020 7946 0999|Home", rows(R.id.phonenumberlist).get(2));
        ((Spinner) mEditor.findViewById(R.id.account)).setSelection(1);
        idle();
        done();

        // The raw contact, carrying the chosen account's name and type, must be the first insert.
        assertEquals(RawContacts.CONTENT_URI, mContacts.mUris.get(0));
        assertEquals("jane@example.com", mContacts.mRows.get(0).getAsString(RawContacts.ACCOUNT_NAME));
        assertEquals("com.example.sync", mContacts.mRows.get(0).getAsString(RawContacts.ACCOUNT_TYPE));
        // Every later insert is a Data row tied to id 1, the id Contacts.insert returned for the
        // raw contact.
        for (int i = 1; i < mContacts.mRows.size(); i++) {
            assertEquals(Data.CONTENT_URI, mContacts.mUris.get(i));
            assertEquals(Long.valueOf(1), mContacts.mRows.get(i).getAsLong(Data.RAW_CONTACT_ID));
        }
        assertEquals(List.of("Jane A. Harper"), values(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME));
        assertEquals(List.of("Northwind Traders Ltd|Senior Sales Manager|"), values(Organization.CONTENT_ITEM_TYPE,
                Organization.COMPANY, Organization.TITLE, Organization.DEPARTMENT));
        // Type labels are saved as the matching Phone constants: Work, Mobile and the Home chosen
        // in the dialog.
        assertEquals(List.of("+44 20 7946 0018|" + Phone.TYPE_WORK, "07700 900123|" + Phone.TYPE_MOBILE,
                "020 7946 0999|" + Phone.TYPE_HOME), values(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, Phone.TYPE));
        assertEquals(List.of("jane.harper@northwind.example.com|" + Email.TYPE_WORK),
                values(Email.CONTENT_ITEM_TYPE, Email.ADDRESS, Email.TYPE));
        assertEquals(List.of("221B Baker Street"),
                values(StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS));
        assertEquals(List.of("www.northwind.example.com"), values(Website.CONTENT_ITEM_TYPE, Website.URL));
        // The card image is saved as a photo row whose bytes decode as a bitmap.
        byte[] photo = mContacts.data(Photo.CONTENT_ITEM_TYPE).get(0).getAsByteArray(Photo.PHOTO);
        assertNotNull(BitmapFactory.decodeByteArray(photo, 0, photo.length));

        // A finished save gives three signs: result OK, the finish broadcast and a finishing
        // editor.
        assertEquals(Activity.RESULT_OK, shadowOf(mEditor).getResultCode());
        assertTrue(finishBroadcastSent());
        assertTrue(mEditor.isFinishing());
    }

    @Test
    public void removedEmailIsNotSaved() throws Exception {
        openEditor(readCard(Cards.FRONT));
        // Removing the only e-mail row empties the list view before done is clicked.
        row(R.id.emaillist, 0).findViewById(R.id.removeButton).performClick();
        assertEquals(List.of(), rows(R.id.emaillist));
        done();

        assertEquals(List.of(), mContacts.data(Email.CONTENT_ITEM_TYPE));
        // Removing the e-mail does not touch the other kinds, whose rows are still saved.
        assertEquals(2, mContacts.data(Phone.CONTENT_ITEM_TYPE).size());
        assertEquals(1, mContacts.data(Website.CONTENT_ITEM_TYPE).size());
    }

    @Test
    public void bothSidesOfATwoSidedCardAreSaved() throws Exception {
        Intent intent = readCard(FRONT_ONLY, BACK);
        // MODE_STATE 2 marks a two-sided read in the editor's intent.
        assertEquals(2, intent.getIntExtra("MODE_STATE", 0));
        openEditor(intent);

        View rotate = mEditor.findViewById(R.id.rotateButton);
        assertEquals(View.VISIBLE, rotate.getVisibility());
        ImageView card = mEditor.findViewById(R.id.businesscardZoomedImageView);
        // The drawable is compared by identity: rotating must put a different drawable, the
        // back's, in the view.
        Object front = card.getDrawable();
        rotate.performClick();
        assertFalse(front == card.getDrawable());
        assertEquals("Show front of business card", rotate.getContentDescription());
        done();

        // Name and phones come from the front and e-mail, web and street address from the back,
        // all in one saved contact.
        assertEquals(List.of("Jane Harper"), values(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME));
        assertEquals(List.of("+44 20 7946 0018", "07700 900123"), values(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER));
        assertEquals(List.of("jane.harper@northwind.example.com"), values(Email.CONTENT_ITEM_TYPE, Email.ADDRESS));
        assertEquals(List.of("www.northwind.example.com"), values(Website.CONTENT_ITEM_TYPE, Website.URL));
        assertEquals(List.of("221B Baker Street"),
                values(StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS));
    }

    @Test
    public void cancelSavesNothing() throws Exception {
        openEditor(readCard(Cards.FRONT));
        ((TextView) mEditor.findViewById(R.id.editName)).setText("Someone Else");
        // Cancel, unlike done, leaves the provider empty and sends no finish broadcast, yet the
        // editor still finishes.
        mEditor.findViewById(R.id.actionbar_cancel).performClick();
        idle();

        assertEquals(List.of(), mContacts.mRows);
        assertFalse(finishBroadcastSent());
        assertTrue(mEditor.isFinishing());
    }

    @Test
    public void addedRowsTakeTheirFieldsKeyboards() {
        // An empty intent gives an editor with no read card, so every list starts empty and each
        // add button makes row 0.
        openEditor(new Intent());
        mEditor.findViewById(R.id.emailAddButton).performClick();
        mEditor.findViewById(R.id.addressAddButton).performClick();
        mEditor.findViewById(R.id.webAddressAddButton).performClick();

        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS,
                row(R.id.emaillist, 0).<TextView>findViewById(R.id.edit_input).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS,
                row(R.id.addressList, 0).<TextView>findViewById(R.id.edit_input_address).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
                row(R.id.webAddressList, 0).<TextView>findViewById(R.id.edit_input_web_address).getInputType());
    }

    /** A list adapter's row view bound again to another entry (as a ListView recycles it). */
    @Test
    public void recycledRowEditsAndRemovesItsNewEntry() {
        openEditor(new Intent());
        ContactData contact = new ContactData();
        contact.emailData.add(new EmailData("a@example.com", Email.TYPE_WORK, new Rect(), true));
        contact.emailData.add(new EmailData("b@example.com", Email.TYPE_HOME, new Rect(), true));
        EmailListAdapter adapter = new EmailListAdapter(mEditor, contact.emailData,
                R.layout.edit_add_input_type_remove_line, contact);
        ViewGroup list = mEditor.findViewById(R.id.emaillist);

        // The view built for entry 0 is passed back as convertView for entry 1. Text typed into it
        // must change entry 1 only, and the remove button's tag must now be position 1.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        row.<TextView>findViewById(R.id.edit_input).setText("c@example.com");
        assertEquals("a@example.com", contact.emailData.get(0).email);
        assertEquals("c@example.com", contact.emailData.get(1).email);
        assertEquals(1, row.findViewById(R.id.removeButton).getTag());
    }

    @Test
    public void addressRowAfterARemovedOneEditsItsOwnEntry() {
        openEditor(new Intent());
        ContactData contact = new ContactData();
        for (String address : new String[] {"1 High Street", "2 Mill Lane", "3 Church Road"}) {
            contact.addressData.add(new AddressData(address, StructuredPostal.TYPE_WORK, new Rect(), true));
        }
        AddressCustomListAdapter adapter = new AddressCustomListAdapter(mEditor, contact.addressData,
                new LinearLayout(mEditor), contact);
        // makeList builds the row views. Address fields add multi-line entry to the postal-address
        // keyboard.
        adapter.makeList();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE, adapter.getView(0).getInputType());

        // After entry 0 is removed and the list refreshed, view 1 must edit the entry now at index
        // 1, which was "3 Church Road", and leave "2 Mill Lane" at index 0.
        contact.addressData.remove(0);
        adapter.refreshList(false, true, 0);
        adapter.getView(1).setText("4 Park Road");
        assertEquals("2 Mill Lane", contact.addressData.get(0).address);
        assertEquals("4 Park Road", contact.addressData.get(1).address);
    }

    @Test
    public void rowFocusedAfterARemovalDoesNotTakeTheFocusAgain() {
        openEditor(new Intent());
        ContactData contact = new ContactData();
        contact.webAddressData.add(new WebAddressData("www.a.example", new Rect(), true));
        contact.webAddressData.add(new WebAddressData("www.b.example", new Rect(), true));
        WebListAdapter adapter = new WebListAdapter(mEditor, contact.webAddressData,
                R.layout.edit_add_input_type_remove_line, contact);
        ViewGroup list = mEditor.findViewById(R.id.webAddressList);
        // The refresh comes before the views are made. Once the clock has advanced, row 0's field
        // is focused.
        adapter.refreshList(false, true, 0);
        list.addView(adapter.getView(0, null, list));
        list.addView(adapter.getView(1, null, list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(row(R.id.webAddressList, 0).findViewById(R.id.edit_input_web_address).isFocused());

        View second = row(R.id.webAddressList, 1).findViewById(R.id.edit_input_web_address);
        // Once focus has moved to the second row, binding row 0 again and advancing the clock must
        // not pull focus back to it.
        second.requestFocus();
        adapter.getView(0, row(R.id.webAddressList, 0), list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(second.isFocused());
    }
}

/*
 * Drives the OCR camera screen and its OCREngine through whole recognitions under Robolectric: a
 * Gallery pick, a shutter capture, a caller asking for a contact, double-sided cards, and auto
 * capture from preview frames. The app's AsyncTasks are held on a paused executor, and the main
 * looper is advanced by hand. Each step therefore runs in a fixed order: the model set-up, the
 * engine's start and preview threads, focus, picture and recognition. Tests then check the extras
 * handed to the editor, the result returned to a caller, or that the preview came back. A small
 * content provider stands in for the media store so that Gallery picks resolve to real files.
 */
package com.sec.android.app.bcocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Intents.Insert;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.sec.android.app.bcocr.editor.PostCodeData;
import com.sec.android.app.bcocr.editor.RecognitionResultEditActivity;
import com.sec.android.app.bcocr.parser.ParserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reading a card: from the Gallery, from the camera, for a caller, on both sides, by auto capture. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {
    /**
     * Keeps every AsyncTask the app starts queued until runAll is called, so a test decides when
     * model set-up and recognition happen.
     */
    private final PausedExecutorService mBackground = new PausedExecutorService();
    private ActivityController<OCR> mCamera;
    private OCR mOcr;
    private OCREngine mEngine;

    /** The device's media store, as far as a Gallery pick needs it: a picture's path and bytes. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the same list serves whichever provider instance Robolectric builds. A URI's
         * id is a file's index in this list.
         */
        static final List<File> FILES = new ArrayList<>();

        static Uri add(File file) {
            FILES.add(file);
            // The id is the index of the file just added: the first file gets id 0, the second id
            // 1, and so on.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FILES.size() - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any authority other than the media store's gets only a display name with no _data
            // column, which is the case pickedImageWithoutAFilePathBringsThePreviewBack relies on.
            if (!MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                // another app's provider: a picture's name, no file path
                MatrixCursor named = new MatrixCursor(new String[] {"_display_name"});
                named.addRow(new Object[] {"card.jpg"});
                return named;
            }
            // Answers every media-store query with the file's path and an orientation of 0, so the
            // picture is read as already upright.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "orientation"});
            cursor.addRow(new Object[] {FILES.get((int) ContentUris.parseId(uri)).getPath(), 0});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Gives the app the file's real bytes, so a broken or non-image file reaches the app's
            // decoder as it is.
            return ParcelFileDescriptor.open(FILES.get((int) ContentUris.parseId(uri)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The device's MediaStore.Images.Media.getBitmap: the picture's bytes, decoded (Robolectric's
     * own hands back a blank 100x100 bitmap). Named in robolectric.properties, so that all tests
     * share one sandbox.
     */
    @Before
    public void setUp() {
        // The device: storage with its DCIM folder, a camera, a Gallery and its media store.
        Start.device(true);
        // Stores eos_notice_popup as true before OCR starts, so that the flag is already set when
        // the camera screen first reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("eos_notice_popup", true).commit();
        PackageInfo gallery = new PackageInfo();
        // Installs a package under the Gallery's name, so that the load-image button finds a
        // Gallery to hand the pick to.
        gallery.packageName = Feature.PACKAGE_NAME_GALLERY3D;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gallery);
        // Registers Media under the media store's authority, so that the picked URIs reach Media's
        // query and openFile.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The app's AsyncTasks (model set-up, recognition) run when mBackground is run.
        ShadowPausedAsyncTask.overrideExecutor(mBackground);
    }

    @After
    public void tearDown() {
        if (mCamera != null) {
            // Takes the camera screen through pause, stop and destroy, so the engine is shut down
            // before the next test builds a new one. Tests that never started it leave mCamera
            // null.
            mCamera.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs only the main-thread messages already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent launcher() {
        // Starts OCR the way the home screen would, so the camera screen takes its normal path
        // rather than a caller's.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The camera screen, started by intent, its model set up and its preview running. */
    private void start(Intent intent) {
        // setup() creates, starts and resumes OCR; mOCREngine is read only after this, because it
        // is in place by the end of these steps.
        mCamera = Robolectric.buildActivity(OCR.class, intent).setup();
        mOcr = mCamera.get();
        mEngine = mOcr.mOCREngine;
        // Runs the queued model set-up task before waiting on the engine, because the preview
        // checks below come after it.
        mBackground.runAll();
        previewRuns();
    }

    /** The engine has opened the camera and started its preview. */
    private void previewRuns() {
        // Idling before each wait lets the main thread post whatever starts the engine thread or
        // the preview thread that the next wait joins.
        idle();
        mEngine.waitForEngineStartingThread();
        idle();
        mEngine.waitForStartPreviewThreadComplete();
        idle();
    }

    /** The recognition task runs, then the result is shown until the next screen is due. */
    private void recognize() {
        mBackground.runAll();
        idle();
        // Moves the clock three seconds on, so delayed messages run, such as the one that opens
        // the next screen after the result is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The shutter button; the camera focuses and the device hands over its picture of the card. */
    private void capture(Bitmap card) throws Exception {
        previewRuns();
        // Moves the clock two seconds on, so that main-thread messages delayed up to two seconds
        // run before the shutter button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        mOcr.findViewById(R.id.preview_capture_btn).performClick();
        idle();
        // Plays the camera's focus callback as a success, after which the engine is expected to be
        // taking a picture.
        mEngine.onAutoFocus(true, null);
        takePicture(card);
    }

    private void takePicture(Bitmap card) throws Exception {
        assertTrue(mEngine.isCapturing());
        // Hands the engine the card as JPEG bytes in place of the camera's picture, then waits for
        // the saving thread before the recognition runs.
        mEngine.onPictureTaken(Cards.jpeg(card), null);
        mEngine.waitForCurrentPictureSaving();
        idle();
        recognize();
    }

    /** The load-image button; the Gallery answers with the picked file. */
    private void loadFromGallery(File file) {
        loadFromGallery(Media.add(file));
    }

    private void loadFromGallery(Uri picked) {
        mOcr.findViewById(R.id.preview_more_options_load_image).performClick();
        Intent pick = shadowOf(mOcr).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // OCR is paused and stopped while the Gallery covers it, and it gets the picked URI back
        // as RESULT_OK before it is restarted and resumed, as on a device.
        mCamera.pause().stop();
        shadowOf(mOcr).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        mCamera.restart().resume();
        previewRuns();
        recognize();
    }

    /** A preview frame (NV21) of the camera looking at the card: luminance, then neutral colour. */
    private byte[] nv21(Bitmap card) {
        // The frame is built at the engine's own preview size, so onPreviewFrame gets a buffer of
        // the length it works with.
        int w = mEngine.mPreviewWidth;
        int h = mEngine.mPreviewHeight;
        int[] pixels = new int[w * h];
        Bitmap.createScaledBitmap(card, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        // NV21 is a full-size luminance plane followed by a half-size interleaved colour plane.
        // For a 4x2 frame that is 8 luminance bytes and 4 colour bytes, 12 in all.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            int c = pixels[i];
            // Luminance uses the BT.601 weights in thousandths. A white pixel gives
            // (299+587+114)*255/1000 = 255, and dark gray gives 68.
            frame[i] = (byte) ((299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000);
        }
        // Every colour byte is 128, the midpoint, so the frame carries no colour and only its
        // brightness matters.
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        return frame;
    }

    /** A preview frame with a white card lying over the given part of the screen. */
    private void showInPreview(Rect card) {
        DisplayMetrics screen = mOcr.getResources().getDisplayMetrics();
        // The scene is the size of the screen, so the card Rect, given in screen coordinates,
        // lands where the guide frame is drawn.
        Bitmap scene = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        canvas.drawColor(Color.DKGRAY);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(card, white);
        // the camera's sensor sees the portrait screen turned a quarter to the left
        Matrix turn = new Matrix();
        // A -90 degree turn swaps width and height, so a portrait scene of W by H becomes a
        // landscape frame of H by W, which is then scaled to the preview size.
        turn.postRotate(-90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The one-shot preview callback must still be pending, or the frame passed below would not
        // be examined.
        assertFalse(mEngine.isFinishOneShotPreviewCallback());
        mEngine.onPreviewFrame(nv21(Bitmap.createBitmap(scene, 0, 0, scene.getWidth(), scene.getHeight(), turn, true)), null);
        // Waits for the thread that examines the preview frame, then idles, so that a focus it
        // starts is visible to the assertions that follow.
        mOcr.waitForPrevRecognizeThread();
        idle();
    }

    private static ContentValues field(Intent intent, String extra) {
        // Single fields travel as one ContentValues under the field's extra name, while repeatable
        // ones such as phones, e-mails and addresses travel as a list.
        return intent.getParcelableExtra(extra);
    }

    private static List<ContentValues> fields(Intent intent, String extra) {
        return intent.getParcelableArrayListExtra(extra);
    }

    /** The editor OCR hands over to, closing itself. */
    private Intent editor() {
        Intent editor = shadowOf(mOcr).getNextStartedActivity();
        // The camera hands over to the editor and finishes itself; it doesn't return a result,
        // because no caller asked for one.
        assertEquals(RecognitionResultEditActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(mOcr.isFinishing());
        return editor;
    }

    /** The card's fields with their kinds, as the editor gets them. */
    private static void assertCard(Intent editor) {
        assertEquals("Jane Harper", field(editor, "NameField").getAsString("Name"));
        // Positions are on the saved image, the card cut out of the picture (its text starts 60 px in).
        int left = field(editor, "NameField").getAsInteger("NameRectLeft");
        // The test allows 20 px either way around the 60 px where the text starts, since the
        // card's edges in the picture are only found to within a few pixels.
        assertTrue(left > 40 && left < 80);
        assertEquals("Northwind Traders Ltd", field(editor, "CompanyField").getAsString("Company"));
        assertEquals("Senior Sales Manager", field(editor, "JobtitleField").getAsString("JobTitle"));
        List<ContentValues> phones = fields(editor, "PhoneNumberField");
        assertEquals(2, phones.size());
        assertEquals("+44 20 7946 0018", phones.get(0).getAsString("PhoneNumber"));
        // The first number is tagged as a work phone and the second as a mobile, so the kind and
        // the order must both be kept.
        assertEquals(Phone.TYPE_WORK, (int) phones.get(0).getAsInteger("PhoneNumberType"));
        assertEquals("07700 900123", phones.get(1).getAsString("PhoneNumber"));
        assertEquals(Phone.TYPE_MOBILE, (int) phones.get(1).getAsInteger("PhoneNumberType"));
        assertEquals("jane.harper@northwind.example.com", fields(editor, "EmailField").get(0).getAsString("Email"));
        assertEquals("www.northwind.example.com", fields(editor, "WebAddressField").get(0).getAsString("WebAddress"));
        assertEquals("221B Baker Street", fields(editor, "AddressField").get(0).getAsString("Address"));
    }

    /** Back on the camera: its preview running, no other screen started. */
    private void assertPreviewAgain() {
        previewRuns();
        // After a failed recognition the camera must be previewing again, not finishing, and must
        // not have started the editor or any other screen.
        assertTrue(mEngine.isPreviewStarted());
        assertFalse(mOcr.isFinishing());
        assertNull(shadowOf(mOcr).getNextStartedActivity());
    }

    @Test
    public void cardFromTheGalleryOpensTheEditorWithItsFields() throws Exception {
        start(launcher());
        loadFromGallery(Cards.file("card.jpg", Cards.draw(Cards.FRONT)));
        assertCard(editor());
    }

    @Test
    public void cardFromTheCameraOpensTheEditorWithItsFields() throws Exception {
        start(launcher());
        capture(Cards.draw(Cards.FRONT));
        Intent editor = editor();
        assertCard(editor);
        // MODE_STATE is 0 after a single-sided capture and 2 after a double-sided one, as
        // doubleModeReadsFrontThenBack checks.
        assertEquals(0, editor.getIntExtra("MODE_STATE", -1));
        assertTrue(new File(editor.getStringExtra("FILE_PATH")).isFile());
    }

    @Test
    public void cardIsReadInTheTickedLanguage() throws Exception {
        String[] card = {"Jürgen Weiß", "Bäckerei Müller GmbH", "Tel +49 30 1234 5678", "Große Straße 12"};
        start(launcher());
        capture(Cards.draw(card));
        Intent english = editor();
        // With only the default language ticked, the German company name does not come back
        // unchanged.
        assertNotEquals(card[1], field(english, "CompanyField").getAsString("Company"));
        // The first camera screen is destroyed before the settings screen runs, so that the next
        // start builds a new OCR that reads the changed language choice.
        mCamera.pause().stop().destroy();

        // Settings, Recognition languages: German ticked beside English
        ListView languages = Robolectric.buildActivity(BCRLanguageListActivity.class).setup().get()
                .findViewById(R.id.setting_language_list);
        int position = LanguageListTest.position(languages, mOcr.getString(R.string.bcr_language_german));
        // Clicking the German row ticks it beside English; the position also serves as the row id.
        languages.performItemClick(languages.getAdapter().getView(position, null, languages), position, position);
        start(launcher());
        capture(Cards.draw(card));
        Intent german = editor();
        assertEquals(card[1], field(german, "CompanyField").getAsString("Company"));
        assertEquals(card[3], fields(german, "AddressField").get(0).getAsString("Address"));
    }

    @Test
    public void callerGetsTheContactToInsert() throws Exception {
        // IS_FROM_CONTACT makes OCR answer its caller with an insert intent and finish, instead of
        // opening the editor.
        start(launcher().putExtra("IS_FROM_CONTACT", true));
        capture(Cards.draw(Cards.FRONT));
        assertTrue(mOcr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mOcr).getResultCode());
        Intent insert = shadowOf(mOcr).getResultIntent();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
        assertEquals("Jane Harper", insert.getStringExtra(Insert.NAME));
        assertEquals("Northwind Traders Ltd", insert.getStringExtra(Insert.COMPANY));
        assertEquals("Senior Sales Manager", insert.getStringExtra(Insert.JOB_TITLE));
        assertEquals("+44 20 7946 0018", insert.getStringExtra(Insert.PHONE));
        assertEquals(Phone.TYPE_WORK, insert.getIntExtra(Insert.PHONE_TYPE, -1));
        assertEquals("07700 900123", insert.getStringExtra(Insert.SECONDARY_PHONE));
        assertEquals(Phone.TYPE_MOBILE, insert.getIntExtra(Insert.SECONDARY_PHONE_TYPE, -1));
        assertEquals("jane.harper@northwind.example.com", insert.getStringExtra(Insert.EMAIL));
        assertEquals("221B Baker Street", insert.getStringExtra(Insert.POSTAL));
        // The web address does not go in a single Insert extra. It travels as a Website row in the
        // Insert.DATA list, with its MIME type set.
        ContentValues web = insert.<ContentValues>getParcelableArrayListExtra(Insert.DATA).get(0);
        assertEquals(Website.CONTENT_ITEM_TYPE, web.getAsString(ContactsContract.Data.MIMETYPE));
        assertEquals("www.northwind.example.com", web.getAsString(Website.URL));
    }

    @Test
    public void postcodeComesBackFromTheEditorsIntent() throws Exception {
        start(launcher());
        capture(Cards.draw("Jane Harper", "Northwind Traders Ltd", "221B Baker Street", "London NW1 6XE"));
        Intent editor = editor();
        ContentValues sent = fields(editor, "PostCodeField").get(0);
        // Parsing the editor's intent back must give the same postcode and position that were
        // sent, with the postcode marked as coming from the front.
        PostCodeData code = ParserManager.makeParcelableToContactData(editor).postCodeData.get(0);
        assertEquals(sent.getAsString("PostCode"), code.postCode);
        assertTrue(code.postCode.endsWith("NW1 6XE"));
        assertEquals((int) sent.getAsInteger("PostCodeRectTop"), code.postCodeRect.top);
        assertTrue(code.isFrontData);
    }

    @Test
    public void doubleModeReadsFrontThenBack() throws Exception {
        start(launcher());
        // Switches to double-sided mode before the first capture, which is then held while the
        // back is awaited.
        mOcr.findViewById(R.id.preview_mode_menu_btn).performClick();
        capture(Cards.draw(Arrays.copyOfRange(Cards.FRONT, 0, 5)));
        assertFalse(mOcr.isFinishing());
        assertNull(shadowOf(mOcr).getNextStartedActivity());
        // Only the second capture finishes the camera and opens the editor, with the fields of
        // both sides merged.
        capture(Cards.draw(Arrays.copyOfRange(Cards.FRONT, 5, 8)));
        Intent editor = editor();
        assertCard(editor);
        assertEquals(2, editor.getIntExtra("MODE_STATE", -1));
        assertTrue(field(editor, "NameField").getAsBoolean("IsFrontData"));
        assertFalse(fields(editor, "EmailField").get(0).getAsBoolean("IsFrontData"));
        assertTrue(new File(editor.getStringExtra("FILE_PATH")).isFile());
        assertTrue(new File(editor.getStringExtra("FILE_PATH_BACK")).isFile());
    }

    @Test
    public void doubleModeFoldsTheFrontDepartmentIntoTheJobTitleOnce() throws Exception {
        start(launcher());
        mOcr.findViewById(R.id.preview_mode_menu_btn).performClick();
        capture(Cards.draw("Jane Harper", "Northwind Traders Ltd", "Sales Department", "Senior Sales Manager"));
        capture(Cards.draw("Marketing Department", "jane.harper@northwind.example.com"));
        String title = field(editor(), "JobtitleField").getAsString("JobTitle");
        // indexOf equals lastIndexOf only when the text occurs at most once, so merging the two
        // sides must not add the front's department a second time.
        assertEquals(title.indexOf("Sales Department"), title.lastIndexOf("Sales Department"));
        assertTrue(title.contains("Senior Sales Manager"));
    }

    @Test
    public void cardHeldOverTheGuideFrameIsFocusedAndCaptured() throws Exception {
        start(launcher());
        View guide = mOcr.findViewById(R.id.capture_guide);
        int[] at = new int[2];
        guide.getLocationOnScreen(at);
        Rect frame = new Rect(at[0], at[1], at[0] + guide.getWidth(), at[1] + guide.getHeight());
        // a card three quarters the size of the frame is not yet close enough
        Rect small = new Rect(frame);
        // Insetting by an eighth on each side leaves three quarters of the width and height: an
        // 800 px frame becomes 600 px.
        small.inset(frame.width() / 8, frame.height() / 8);
        showInPreview(small);
        assertFalse(mEngine.isAutoFocusing());
        // the card lies over the frame, its corners just outside it
        Rect over = new Rect(frame);
        // A negative inset grows the card by 4 px on every side, so that its corners lie just
        // outside the guide frame.
        over.inset(-4, -4);
        showInPreview(over);
        assertTrue(mEngine.isAutoFocusing());
        mEngine.onAutoFocus(true, null);
        // Once focus succeeds, the corner marker of the guide is shown, and the picture is then
        // handed over just as a shutter capture would be.
        assertEquals(View.VISIBLE, mOcr.findViewById(R.id.edge_left_top).getVisibility());
        takePicture(Cards.draw(Cards.FRONT));
        assertCard(editor());
    }

    @Test
    public void imageWithoutTextShowsNoContactAndThePreview() throws Exception {
        start(launcher());
        // A card drawn with no lines has no text, so recognition finds no fields.
        capture(Cards.draw());
        assertEquals(mOcr.getString(R.string.ocr_no_contact_information_recognized),
                ShadowToast.getTextOfLatestToast());
        assertPreviewAgain();
    }

    @Test
    public void galleryFileThatIsNotAnImageShowsTheFormatMessage() throws Exception {
        start(launcher());
        // The file holds plain text under a .pdf name, which the app rejects with the
        // unsupported-format dialog.
        File notes = new File(Start.SDCARD, "card.pdf");
        Files.write(notes.toPath(), "Jane Harper".getBytes());
        loadFromGallery(notes);
        assertEquals(mOcr.getString(R.string.ocr_unsupported_image_format),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertPreviewAgain();
    }

    @Test
    public void galleryImageThatCannotBeDecodedBringsThePreviewBack() throws Exception {
        start(launcher());
        File broken = new File(Start.SDCARD, "broken.jpg");
        // Unlike the .pdf case above, this name ends in .jpg, so the file gets past that check and
        // is then handed bytes that do not decode as a picture.
        Files.write(broken.toPath(), "not a picture".getBytes());
        loadFromGallery(broken);
        assertPreviewAgain();
    }

    @Test
    public void pickedImageWithoutAFilePathBringsThePreviewBack() throws Exception {
        start(launcher());
        // The documents authority reaches Media's display-name-only branch, so the picked URI has
        // no file path.
        Robolectric.setupContentProvider(Media.class, "documents");
        loadFromGallery(Uri.parse("content://documents/0"));
        assertPreviewAgain();
    }

    @Test
    public void loadImageAfterAFailedGalleryLaunchTriesAgain() throws Exception {
        start(launcher());
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so the first click starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View load = mOcr.findViewById(R.id.preview_more_options_load_image);
        // the Gallery has no picker yet
        load.performClick();
        assertNull(shadowOf(mOcr).getNextStartedActivity());
        ComponentName picker = new ComponentName(Feature.PACKAGE_NAME_GALLERY3D, Feature.ACTIVITY_CLASS_NAME_GALLERY3D);
        IntentFilter images = new IntentFilter(Intent.ACTION_GET_CONTENT);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        shadowOf(mOcr.getPackageManager()).addActivityIfNotPresent(picker);
        // Adds a picker for image content under the Gallery's name. The second click must then
        // start the pick, which shows that the failed first launch left the button usable.
        shadowOf(mOcr.getPackageManager()).addIntentFilterForActivity(picker, images);
        load.performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(mOcr).getNextStartedActivity().getAction());
    }

    @Test
    public void turningAPictureKeepsItUsable() {
        // copy(..., false) gives an immutable 40x20 bitmap, so rotating it can't alter it in
        // place.
        Bitmap card = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        com.sec.android.app.bcocr.util.BitmapUtils picture = new com.sec.android.app.bcocr.util.BitmapUtils(card);
        // BitmapUtils in this package and the one in util are put through the same steps, and each
        // must give the same sizes.
        BitmapUtils older = new BitmapUtils(card);
        for (int degree : new int[] {0, 90, 360}) {
            // Only a quarter turn swaps the sides: 90 degrees gives a width of 20, while 0 and 360
            // keep 40.
            int width = degree == 90 ? 20 : 40;
            picture.setRotation(degree);
            older.setRotation(degree);
            assertTrue(picture.rotateBitmap());
            assertTrue(older.rotateBitmap());
            assertEquals(width, picture.getRotateBitmap().getWidth());
            assertEquals(width, older.getRotateBitmap().getWidth());
            assertEquals(width, picture.rotateBitmap(card, degree).getWidth());
            assertEquals(width, older.rotateBitmap(card, degree).getWidth());
            // The source bitmap must survive each rotation, because the next pass of the loop
            // rotates it again.
            assertFalse(card.isRecycled());
        }
    }
}

/*
 * Loads the recognised contact and the card images from the launching intent, shows the image
 * above editable fields, and turns the edited ContactData into a new contact. onCreate fills the
 * four single fields and the four list sections. Each box's EditTextBoxWatcher writes its text
 * straight back into mContactData, which the adapters, the type dialog and saveContact all share.
 * When a field gains focus, the image view is told which region to shade, placed with the gaps and
 * ratio this class recomputes after each layout or side switch. Adding, removing or retyping a row
 * changes mContactData first and then rebuilds that section with fillList, so row indices stay
 * equal to list indices.
 */
package com.sec.android.app.bcocr.editor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.RemoteException;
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.sec.android.app.bcocr.R;
import com.sec.android.app.bcocr.parser.ParserManager;
import com.sec.android.app.bcocr.util.OCRUtils;
import com.sec.android.app.bcocr.widget.EditTextBox;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Shows a recognised card and its fields for editing, and saves them as a new contact.
 *
 * The intent is the one OCR builds: the ContactData extras of ParserManager, FILE_PATH and
 * FILE_PATH_BACK (the saved card images) and MODE_STATE (2 for a two-sided card, which shows the
 * rotate button). Done writes the contact to ContactsContract under the account chosen in the
 * selector (the first entry is the phone itself), sends "FinishActivityAfterSaveResult" and
 * finishes; Cancel finishes without saving.
 */
public class RecognitionResultEditActivity extends Activity implements EditTextBox.OnEditTextBoxChangedListener,
        EditFieldListener, View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "RecognitionResultEditActivity";
    public static final String ACTION_FINISH_AFTER_SAVE = "FinishActivityAfterSaveResult";

    /**
     * Bound for the on-screen decode in decodeImage. For a 4000x3000 file: 4000/2=2000 is at least
     * 1280, so the sample size becomes 2; 4000/4=1000 is below 1280, so the loop stops and the
     * bitmap is about 2000x1500.
     */
    private static final int IMAGE_MAX_SIZE = 1280;
    /**
     * Bound for the contact photo. For a 4000x3000 file, decodeImage samples by 4 (1000x750), then
     * getPhotoBytes scales by 720/1000=0.72 to 720x540.
     */
    private static final int PHOTO_MAX_SIZE = 720;

    /**
     * The order of these arrays is the order of the choices in onTypeFieldClicked; the dialog's
     * index picks the type from the same array.
     */
    private static final int[] PHONE_TYPES = {Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_FAX_WORK};
    private static final int[] EMAIL_TYPES = {Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_OTHER};
    private static final int[] ADDRESS_TYPES = {StructuredPostal.TYPE_HOME, StructuredPostal.TYPE_WORK,
            StructuredPostal.TYPE_OTHER};

    /**
     * Read by ResultEditView: the offset of the fitted card image inside the view, and the scale
     * from the saved image's pixels (the field rects) to view pixels.
     */
    public int wGap;
    public int hGap;
    /**
     * Stays 1 until updateImageGaps sees both a bitmap rect and a known file height. It is the
     * displayed height over the full file height, not over the sampled bitmap, because the field
     * rects are in the file's pixels.
     */
    public float mHeightRatio = 1F;

    private ContactData mContactData;
    private String mImagePathFront;
    private String mImagePathBack;
    /**
     * The back side is offered only when MODE_STATE is 2 and a back path was actually passed.
     */
    private boolean mIsDoubleMode;
    private boolean mIsFrontShown = true;
    /**
     * Height of the full image file, read from its bounds; 0 when there is no path, and then
     * updateImageGaps leaves the gaps unchanged.
     */
    private int mImageHeight;

    private ResultEditView mImageView;
    private ImageButton mRotateButton;
    private Spinner mAccountSpinner;
    private AccountListAdapter mAccountAdapter;

    private LinearLayout mPhoneList;
    private LinearLayout mEmailList;
    private LinearLayout mAddressList;
    private LinearLayout mWebList;
    private PhoneNumberListAdapter mPhoneAdapter;
    private EmailListAdapter mEmailAdapter;
    private AddressListAdapter mAddressAdapter;
    private WebListAdapter mWebAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition_result_edit);

        Intent intent = getIntent();
        mContactData = ParserManager.makeParcelableToContactData(intent);
        mImagePathFront = intent.getStringExtra("FILE_PATH");
        mImagePathBack = intent.getStringExtra("FILE_PATH_BACK");
        // A two-sided mode without a back image falls back to single-sided, which hides the rotate
        // button.
        mIsDoubleMode = intent.getIntExtra("MODE_STATE", 0) == 2 && mImagePathBack != null;

        findViewById(R.id.actionbar_done).setOnClickListener(this);
        findViewById(R.id.actionbar_cancel).setOnClickListener(this);

        mImageView = findViewById(R.id.businesscardZoomedImageView);
        mImageView.setFitToScreen(true);
        mImageView.setData(mContactData);
        // The image's on-screen rect depends on the view's size, which is only settled by layout,
        // so the gaps and ratio are recomputed whenever the bounds change.
        mImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                updateImageGaps();
            }
        });
        mRotateButton = findViewById(R.id.rotateButton);
        mRotateButton.setVisibility(mIsDoubleMode ? View.VISIBLE : View.GONE);
        mRotateButton.setOnClickListener(this);
        // Must follow the lookup of mRotateButton, because showCardImage sets that button's
        // content description.
        showCardImage(true);

        initAccounts();

        // Each single field gets row position 0, so focus and the watcher treat it like a list row
        // at index 0.
        initTextField(R.id.editName, FIELD_NAME, mContactData.nameData.name);
        initTextField(R.id.edit_job_title, FIELD_ORG_JOB_TITLE, mContactData.jobTitleData.jobTitle);
        initTextField(R.id.edit_Department, FIELD_ORG_DEPARTMENT, mContactData.departmentData.department);
        initTextField(R.id.edit_Company, FIELD_ORG_COMPANY, mContactData.companyData.company);

        int row = R.layout.edit_add_input_type_remove_line;
        mPhoneList = findViewById(R.id.phonenumberlist);
        // The adapters are given the ContactData's own lists, which onClick, onRemoveButtonClicked
        // and the watchers change in place.
        mPhoneAdapter = new PhoneNumberListAdapter(this, mContactData.phoneNumberData, row, mContactData);
        mPhoneAdapter.setEditorEventListener(this);
        mEmailList = findViewById(R.id.emaillist);
        mEmailAdapter = new EmailListAdapter(this, mContactData.emailData, row, mContactData);
        mEmailAdapter.setEditorEventListener(this);
        mAddressList = findViewById(R.id.addressList);
        mAddressAdapter = new AddressListAdapter(this, mContactData.addressData, row, mContactData);
        mAddressAdapter.setEditorEventListener(this);
        mWebList = findViewById(R.id.webAddressList);
        mWebAdapter = new WebListAdapter(this, mContactData.webAddressData, row, mContactData);
        mWebAdapter.setEditFieldFocusListener(this);
        // Visits every field from FIELD_NUMBER to FIELD_WEB. fillList maps any field that is not
        // number, e-mail or address to the web section.
        for (int field = FIELD_NUMBER; field <= FIELD_WEB; field++) {
            fillList(field);
        }

        findViewById(R.id.phoneNumberaddButton).setOnClickListener(this);
        findViewById(R.id.emailAddButton).setOnClickListener(this);
        findViewById(R.id.addressAddButton).setOnClickListener(this);
        findViewById(R.id.webAddressAddButton).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        mImageView.onDestroy();
        super.onDestroy();
    }

    /**
     * The two tags are what onEditFieldFocused reads to choose the image region to shade. The
     * watcher writes edits back into mContactData.
     */
    private void initTextField(int id, int field, String text) {
        EditTextBox view = findViewById(id);
        view.setText(text);
        view.setTag(R.integer.editor_view_id, Integer.valueOf(field));
        view.setTag(R.integer.editor_view_pos, Integer.valueOf(0));
        view.addTextChangedListener(new EditTextBoxWatcher(field, 0, mContactData));
        view.setOnEditTextBoxChangedListener(this);
        view.setOnFocusChangeListener(this);
    }

    /**
     * The selector lists the phone itself first (no account), then the device's accounts.
     */
    private void initAccounts() {
        ArrayList<AccountData> accounts = new ArrayList<AccountData>();
        // The phone entry has no Account, so saveContact writes a null account name and type for
        // it.
        accounts.add(new AccountData(null, getString(R.string.ocr_editor_account_phone), ""));
        for (Account account : AccountManager.get(this).getAccounts()) {
            accounts.add(new AccountData(account, account.name, account.type));
        }
        mAccountAdapter = new AccountListAdapter(this, accounts);
        // The phone entry (index 0) starts selected; the spinner listener then keeps the adapter's
        // index equal to the spinner position.
        mAccountAdapter.setmSelectedAccountIdx(0);
        mAccountSpinner = findViewById(R.id.account);
        mAccountSpinner.setAdapter(mAccountAdapter);
        mAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mAccountAdapter.setmSelectedAccountIdx(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Rows are made afresh for every entry, so each row's watcher and tags hold its current index.
     */
    private void fillList(int field) {
        LinearLayout list;
        BaseAdapter adapter;
        switch (field) {
            case FIELD_NUMBER:
                list = mPhoneList;
                adapter = mPhoneAdapter;
                break;
            case FIELD_EMAIL:
                list = mEmailList;
                adapter = mEmailAdapter;
                break;
            case FIELD_ADDRESS:
                list = mAddressList;
                adapter = mAddressAdapter;
                break;
            default:
                list = mWebList;
                adapter = mWebAdapter;
                break;
        }
        // Clearing first is needed because every row is inflated again; without it the section
        // would show each entry twice.
        list.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes each row new, so its watcher and tags are built for index
            // i.
            list.addView(adapter.getView(i, null, list));
        }
    }

    private void showCardImage(boolean front) {
        String path = front ? mImagePathFront : mImagePathBack;
        Bitmap bitmap = null;
        // Reset so that a side with no image leaves the gaps and ratio as they were.
        mImageHeight = 0;
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A bounds-only decode gives the full file height that the field rects are measured
            // in; the bitmap itself may be sampled down.
            BitmapFactory.decodeFile(path, options);
            mImageHeight = options.outHeight;
            bitmap = decodeImage(path, IMAGE_MAX_SIZE);
        }
        mIsFrontShown = front;
        // true also drops any zoom or scroll, so each side starts fitted.
        mImageView.setImageBitmap(bitmap, true);
        mImageView.setIsImageFrontSide(front);
        mRotateButton.setContentDescription(getString(front ? R.string.ocr_editor_switch_to_back_of_business_card
                : R.string.ocr_editor_switch_to_front_of_business_card));
        // Recomputed at once, because the new bitmap may have a different size and aspect.
        updateImageGaps();
    }

    private void updateImageGaps() {
        RectF rect = mImageView.getBitmapRect();
        // Without a bitmap rect or a file height, the previous gaps and ratio are kept.
        if (rect != null && mImageHeight > 0) {
            wGap = (int) rect.left;
            hGap = (int) rect.top;
            // Example: a 3000-pixel-high file drawn 600 pixels high gives 0.2, so a field rect at
            // y=1500 is drawn at hGap+300.
            mHeightRatio = rect.height() / mImageHeight;
        }
        // Redraws in every case, so the shading follows the new placement.
        mImageView.invalidate();
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the longer side at least
     * maxSize (or the full image when it is smaller).
     */
    private static Bitmap decodeImage(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Only powers of two are tried. When the bounds decode fails and leaves the sizes unset or
        // not positive, the loop does not run and the sample size stays 1.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_done:
                // On failure the activity stays open with the edits kept, so Done can be pressed
                // again.
                if (saveContact()) {
                    setResult(RESULT_OK);
                    // setPackage delivers the broadcast only to receivers inside this app.
                    sendBroadcast(new Intent(ACTION_FINISH_AFTER_SAVE).setPackage(getPackageName()));
                    finish();
                }
                break;
            case R.id.actionbar_cancel:
                finish();
                break;
            case R.id.rotateButton:
                showCardImage(!mIsFrontShown);
                break;
            case R.id.phoneNumberaddButton:
                // A new row is blank, typed mobile, with an empty region, and marked front. The
                // adapter is refreshed and the section rebuilt so the new row appears with its own
                // index.
                mContactData.phoneNumberData.add(new PhoneNumberData("", Phone.TYPE_MOBILE, new Rect(), true));
                mPhoneAdapter.refreshList(true, false, -1);
                fillList(FIELD_NUMBER);
                break;
            case R.id.emailAddButton:
                mContactData.emailData.add(new EmailData("", Email.TYPE_WORK, new Rect(), true));
                mEmailAdapter.refreshList(true, false, -1);
                fillList(FIELD_EMAIL);
                break;
            case R.id.addressAddButton:
                mContactData.addressData.add(new AddressData("", StructuredPostal.TYPE_WORK, new Rect(), true));
                mAddressAdapter.refreshList(true, false, -1);
                fillList(FIELD_ADDRESS);
                break;
            case R.id.webAddressAddButton:
                mContactData.webAddressData.add(new WebAddressData("", new Rect(), true));
                mWebAdapter.refreshList(true, false, -1);
                fillList(FIELD_WEB);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The four single fields register this activity as their focus listener, so their focus
        // shades the card region the same way as a list row.
        onEditFieldFocused(v, hasFocus);
    }

    /**
     * The card image shades the region of the field that takes the focus.
     */
    @Override
    public void onEditFieldFocused(View view, boolean hasFocus) {
        if (hasFocus) {
            // Both tags are unboxed, so the focused view must carry the field and position tags.
            mImageView.setField((Integer) view.getTag(R.integer.editor_view_id));
            mImageView.setPosition((Integer) view.getTag(R.integer.editor_view_pos));
            mImageView.invalidate();
        }
    }

    /**
     * view is the row's remove button, tagged with the row index.
     */
    @Override
    public void onRemoveButtonClicked(View view, int field) {
        // pos must be the row's current index, which holds because every change rebuilds the
        // section with fillList.
        int pos = (Integer) view.getTag();
        // The shaded row may be the one removed.
        mImageView.setField(FIELD_NONE);
        mImageView.invalidate();
        switch (field) {
            case FIELD_NUMBER:
                mContactData.phoneNumberData.remove(pos);
                mPhoneAdapter.refreshList(false, true, -1);
                break;
            case FIELD_EMAIL:
                mContactData.emailData.remove(pos);
                mEmailAdapter.refreshList(false, true, -1);
                break;
            case FIELD_ADDRESS:
                mContactData.addressData.remove(pos);
                mAddressAdapter.refreshList(false, true, -1);
                break;
            case FIELD_WEB:
                mContactData.webAddressData.remove(pos);
                mWebAdapter.refreshList(false, true, -1);
                break;
        }
        // The rebuild gives the rows after the removed one new indices. Example: removing row 1 of
        // 3 makes the old row 2 index 1, and its new watcher writes to index 1.
        fillList(field);
    }

    /**
     * Offers the types OCRUtils names for the field (phone, e-mail or address) and sets the chosen
     * one on row pos.
     */
    @Override
    public void onTypeFieldClicked(final int field, final int pos) {
        // types is final because the dialog's click handler reads it after this method returns.
        final int[] types;
        int title;
        int current;
        switch (field) {
            case FIELD_NUMBER:
                types = PHONE_TYPES;
                title = R.string.ocr_editor_select_phone_number_type;
                current = mContactData.phoneNumberData.get(pos).phoneNumberType;
                break;
            case FIELD_EMAIL:
                types = EMAIL_TYPES;
                title = R.string.ocr_editor_select_email_address_type;
                current = mContactData.emailData.get(pos).emailType;
                break;
            case FIELD_ADDRESS:
                types = ADDRESS_TYPES;
                title = R.string.ocr_editor_select_address_type;
                current = mContactData.addressData.get(pos).addressType;
                break;
            default:
                return;
        }
        String[] labels = new String[types.length];
        // Stays -1 when the row's current type is not in the array, so the dialog opens with
        // nothing checked. Example: a phone typed TYPE_HOME is checked at index 1.
        int checked = -1;
        for (int i = 0; i < types.length; i++) {
            labels[i] = field == FIELD_NUMBER ? OCRUtils.getStringFromPhoneType(this, types[i])
                    : field == FIELD_EMAIL ? OCRUtils.getStringFromEmailType(this, types[i])
                    : OCRUtils.getStringFromAddressType(this, types[i]);
            if (types[i] == current) {
                checked = i;
            }
        }
        // One tap both applies the type and closes the dialog; there is no confirm button.
        new AlertDialog.Builder(this).setTitle(title)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (field == FIELD_NUMBER) {
                            mContactData.phoneNumberData.get(pos).phoneNumberType = types[which];
                        } else if (field == FIELD_EMAIL) {
                            mContactData.emailData.get(pos).emailType = types[which];
                        } else {
                            mContactData.addressData.get(pos).addressType = types[which];
                        }
                        // Rebuilds the section so the row shows the new type label.
                        fillList(field);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onEditFieldTouched(View view, MotionEvent event, int field) {
    }

    /**
     * Back while the keyboard is up goes on as usual (the keyboard closes).
     */
    @Override
    public boolean onEditTextBoxChanged(int keyCode) {
        // Returning true lets Back go on as usual.
        return true;
    }

    /**
     * A value of only spaces counts as blank and is not saved.
     */
    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * The back reference to index 0 fills RAW_CONTACT_ID with the id of the first operation's
     * result, the raw contact insert. That insert must therefore stay first in the batch.
     */
    private static ContentProviderOperation.Builder newDataRow(String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }

    /**
     * Inserts one raw contact under the selected account (none for the phone) with a data row for
     * every non-blank field, and the front card image as its photo.
     */
    private boolean saveContact() {
        AccountData selected = (AccountData) mAccountSpinner.getSelectedItem();
        // With no selection or the phone entry, the account is null and the contact is stored
        // without an account.
        Account account = selected != null ? selected.account : null;
        ContactData data = mContactData;

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, account != null ? account.name : null)
                .withValue(RawContacts.ACCOUNT_TYPE, account != null ? account.type : null).build());
        if (!isBlank(data.nameData.name)) {
            ops.add(newDataRow(StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, data.nameData.name).build());
        }
        // One organization row holds all three values, written even when one or two of them are
        // blank, as long as any one is not.
        if (!isBlank(data.companyData.company) || !isBlank(data.jobTitleData.jobTitle)
                || !isBlank(data.departmentData.department)) {
            ops.add(newDataRow(Organization.CONTENT_ITEM_TYPE)
                    .withValue(Organization.COMPANY, data.companyData.company)
                    .withValue(Organization.TITLE, data.jobTitleData.jobTitle)
                    .withValue(Organization.DEPARTMENT, data.departmentData.department)
                    .withValue(Organization.TYPE, Organization.TYPE_WORK).build());
        }
        for (PhoneNumberData phone : data.phoneNumberData) {
            if (!isBlank(phone.phoneNumber)) {
                ops.add(newDataRow(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, phone.phoneNumber)
                        .withValue(Phone.TYPE, phone.phoneNumberType).build());
            }
        }
        for (EmailData email : data.emailData) {
            if (!isBlank(email.email)) {
                ops.add(newDataRow(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, email.email)
                        .withValue(Email.TYPE, email.emailType).build());
            }
        }
        for (AddressData address : data.addressData) {
            if (!isBlank(address.address)) {
                ops.add(newDataRow(StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(StructuredPostal.FORMATTED_ADDRESS, address.address)
                        .withValue(StructuredPostal.TYPE, address.addressType).build());
            }
        }
        for (WebAddressData web : data.webAddressData) {
            if (!isBlank(web.webAddress)) {
                // Website rows are always stored as TYPE_WORK; the web rows have no type choice.
                ops.add(newDataRow(Website.CONTENT_ITEM_TYPE).withValue(Website.URL, web.webAddress)
                        .withValue(Website.TYPE, Website.TYPE_WORK).build());
            }
        }
        // Only the front image becomes the photo; the back image is never saved.
        byte[] photo = getPhotoBytes(mImagePathFront);
        if (photo != null) {
            ops.add(newDataRow(Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, photo).build());
        }

        try {
            // All rows go in one applyBatch call, and the raw contact id from operation 0 reaches
            // every data row.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (RemoteException | OperationApplicationException e) {
            // The error is logged, and false keeps the screen open.
            Log.e(TAG, "saveContact failed : " + e);
            return false;
        }
    }

    /**
     * The image at path as JPEG bytes, its longer side scaled down to PHOTO_MAX_SIZE; null when it
     * cannot be read.
     */
    private static byte[] getPhotoBytes(String path) {
        // decodeImage keeps the longer side at or above 720 when the file is that large, so the
        // scale below brings it to at most 720.
        Bitmap bitmap = path != null ? decodeImage(path, PHOTO_MAX_SIZE) : null;
        if (bitmap == null) {
            return null;
        }
        // Capped at 1, so a small image is never enlarged; Math.max(1, ...) keeps each side at
        // least one pixel.
        float scale = Math.min(1F, (float) PHOTO_MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The photo row gets JPEG bytes at quality 90.
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}

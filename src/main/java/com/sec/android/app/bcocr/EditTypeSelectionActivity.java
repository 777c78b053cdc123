/*
 * Shows a single-choice list of type labels for a phone number, email or address of the contact
 * held in RecognitionDataManager.mData, with the item's current type checked. The intent extra
 * TYPE_TITLE chooses which of the three lists and titles to use, and ITEM_SELECTED gives the index
 * of the phone number or email being edited. Tapping a row writes the matching contact type
 * straight into the shared contact data, then finishes with RESULT_OK and the chosen row. The up
 * button behaves like back, so no result is set.
 */
package com.sec.android.app.bcocr;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class EditTypeSelectionActivity extends Activity {
    private ArrayList<String> mPhoneNumberTypeArray = new ArrayList<String>();
    private ArrayList<String> mAddressTypeArray = new ArrayList<String>();
    private ArrayList<String> mEmailAddressTypeArray = new ArrayList<String>();
    
    private Intent mIntent;
    private int mType;
    /**
     * Index into the shared contact's phone or email list; addresses hold a single type, so it is
     * not read for them.
     */
    private int mItemSelected;
    private ActionBar mActionBar;
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private String mTitle;
    
    /**
     * Values that callers pass as TYPE_TITLE; they also come back as TYPE in the result.
     */
    public static final int TYPE_PHONE_NUMBER = 3000;
    public static final int TYPE_EMAIL = 3001;
    public static final int TYPE_ADDRESS = 3002;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_type_selection);
        
        mIntent = getIntent();
        mType = mIntent.getIntExtra("TYPE_TITLE", 0);
        mItemSelected = mIntent.getIntExtra("ITEM_SELECTED", 0);
        
        // The label lists must be filled before the adapter is built around them. For a TYPE_TITLE
        // other than the three constants, no adapter or title is set.
        initArray();
        setActionBarTitleAndAdapter(mType);

        
        mListView = findViewById(R.id.edit_type_list);
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checks the row that matches the item's stored type; for example, a phone stored as
        // TYPE_FAX_WORK checks row 3.
        mListView.setItemChecked(getPositionFromInputType(mType, mItemSelected), true);
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                
                mListView.clearChoices();
                PhoneNumberData temp;
                
                switch(mType) {
                    case TYPE_PHONE_NUMBER:
                        // The selected phone entry is fetched, given the new type, and put back at
                        // the same index.
                        temp = RecognitionDataManager.mData.phoneNumberData.get(mItemSelected);
                        temp.phoneNumberType = getTypeFromPosition(mType, position);
                        RecognitionDataManager.mData.phoneNumberData.set(mItemSelected, temp);
                        break;
                        
                    case TYPE_ADDRESS:
                        RecognitionDataManager.mData.addressType = getTypeFromPosition(mType, position);
                        break;
                        
                    case TYPE_EMAIL:
                        RecognitionDataManager.mData.emailData.get(mItemSelected).emailType = getTypeFromPosition(mType, position);
                        break;
                        
                }
                
                Intent retIntent = new Intent();
                retIntent.putExtra("TYPE", mType);
                // This carries the list row, not the item index that came in under the same key.
                retIntent.putExtra("ITEM_SELECTED", position);
                 
                setResult(RESULT_OK, retIntent);
                finish();
            }
        });
        
        mActionBar = getActionBar();

        if (mActionBar != null) {
            mActionBar.setDisplayShowHomeEnabled(false); // show or hide the default home button
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setTitle(mTitle);
            mActionBar.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // Up finishes the activity as back does, and every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return true;
    }
    
    // Maps a list position to the stored type value for the given item kind.
    private int getTypeFromPosition(int type, int position) {
        // Unmatched positions or kinds keep the default 2, which is Phone.TYPE_MOBILE for phones
        // and TYPE_WORK for emails and addresses. For example, email row 2 gives Email.TYPE_OTHER.
        int returnType = 2;
        
        switch(type) {
            case TYPE_PHONE_NUMBER:
                if(position == 0) {
                    returnType = Phone.TYPE_MOBILE;
                } else if (position == 1) {
                    returnType = Phone.TYPE_HOME;
                } else if (position == 2) {
                    returnType = Phone.TYPE_WORK;
                } else if (position == 3) {
                    returnType = Phone.TYPE_FAX_WORK;
                }
                break;
                
            case TYPE_EMAIL:
                if(position == 0) {
                    returnType = Email.TYPE_HOME;
                } else if (position == 1) {
                    returnType = Email.TYPE_WORK;
                } else if (position == 2) {
                    returnType = Email.TYPE_OTHER;
                }
                break;
                
            case TYPE_ADDRESS:
                if(position == 0) {
                    returnType = StructuredPostal.TYPE_HOME;
                } else if (position == 1) {
                    returnType = StructuredPostal.TYPE_WORK;
                } else if (position == 2) {
                    returnType = StructuredPostal.TYPE_OTHER;
                }
                break;
                
        }
         
        return returnType;
    }
    
    // Maps the stored type value of the selected item back to its list position.
    private int getPositionFromInputType(int type, int idx) {
        // A stored type that matches none of the listed ones checks row 2: the work row for
        // phones, the other row for emails and addresses. idx must be a valid index into the phone
        // or email list, or get() throws.
        int position = 2;
        PhoneNumberData temp;
        int inputType;
        
        switch(type) {
            case TYPE_PHONE_NUMBER:
                temp = RecognitionDataManager.mData.phoneNumberData.get(idx);
                inputType = temp.phoneNumberType;
                
                if(inputType == Phone.TYPE_MOBILE) {
                    position = 0;
                } else if(inputType == Phone.TYPE_HOME) {
                    position = 1;
                } else if (inputType == Phone.TYPE_WORK) {
                    position = 2;
                } else if (inputType == Phone.TYPE_FAX_WORK) {
                    position = 3;
                }
                break;
                
            case TYPE_EMAIL:
                inputType = RecognitionDataManager.mData.emailData.get(idx).emailType;
                
                if(inputType == Email.TYPE_HOME) {
                    position = 0;
                } else if(inputType == Email.TYPE_WORK) {
                    position = 1;
                } else if (inputType == Email.TYPE_OTHER) {
                    position = 2;
                }
                break;
                
            case TYPE_ADDRESS:
                inputType = RecognitionDataManager.mData.addressType;
                
                if(inputType == StructuredPostal.TYPE_HOME) {
                    position = 0;
                } else if(inputType == StructuredPostal.TYPE_WORK) {
                    position = 1;
                } else if (inputType == StructuredPostal.TYPE_OTHER) {
                    position = 2;
                }
                break;
                
        }
         
        return position;
    }
    
    /**
     * Row order here must match both position mappings: phones are mobile, home, work, work fax;
     * addresses and emails are home, work, other.
     */
    private void initArray() {
        String mobile = getString(R.string.ocr_editor_type_mobile);
        String home = getString(R.string.ocr_editor_type_home);
        String work = getString(R.string.ocr_editor_type_work);
        String workfax = getString(R.string.ocr_editor_type_work_fax);
        String other = getString(R.string.ocr_editor_type_other);

        mPhoneNumberTypeArray.add(mobile);
        mPhoneNumberTypeArray.add(home);
        mPhoneNumberTypeArray.add(work);
        mPhoneNumberTypeArray.add(workfax);
        
        mAddressTypeArray.add(home);
        mAddressTypeArray.add(work);
        mAddressTypeArray.add(other);
        
        mEmailAddressTypeArray.add(home);
        mEmailAddressTypeArray.add(work);
        mEmailAddressTypeArray.add(other);
    }
    
    /**
     * Picks the title and the label list for the kind; the title is applied to the action bar at
     * the end of onCreate.
     */
    private void setActionBarTitleAndAdapter(int type) {
        switch(type) {
            case TYPE_PHONE_NUMBER:
                mTitle = getString(R.string.ocr_editor_select_phone_number_type);
                mAdapter = new TypeArrayAdapter(this, R.layout.edit_type_list_item, mPhoneNumberTypeArray);
                break;
            case TYPE_ADDRESS:
                mTitle = getString(R.string.ocr_editor_select_address_type);
                mAdapter = new TypeArrayAdapter(this, R.layout.edit_type_list_item, mAddressTypeArray);
                break;

            case TYPE_EMAIL:
                mTitle = getString(R.string.ocr_editor_select_email_address_type);
                mAdapter = new TypeArrayAdapter(this, R.layout.edit_type_list_item, mEmailAddressTypeArray);
                break;

        }
    }
    
    /**
     * The row layout itself serves as the text view, since no field id is passed; getView only
     * delegates to ArrayAdapter.
     */
    private class TypeArrayAdapter extends ArrayAdapter<String> {

        public TypeArrayAdapter(Context context,
                int textViewResourceId, ArrayList<String> objects) {
            
            super(context, textViewResourceId, objects);
            
            
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            
            return super.getView(position, row, parent);
        }

        
    }

}

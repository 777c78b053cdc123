/*
 * Shows the business-card recognition languages as a sorted multi-choice list in which English
 * stays checked, and a click on another language leaves English plus that one. onCreate sorts the
 * names from LangUtil and finds English's position. It then loads the saved ids into two boolean
 * arrays indexed by sorted position: mSelectedItem holds the live choice and mSelectedItemTemp a
 * snapshot taken on entry. Every row click rewrites the live array and at once saves it as a
 * pipe-joined id string through setBCREngineLanguage. Cancel and Discard copy the snapshot back
 * and save it again, while Back compares both arrays to decide whether to ask before leaving.
 */
package com.sec.android.app.bcocr;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.sec.android.app.bcocr.util.LangUtil;
import com.sec.android.app.bcocr.util.OCRUtils;

import java.util.ArrayList;
import java.util.Collections;

public class BCRLanguageListActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = "BCRLanguageListActivity";
	/**
	 * Display names in alphabetical order; a row's position here is the index used in both boolean
	 * arrays.
	 */
	private ArrayList<String> mLanguageSetList;
	private ListView mList;
	/**
	 * Selected-language count: loaded from the number of saved ids, then set to 2 when a second
	 * language is picked and to 1 when it is removed, so a lone English cannot be unchecked.
	 */
	private int mBCRlanguageSelectedNum = 1;
	/**
	 * Live selection by sorted position, saved after every change.
	 */
	private boolean[] mSelectedItem = new boolean[LangUtil.SRCB_SUPPORTED_BCR_LANG_NUM];
	/**
	 * Selection as loaded on entry; Cancel and Discard restore it and Back compares against it.
	 */
	private boolean[] mSelectedItemTemp = new boolean[LangUtil.SRCB_SUPPORTED_BCR_LANG_NUM];
	private ArrayList<LangUtil.LangItem> mLangItemList;
	/**
	 * Sorted position of the English row, whose check the click handler keeps fixed and whose row
	 * the adapter disables.
	 */
	private int mEnglishPos = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_language);
		
		mLanguageSetList = new ArrayList<String>();
		mLangItemList = LangUtil.getSRCBBCRLangList(getApplicationContext());
		
		ActionBar actBar = getActionBar();
        if(actBar != null){
        	actBar.hide();
        }
        
		for (int i = 0; i < mLangItemList.size(); i++) {
			mLanguageSetList.add(mLangItemList.get(i).getLangName());
		}

		// Sorting fixes the row order that every position-based array and lookup relies on.
		Collections.sort(mLanguageSetList);

		String english = getString(R.string.bcr_language_english);
		// Must be found before clearSelectedItem and initializeLanguageList run, since both write
		// to this index.
		mEnglishPos = mLanguageSetList.indexOf(english);
		Log.i(TAG, "mEnglishPos : " + mEnglishPos);

		clearSelectedItem();

		initializeLanguageList();
		
		mList = findViewById(R.id.setting_language_list);
		mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mList.setAdapter(new LangArrayAdapter(this, R.layout.language_setting_list_item, mLanguageSetList));
		
		// Mirrors the loaded selection onto the rows; the array length, not the list size, bounds
		// this loop.
		for(int i = 0; i < mSelectedItem.length; i++) {
			if (mSelectedItem[i]) {
				mList.setItemChecked(i, true);
				Log.i(TAG, "!lang! mSelectedPos : " + i);
			}
		}
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read after the ListView has already toggled the row, so true means the click
				// just checked it.
				boolean ischecked = mList.isItemChecked(position);
				Log.i(TAG, "!lang! onItmeClick position : " + position + " , isChecked : " + ischecked);
				// With a selection count of 1 and the click unchecking a row, the else branch
				// re-checks it so the selection never becomes empty.
				if (mBCRlanguageSelectedNum > 1 || ischecked) {
					// English cannot be removed: re-check it whatever the click did.
					if (position == mEnglishPos) {
						mList.setItemChecked(position, true);
					} else {
						// A newly picked language replaces any other non-English choice: reset to
						// English only, then add this row, so with English and row 2 checked,
						// clicking row 4 leaves English and row 4.
						if (ischecked) {
							mBCRlanguageSelectedNum = 2;
							mList.clearChoices();
							clearSelectedItem();
							mList.setItemChecked(mEnglishPos, true);
							mList.setItemChecked(position, true);
							mSelectedItem[position] = true;
						} else {
							// Unchecking the second language leaves English alone.
							mBCRlanguageSelectedNum = 1;
							mList.setItemChecked(position, false);
							mSelectedItem[position] = false;
						}
					}
				} else {
					mList.setItemChecked(position, !ischecked);
				}
				// Saved on each click, so Done only needs to leave.
				setBCREngineLanguage();
			}
		});
		changeButtonBackground();

		findViewById(R.id.actionbar_done).setOnClickListener(this);
		findViewById(R.id.actionbar_cancel).setOnClickListener(this);
		
		OCRUtils.setButtonLargeFontSize(this,(Button)findViewById(R.id.actionbar_done),
                R.dimen.custom_actionbar_max_font_size);
		OCRUtils.setButtonLargeFontSize(this,(Button)findViewById(R.id.actionbar_cancel),
                R.dimen.custom_actionbar_max_font_size);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item ) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			// The home button leaves through the superclass back handling, skipping this class's
			// save-or-discard dialog; if that throws IllegalStateException the activity is
			// finished directly.
			case android.R.id.home:
				try {
					super.onBackPressed();
				} catch (IllegalStateException e) {
					Log.e(TAG,"onOptionsItemSelected() error");
					e.printStackTrace();
					super.finish();
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_cancel:
				// Restores and saves the entry selection before leaving.
				cancelSelectLanguage();
				finishActivity();
				break;
			case R.id.actionbar_done:
				finishActivity();
				break;
			default:
				break;		
		}
	}

	/**
	 * Calls the superclass onBackPressed so the overridden one and its dialog are not entered
	 * again; finish() is the fallback when that throws IllegalStateException.
	 */
	private void finishActivity() {
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			Log.e(TAG,"Back key pressed error");
			e.printStackTrace();
			super.finish();
		}
	}

	private void initializeLanguageList() {
		Log.i(TAG, "initializeLanguage");
		// Saved ids come back as numeric strings; each must parse as an integer and map to a name
		// in the sorted list, because its indexOf position is used as an array index.
		String[] langCodes = LangUtil.loadBCRLangIds(this);
		if (mSelectedItemTemp != null) {
			for (int i = 0; i < mSelectedItemTemp.length; i++)
				mSelectedItemTemp[i] = false;
			// The snapshot starts as English only, like mSelectedItem after clearSelectedItem.
			mSelectedItemTemp[mEnglishPos] = true;
		}
		for(String code : langCodes){
			String name = getLangNameFromLangId(Integer.parseInt(code));
			int pos = mLanguageSetList.indexOf(name);
			mSelectedItem[pos] = true;
			mSelectedItemTemp[pos] = true;
		}
		// Taken from the number of saved ids, which the click handler treats as the selection
		// count.
		mBCRlanguageSelectedNum = langCodes.length;
	}

	private void setBCREngineLanguage() {
		StringBuilder result = new StringBuilder();
		// Walks positions in sorted order, so ids come out in name order; a '|' follows every
		// selected id except one at the array's last index. For example, selected positions 0 and
		// 2 of a three-slot array holding ids 5 and 9 give "5|9".
		for (int i = 0; i < mSelectedItem.length; i++) {
			if (mSelectedItem[i]) {
				result.append((getLangIDFromLangName(mLanguageSetList.get(i))))
						.append((i + 1) > mSelectedItem.length - 1? "" : "|");
			}
		}
		Log.i(TAG, "setBCREngineLanguage : result ->" + result);
		LangUtil.saveBCRLanguagePref(this, result.toString());
	}

	private void cancelSelectLanguage() {
		for (int i = 0; i < mSelectedItemTemp.length; i++) {
			mSelectedItem[i] = mSelectedItemTemp[i];
			// Rows are re-checked too, so the list matches the restored array while the activity
			// stays visible.
			mList.setItemChecked(i, mSelectedItemTemp[i]);
		}

		// Saving here overwrites the choices already saved by the clicks.
		setBCREngineLanguage();
	}

	/**
	 * Keeps ArrayAdapter's text binding and only sets each row's enabled state.
	 */
	private class LangArrayAdapter extends ArrayAdapter<String> {

		LangArrayAdapter(Context ctx, int textViewResourceId, ArrayList<String> items) {
			super(ctx, textViewResourceId, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);

			// English is always selected and cannot be toggled
			if (position == mEnglishPos) {
				v.setEnabled(false);
			} else {
				v.setEnabled(true);
			}
			return v;
		}
	}


	private void changeButtonBackground() {
		boolean isButtonBackgroundShown = false;

		// The system setting show_button_background is read as 0 when absent; only the value 1
		// turns on the shaped background.
		int showButtonBgStatus = android.provider.Settings.System.getInt(getWindow()
				.getContext().getContentResolver(), "show_button_background", 0);

		if (showButtonBgStatus == 1)
			isButtonBackgroundShown = true;

		Button cancelText = findViewById(R.id.actionbar_cancel);
		Button doneText = findViewById(R.id.actionbar_done);

		if (isButtonBackgroundShown) {
			cancelText.setBackground(getResources().getDrawable(R.drawable.tw_btn_show_action_text_background_borderless, getTheme()));
			doneText.setBackground(getResources().getDrawable(R.drawable.tw_btn_show_action_text_background_borderless, getTheme()));
		} else {
			// Otherwise each button keeps its current background.
			cancelText.setBackground(cancelText.getBackground());
			doneText.setBackground(doneText.getBackground());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applied when the activity itself handles a configuration change.
		changeButtonBackground();
	}

	/**
	 * Case-insensitive linear search; when several items match the last one wins, and -1 means no
	 * match.
	 */
	public int getLangIDFromLangName(String languageName) {
		int rtnCode = -1;
		for(int i = 0; i < mLangItemList.size(); i++) {
			if ( mLangItemList.get(i).getLangName().equalsIgnoreCase(languageName)) {
				rtnCode = mLangItemList.get(i).getLangId();
			}
		}
		return rtnCode;
	}

	/**
	 * Linear search by id; the last match wins and null means none, which initializeLanguageList
	 * then passes to indexOf.
	 */
	public String getLangNameFromLangId(int langId) {
		String name = null;
		for (int i = 0; i < mLangItemList.size(); i++) {
			if (mLangItemList.get(i).getLangId() == langId) {
				name = mLangItemList.get(i).getLangName();
			}
		}
		return name;
	}

	/**
	 * Resets the live selection to English only and relies on mEnglishPos already being set.
	 */
	private void clearSelectedItem() {
		if (mSelectedItem != null) {
			for (int i = 0; i < mSelectedItem.length; i++)
				mSelectedItem[i] = false;
			mSelectedItem[mEnglishPos] = true;
		}
	}

	// When the language selection changed, ask whether to save or discard it.
	@Override
	public void onBackPressed() {
		boolean isValueChanged = false;
		if (checkSelectedLanguageChanged())
			isValueChanged = true;
		if (isValueChanged) {
			new AlertDialog.Builder(this,Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME)
					.setMessage(R.string.ocr_target_language_back_key_dialog_body)
					.setPositiveButton(R.string.ocr_save, new DialogInterface.OnClickListener() {
						/* "Save" keeps the changed language list and goes to the previous page. */
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finishActivity();
						}
					})
					.setNeutralButton(R.string.ocr_cancel, new DialogInterface.OnClickListener() {
						/* "Cancel" dismisses the dialog and stays on this page. */
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//nothing to do
						}
					})
					.setNegativeButton(R.string.ocr_discard, new DialogInterface.OnClickListener() {
						/* "Discard" restores the original language list and goes to the previous page. */
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelSelectLanguage();
							finishActivity();
						}
					})
					.show();
		} else {
			finishActivity();
		}
	}

	/**
	 * True as soon as any position differs from the entry snapshot, so re-selecting the original
	 * choice counts as unchanged.
	 */
	private boolean checkSelectedLanguageChanged(){
		for (int i = 0; i < mSelectedItemTemp.length; i++) {
			if (mSelectedItem[i] != mSelectedItemTemp[i]) {
				return true;
			}
		}
		return  false;
	}
}

/*
 * Lets the user pick which languages the OCR engine recognizes, as a multiple-choice list built
 * from the ocrengine_language array. initCurrentOCREngineLanguage reads the saved "^"-separated
 * selection and the dictionary source language, marks them, and forces the source language in when
 * it is missing. Each click saves the new selection at once through setOCREngineLanguage, while a
 * copy taken in onCreate lets Cancel or Discard restore and save the starting state. The source
 * language row and the English row stay checked and disabled, and the last checked row cannot be
 * cleared.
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

import com.sec.android.app.bcocr.util.OCRUtils;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SettingLanguageActivity extends Activity implements View.OnClickListener {
    protected static final String TAG = "SettinglanguageActivity";

    private ArrayAdapter<String> mAdapter;
    private ListView mList;
    private ArrayList<String> mLanguageSetList;
    /**
     * One flag per list row, indexed like the ocrengine_language and ocrengine_language_id arrays.
     */
    private boolean mOCREngineLanguageSelected[];
    /**
     * Snapshot of the flags taken in onCreate; cancelSelectLanguage restores it and
     * checkSelectedLanguageChanged compares against it.
     */
    private boolean[] mOCREngineLanguageSelectedTemp;
    /**
     * Static, so the count is shared by all instances; each call to initCurrentOCREngineLanguage
     * resets it.
     */
    private static int mOCREnginelanguageSelectedNum = 0;
    /**
     * Engine IDs of the selected languages, packed from slot 0; its 27 slots match the cap used
     * when reading the saved string.
     */
    private static int mOCREngineLanguageSelectedSet[] = new int[27];
    /**
     * List row of English; that row is always kept checked and shown disabled.
     */
    private final int LANG_ENGLISH_POSITION = 7;
    /**
     * Engine ID of the dictionary source language; replaced in initCurrentOCREngineLanguage.
     */
    private int mOCREngineId_selectedSrcLang = 16;
    private int mOCREngineId_selectedSrcLangPosition = LANG_ENGLISH_POSITION;
    /**
     * True when the saved selection did not contain the source language and it was added on load;
     * setOCREngineLanguage then leaves it out of the saved string.
     */
    private boolean mIsAutoAdding_selectedSrcLang = true;

    private OCRSettings mOCRSettings = null;

    private class LangArrayAdapter extends ArrayAdapter<String> {

        public LangArrayAdapter(Context context, int textViewResourceId, ArrayList<String> values) {
            super(context, textViewResourceId, values);
        }
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            Log.i(TAG, "updateScreen! getView position : " + position);
            if (position == mOCREngineId_selectedSrcLangPosition
                    || position == LANG_ENGLISH_POSITION) {
                v.setEnabled(false);
            } else {
                v.setEnabled(true);
            }
            return v;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_language);
        mOCRSettings = new OCRSettings(this);
        // Must come before initCurrentOCREngineLanguage, which reads the saved selection and
        // source language through mOCRSettings.
        this.mOCRSettings.resetObservers();

        mLanguageSetList = new ArrayList<String>();
        String[] engine_language = getResources().getStringArray(R.array.ocrengine_language);
        // initialize current ocr engine language
        initCurrentOCREngineLanguage();
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.hide();
        }
        for (int i = 0; i < engine_language.length; i++) {
            mLanguageSetList.add(engine_language[i]);
        }

        mAdapter = new LangArrayAdapter(this, R.layout.language_setting_list_item, mLanguageSetList);

        mList = findViewById(R.id.setting_language_list);
        mList.setAdapter(mAdapter);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Taken before any click, so it holds the state the screen opened with, including an
        // auto-added source language.
        mOCREngineLanguageSelectedTemp = new boolean[mOCREngineLanguageSelected.length];
        for (int i = 0; i < mOCREngineLanguageSelected.length; i++) {
            mOCREngineLanguageSelectedTemp[i] = mOCREngineLanguageSelected[i];
            if (mOCREngineLanguageSelected[i]) {
                mList.setItemChecked(i, true);
            }
        }
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // In CHOICE_MODE_MULTIPLE the list has already toggled the row before this
                // callback, so this is the new state.
                boolean isItemChecked = mList.isItemChecked(position);
                boolean isCanSelect = !isItemChecked;
                // Example: with one language checked, clearing it gives count 1 and unchecked, so
                // the row is checked again and the count stays 1.
                if (mOCREnginelanguageSelectedNum <= 1 && !isItemChecked) {
                    mList.setItemChecked(position, isCanSelect);
                } else if (position == mOCREngineId_selectedSrcLangPosition
                        || position == LANG_ENGLISH_POSITION) {
                    mList.setItemChecked(position, true);

                } else {
                    if (isItemChecked) {
                        mOCREnginelanguageSelectedNum++;
                    } else {
                        mOCREnginelanguageSelectedNum--;
                    }
                    mOCREngineLanguageSelected[position] = isItemChecked;
                    // Saved on every click, so the Done button only has to close the screen.
                    setOCREngineLanguage(mOCREngineLanguageSelected);
                }
            }
        });
        changeButtonBackground();
        findViewById(R.id.actionbar_done).setOnClickListener(this);
        findViewById(R.id.actionbar_cancel).setOnClickListener(this);
        OCRUtils.setButtonLargeFontSize(this, (Button)findViewById(R.id.actionbar_done),
                R.dimen.custom_actionbar_max_font_size);
        OCRUtils.setButtonLargeFontSize(this, (Button)findViewById(R.id.actionbar_cancel),
                R.dimen.custom_actionbar_max_font_size);
    }

    @Override
    protected void onDestroy() {
        if (mOCRSettings != null) {
            mOCRSettings.clear();
            mOCRSettings = null;
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the saved selection from the flags: names of checked rows joined with "^" in row
     * order, e.g. rows 2 and 7 checked give "name2^name7". When the source language was
     * auto-added, its row is left out of the string. The ID array is refilled from zero on each
     * call.
     */
    private void setOCREngineLanguage(final boolean[] aOCREngineLanguageSelected) {
        String[] engine_language = getResources().getStringArray(R.array.ocrengine_language);
        int[] engine_lang_id = getResources().getIntArray(R.array.ocrengine_language_id);
        String languageSelected = "";
        int numSelected = 0;
        for (int i = 0; i < mOCREngineLanguageSelectedSet.length; i++) {
            mOCREngineLanguageSelectedSet[i] = 0;
        }
        for (int i = 0; i < aOCREngineLanguageSelected.length; i++) {
            if (aOCREngineLanguageSelected[i]) {
                if (!mIsAutoAdding_selectedSrcLang
                        || mOCREngineId_selectedSrcLangPosition != i) {
                    if (languageSelected.equals("")) {
                        languageSelected += engine_language[i];
                    } else {
                        languageSelected += "^" + engine_language[i];
                    }
                }
                // Leaves the last slot unwritten, so at most 26 IDs are stored, while numSelected
                // keeps counting past that.
                if (numSelected < (mOCREngineLanguageSelectedSet.length - 1)) {
                    mOCREngineLanguageSelectedSet[numSelected] = engine_lang_id[i];
                }
                numSelected++;
            }
        }

        mOCRSettings.setEngineSelectedLanguage(languageSelected);
    }

    /**
     * Loads the source language and the saved selection into the flags, the ID set and the count.
     * The source language row defaults to English when its engine ID is absent from the ID array.
     * Unknown or out-of-range tokens are skipped. If the source language was not saved, it is
     * checked and appended, and mIsAutoAdding_selectedSrcLang stays true.
     */
    private void initCurrentOCREngineLanguage() {
        String[] engine_language = getResources().getStringArray(R.array.ocrengine_language);
        int[] engine_lang_id = getResources().getIntArray(R.array.ocrengine_language_id);
        mOCREngineLanguageSelected = new boolean[engine_language.length];
        mOCREngineId_selectedSrcLangPosition = LANG_ENGLISH_POSITION;
        int selectedSrcLang = mOCRSettings.getDictionarySrcID();
        mOCREngineId_selectedSrcLang = OCRDicManager.getLangID2MocrID(this, selectedSrcLang);
        // find a position of language who represents source language
        for (int i = 0; i < mOCREngineLanguageSelected.length && i < engine_lang_id.length; i++) {
            if (engine_lang_id[i] == mOCREngineId_selectedSrcLang) {
                mOCREngineId_selectedSrcLangPosition = i;
            }
            mOCREngineLanguageSelected[i] = false;
        }
        for (int i = 0; i < mOCREngineLanguageSelectedSet.length; i++) {
            mOCREngineLanguageSelectedSet[i] = 0;
        }

        String languageSet = mOCRSettings.getEngineSelectedLanguage(true);
        StringTokenizer stringtokenizer = new StringTokenizer(languageSet,
                "^");
        int selectedLanguageNum = stringtokenizer.countTokens();
        // Caps the number of tokens read at the 27 slots of mOCREngineLanguageSelectedSet, so slot
        // writes below stay in range.
        if (selectedLanguageNum > 27) {
            selectedLanguageNum = 27;
        }
        mOCREnginelanguageSelectedNum = 0;
        mIsAutoAdding_selectedSrcLang = true;
        for (int i = 0; i < selectedLanguageNum; i++) {
            int languageIndex = OCRDicManager.getOCREngineIndexLanguageString(this, stringtokenizer.nextToken());
            if (0 <= languageIndex && languageIndex < mOCREngineLanguageSelected.length) {
                mOCREngineLanguageSelected[languageIndex] = true;
                mOCREngineLanguageSelectedSet[mOCREnginelanguageSelectedNum] = engine_lang_id[languageIndex];
                mOCREnginelanguageSelectedNum++;
                // A saved source language means it was picked by the user, so it is kept in the
                // saved string later.
                if (mOCREngineId_selectedSrcLang == engine_lang_id[languageIndex]) {
                    mIsAutoAdding_selectedSrcLang = false;
                }
            }
        }
        if (mIsAutoAdding_selectedSrcLang) {
            // Example: saved "A^B" without source C gives count 3 and set {A, B, C}.
            if (mOCREnginelanguageSelectedNum < 27) {
                mOCREngineLanguageSelected[mOCREngineId_selectedSrcLangPosition] = true;
                mOCREngineLanguageSelectedSet[mOCREnginelanguageSelectedNum] = mOCREngineId_selectedSrcLang;
                mOCREnginelanguageSelectedNum++;
            } else {
                Log.e(TAG, "[OCR] initCurrentOCREngineLanguage - Too many langs are selected("
                        + mOCREnginelanguageSelectedNum
                        + ", remove:"
                        + (mOCREnginelanguageSelectedNum > 0 ? mOCREngineLanguageSelectedSet[mOCREnginelanguageSelectedNum - 1]
                                : "") + ")");
                // With all 27 slots full, the source language ID overwrites the last entry instead
                // of being appended.
                if (mOCREnginelanguageSelectedNum > 0) {
                    mOCREngineLanguageSelectedSet[mOCREnginelanguageSelectedNum - 1] = mOCREngineId_selectedSrcLang;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super.onBackPressed here is the Activity version, so the Up button closes the screen
        // without the unsaved-changes dialog; an IllegalStateException from it falls back to
        // finish().
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case android.R.id.home:
                try {
                    super.onBackPressed();
                } catch (IllegalStateException ise) {
                    Log.e(TAG, "onOptionsItemSelected() error");
                    ise.printStackTrace();
                    super.finish();
                }
        }
        return true;
    }

    /**
     * Restores the opening flags and check marks, then writes them back to settings, undoing the
     * saves made on each click.
     */
    private void cancelSelectLanguage() {
        for (int i = 0; i < mOCREngineLanguageSelectedTemp.length; i++) {
            mOCREngineLanguageSelected[i] = mOCREngineLanguageSelectedTemp[i];
            mList.setItemChecked(i, mOCREngineLanguageSelectedTemp[i]);
        }
        setOCREngineLanguage(mOCREngineLanguageSelectedTemp);
    }

    /**
     * Compares row by row with the opening snapshot; returns true on the first differing row.
     */
    private boolean checkSelectedLanguageChanged() {
        boolean isValueChanged = false;
        for (int i = 0; i < mOCREngineLanguageSelectedTemp.length; i++) {
            if (mOCREngineLanguageSelected[i] != mOCREngineLanguageSelectedTemp[i]) {
                isValueChanged = true;
                break;
            }
        }
        return isValueChanged;
    }

    /**
     * Calls the Activity back handling directly, skipping this class's dialog; if that throws
     * IllegalStateException, finish() still closes the screen.
     */
    private void finishActivity() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException ise) {
            Log.e(TAG, "Back key pressed error");
            ise.printStackTrace();
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        boolean isValueChanged = checkSelectedLanguageChanged();
        if (isValueChanged) {
            new AlertDialog.Builder(SettingLanguageActivity.this,
                    Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME)
                    .setMessage(R.string.ocr_target_language_back_key_dialog_body)
                    .setPositiveButton(R.string.ocr_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finishActivity();
                        }
                    }).setNeutralButton(R.string.ocr_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    }).setNegativeButton(R.string.ocr_discard, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelSelectLanguage();
                            finishActivity();

                        }
                    }).show();
        } else {
            finishActivity();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_cancel:
                cancelSelectLanguage();
                finishActivity();
                break;
            case R.id.actionbar_done:
                finishActivity();
            default:
                break;
        }
    }

    /**
     * Reads the system setting "show_button_background" (0 when missing); when it is 1 both
     * buttons get the borderless text background, otherwise each keeps its current background.
     */
    private void changeButtonBackground() {
        boolean isButtonBackgroundShown = (Settings.System.getInt(getWindow().getContext()
                .getContentResolver(), "show_button_background", 0) == 1);
        Button cancelButton = findViewById(R.id.actionbar_cancel);
        Button doneButton = findViewById(R.id.actionbar_done);
        if (isButtonBackgroundShown) {
            cancelButton.setBackground(getResources().getDrawable(
                    R.drawable.tw_btn_show_action_text_background_borderless));
            doneButton.setBackground(getResources().getDrawable(
                    R.drawable.tw_btn_show_action_text_background_borderless));
        } else {
            cancelButton.setBackground(cancelButton.getBackground());
            doneButton.setBackground(doneButton.getBackground());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeButtonBackground();
    }
}

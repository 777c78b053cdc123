/*
 * Lists the 22 business-card recognition languages and stores the user's choice among them. Each
 * language has a fixed id from 0 to 21, with English as 0. The same order is used by the name
 * array, the LangItem list and convertLangCodeToSRCBId, so the three must change together. The
 * selection is stored in default SharedPreferences as ids joined by "|". loadBCRLangIds splits
 * that string or, when nothing is stored, builds a default of English plus the device language via
 * getDeviceLangCode and convertLangCodeToSRCBId.
 */
package com.sec.android.app.bcocr.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sec.android.app.bcocr.R;

import java.util.ArrayList;
import java.util.Locale;

public class LangUtil {

    /**
     * Equals the number of entries in both language lists below. Adding a language means raising
     * this and extending both lists and the code mapping in the same order.
     */
    public static final int SRCB_SUPPORTED_BCR_LANG_NUM = 22;

    /**
     * This is a regex metacharacter, so loadBCRLangIds escapes it before splitting.
     */
    public static final String KEY_SEPARATOR = "|";
    /**
     * Preference key for the saved id string, for example "0|5|9".
     */
    protected static final String KEY_BCR_SELECTED_LANG = "pref_selected_lang_codes";

    protected static final String TAG = "LangUtil";

    /**
     * Index i holds the localized name for language id i. A new 22-element array is built on each
     * call.
     */
    public static String[] getSRCBBCRLangNameList(Context context) {

        String[] lang_list = new String[] {
                context.getString(R.string.bcr_language_english),    // ENG_TRAINED, ENG_UNTRAINED
                context.getString(R.string.bcr_language_french),    // FRENCH
                context.getString(R.string.bcr_language_german),    // GERMAN
                context.getString(R.string.bcr_language_italian),    // ITALIAN
                context.getString(R.string.bcr_language_spanish),    // SPANISH
                context.getString(R.string.bcr_language_korean),    // KOREAN
                context.getString(R.string.bcr_language_chinese),    // CHINESE_JAPANESE
                context.getString(R.string.bcr_language_portuguese),    // PORTUGUESE
                context.getString(R.string.bcr_language_russian),    // RUSSIAN
                context.getString(R.string.bcr_language_japanese),    // JAPANESE
                context.getString(R.string.bcr_language_czech),    // CZECH
                context.getString(R.string.bcr_language_swedish),    // SWEDISH
                context.getString(R.string.bcr_language_indonesian),    // INDONESIAN
                context.getString(R.string.bcr_language_estonian),    // ESTONIAN
                context.getString(R.string.bcr_language_turkish),    // TURKISH
                context.getString(R.string.bcr_language_ukrainian),    // UKRANIAN
                context.getString(R.string.bcr_language_polish),    // POLISH
                context.getString(R.string.bcr_language_norwegian),    // NORWEGIAN
                context.getString(R.string.bcr_language_slovak),    // SLOVAK
                context.getString(R.string.bcr_language_danish),    // DANISH
                context.getString(R.string.bcr_language_finnish),    // FINNISH
                context.getString(R.string.bcr_language_dutch)     // DUTCH
        };
        return lang_list;
    }

    /**
     * Pairs a display name with its language id. Nothing in this class changes the fields after
     * construction.
     */
    public static class LangItem {
        String langName;
        int langId;

        public LangItem(String name, int id) {
            langName = name;
            langId = id;
        }

        public String getLangName() {
            return langName;
        }

        public int getLangId() {
            return langId;
        }
    }

    /**
     * Builds the same 22 names as getSRCBBCRLangNameList, with explicit ids, so list position and
     * id agree. Each add(index, ...) call appends, because every index equals the current size.
     */
    public static ArrayList<LangItem> getSRCBBCRLangList(Context context) {
        ArrayList<LangItem> lang_list = new ArrayList<LangItem>();
        lang_list.add(0, new LangItem(context.getString(R.string.bcr_language_english), 0));
        lang_list.add(1, new LangItem(context.getString(R.string.bcr_language_french), 1));
        lang_list.add(2, new LangItem(context.getString(R.string.bcr_language_german), 2));
        lang_list.add(3, new LangItem(context.getString(R.string.bcr_language_italian), 3));
        lang_list.add(4, new LangItem(context.getString(R.string.bcr_language_spanish), 4));
        lang_list.add(5, new LangItem(context.getString(R.string.bcr_language_korean), 5));
        lang_list.add(6, new LangItem(context.getString(R.string.bcr_language_chinese), 6));
        lang_list.add(7, new LangItem(context.getString(R.string.bcr_language_portuguese), 7));
        lang_list.add(8, new LangItem(context.getString(R.string.bcr_language_russian), 8));
        lang_list.add(9, new LangItem(context.getString(R.string.bcr_language_japanese), 9));
        lang_list.add(10, new LangItem(context.getString(R.string.bcr_language_czech), 10));
        lang_list.add(11, new LangItem(context.getString(R.string.bcr_language_swedish), 11));
        lang_list.add(12, new LangItem(context.getString(R.string.bcr_language_indonesian), 12));
        lang_list.add(13, new LangItem(context.getString(R.string.bcr_language_estonian), 13));
        lang_list.add(14, new LangItem(context.getString(R.string.bcr_language_turkish), 14));
        lang_list.add(15, new LangItem(context.getString(R.string.bcr_language_ukrainian), 15));
        lang_list.add(16, new LangItem(context.getString(R.string.bcr_language_polish), 16));
        lang_list.add(17, new LangItem(context.getString(R.string.bcr_language_norwegian), 17));
        lang_list.add(18, new LangItem(context.getString(R.string.bcr_language_slovak), 18));
        lang_list.add(19, new LangItem(context.getString(R.string.bcr_language_danish), 19));
        lang_list.add(20, new LangItem(context.getString(R.string.bcr_language_finnish), 20));
        lang_list.add(21, new LangItem(context.getString(R.string.bcr_language_dutch), 21));
        return lang_list;
    }

    /**
     *
     * @param langList : "langId|langId|langId|...."
     */
    public static void saveBCRLanguagePref(Context context, String langList) {
        // Stores the string as given, without checking the ids. apply() updates the in-memory
        // preferences at once and writes to disk in the background, so loadBCRLanguagePref sees
        // the new value immediately.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(KEY_BCR_SELECTED_LANG, langList);
        editor.apply();
    }

    public static String loadBCRLanguagePref(Context context) {
        SharedPreferences sp_pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when nothing has been saved, which loadBCRLangIds treats as no
        // selection yet.
        return sp_pref.getString(KEY_BCR_SELECTED_LANG, "");
    }

    /**
     * Returns the ids as strings and never returns null. With nothing saved, a Korean device gives
     * ["0","5"], and an English or unsupported locale gives ["0"]. This default is not saved back,
     * so it is recomputed from the current locale until the user saves a choice.
     */
    public static String[] loadBCRLangIds(Context context) {
        String langIds[] = null;

        // Get currently user selected language id list
        String langList = LangUtil.loadBCRLanguagePref(context);
        Log.i(TAG, "loadBCRLangIds langList :  " + langList);

        // langList "" means not save language codes to sharedpreference
        // Smart Setting : add English and default language id
        if (langList.equalsIgnoreCase("")) {
            int bcr_default_lang_id = 0;

            String lang_code = getDeviceLangCode();

            bcr_default_lang_id = LangUtil.convertLangCodeToSRCBId(lang_code);

            // Id 0 stands for both English and an unsupported language. In either case English
            // alone is the default, and no duplicate 0 is added.
            if (bcr_default_lang_id == 0) {
                langIds = new String[1];
            } else {
                langIds = new String[2];
            }
            // Add default language to language id list
            langIds[0] = Integer.toString(0);
            if (bcr_default_lang_id != 0) {
                langIds[1] = Integer.toString(bcr_default_lang_id);
            }

        } // Smart Setting : add language id list which user selected
        else {
            // Without the backslash, "|" would be an empty alternation and split between every
            // character. With it, "0|5|9" gives ["0","5","9"]. Trailing empty pieces are dropped,
            // so "0|5|" gives ["0","5"].
            langIds = langList.split("\\" + LangUtil.KEY_SEPARATOR);
        }
        return langIds;
    }

    /**
     * Normalises the default locale's language code to the forms convertLangCodeToSRCBId checks.
     * Java's Locale reports some languages by legacy ISO codes, such as "in" for Indonesian and
     * "ji" for Yiddish, and these are mapped to the current codes.
     */
    public static String getDeviceLangCode() {
        String lang_code = Locale.getDefault().getLanguage();
        switch (lang_code) {
            case "zh" :
                // Chinese is split by script using the locale's English display name. If the name
                // mentions neither script the code stays "zh", which convertLangCodeToSRCBId maps
                // to the same id, 6.
                String contry = Locale.getDefault().getDisplayName(new Locale("en"));
                if (contry.contains("Simplified"))
                    lang_code = "zh-CN";
                else if (contry.contains("Traditional"))
                    lang_code = "zh-TW";
                break;
            case "ji" :
                lang_code = "yi";
                break;
            case "in" :
                lang_code = "id";
                break;
            // Neither "tl" nor "ku" has an id in convertLangCodeToSRCBId, so devices set to these
            // languages fall back to English only.
            case "fil" :
                lang_code = "tl";
                break;
            case "ckb" :
                lang_code = "ku";
                break;
            // Both Norwegian written forms collapse to "no", which maps to id 17.
            case "nb" :
            case "nn" :
                lang_code = "no";
                break;
            default :
                break;
        }
        Log.v(TAG, "DeviceLangCode : " + lang_code);
        return lang_code;
    }

    /**
     * Compares codes case-insensitively. English and any unlisted code both return 0, so the
     * result can't tell them apart, and a null code throws NullPointerException. For example, "DE"
     * gives 2, while "en" and "xx" both give 0.
     */
    public static int convertLangCodeToSRCBId(String lang_code) {
        int bcr_default_lang_id = 0;

        if (lang_code.equalsIgnoreCase("fr")) {
            bcr_default_lang_id = 1;
        } else if (lang_code.equalsIgnoreCase("de")) {
            bcr_default_lang_id = 2;
        } else if (lang_code.equalsIgnoreCase("it")) {
            bcr_default_lang_id = 3;
        } else if (lang_code.equalsIgnoreCase("es")) {
            bcr_default_lang_id = 4;
        } else if (lang_code.equalsIgnoreCase("ko")) {
            bcr_default_lang_id = 5;
        } else if (lang_code.equalsIgnoreCase("zh") || lang_code.equalsIgnoreCase("zh-CN")
                || lang_code.equalsIgnoreCase("zh-TW")) {
            bcr_default_lang_id = 6;
        } else if (lang_code.equalsIgnoreCase("pt")) {
            bcr_default_lang_id = 7;
        } else if (lang_code.equalsIgnoreCase("ru")) {
            bcr_default_lang_id = 8;
        } else if (lang_code.equalsIgnoreCase("ja")) {
            bcr_default_lang_id = 9;
        } else if (lang_code.equalsIgnoreCase("cs")) {
            bcr_default_lang_id = 10;
        } else if (lang_code.equalsIgnoreCase("sv")) {
            bcr_default_lang_id = 11;
        } else if (lang_code.equalsIgnoreCase("id")) {
            bcr_default_lang_id = 12;
        } else if (lang_code.equalsIgnoreCase("et")) {
            bcr_default_lang_id = 13;
        } else if (lang_code.equalsIgnoreCase("tr")) {
            bcr_default_lang_id = 14;
        } else if (lang_code.equalsIgnoreCase("uk")) {
            bcr_default_lang_id = 15;
        } else if (lang_code.equalsIgnoreCase("pl")) {
            bcr_default_lang_id = 16;
        } else if (lang_code.equalsIgnoreCase("nb") || lang_code.equalsIgnoreCase("no")) {
            // getDeviceLangCode() reports Norwegian as "no"
            bcr_default_lang_id = 17;
        } else if (lang_code.equalsIgnoreCase("sk")) {
            bcr_default_lang_id = 18;
        } else if (lang_code.equalsIgnoreCase("da")) {
            bcr_default_lang_id = 19;
        } else if (lang_code.equalsIgnoreCase("fi")) {
            bcr_default_lang_id = 20;
        } else if (lang_code.equalsIgnoreCase("nl")) {
            bcr_default_lang_id = 21;
        }

        return bcr_default_lang_id;
    }

}

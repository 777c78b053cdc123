/*
 * Stand-in for the older OCR engine com.dmc.ocr.SecMOCR (a native library on device). The words are
 * read by Tesseract through libBCR_Lib.so (stubs/native/secmocr.c); the special words (name, job
 * title, company, phone, e-mail ...) are labelled here by plain rules on that text; the card rect,
 * trim and enhance are plain pixel work. Every result is computed from the image given.
 */
package com.dmc.ocr;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SecMOCR {
    /** The largest image, in pixels, that is read. */
    public static final int MAX_RECOG_SIZE = 5000000;

    /** Special-word types. */
    private static final int NAME = 0, JOB_TITLE = 3, DEPARTMENT = 4, COMPANY = 5, ADDRESS = 6, POSTCODE = 7,
            PHONE = 11, FAX = 12, MOBILE = 13, WEB = 14, EMAIL = 15;

    public static int mWholeWordNum, mWholeOrinWordNum, mSpecialWordNum;
    public static int[] mLinePerWordNum, mWholeWordType, mSpecialWordConf, mWholeOrinWordLineIndex,
            mWholeOrinWordBlockIndex, mSpecialWordType;
    public static String[] mWholeWordText, mWholeOrinWordText, mSpecialWordText;
    public static boolean[] mWholeWordInSpecial;
    public static Rect[] mWholeWordRect, mWholeOrinWordRect, mSpecialWordRect, mTrimmedSpecialWordRect;
    /** The engine language ids last set; each maps to a Tesseract language below. */
    public static int[] mRecognitionLanguage = new int[0];

    private static final String LANGUAGES = "2 afr 3 sqi 4 eus 6 bul 8 cat 11 hrv 12 ces 13 dan 14 nld 16 eng 17 est"
            + " 19 fin 20 fra 21 deu 23 ell 25 hun 26 isl 27 ind 28 gle 29 ita 32 lav 33 lit 34 mkd 35 msa 40 nor"
            + " 44 pol 45 por 46 por 49 ron 50 rus 52 srp 53 slk 54 slv 55 spa 57 swe 60 tur 61 ukr 65 chi_sim"
            + " 66 chi_tra 67 jpn 68 kor";
    private static final List<String> FAX_WORDS = Arrays.asList("fax", "f", "facsimile");
    private static final List<String> MOBILE_WORDS = Arrays.asList("mobile", "mob", "m", "cell", "hp");
    private static final List<String> COMPANY_WORDS = Arrays.asList("ltd", "limited", "inc", "corp", "corporation",
            "co", "llc", "plc", "gmbh", "ag", "company", "group");
    private static final List<String> TITLE_WORDS = Arrays.asList("manager", "director", "engineer", "president",
            "officer", "ceo", "cto", "cfo", "head", "consultant", "developer", "designer", "analyst", "assistant",
            "executive", "founder", "partner");
    private static final List<String> DEPARTMENT_WORDS = Arrays.asList("department", "dept", "division");
    private static final List<String> ADDRESS_WORDS = Arrays.asList("street", "st", "road", "rd", "avenue", "ave",
            "blvd", "lane", "ln", "drive", "dr", "way", "floor", "suite", "building");

    private static boolean sLoaded;
    static {
        try {
            System.loadLibrary("BCR_Lib");
            sLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    private static final SecMOCR sInstance = new SecMOCR();
    private static String sDataBasePath;
    private static int[] sImage;
    private static int sImageLeft, sImageTop, sImageWidth, sImageHeight;
    private static int sTrimLeft, sTrimTop, sTrimWidth, sTrimHeight;

    private static native String[] readWords(int[] argb, int width, int height, String dataPath, String language,
            int[][] boxes);

    public static boolean isSupported(int width, int height) {
        return (long) width * height <= MAX_RECOG_SIZE;
    }

    /** Null when the native library is missing. */
    public static SecMOCR getInstance() {
        return sLoaded ? sInstance : null;
    }

    /** Type, mode and licence are not used by the stand-in. */
    public static void setRecognitionType(int type) {
    }

    public static void setRecognitionMode(int mode) {
    }

    public static void setLicenseBasePath(String path) {
    }

    public static void setRecognitionLanguage(int[] languageIds) {
        mRecognitionLanguage = languageIds.clone();
    }

    /** Folder of the Tesseract data; Tesseract's own is used when it holds none. */
    public static void setDataBasePath(String path) {
        sDataBasePath = path;
    }

    public static void resetRecogResult() {
        mWholeWordNum = mWholeOrinWordNum = mSpecialWordNum = 0;
        mLinePerWordNum = mWholeWordType = mSpecialWordConf = mWholeOrinWordLineIndex = null;
        mWholeOrinWordBlockIndex = mSpecialWordType = null;
        mWholeWordText = mWholeOrinWordText = mSpecialWordText = null;
        mWholeWordInSpecial = null;
        mWholeWordRect = mWholeOrinWordRect = mSpecialWordRect = mTrimmedSpecialWordRect = null;
    }

    /** The area to read is left..right, top..bottom (inclusive) of the w x h ARGB image. */
    public static void setJPEGData(int[] argb, int w, int h, int left, int top, int right, int bottom) {
        sImageLeft = left;
        sImageTop = top;
        sImageWidth = right - left + 1;
        sImageHeight = bottom - top + 1;
        sImage = new int[sImageWidth * sImageHeight];
        for (int y = 0; y < sImageHeight; y++) {
            System.arraycopy(argb, (top + y) * w + left, sImage, y * sImageWidth, sImageWidth);
        }
        sTrimLeft = sTrimTop = 0;
        sTrimWidth = w;
        sTrimHeight = h;
    }

    public int startRecognition(Context context) {
        resetRecogResult();
        if (sImage == null) {
            return -1;
        }
        int[][] boxes = new int[1][];
        String[] words = readWords(sImage, sImageWidth, sImageHeight, sDataBasePath, getTesseractLanguage(), boxes);
        if (words == null) {
            return -1;
        }
        int n = words.length, lines = 0, lastLine = -1;
        int[] box = boxes[0], lineIndex = new int[n], blockIndex = new int[n], conf = new int[n];
        Rect[] rects = new Rect[n];
        for (int i = 0; i < n; i++) {
            rects[i] = new Rect(box[7 * i] + sImageLeft, box[7 * i + 1] + sImageTop, box[7 * i + 2] + sImageLeft,
                    box[7 * i + 3] + sImageTop);
            if (box[7 * i + 4] != lastLine) {
                lastLine = box[7 * i + 4];
                lines++;
            }
            lineIndex[i] = lines - 1;
            blockIndex[i] = box[7 * i + 5];
            conf[i] = box[7 * i + 6];
        }
        mLinePerWordNum = new int[lines];
        for (int i = 0; i < n; i++) {
            mLinePerWordNum[lineIndex[i]]++;
        }
        mWholeWordNum = mWholeOrinWordNum = n;
        mWholeWordText = mWholeOrinWordText = words;
        mWholeWordRect = mWholeOrinWordRect = rects;
        mWholeOrinWordLineIndex = lineIndex;
        mWholeOrinWordBlockIndex = blockIndex;
        mWholeWordType = new int[n];
        Arrays.fill(mWholeWordType, -1);
        mWholeWordInSpecial = new boolean[n];
        labelSpecialWords(conf);
        return 0;
    }

    public int getRecogResult() {
        return mSpecialWordNum;
    }

    public int getWholeRecogResult() {
        return mWholeWordNum;
    }

    /** The special words' rects within the card last trimmed from the image. */
    public int getTrimmedSpecialWordRect() {
        mTrimmedSpecialWordRect = new Rect[mSpecialWordNum];
        for (int i = 0; i < mSpecialWordNum; i++) {
            Rect r = new Rect(mSpecialWordRect[i]);
            r.offset(-sTrimLeft, -sTrimTop);
            if (!r.intersect(0, 0, sTrimWidth, sTrimHeight)) {
                r.setEmpty();
            }
            mTrimmedSpecialWordRect[i] = r;
        }
        return mSpecialWordNum;
    }

    public int MOCR_Close() {
        sImage = null;
        return 0;
    }

    /**
     * The card as {left, top, right, bottom}: the rows and columns where at least an eighth of the
     * pixels stand out from the image border's mean brightness. Null when nothing stands out.
     */
    public static int[] MOCR_GetBCardRect(int[] argb, int w, int h) {
        long border = 0;
        for (int x = 0; x < w; x++) {
            border += luma(argb[x]) + luma(argb[(h - 1) * w + x]);
        }
        for (int y = 0; y < h; y++) {
            border += luma(argb[y * w]) + luma(argb[y * w + w - 1]);
        }
        int mean = (int) (border / (2 * (w + h)));
        int[] rows = new int[h], cols = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(luma(argb[y * w + x]) - mean) > 48) {
                    rows[y]++;
                    cols[x]++;
                }
            }
        }
        int left = w, top = h, right = -1, bottom = -1;
        for (int x = 0; x < w; x++) {
            if (cols[x] >= h / 8) {
                left = Math.min(left, x);
                right = x;
            }
        }
        for (int y = 0; y < h; y++) {
            if (rows[y] >= w / 8) {
                top = Math.min(top, y);
                bottom = y;
            }
        }
        return right < 0 || bottom < 0 ? null : new int[] {left, top, right, bottom};
    }

    /** {width, height, ARGB pixels...} of the card (found when rect is null), or null. */
    public static int[] MOCR_TrimCardImage(int[] argb, int w, int h, int[] rect) {
        if (rect == null) {
            rect = MOCR_GetBCardRect(argb, w, h);
        }
        if (rect == null) {
            return null;
        }
        int cw = rect[2] - rect[0] + 1, ch = rect[3] - rect[1] + 1;
        int[] out = new int[2 + cw * ch];
        out[0] = cw;
        out[1] = ch;
        for (int y = 0; y < ch; y++) {
            System.arraycopy(argb, (rect[1] + y) * w + rect[0], out, 2 + y * cw, cw);
        }
        sTrimLeft = rect[0];
        sTrimTop = rect[1];
        sTrimWidth = cw;
        sTrimHeight = ch;
        return out;
    }

    /** In place on buf[2..]: stretches the 1st..99th brightness percentile to 0..255. */
    public static int MOCR_EnhanceCardImage(int[] buf, int w, int h) {
        int n = w * h, lo = 0, hi = 255;
        int[] hist = new int[256];
        for (int i = 0; i < n; i++) {
            hist[luma(buf[2 + i])]++;
        }
        for (int acc = hist[0]; lo < 255 && acc < n / 100; acc += hist[++lo]) {
        }
        for (int acc = hist[255]; hi > 0 && acc < n / 100; acc += hist[--hi]) {
        }
        if (hi - lo < 16) {
            return -1;
        }
        for (int i = 0; i < n; i++) {
            int p = buf[2 + i], out = p & 0xff000000;
            for (int shift = 0; shift < 24; shift += 8) {
                int c = ((p >> shift & 0xff) - lo) * 255 / (hi - lo);
                out |= Math.max(0, Math.min(255, c)) << shift;
            }
            buf[2 + i] = out;
        }
        return 0;
    }

    private static int luma(int p) {
        return (77 * (p >> 16 & 0xff) + 150 * (p >> 8 & 0xff) + 29 * (p & 0xff)) >> 8;
    }

    private static String getTesseractLanguage() {
        List<String> codes = new ArrayList<String>();
        List<String> table = Arrays.asList(LANGUAGES.split(" "));
        for (int id : mRecognitionLanguage) {
            int k = table.indexOf(Integer.toString(id));
            if (k >= 0 && k % 2 == 0 && !codes.contains(table.get(k + 1))) {
                codes.add(table.get(k + 1));
            }
        }
        return codes.isEmpty() ? "eng" : String.join("+", codes);
    }

    /**
     * Line by line: a word with "@" is an e-mail, one starting with www or http a web address, a
     * run of digit words with 7 or more digits a phone number (fax or mobile by a word on its line).
     * Other lines are a company, job title, department or address by their words, a postcode by a 4
     * or 5 digit word, and the first line of 2 or 3 capitalised words the name.
     */
    private static void labelSpecialWords(int[] conf) {
        List<int[]> found = new ArrayList<int[]>();
        List<String> texts = new ArrayList<String>();
        boolean haveName = false;
        for (int first = 0, end; first < mWholeWordNum; first = end) {
            for (end = first; end < mWholeWordNum && mWholeOrinWordLineIndex[end] == mWholeOrinWordLineIndex[first]; end++) {
            }
            List<String> lower = new ArrayList<String>();
            for (int i = first; i < end; i++) {
                lower.add(mWholeWordText[i].toLowerCase(Locale.ROOT).replaceAll("[.,:;]+$", ""));
            }
            int before = found.size();
            for (int i = first; i < end; i++) {
                String value = value(mWholeWordText[i]);
                String low = value.toLowerCase(Locale.ROOT);
                if (value.contains("@")) {
                    add(found, texts, EMAIL, i, i, value);
                } else if (low.startsWith("www") || low.startsWith("http")) {
                    add(found, texts, WEB, i, i, value);
                } else if (isPhoneWord(value)) {
                    int last = i, digits = 0;
                    StringBuilder number = new StringBuilder();
                    for (; last < end && isPhoneWord(value(mWholeWordText[last])); last++) {
                        String v = value(mWholeWordText[last]);
                        digits += v.replaceAll("[^0-9]", "").length();
                        number.append(number.length() == 0 ? "" : " ").append(v);
                    }
                    if (digits >= 7) {
                        int type = hasAny(lower, FAX_WORDS) ? FAX : hasAny(lower, MOBILE_WORDS) ? MOBILE : PHONE;
                        add(found, texts, type, i, last - 1, number.toString());
                    }
                    i = last - 1;
                }
            }
            if (found.size() > before) {
                continue;
            }
            int type = -1;
            if (hasAny(lower, COMPANY_WORDS)) {
                type = COMPANY;
            } else if (hasAny(lower, TITLE_WORDS)) {
                type = JOB_TITLE;
            } else if (hasAny(lower, DEPARTMENT_WORDS)) {
                type = DEPARTMENT;
            } else if (hasAny(lower, ADDRESS_WORDS) || end - first >= 2 && lower.get(0).matches("[0-9]{1,5}")
                    && lower.get(1).matches("[a-z].*")) {
                type = ADDRESS;
            }
            for (int i = first; i < end && type < 0; i++) {
                if (lower.get(i - first).matches("[0-9]{4,5}")) {
                    add(found, texts, POSTCODE, i, i, lower.get(i - first));
                    type = POSTCODE;
                }
            }
            if (type < 0 && !haveName && isName(first, end)) {
                type = NAME;
                haveName = true;
            }
            if (type >= 0 && type != POSTCODE) {
                StringBuilder line = new StringBuilder();
                for (int i = first; i < end; i++) {
                    line.append(i == first ? "" : " ").append(mWholeWordText[i]);
                }
                add(found, texts, type, first, end - 1, line.toString());
            }
        }
        mSpecialWordNum = found.size();
        mSpecialWordType = new int[mSpecialWordNum];
        mSpecialWordConf = new int[mSpecialWordNum];
        mSpecialWordRect = new Rect[mSpecialWordNum];
        mSpecialWordText = texts.toArray(new String[0]);
        for (int k = 0; k < mSpecialWordNum; k++) {
            int[] f = found.get(k);
            mSpecialWordType[k] = f[0];
            mSpecialWordConf[k] = 100;
            mSpecialWordRect[k] = new Rect(mWholeWordRect[f[1]]);
            for (int i = f[1]; i <= f[2]; i++) {
                mSpecialWordRect[k].union(mWholeWordRect[i]);
                mSpecialWordConf[k] = Math.min(mSpecialWordConf[k], conf[i]);
                mWholeWordType[i] = f[0];
                mWholeWordInSpecial[i] = true;
            }
        }
    }

    private static void add(List<int[]> found, List<String> texts, int type, int first, int last, String text) {
        found.add(new int[] {type, first, last});
        texts.add(text);
    }

    /** The word after a "label:" prefix, without trailing punctuation. */
    private static String value(String word) {
        return word.substring(word.indexOf(':') + 1).replaceAll("[,;]+$", "").replaceAll("\\.$", "");
    }

    private static boolean isName(int first, int end) {
        boolean name = end - first >= 2 && end - first <= 3;
        for (int i = first; i < end; i++) {
            name &= mWholeWordText[i].matches("\\p{Lu}[\\p{L}.'-]*");
        }
        return name;
    }

    private static boolean isPhoneWord(String word) {
        return word.matches("[0-9+()./-]*[0-9][0-9+()./-]*");
    }

    private static boolean hasAny(List<String> words, List<String> list) {
        for (String w : words) {
            if (list.contains(w)) {
                return true;
            }
        }
        return false;
    }
}

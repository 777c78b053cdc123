/*
 * Stand-in for the vendor's native business-card library libBCR_Lib.so, the native side of
 * com.samsung.bcrlibrary.JniFunction. Text is read with Tesseract (its C API); card detection,
 * cropping and enhancement are plain image arithmetic; each line is labelled with a JniFunction
 * ITEM_* code by simple rules on its text. Every result is computed from the image passed in.
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            stubs/native/bcr_lib.c -o target/native/libBCR_Lib.so -ltesseract
 *
 * BCRInitialization(path, lang) reads <path>/bcr.conf (unzipped from assets/BCR.zip):
 *   tessdata <folder>            Tesseract data folder (optional; Tesseract's default otherwise)
 *   lang <code> <code> ...       Tesseract language per BCR_LANG_* number, from 0 (English)
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <tesseract/capi.h>

#define PKG "com/samsung/bcrlibrary/JniFunction$"

enum { ITEM_NONE = 0, ITEM_NAME = 1, ITEM_WORKTEL = 4, ITEM_FAX = 6, ITEM_MOBILE = 7, ITEM_EMAIL = 8,
       ITEM_WEB = 9, ITEM_JOBTITLE = 10, ITEM_COMPANY = 11, ITEM_ADDRESS = 12, ITEM_POSTCODE = 13,
       ITEM_DEPARTMENT = 17 };

static TessBaseAPI *g_api;
static char g_key[1024];                    /* datapath|languages of the running engine */

/* ---------------------------------------------------------------- initialisation */

JNIEXPORT jint JNICALL Java_com_samsung_bcrlibrary_JniFunction_BCRRelease(JNIEnv *env, jclass c)
{
    if (g_api) {
        TessBaseAPIEnd(g_api);
        TessBaseAPIDelete(g_api);
        g_api = NULL;
    }
    g_key[0] = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_samsung_bcrlibrary_JniFunction_BCRInitialization(JNIEnv *env, jclass c,
        jstring jpath, jint langType)
{
    char file[1024], line[1024], datapath[512] = "", lang[32] = "eng", langs[80], key[1024];
    const char *path;
    FILE *f;

    if (jpath == NULL)
        return -1;
    path = (*env)->GetStringUTFChars(env, jpath, NULL);
    snprintf(file, sizeof file, "%s%sbcr.conf", path, path[0] && path[strlen(path) - 1] == '/' ? "" : "/");
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if ((f = fopen(file, "r")) == NULL)
        return -1;
    while (fgets(line, sizeof line, f)) {
        char *tok = strtok(line, " \t\r\n");
        if (tok == NULL || tok[0] == '#')
            continue;
        if (strcmp(tok, "tessdata") == 0 && (tok = strtok(NULL, " \t\r\n")) != NULL) {
            snprintf(datapath, sizeof datapath, "%s", tok);
        } else if (strcmp(tok, "lang") == 0) {
            for (int i = 0; (tok = strtok(NULL, " \t\r\n")) != NULL; i++)
                if (i == langType)
                    snprintf(lang, sizeof lang, "%s", tok);
        }
    }
    fclose(f);

    /* English is always read; the chosen language is added to it. */
    snprintf(langs, sizeof langs, strcmp(lang, "eng") ? "eng+%s" : "%s", lang);
    snprintf(key, sizeof key, "%s|%s", datapath, langs);
    if (g_api && strcmp(key, g_key) == 0)
        return 0;
    Java_com_samsung_bcrlibrary_JniFunction_BCRRelease(env, c);
    g_api = TessBaseAPICreate();
    if (TessBaseAPIInit3(g_api, datapath[0] ? datapath : NULL, langs) != 0
            && TessBaseAPIInit3(g_api, datapath[0] ? datapath : NULL, "eng") != 0) {
        Java_com_samsung_bcrlibrary_JniFunction_BCRRelease(env, c);
        return -1;
    }
    snprintf(g_key, sizeof g_key, "%s", key);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_samsung_bcrlibrary_JniFunction_BCRGetVersion(JNIEnv *env, jclass c)
{
    char v[128];
    snprintf(v, sizeof v, "BCR_Lib stand-in 1.0 (Tesseract %s)", TessVersion());
    return (*env)->NewStringUTF(env, v);
}

/* ---------------------------------------------------------------- card detection */

/*
 * Finds the card as the largest connected region of the luminance class (Otsu threshold over
 * cell means) that does not fill the image border. Corners are the region's extreme points
 * (TL, TR, BR, BL as x,y). Confidence = contrast x rectangularity x size, halved when the region
 * touches the image edge; 0 when nothing stands out.
 */
static void detect(const unsigned char *img, int w, int h, int bpp, int coord[8], float *conf)
{
    int s = (w > h ? w : h) / 256 + 1, gw = (w + s - 1) / s, gh = (h + s - 1) / s, n = gw * gh;
    unsigned *sum = calloc(n, sizeof *sum), *cnt = calloc(n, sizeof *cnt);
    int *lab = calloc(n, sizeof *lab), *stack = malloc(n * sizeof *stack);
    unsigned char *v = malloc(n);
    int hist[256] = {0}, best = 0, bestLab = 0, t = 0;
    int coordFull[8] = {0, 0, w - 1, 0, w - 1, h - 1, 0, h - 1};

    memcpy(coord, coordFull, sizeof coordFull);
    *conf = 0;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            const unsigned char *p = img + ((size_t)y * w + x) * bpp;
            int i = (y / s) * gw + x / s;
            sum[i] += bpp == 3 ? (77 * p[0] + 150 * p[1] + 29 * p[2]) >> 8 : p[0];
            cnt[i]++;
        }
    for (int i = 0; i < n; i++)
        hist[v[i] = sum[i] / cnt[i]]++;

    /* Otsu threshold: cells <= t in one class, > t in the other */
    double total = 0, sumB = 0, wB = 0, maxVar = -1;
    for (int i = 0; i < 256; i++)
        total += (double)i * hist[i];
    for (int i = 0; i < 256; i++) {
        wB += hist[i];
        if (wB == 0 || wB == n)
            continue;
        sumB += (double)i * hist[i];
        double mB = sumB / wB, mF = (total - sumB) / (n - wB), var = wB * (n - wB) * (mB - mF) * (mB - mF);
        if (var > maxVar) {
            maxVar = var;
            t = i;
        }
    }

    /* the class most of the border cells belong to is the background */
    int brightBorder = 0, borderCells = 0;
    for (int i = 0; i < n; i++) {
        int x = i % gw, y = i / gw;
        if (x == 0 || y == 0 || x == gw - 1 || y == gh - 1) {
            borderCells++;
            brightBorder += v[i] > t;
        }
    }
    int cardBright = brightBorder * 2 < borderCells;
    double mCard = 0, mBg = 0, nCard = 0;
    for (int i = 0; i < n; i++) {
        if ((v[i] > t) == cardBright) { mCard += v[i]; nCard++; } else mBg += v[i];
    }
    if (maxVar < 0 || nCard == 0 || nCard == n)
        goto out;
    mCard /= nCard;
    mBg /= n - nCard;

    /* largest 4-connected region of card cells */
    for (int i = 0, next = 1; i < n; i++) {
        if (lab[i] || (v[i] > t) != cardBright)
            continue;
        int sp = 0, size = 0;
        lab[i] = next;
        stack[sp++] = i;
        while (sp) {
            int k = stack[--sp], x = k % gw, y = k / gw;
            int nb[4] = {x > 0 ? k - 1 : -1, x < gw - 1 ? k + 1 : -1, y > 0 ? k - gw : -1, y < gh - 1 ? k + gw : -1};
            size++;
            for (int j = 0; j < 4; j++)
                if (nb[j] >= 0 && !lab[nb[j]] && (v[nb[j]] > t) == cardBright) {
                    lab[nb[j]] = next;
                    stack[sp++] = nb[j];
                }
        }
        if (size > best) {
            best = size;
            bestLab = next;
        }
        next++;
    }

    /* extreme points as corners (cell-corner units), row spans as the hole-free area */
    long minS = 1L << 30, maxS = -(1L << 30), minD = 1L << 30, maxD = -(1L << 30), span = 0;
    int q[8] = {0}, edge = 0;
    for (int y = 0; y < gh; y++) {
        int x0 = -1, x1 = -1;
        for (int x = 0; x < gw; x++) {
            if (lab[y * gw + x] != bestLab)
                continue;
            if (x0 < 0) x0 = x;
            x1 = x;
            if (x == 0 || y == 0 || x == gw - 1 || y == gh - 1) edge = 1;
            if (x + y < minS) { minS = x + y; q[0] = x; q[1] = y; }
            if (x - y > maxD) { maxD = x - y; q[2] = x + 1; q[3] = y; }
            if (x + y > maxS) { maxS = x + y; q[4] = x + 1; q[5] = y + 1; }
            if (x - y < minD) { minD = x - y; q[6] = x; q[7] = y + 1; }
        }
        if (x0 >= 0)
            span += x1 - x0 + 1;
    }
    double quad = 0;
    for (int i = 0; i < 4; i++) {
        int j = (i + 1) % 4;
        quad += (double)q[2 * i] * q[2 * j + 1] - (double)q[2 * j] * q[2 * i + 1];
    }
    quad = quad < 0 ? -quad : quad;
    quad /= 2;
    if (quad <= 0)
        goto out;
    double fill = span / quad, frac = (double)span / n, contrast = (mCard > mBg ? mCard - mBg : mBg - mCard) / 80;
    double size = frac < 0.05 ? frac / 0.05 : frac > 0.95 ? (1 - frac) / 0.05 : 1;
    *conf = (float)((contrast > 1 ? 1 : contrast) * (fill > 1 ? 1 : fill) * size * (edge ? 0.5 : 1));
    for (int i = 0; i < 8; i++) {
        int far = i == 2 || i == 4 || i == 5 || i == 7, lim = i % 2 ? h : w;   /* right or bottom side */
        int p = q[i] * s - far;
        coord[i] = p < 0 ? 0 : p >= lim ? lim - 1 : p;
    }
out:
    free(sum); free(cnt); free(lab); free(stack); free(v);
}

static jint frameDetection(JNIEnv *env, jbyteArray in, jint w, jint h, jobject result, int bpp)
{
    int coord[8];
    float conf;
    if (in == NULL || result == NULL || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, in) < (jlong)w * h * bpp)
        return -1;
    jbyte *img = (*env)->GetByteArrayElements(env, in, NULL);
    detect((unsigned char *)img, w, h, bpp, coord, &conf);
    (*env)->ReleaseByteArrayElements(env, in, img, JNI_ABORT);

    jclass cls = (*env)->GetObjectClass(env, result);
    jintArray arr = (*env)->NewIntArray(env, 8);
    (*env)->SetIntArrayRegion(env, arr, 0, 8, coord);
    (*env)->SetObjectField(env, result, (*env)->GetFieldID(env, cls, "coord", "[I"), arr);
    (*env)->SetFloatField(env, result, (*env)->GetFieldID(env, cls, "confidence", "F"), conf);
    return 0;
}

/* NV21: the Y plane (the first w*h bytes) is enough to find the card */
JNIEXPORT jint JNICALL Java_com_samsung_bcrlibrary_JniFunction_BCRFrameDetectionYUV(JNIEnv *env, jclass c,
        jbyteArray in, jint w, jint h, jobject result)
{
    return frameDetection(env, in, w, h, result, 1);
}

JNIEXPORT jint JNICALL Java_com_samsung_bcrlibrary_JniFunction_BCRFrameDetectionRGB(JNIEnv *env, jclass c,
        jbyteArray in, jint w, jint h, jobject result)
{
    return frameDetection(env, in, w, h, result, 3);
}

/* ---------------------------------------------------------------- crop and enhance */

/* the corners' bounding box, inside the image */
static void bounds(const jint q[8], int w, int h, int *l, int *t, int *r, int *b)
{
    *l = w; *t = h; *r = -1; *b = -1;
    for (int i = 0; i < 8; i += 2) {
        if (q[i] < *l) *l = q[i];
        if (q[i] > *r) *r = q[i];
        if (q[i + 1] < *t) *t = q[i + 1];
        if (q[i + 1] > *b) *b = q[i + 1];
    }
    *l = *l < 0 ? 0 : *l; *t = *t < 0 ? 0 : *t;
    *r = *r >= w ? w - 1 : *r; *b = *b >= h ? h - 1 : *b;
}

/* Crops the bounding box of the 4 corners into out as RGB888; yuv selects NV21 input. */
static jint frameImage(JNIEnv *env, jbyteArray in, jint w, jint h, jintArray jcoord, jobject out, int yuv)
{
    jint q[8];
    if (in == NULL || jcoord == NULL || out == NULL || w <= 0 || h <= 0
            || (*env)->GetArrayLength(env, jcoord) < 8
            || (*env)->GetArrayLength(env, in) < (yuv ? (jlong)w * h * 3 / 2 : (jlong)w * h * 3))
        return -1;
    (*env)->GetIntArrayRegion(env, jcoord, 0, 8, q);
    int l, t, r, b;
    bounds(q, w, h, &l, &t, &r, &b);
    if (r < l || b < t)
        return -1;
    int cw = r - l + 1, ch = b - t + 1;
    unsigned char *src = (unsigned char *)(*env)->GetByteArrayElements(env, in, NULL);
    unsigned char *dst = malloc((size_t)cw * ch * 3);
    for (int y = 0; y < ch; y++)
        for (int x = 0; x < cw; x++) {
            unsigned char *d = dst + ((size_t)y * cw + x) * 3;
            int sx = l + x, sy = t + y;
            if (!yuv) {
                memcpy(d, src + ((size_t)sy * w + sx) * 3, 3);
                continue;
            }
            const unsigned char *vu = src + (size_t)w * h + (size_t)(sy / 2) * w + (sx & ~1);
            int Y = src[(size_t)sy * w + sx] - 16, V = vu[0] - 128, U = vu[1] - 128;
            int rgb[3] = {(298 * Y + 409 * V + 128) >> 8, (298 * Y - 100 * U - 208 * V + 128) >> 8,
                          (298 * Y + 516 * U + 128) >> 8};
            for (int k = 0; k < 3; k++)
                d[k] = rgb[k] < 0 ? 0 : rgb[k] > 255 ? 255 : rgb[k];
        }
    (*env)->ReleaseByteArrayElements(env, in, (jbyte *)src, JNI_ABORT);

    jbyteArray data = (*env)->NewByteArray(env, cw * ch * 3);
    (*env)->SetByteArrayRegion(env, data, 0, cw * ch * 3, (jbyte *)dst);
    free(dst);
    jclass cls = (*env)->GetObjectClass(env, out);
    (*env)->SetObjectField(env, out, (*env)->GetFieldID(env, cls, "ImageData", "[B"), data);
    (*env)->SetIntField(env, out, (*env)->GetFieldID(env, cls, "width", "I"), cw);
    (*env)->SetIntField(env, out, (*env)->GetFieldID(env, cls, "height", "I"), ch);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_samsung_bcrlibrary_JniFunction_BCRGetFrameImageYUV(JNIEnv *env, jclass c,
        jbyteArray in, jint w, jint h, jintArray coord, jobject out)
{
    return frameImage(env, in, w, h, coord, out, 1);
}

JNIEXPORT jint JNICALL Java_com_samsung_bcrlibrary_JniFunction_BCRGetFrameImageRGB(JNIEnv *env, jclass c,
        jbyteArray in, jint w, jint h, jintArray coord, jobject out)
{
    return frameImage(env, in, w, h, coord, out, 0);
}

/* In place: stretches the 1st..99th luminance percentile to 0..255 on every channel. */
JNIEXPORT jint JNICALL Java_com_samsung_bcrlibrary_JniFunction_BCRGetEnhancedImage(JNIEnv *env, jclass c,
        jbyteArray in, jint w, jint h)
{
    long hist[256] = {0}, n = (long)w * h, acc = 0;
    int lo = 0, hi = 255;
    if (in == NULL || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, in) < n * 3)
        return -1;
    unsigned char *p = (unsigned char *)(*env)->GetByteArrayElements(env, in, NULL);
    for (long i = 0; i < n; i++)
        hist[(77 * p[3 * i] + 150 * p[3 * i + 1] + 29 * p[3 * i + 2]) >> 8]++;
    while (lo < 255 && (acc += hist[lo]) < n / 100)
        lo++;
    for (acc = 0; hi > 0 && (acc += hist[hi]) < n / 100;)
        hi--;
    if (hi - lo >= 16)
        for (long i = 0; i < n * 3; i++) {
            int x = (p[i] - lo) * 255 / (hi - lo);
            p[i] = x < 0 ? 0 : x > 255 ? 255 : x;
        }
    (*env)->ReleaseByteArrayElements(env, in, (jbyte *)p, 0);
    return 0;
}

/* ---------------------------------------------------------------- recognition */

typedef struct { int l, t, r, b; } Box;
typedef struct { int word; Box box; int conf; jchar u[8]; int nu; char utf8[16]; } Sym;
typedef struct { int line, first, n; Box box; } Word;
typedef struct { int block, first, n, type; Box box; } Line;
typedef struct { Box box; } Block;

static void *grow(void *a, int n, int *cap, size_t sz)
{
    if (n < *cap)
        return a;
    *cap = *cap ? *cap * 2 : 64;
    return realloc(a, *cap * sz);
}

static Box unite(Box a, Box b)
{
    Box r = {a.l < b.l ? a.l : b.l, a.t < b.t ? a.t : b.t, a.r > b.r ? a.r : b.r, a.b > b.b ? a.b : b.b};
    return r;
}

/* UTF-8 to UTF-16 units */
static int utf16(const char *s, jchar *u, int max)
{
    int n = 0;
    const unsigned char *p = (const unsigned char *)s;
    while (*p && n < max) {
        unsigned cp = *p, extra = cp >= 0xF0 ? 3 : cp >= 0xE0 ? 2 : cp >= 0xC0 ? 1 : 0;
        cp &= extra ? 0x3F >> extra : 0x7F;
        p++;
        for (; extra && (*p & 0xC0) == 0x80; extra--)
            cp = (cp << 6) | (*p++ & 0x3F);
        if (cp >= 0x10000 && n + 1 < max) {
            u[n++] = 0xD800 + ((cp - 0x10000) >> 10);
            u[n++] = 0xDC00 + ((cp - 0x10000) & 0x3FF);
        } else if (cp < 0x10000) {
            u[n++] = cp;
        }
    }
    return n;
}

/* word text lower-cased, with surrounding brackets and trailing .,:; dropped */
static void wordText(const Sym *sym, const Word *wd, char *out, int max, int keepDots)
{
    int k = 0;
    for (int i = wd->first; i < wd->first + wd->n; i++)
        for (const char *p = sym[i].utf8; *p && k < max - 1; p++)
            out[k++] = tolower((unsigned char)*p);
    out[k] = 0;
    while (k > 0 && strchr(keepDots ? ",:;)" : ".,:;)", out[k - 1]))
        out[--k] = 0;
    if (out[0] == '(')
        memmove(out, out + 1, k);
}

static int inList(const char *w, const char *const *list)
{
    for (; *list; list++)
        if (strcmp(w, *list) == 0)
            return 1;
    return 0;
}

static const char *const FAX_WORDS[] = {"fax", "f", "facsimile", NULL};
static const char *const MOBILE_WORDS[] = {"mobile", "mob", "cell", "m", "hp", "mobil", "handy", NULL};
static const char *const TEL_WORDS[] = {"tel", "telephone", "phone", "ph", "t", "office", "direct", "dir", NULL};
static const char *const LABEL_WORDS[] = {"email", "e-mail", "mail", "e", "web", "website", "w", "url",
                                          "internet", NULL};
static const char *const ADDRESS_WORDS[] = {"street", "st", "road", "rd", "avenue", "ave", "boulevard", "blvd",
        "lane", "ln", "drive", "way", "place", "pl", "square", "sq", "parkway", "highway", "court",
        "crescent", "terrace", "walk", "floor", "fl", "suite", "building", "bldg", "strasse", "straße", "str",
        "rue", "via", "calle", "p.o", "po", "box", NULL};
static const char *const COMPANY_WORDS[] = {"ltd", "limited", "inc", "incorporated", "gmbh", "corp", "corporation",
        "co", "llc", "llp", "plc", "ag", "s.a", "sa", "b.v", "bv", "nv", "pty", "kg", "company", "group",
        "holdings", "industries", "technologies", "solutions", "systems", "labs", NULL};
static const char *const TITLE_WORDS[] = {"manager", "director", "engineer", "president", "officer", "ceo", "cto",
        "cfo", "coo", "cio", "vp", "head", "lead", "consultant", "developer", "designer", "analyst", "specialist",
        "assistant", "executive", "founder", "co-founder", "partner", "architect", "administrator",
        "coordinator", "supervisor", "representative", "chief", "chairman", "secretary", "accountant",
        "advisor", "scientist", "researcher", "professor", "intern", NULL};
static const char *const DEPARTMENT_WORDS[] = {"department", "dept", "division", "section", NULL};
static const char *const WEB_ENDS[] = {"com", "net", "org", "biz", "info", "io", "co", "uk", "de", "fr", "it",
        "es", "nl", "eu", "kr", "cn", "jp", "us", "ca", "au", NULL};

static int lineHas(const Sym *sym, const Word *words, const Line *ln, const char *const *list)
{
    char w[128];
    for (int i = ln->first; i < ln->first + ln->n; i++) {
        wordText(sym, &words[i], w, sizeof w, 0);
        if (inList(w, list)) return 1;
        wordText(sym, &words[i], w, sizeof w, 1);
        if (inList(w, list)) return 1;
    }
    return 0;
}

/* "www.", "http", or a dotted word ending in a known top-level domain */
static int isWeb(const Sym *sym, const Word *words, const Line *ln)
{
    char w[128];
    for (int i = ln->first; i < ln->first + ln->n; i++) {
        wordText(sym, &words[i], w, sizeof w, 0);
        char *dot = strrchr(w, '.');
        if (strstr(w, "www.") || strncmp(w, "http", 4) == 0 || (dot && dot > w && inList(dot + 1, WEB_ENDS)))
            return 1;
    }
    return 0;
}

static int isHouseNumber(const char *a)
{
    if (!isdigit((unsigned char)a[0]) || strlen(a) > 6)
        return 0;
    for (const char *p = a; *p; p++)
        if (!isdigit((unsigned char)*p) && *p != '-' && !(isalpha((unsigned char)*p) && p[1] == 0))
            return 0;
    return 1;
}

/* a house number like 12, 221B or 12-14 before ("12 Harbour Walk") or after ("Hauptstrasse 12") a word */
static int hasHouseNumber(const Sym *sym, const Word *words, const Line *ln)
{
    char a[128], b[128];
    if (ln->n < 2)
        return 0;
    wordText(sym, &words[ln->first], a, sizeof a, 0);
    wordText(sym, &words[ln->first + 1], b, sizeof b, 0);
    if (isHouseNumber(a) && isalpha((unsigned char)b[0]))
        return 1;
    wordText(sym, &words[ln->first + ln->n - 2], a, sizeof a, 0);
    wordText(sym, &words[ln->first + ln->n - 1], b, sizeof b, 0);
    return isalpha((unsigned char)a[0]) && isHouseNumber(b) && strlen(b) <= 4;
}

/* UK (EC1A 1BB) or a 4-5 digit code (optionally ZIP+4) on a short line */
static int isPostcode(const Sym *sym, const Word *words, const Line *ln, int digits)
{
    char w[128], nx[128];
    if (ln->n > 4 || digits > 9)
        return 0;
    for (int i = ln->first; i < ln->first + ln->n; i++) {
        wordText(sym, &words[i], w, sizeof w, 0);
        int len = strlen(w), nd = 0;
        for (int k = 0; k < len; k++)
            nd += isdigit((unsigned char)w[k]) != 0;
        if ((nd == len && (len == 4 || len == 5)) || (len == 10 && nd == 9 && w[5] == '-'))
            return 1;
        if (i + 1 < ln->first + ln->n && len >= 2 && len <= 4 && isalpha((unsigned char)w[0]) && nd >= 1) {
            wordText(sym, &words[i + 1], nx, sizeof nx, 0);
            if (strlen(nx) == 3 && isdigit((unsigned char)nx[0]) && isalpha((unsigned char)nx[1])
                    && isalpha((unsigned char)nx[2]))
                return 1;
        }
    }
    return 0;
}

/* 2 or 3 capitalised words of letters (initials, hyphens and apostrophes allowed) */
static int isName(const Sym *sym, const Word *words, const Line *ln)
{
    if (ln->n < 2 || ln->n > 3)
        return 0;
    for (int i = ln->first; i < ln->first + ln->n; i++) {
        const Word *wd = &words[i];
        for (int k = wd->first; k < wd->first + wd->n; k++) {
            unsigned char ch = sym[k].utf8[0];
            if (k == wd->first ? !(isupper(ch) || ch >= 0x80)
                               : !(isalpha(ch) || ch >= 0x80 || ch == '-' || ch == '\'' || ch == '.'))
                return 0;
        }
    }
    return 1;
}

static int classify(const Sym *sym, const Word *words, const Line *ln)
{
    int digits = 0, letters = 0, at = 0;
    for (int i = words[ln->first].first; i < words[ln->first + ln->n - 1].first + words[ln->first + ln->n - 1].n; i++) {
        unsigned char ch = sym[i].utf8[0];
        digits += isdigit(ch) != 0;
        letters += isalpha(ch) != 0;
        at |= ch == '@';
    }
    if (at)
        return ITEM_EMAIL;
    if (isWeb(sym, words, ln))
        return ITEM_WEB;
    if (digits >= 7) {
        if (lineHas(sym, words, ln, FAX_WORDS)) return ITEM_FAX;
        if (lineHas(sym, words, ln, MOBILE_WORDS)) return ITEM_MOBILE;
        if (lineHas(sym, words, ln, TEL_WORDS)) return ITEM_WORKTEL;
    }
    if (lineHas(sym, words, ln, ADDRESS_WORDS))
        return ITEM_ADDRESS;
    if (isPostcode(sym, words, ln, digits))
        return ITEM_POSTCODE;
    if (hasHouseNumber(sym, words, ln))
        return ITEM_ADDRESS;
    if (digits >= 7 && letters < digits)
        return ITEM_WORKTEL;
    if (lineHas(sym, words, ln, COMPANY_WORDS))
        return ITEM_COMPANY;
    if (lineHas(sym, words, ln, TITLE_WORDS))
        return ITEM_JOBTITLE;
    if (lineHas(sym, words, ln, DEPARTMENT_WORDS))
        return ITEM_DEPARTMENT;
    return ITEM_NONE;
}

/* phone, e-mail and web lines keep only the value: leading label words ("Tel", "E-mail:") go */
static void dropLabels(const Sym *sym, const Word *words, Line *ln)
{
    char w[128];
    while (ln->n > 1) {
        wordText(sym, &words[ln->first], w, sizeof w, 0);
        if (!inList(w, FAX_WORDS) && !inList(w, MOBILE_WORDS) && !inList(w, TEL_WORDS) && !inList(w, LABEL_WORDS))
            break;
        ln->first++;
        ln->n--;
    }
    ln->box = words[ln->first].box;
    for (int i = ln->first; i < ln->first + ln->n; i++)
        ln->box = unite(ln->box, words[i].box);
}

static jobject newObj(JNIEnv *env, const char *name)
{
    jclass cls = (*env)->FindClass(env, name);
    jobject o = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    (*env)->DeleteLocalRef(env, cls);
    return o;
}

static void setInt(JNIEnv *env, jobject o, const char *f, jint v)
{
    jclass cls = (*env)->GetObjectClass(env, o);
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, cls, f, "I"), v);
    (*env)->DeleteLocalRef(env, cls);
}

static void setObj(JNIEnv *env, jobject o, const char *f, const char *sig, jobject v)
{
    jclass cls = (*env)->GetObjectClass(env, o);
    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, cls, f, sig), v);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, v);
}

static void shift(Box *b, int dx, int dy)
{
    b->l -= dx; b->r -= dx;
    b->t -= dy; b->b -= dy;
}

static jobject newRect(JNIEnv *env, Box b)
{
    jobject r = newObj(env, PKG "ResultRect");
    setInt(env, r, "left", b.l);
    setInt(env, r, "top", b.t);
    setInt(env, r, "right", b.r);
    setInt(env, r, "bottom", b.b);
    return r;
}

static jobjectArray newArray(JNIEnv *env, const char *name, int n)
{
    jclass cls = (*env)->FindClass(env, name);
    jobjectArray a = (*env)->NewObjectArray(env, n, cls, NULL);
    (*env)->DeleteLocalRef(env, cls);
    return a;
}

static void put(JNIEnv *env, jobjectArray a, int i, jobject o)
{
    (*env)->SetObjectArrayElement(env, a, i, o);
    (*env)->DeleteLocalRef(env, o);
}

/* BCRRecognize(rgb888, width, height, page, mode): the caller passes the image size as the 2nd/3rd args */
JNIEXPORT jint JNICALL Java_com_samsung_bcrlibrary_JniFunction_BCRRecognize(JNIEnv *env, jclass c,
        jbyteArray in, jint w, jint h, jobject page, jint mode)
{
    Sym *sym = NULL; Word *words = NULL; Line *lines = NULL; Block *blocks = NULL;
    int ns = 0, nw = 0, nl = 0, nb = 0, cs = 0, cw = 0, cl = 0, cb = 0;

    if (g_api == NULL || in == NULL || page == NULL || w <= 0 || h <= 0
            || (*env)->GetArrayLength(env, in) < (jlong)w * h * 3)
        return -1;
    jbyte *img = (*env)->GetByteArrayElements(env, in, NULL);
    TessBaseAPISetImage(g_api, (const unsigned char *)img, w, h, 3, w * 3);
    /* a card that stands out is read alone, and positions are given on it, as the app crops it */
    int q[8], ox = 0, oy = 0, r, b;
    float conf;
    detect((const unsigned char *)img, w, h, 3, q, &conf);
    if (conf > 0.75f) {
        bounds(q, w, h, &ox, &oy, &r, &b);
        TessBaseAPISetRectangle(g_api, ox, oy, r - ox + 1, b - oy + 1);
    }
    int rc = TessBaseAPIRecognize(g_api, NULL);
    (*env)->ReleaseByteArrayElements(env, in, img, JNI_ABORT);
    if (rc != 0)
        return -1;

    /* flatten symbols into blocks / lines / words; symbols without text are skipped */
    TessResultIterator *ri = TessBaseAPIGetIterator(g_api);
    if (ri) {
        TessPageIterator *pi = TessResultIteratorGetPageIterator(ri);
        int newBlock = 1, newLine = 1, newWord = 1;
        Box bb = {0, 0, 0, 0}, lb = bb, wb = bb;
        do {
            if (TessPageIteratorIsAtBeginningOf(pi, RIL_BLOCK)) {
                newBlock = 1;
                TessPageIteratorBoundingBox(pi, RIL_BLOCK, &bb.l, &bb.t, &bb.r, &bb.b);
            }
            if (TessPageIteratorIsAtBeginningOf(pi, RIL_TEXTLINE)) {
                newLine = 1;
                TessPageIteratorBoundingBox(pi, RIL_TEXTLINE, &lb.l, &lb.t, &lb.r, &lb.b);
            }
            if (TessPageIteratorIsAtBeginningOf(pi, RIL_WORD)) {
                newWord = 1;
                TessPageIteratorBoundingBox(pi, RIL_WORD, &wb.l, &wb.t, &wb.r, &wb.b);
            }
            char *text = TessResultIteratorGetUTF8Text(ri, RIL_SYMBOL);
            if (text == NULL || text[0] == 0 || isspace((unsigned char)text[0])) {
                TessDeleteText(text);
                continue;
            }
            if (newBlock) {
                blocks = grow(blocks, nb, &cb, sizeof *blocks);
                blocks[nb++].box = bb;
                newBlock = 0;
                newLine = 1;
            }
            if (newLine) {
                lines = grow(lines, nl, &cl, sizeof *lines);
                lines[nl++] = (Line){nb - 1, nw, 0, ITEM_NONE, lb};
                newLine = 0;
                newWord = 1;
            }
            if (newWord) {
                words = grow(words, nw, &cw, sizeof *words);
                words[nw++] = (Word){nl - 1, ns, 0, wb};
                lines[nl - 1].n++;
                newWord = 0;
            }
            sym = grow(sym, ns, &cs, sizeof *sym);
            Sym *s = &sym[ns++];
            memset(s, 0, sizeof *s);
            s->word = nw - 1;
            TessPageIteratorBoundingBox(pi, RIL_SYMBOL, &s->box.l, &s->box.t, &s->box.r, &s->box.b);
            s->conf = (int)TessResultIteratorConfidence(ri, RIL_SYMBOL);
            snprintf(s->utf8, sizeof s->utf8, "%s", text);
            s->nu = utf16(text, s->u, 8);
            words[nw - 1].n++;
            TessDeleteText(text);
        } while (TessResultIteratorNext(ri, RIL_SYMBOL));
        TessResultIteratorDelete(ri);
    }

    for (int i = 0; i < ns; i++) shift(&sym[i].box, ox, oy);
    for (int i = 0; i < nw; i++) shift(&words[i].box, ox, oy);
    for (int i = 0; i < nl; i++) shift(&lines[i].box, ox, oy);
    for (int i = 0; i < nb; i++) shift(&blocks[i].box, ox, oy);

    /* label the lines; the first unlabelled line that looks like a name is the name */
    int haveName = 0;
    for (int i = 0; i < nl; i++) {
        lines[i].type = classify(sym, words, &lines[i]);
        if (lines[i].type == ITEM_EMAIL || lines[i].type == ITEM_WEB || lines[i].type == ITEM_WORKTEL
                || lines[i].type == ITEM_MOBILE || lines[i].type == ITEM_FAX)
            dropLabels(sym, words, &lines[i]);
        if (lines[i].type == ITEM_EMAIL || lines[i].type == ITEM_WEB) {
            /* addresses hold no spaces: the value words become one word */
            Word *wd = &words[lines[i].first];
            wd->n = words[lines[i].first + lines[i].n - 1].first + words[lines[i].first + lines[i].n - 1].n - wd->first;
            wd->box = lines[i].box;
            lines[i].n = 1;
        }
    }
    for (int i = 0; i < nl && !haveName; i++)
        if (lines[i].type == ITEM_NONE && isName(sym, words, &lines[i])) {
            lines[i].type = ITEM_NAME;
            haveName = 1;
        }

    /* build the Java result */
    setInt(env, page, "BlockCount", nb);
    setInt(env, page, "rotateAngle", 0);
    setInt(env, page, "pageType", mode);
    jobjectArray jblocks = newArray(env, PKG "ResultBlock", nb);
    for (int b = 0, li = 0; b < nb; b++) {
        int first = li;
        while (li < nl && lines[li].block == b)
            li++;
        jobject jb = newObj(env, PKG "ResultBlock");
        setInt(env, jb, "blockID", b);
        setInt(env, jb, "LineCount", li - first);
        setObj(env, jb, "blkRect", "L" PKG "ResultRect;", newRect(env, blocks[b].box));
        jobjectArray jlines = newArray(env, PKG "ResultLine", li - first);
        for (int l = first; l < li; l++) {
            const Line *ln = &lines[l];
            jobject jl = newObj(env, PKG "ResultLine");
            setInt(env, jl, "AttrbStyle", ln->type);
            setInt(env, jl, "WordCount", ln->n);
            setObj(env, jl, "Rect", "L" PKG "ResultRect;", newRect(env, ln->box));
            jobjectArray jwords = newArray(env, PKG "ResultWord", ln->n);
            for (int k = 0; k < ln->n; k++) {
                const Word *wd = &words[ln->first + k];
                int nu = 0;
                for (int s = wd->first; s < wd->first + wd->n; s++)
                    nu += sym[s].nu;
                jobject jw = newObj(env, PKG "ResultWord");
                setInt(env, jw, "AttrbStyle", ln->type);
                setInt(env, jw, "CharCount", nu);
                setInt(env, jw, "hasSpaceSuffix", k < ln->n - 1);
                setObj(env, jw, "Rect", "L" PKG "ResultRect;", newRect(env, wd->box));
                jobjectArray jchars = newArray(env, PKG "ResultChar", nu);
                for (int s = wd->first, ci = 0; s < wd->first + wd->n; s++)
                    for (int u = 0; u < sym[s].nu; u++) {
                        jobject jc = newObj(env, PKG "ResultChar");
                        jclass cc = (*env)->GetObjectClass(env, jc);
                        (*env)->SetCharField(env, jc, (*env)->GetFieldID(env, cc, "Unicode", "C"), sym[s].u[u]);
                        (*env)->DeleteLocalRef(env, cc);
                        setInt(env, jc, "Conf", sym[s].conf);
                        setObj(env, jc, "cRect", "L" PKG "ResultRect;", newRect(env, sym[s].box));
                        put(env, jchars, ci++, jc);
                    }
                setObj(env, jw, "Chars", "[L" PKG "ResultChar;", jchars);
                put(env, jwords, k, jw);
            }
            setObj(env, jl, "Words", "[L" PKG "ResultWord;", jwords);
            put(env, jlines, l - first, jl);
        }
        setObj(env, jb, "Lines", "[L" PKG "ResultLine;", jlines);
        put(env, jblocks, b, jb);
    }
    setObj(env, page, "Blocks", "[L" PKG "ResultBlock;", jblocks);
    free(sym); free(words); free(lines); free(blocks);
    return 0;
}

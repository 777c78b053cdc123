/*
 * Stand-in for the native side of the older OCR engine (com.dmc.ocr.SecMOCR): reads the words of
 * an ARGB image with Tesseract (its C API). Labelling the words, finding, trimming and enhancing
 * the card are done in Java (stubs/java/com/dmc/ocr/SecMOCR.java). Built into libBCR_Lib.so.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <tesseract/capi.h>

/*
 * String[] readWords(int[] argb, int w, int h, String dataPath, String lang, int[][] boxes):
 * the words in reading order; boxes[0] gets 7 ints a word: left, top, right, bottom, line, block and
 * confidence (0..100).
 * lang is a Tesseract language ("eng+fra"); dataPath falls back to Tesseract's own, then to "eng".
 * Returns null when Tesseract cannot start or read.
 */
JNIEXPORT jobjectArray JNICALL Java_com_dmc_ocr_SecMOCR_readWords(JNIEnv *env, jclass c, jintArray jargb,
        jint w, jint h, jstring jpath, jstring jlang, jobjectArray jboxes)
{
    if (jargb == NULL || jlang == NULL || jboxes == NULL || w <= 0 || h <= 0
            || (*env)->GetArrayLength(env, jargb) < (jlong)w * h)
        return NULL;
    const char *path = jpath ? (*env)->GetStringUTFChars(env, jpath, NULL) : NULL;
    const char *lang = (*env)->GetStringUTFChars(env, jlang, NULL);
    TessBaseAPI *api = TessBaseAPICreate();
    int rc = TessBaseAPIInit3(api, path, lang);
    if (rc != 0)
        rc = TessBaseAPIInit3(api, NULL, lang);
    if (rc != 0)
        rc = TessBaseAPIInit3(api, NULL, "eng");
    if (path)
        (*env)->ReleaseStringUTFChars(env, jpath, path);
    (*env)->ReleaseStringUTFChars(env, jlang, lang);
    if (rc != 0) {
        TessBaseAPIDelete(api);
        return NULL;
    }

    unsigned char *rgb = malloc((size_t)w * h * 3);
    jint *px = (*env)->GetIntArrayElements(env, jargb, NULL);
    for (long i = 0; i < (long)w * h; i++) {
        rgb[3 * i] = px[i] >> 16;
        rgb[3 * i + 1] = px[i] >> 8;
        rgb[3 * i + 2] = px[i];
    }
    (*env)->ReleaseIntArrayElements(env, jargb, px, JNI_ABORT);
    TessBaseAPISetImage(api, rgb, w, h, 3, w * 3);
    rc = TessBaseAPIRecognize(api, NULL);

    int n = 0, cap = 64, line = -1, block = -1;
    char **text = malloc(cap * sizeof *text);
    jint *box = malloc(cap * 7 * sizeof *box);
    TessResultIterator *ri = rc == 0 ? TessBaseAPIGetIterator(api) : NULL;
    if (ri) {
        TessPageIterator *pi = TessResultIteratorGetPageIterator(ri);
        do {
            if (TessPageIteratorIsAtBeginningOf(pi, RIL_BLOCK))
                block++;
            if (TessPageIteratorIsAtBeginningOf(pi, RIL_TEXTLINE))
                line++;
            char *t = TessResultIteratorGetUTF8Text(ri, RIL_WORD);
            if (t == NULL || t[0] == 0) {
                TessDeleteText(t);
                continue;
            }
            if (n == cap) {
                cap *= 2;
                text = realloc(text, cap * sizeof *text);
                box = realloc(box, cap * 7 * sizeof *box);
            }
            int l, tp, r, b;
            TessPageIteratorBoundingBox(pi, RIL_WORD, &l, &tp, &r, &b);
            jint v[7] = {l, tp, r, b, line, block, (jint)TessResultIteratorConfidence(ri, RIL_WORD)};
            memcpy(box + 7 * n, v, sizeof v);
            text[n++] = t;
        } while (TessResultIteratorNext(ri, RIL_WORD));
        TessResultIteratorDelete(ri);
    }
    TessBaseAPIEnd(api);
    TessBaseAPIDelete(api);
    free(rgb);

    jobjectArray words = NULL;
    if (rc == 0) {
        jclass str = (*env)->FindClass(env, "java/lang/String");
        words = (*env)->NewObjectArray(env, n, str, NULL);
        for (int i = 0; i < n; i++) {
            jstring s = (*env)->NewStringUTF(env, text[i]);
            (*env)->SetObjectArrayElement(env, words, i, s);
            (*env)->DeleteLocalRef(env, s);
        }
        jintArray jb = (*env)->NewIntArray(env, n * 7);
        (*env)->SetIntArrayRegion(env, jb, 0, n * 7, box);
        (*env)->SetObjectArrayElement(env, jboxes, 0, jb);
    }
    for (int i = 0; i < n; i++)
        TessDeleteText(text[i]);
    free(text);
    free(box);
    return words;
}

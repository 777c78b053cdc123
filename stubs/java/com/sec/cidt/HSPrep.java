/*
 * Stand-in for the vendor's native card-image library: it finds a card's corners as the region
 * that stands out from the bitmap's border, and warps the card towards the full frame.
 */
package com.sec.cidt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class HSPrep {
    /** Fills corner[0..7] with the card's TL, TR, BR, BL corners; conf[0] is 0..100. Returns 4 when found. */
    public static int GetPerspectiveCorner(Bitmap src, int[] corner, int[] conf) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        long border = 0;
        for (int x = 0; x < w; x++) {
            border += luma(px[x]) + luma(px[(h - 1) * w + x]);
        }
        for (int y = 0; y < h; y++) {
            border += luma(px[y * w]) + luma(px[y * w + w - 1]);
        }
        int mean = (int) (border / (2 * (w + h)));
        int left = w, top = h, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(luma(px[y * w + x]) - mean) > 48) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    count++;
                }
            }
        }
        if (right < 0) {
            conf[0] = 0;
            return 0;
        }
        int area = (right - left + 1) * (bottom - top + 1);
        conf[0] = (int) (100L * count / area);
        conf[1] = (int) (100L * area / (w * h));
        int[] quad = {left, top, right, top, right, bottom, left, bottom};
        System.arraycopy(quad, 0, corner, 0, 8);
        return 4;
    }

    /** Draws src with its corners moved rate percent of the way to the frame's corners, the rest filled with fillColor. */
    public static Bitmap PerspectiveMatrixTransAreaFillColor(Bitmap src, int[] corner, int[] out, float rate,
            int mode, int filter, int fillColor) {
        int w = src.getWidth(), h = src.getHeight();
        int[] frame = {0, 0, w, 0, w, h, 0, h};
        float[] from = new float[8], to = new float[8];
        for (int i = 0; i < 8; i++) {
            from[i] = corner[i];
            to[i] = corner[i] + (frame[i] - corner[i]) * rate / 100f;
            out[i] = (int) to[i];
        }
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(from, 0, to, 0, 4);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(fillColor);
        canvas.drawBitmap(src, matrix, new Paint(filter != 0 ? Paint.FILTER_BITMAP_FLAG : 0));
        return result;
    }

    private static int luma(int c) {
        return (((c >> 16) & 0xff) * 3 + ((c >> 8) & 0xff) * 6 + (c & 0xff)) / 10;
    }
}

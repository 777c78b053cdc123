/*
 * Draws test business cards and turns them into JPEG bytes or files. draw paints a 1600x1000
 * dark-grey table with a white card on it and writes each line in black; jpeg encodes a bitmap,
 * and file writes those bytes under Start.SDCARD.
 */
package com.sec.android.app.bcocr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

/** Business cards drawn for the tests: dark text on a white card that lies on a dark table. */
final class Cards {
    static final String[] FRONT = {"Jane Harper", "Northwind Traders Ltd", "Senior Sales Manager",
            "Tel +44 20 7946 0018", "Mobile 07700 900123", "jane.harper@northwind.example.com",
            "www.northwind.example.com", "221B Baker Street"};

    static Bitmap draw(String... lines) {
        Bitmap card = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.DKGRAY);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // The card spans x 200 to 1400 and y 150 to 850, so a pixel's colour tells table from
        // card.
        canvas.drawRect(200, 150, 1400, 850, white);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(44);
        for (int i = 0; i < lines.length; i++) {
            // Baselines step 76 px from 230; the eighth FRONT line sits at 230 + 7 × 76 = 762,
            // still inside the card.
            canvas.drawText(lines[i], 260, 230 + i * 76, text);
        }
        return card;
    }

    static byte[] jpeg(Bitmap bitmap) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // JPEG at quality 95 is lossy, so pixel checks are made in areas of flat colour.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    static File file(String name, Bitmap bitmap) throws Exception {
        File file = new File(Start.SDCARD, name);
        // try-with-resources closes the stream even if the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(bitmap));
        }
        return file;
    }
}

/*
 * Encodes a string as a square QR code bitmap with high error correction and paints a scaled logo
 * over its centre.
 */
package com.cytavel.advertbundle.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {
    /**
     * Half the logo's edge in pixels. Each call sets it to size / 10 before reading it, and all
     * calls share the same field.
     */
    private static int logoSize = 50;

    public static Bitmap createQrCode(String url, int size, Bitmap logo) {
        // A border of 0 asks for no quiet-zone margin around the modules.
        return createQrCode(url, size, logo, 0);
    }

    public static Bitmap createQrCode(String url, int size, Bitmap logo, int borderSize) {
        Bitmap bitmap = null;
        try {
            // For example, size 500 gives logoSize 50, so the logo covers a 100 by 100 square in
            // the middle.
            logoSize = size / 10;
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<>();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H recovers about 30 percent of damaged modules, which keeps the code readable
            // under the logo.
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hashtable.put(EncodeHintType.MARGIN, borderSize);
            BitMatrix result = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hashtable);
            int width = result.getWidth();
            int height = result.getHeight();
            int halfw = width / 2;
            int halfh = height / 2;
            Matrix m = new Matrix();
            // Scales each axis separately, so the logo becomes exactly 2 × logoSize square
            // whatever its original shape.
            float sx = (float) (2 * logoSize) / logo.getWidth();
            float sy = (float) (2 * logoSize) / logo.getHeight();
            m.setScale(sx, sy);
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);
            int[] pixels = new int[(size * size)];
            // the scaled logo covers the centre, the QR modules fill the rest
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The bounds are strict: with halfw 250 and logoSize 50, x runs from 201 to
                    // 299 and reads logo columns 1 to 99.
                    if (x > halfw - logoSize && x < halfw + logoSize && y > halfh - logoSize && y < halfh + logoSize) {
                        pixels[(y * size) + x] = logo.getPixel((x - halfw) + logoSize, (y - halfh) + logoSize);
                    } else if (result.get(x, y)) {
                        pixels[(y * size) + x] = Color.BLACK;
                    } else {
                        pixels[(y * size) + x] = Color.WHITE;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}

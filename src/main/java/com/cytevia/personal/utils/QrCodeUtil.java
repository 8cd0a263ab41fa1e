/*
 * Builds a black-and-white QR code bitmap for a string, with an optional logo drawn in its centre.
 * scaleLogo first shrinks the logo to at most one eighth of the code size. createQrCode then
 * encodes the text as UTF-8 with ZXing and fills a pixel array row by row, taking logo pixels
 * inside the centred box and QR module colours elsewhere.
 */
package com.cytevia.personal.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.cytevia.personal.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * QR码生成工具类
 */
public class QrCodeUtil {
    /**
     * Returns null if ZXing throws a WriterException; the code fills exactly width × height
     * pixels.
     */
    public static Bitmap createQrCode(String url, int width, int height, Bitmap logo) {
        Bitmap result = null;
        try {
            logo = scaleLogo(logo, width, height);
            int offsetX = 0;
            int offsetY = 0;

            if (null != logo) {
                // Centres the logo: for a 400×400 code with a 50×25 logo, the offsets are 175 and
                // 187.
                offsetX = (width - logo.getWidth()) / 2;
                offsetY = (height - logo.getHeight()) / 2;
            }
            Hashtable<EncodeHintType, String> hashtable = new Hashtable<EncodeHintType, String>();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hashtable);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Non-zero offsets show that a logo is present and smaller than the code. A
                    // logo as wide or tall as the code leaves an offset of 0, so it is not drawn.
                    if (offsetX != 0 && offsetY != 0
                            && x >= offsetX && x < logo.getWidth() + offsetX && y >= offsetY && y < logo.getHeight() + offsetY) {
                        int pixel = logo.getPixel(x - offsetX, y - offsetY);
                        // A pixel value of 0 (fully transparent) in the logo lets the underlying
                        // QR module show through.
                        if (pixel == 0) {
                            if (bitMatrix.get(x, y)) {
                                pixel = 0xff000000;
                            } else {
                                pixel = 0xffffffff;
                            }
                        }
                        // Pixels are stored row-major, so index y·width + x matches the stride
                        // given to setPixels.
                        pixels[y * width + x] = pixel;
                    } else {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
            }
            // ARGB_4444 uses 16 bits per pixel, which is enough for pure black and white but
            // reduces the logo's colours.
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            LogUtils.logException(e);
        }
        return result;
    }

    private static Bitmap scaleLogo(Bitmap logo, int width, int height) {
        if (null == logo) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Fits the logo within one eighth of each side while keeping its aspect ratio. A 200×100
        // logo on a 400×400 code gives sx 0.25 and sy 0.5, so it is scaled by 0.25 to 50×25.
        float sx = (float) 1.0 * width / 8 / logo.getWidth();
        float sy = (float) 1.0 * height / 8 / logo.getHeight();
        float scaleFactor = Math.min(sx, sy);
        matrix.postScale(scaleFactor, scaleFactor);
        Bitmap result = Bitmap.createBitmap(logo, 0, 0,
                logo.getWidth(), logo.getHeight(), matrix, true);
        return result;
    }
}

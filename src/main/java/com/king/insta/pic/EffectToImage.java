package com.king.insta.pic;

import android.graphics.Bitmap;

/**
 * Sepia toning for the Sepia1..Sepia7 effects: each pixel turns grey and gets depth times red,
 * green and blue added to its colour channels.
 */
public class EffectToImage {

    /** Returns a new toned bitmap; src is left untouched. */
    public static Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            double grey = 0.3 * (color >> 16 & 0xff) + 0.59 * (color >> 8 & 0xff) + 0.11 * (color & 0xff);
            pixels[i] = color & 0xff000000 | tone(grey + depth * red) << 16 | tone(grey + depth * green) << 8 | tone(grey + depth * blue);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int tone(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}

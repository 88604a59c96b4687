package com.ZalreTec.PIPPhotoCamera.component;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.IntBuffer;

/**
 * Blurs a bitmap in plain Java: three box-blur passes in each direction, close to a Gaussian of
 * the given radius (clamped to 1..25), on premultiplied pixels as the platform blur does, so
 * transparent pixels add no colour to their neighbours. The source is left unchanged.
 */
public class BlurHelper {

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        radius = Math.max(1, Math.min(25, radius));
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        source.copy(Bitmap.Config.ARGB_8888, false).copyPixelsToBuffer(IntBuffer.wrap(pixels));
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);
            boxBlur(buffer, pixels, h, w, radius, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
        return result;
    }

    /**
     * Averages each channel over 2 * radius + 1 pixels along lines of the given length; step is
     * the distance between neighbours on a line and lineStep between the starts of two lines.
     * Edges repeat the border pixel.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + Math.max(0, Math.min(length - 1, i)) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int pOut = in[start + Math.max(0, i - radius) * step];
                int pIn = in[start + Math.min(length - 1, i + radius + 1) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}

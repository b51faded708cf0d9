/*
 * Blurs a mutable ARGB_8888 copy of a bitmap with three rounds of separable box blur, which
 * together approximate a Gaussian. toBlur reads the pixels into an int array and alternates
 * boxBlur between it and a scratch array. index maps a line and a position to an array slot for
 * either direction.
 */
package au.com.valtevio.today.utils;

import android.graphics.Bitmap;

/**
 * Software box blur (three passes approximate a Gaussian), for header backgrounds.
 */
public class FastBlurUtil {

    /**
     * Returns a blurred copy of the bitmap; radius is in pixels (values below 1 return a copy).
     */
    public static Bitmap toBlur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each round runs horizontally into tmp and then vertically back into pix, so after the
        // third round the result is in pix.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            // Keeps a running sum per channel over a window of 2r+1 pixels, repeating edge pixels
            // where the window overhangs; each output is the sum divided by count, so with r=1 and
            // values 10, 20, 30 the middle pixel gets 60/3 = 20.
            long a = 0, rr = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int idx = index(line, Math.min(Math.max(i, 0), len - 1), w, horizontal);
                int c = in[idx];
                a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = (int) (((a / count) << 24) | ((rr / count) << 16) | ((g / count) << 8) | (b / count));
                // Slides the window one step by dropping pixel i-r and adding pixel i+r+1, both
                // clamped to the line, so count stays 2r+1.
                int outIdx = index(line, Math.max(i - r, 0), w, horizontal);
                int inIdx = index(line, Math.min(i + r + 1, len - 1), w, horizontal);
                int co = in[outIdx];
                int ci = in[inIdx];
                a += (ci >>> 24) - (co >>> 24);
                rr += ((ci >> 16) & 0xff) - ((co >> 16) & 0xff);
                g += ((ci >> 8) & 0xff) - ((co >> 8) & 0xff);
                b += (ci & 0xff) - (co & 0xff);
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }
}

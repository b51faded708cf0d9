// Stand-in for lxb BitmapBlurUtil (not served here): blurs a bitmap on a background thread and
// sends the result to the handler as Message.obj (a Bitmap). The source is scaled to a quarter
// of its size and box-blurred (radius 8, three passes, which is close to a Gaussian blur); the
// source bitmap is left untouched.
package com.lxb.uploadwithprogress.tool;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapBlurUtil {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int RADIUS = 8;
    private static final int PASSES = 3;

    public static void addTask(final Bitmap bitmap, final Handler handler) {
        if (bitmap == null || bitmap.isRecycled()) return;
        final int w = Math.max(1, bitmap.getWidth() / 4), h = Math.max(1, bitmap.getHeight() / 4);
        // Scaled on the caller's thread, so a bitmap that is recycled later is not read.
        final Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap blurred = blur(small);
                Message msg = handler.obtainMessage();
                msg.obj = blurred;
                handler.sendMessage(msg);
            }
        });
    }

    static Bitmap blur(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, buffer, w, h, true);
            boxBlur(buffer, pixels, w, h, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One running-sum box blur along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w, length = horizontal ? w : h;
        int window = RADIUS * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -RADIUS; k <= RADIUS; k++) {
                int p = src[index(line, clamp(k, length), w, horizontal)];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[index(line, clamp(i - RADIUS, length), w, horizontal)];
                int in = src[index(line, clamp(i + RADIUS + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}

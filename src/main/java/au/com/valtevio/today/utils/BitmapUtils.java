package au.com.valtevio.today.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Loading picked photos at a bounded size and shrinking bitmaps before upload.
 */
public class BitmapUtils {

    /**
     * Default longest side used when no size is given.
     */
    private static final int DEFAULT_SIZE = 1000;

    public static Bitmap revisionImageSize(String path) {
        return revisionImageSize(path, DEFAULT_SIZE);
    }

    /**
     * Decodes the image file, sub-sampled by powers of two until both sides are at most maxSize.
     */
    public static Bitmap revisionImageSize(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Memory taken by the bitmap's pixels, in bytes.
     */
    public static int byteSizeOf(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality until the encoded size is below 2 MiB (or
     * the quality reaches 10), and decodes the result.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 2 * 1024 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * The saved avatar image of the given file name, or null when it is not on disk.
     */
    public static Bitmap getPhotoBitmap(String name) {
        if (FileUtil.AVATAR_FILE_PATH == null) {
            return null;
        }
        File file = new File(FileUtil.AVATAR_FILE_PATH, name);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * The bitmap scaled to the given width and height.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

/*
 * Implements an OkHttp RequestBody that streams a file and turns the bytes written so far into a
 * percentage for an UploadCallback. Each change is posted to the main thread through a Handler.
 */
package au.com.valtevio.today.utils;

import android.os.Handler;
import android.os.Looper;

import au.com.valtevio.today.interfaces.UploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports its progress (0-100) to the callback on the main thread as the
 * bytes are written.
 */
public class ProgressRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 2048;
    private final File mFile;
    private final String mContentType;
    private final UploadCallback mListener;

    public ProgressRequestBody(File file, String contentType, UploadCallback listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        int lastProgress = -1;
        Handler handler = new Handler(Looper.getMainLooper());
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Gives the whole percent of bytes sent; a 10,000-byte file read in 2048-byte
                // chunks gives 20, 40, 61, 81 and 100. The zero check avoids dividing by a zero
                // length.
                final int progress = fileLength == 0 ? 100 : (int) (100 * uploaded / fileLength);
                // Only changed values are posted, so the main thread gets at most one update per
                // percent.
                if (mListener != null && progress != lastProgress) {
                    lastProgress = progress;
                    handler.post(() -> mListener.onProgressUpdate(progress));
                }
            }
        }
    }
}

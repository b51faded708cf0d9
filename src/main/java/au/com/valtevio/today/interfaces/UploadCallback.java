/*
 * Receives upload progress as an int.
 */
package au.com.valtevio.today.interfaces;

public interface UploadCallback {
    void onProgressUpdate(int progress);
}

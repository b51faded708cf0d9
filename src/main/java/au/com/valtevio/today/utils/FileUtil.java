package au.com.valtevio.today.utils;

import au.com.valtevio.today.MediaTodayApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Local file paths of the app (set by WelcomeActivity at start) and small text-file helpers.
 */
public class FileUtil {
    /**
     * The app's cache directory, and under it the photo and avatar folders; null until
     * WelcomeActivity sets them.
     */
    public static String CACHE_PATH;
    public static String CACHE_FILE_PATH;
    public static String AVATAR_FILE_PATH;

    /**
     * Name of the cached life publish form config (node fields), in AppInfoUtil's cache dir and as
     * a bundled asset.
     */
    public static final String NODE_FIELDS_FILE = "node_fields.json";

    /**
     * Writes the text to the file (UTF-8), creating missing folders; failures are logged.
     */
    public static void writeCacheFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.logi("FileUtil", "writeCacheFile e", e.getMessage());
        }
    }

    /**
     * The file's text (UTF-8), or null when it cannot be read.
     */
    public static String readCacheFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.logi("FileUtil", "readCacheFile e", e.getMessage());
            return null;
        }
    }

    /**
     * Deletes everything inside the folder (the folder itself stays).
     */
    public static void clearDir(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDir(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * A path for the named file in the app's cache directory.
     */
    public static String getFilePath(String name) {
        String base = CACHE_PATH != null ? CACHE_PATH : MediaTodayApp.getContext().getCacheDir().getAbsolutePath();
        return base + "/" + name;
    }
}

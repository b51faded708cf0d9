// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// temporary files for captured media (in java.io.tmpdir, the app's cache directory on Android).
package com.tencent.qcloud.timchat.utils;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    public enum FileType {
        IMG,
        AUDIO,
        VIDEO,
        FILE,
    }

    /** A new empty file for the given kind of media, or null when none can be made. */
    public static File getTempFile(FileType type) {
        try {
            switch (type) {
                case IMG:
                    return File.createTempFile("IMG_", ".jpg");
                case AUDIO:
                    return File.createTempFile("AUDIO_", ".aac");
                case VIDEO:
                    return File.createTempFile("VIDEO_", ".mp4");
                default:
                    return File.createTempFile("FILE_", ".tmp");
            }
        } catch (IOException e) {
            return null;
        }
    }
}

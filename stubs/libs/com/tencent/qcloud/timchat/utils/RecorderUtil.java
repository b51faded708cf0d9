// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// records a voice message to a temporary AAC file.
package com.tencent.qcloud.timchat.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

public class RecorderUtil {
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;

    public void startRecording() {
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        filePath = file == null ? null : file.getAbsolutePath();
        startTime = SystemClock.elapsedRealtime();
        timeInterval = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
        }
    }

    public void stopRecording() {
        timeInterval = (SystemClock.elapsedRealtime() - startTime) / 1000;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            release();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /** Length of the last recording, in seconds. */
    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}

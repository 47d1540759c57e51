/*
 * Records from the microphone through one MediaRecorder. The constructor only stores the target
 * path and format. start() sets the source, container and encoder in the order MediaRecorder
 * requires, then prepares and starts. stop() ends the recording and releases the recorder only if
 * it had started. The started flag is the only state the two calls share, and once the recorder is
 * released this instance cannot record again.
 */
package com.calvolio.andr.corelib.media;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 录音
 * Records the microphone into one file: the path is the whole file name, the format "amr" gives
 * AMR narrow band, anything else ("aac") AAC in an ADTS stream. start() begins, stop() ends and
 * finishes the file; stop() on a recorder that never started throws.
 */
public class AudioRecorder {
    private final String path;
    private final String format;
    private final MediaRecorder recorder = new MediaRecorder();
    private boolean started;

    public AudioRecorder(String path, String format) {
        this.path = path;
        this.format = format;
    }

    /**
     * 开始录音
     */
    public void start() throws IOException {
        // The audio source must be set before the output format, and the format before the encoder
        // and the output file; MediaRecorder throws IllegalStateException for any other order.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Any value other than "amr" in any letter case, including null, selects AAC, because
        // equalsIgnoreCase(null) is false.
        if ("amr".equalsIgnoreCase(format)) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        } else {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
        // The flag is set only after start() returns, so a failing prepare or start leaves it
        // false and stop() will not release the recorder.
        started = true;
    }

    /**
     * 停止录音，保存文件
     */
    public void stop() {
        try {
            recorder.stop();
        } finally {
            // A recorder that never started is kept, so its owner can still start it.
            if (started) {
                recorder.release();
            }
        }
    }
}

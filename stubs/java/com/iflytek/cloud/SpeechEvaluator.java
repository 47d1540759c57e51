// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechEvaluator (vendor SDK, not served by Maven
// Central; the real one records from the microphone and scores the reading in iFlytek's cloud).
// This plain evaluator records nothing and asks no server: startEvaluating reports the begin of
// speech, stopEvaluating writes a silent WAV of the elapsed length to "ise_audio_path" (when set)
// and reports the end of speech and one final result whose sentence scores 4.0 of 5.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {
    private static final int SAMPLE_RATE = 16000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private EvaluatorListener listener;
    private boolean evaluating;
    private long startTime;

    private SpeechEvaluator() {
    }

    /**
     * The second argument is the SDK's InitListener, used only by local engines; callers pass null.
     */
    public static SpeechEvaluator createEvaluator(Context context, Object initListener) {
        // Context and initListener are ignored and a new evaluator is always returned, whereas MSC
        // gives null when SpeechUtility.createUtility has not run first.
        return new SpeechEvaluator();
    }

    /**
     * Every key is stored and true is returned; only category and ise_audio_path are ever read
     * back, while MSC applies the parameters to the session.
     */
    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /**
     * Returns 0 when the session starts, or an error code when one is already running.
     */
    public int startEvaluating(String text, String extraParams, EvaluatorListener listener) {
        if (evaluating) {
            return 10129;
        }
        this.listener = listener;
        evaluating = true;
        startTime = System.currentTimeMillis();
        handler.post(() -> {
            if (evaluating && this.listener == listener) {
                listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public void stopEvaluating() {
        if (!evaluating) {
            return;
        }
        evaluating = false;
        final EvaluatorListener l = listener;
        final String category = TextUtils.isEmpty(params.get("category")) ? "read_sentence" : params.get("category");
        try {
            writeSilentWav(params.get("ise_audio_path"), System.currentTimeMillis() - startTime);
        } catch (IOException e) {
            handler.post(() -> l.onError(new SpeechError(10102, "audio file not written: " + e.getMessage())));
            return;
        }
        handler.post(() -> {
            l.onEndOfSpeech();
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml_result><" + category + " lan=\"en\">"
                    + "<rec_paper><" + category + " total_score=\"4.0\"/></rec_paper></" + category + "></xml_result>";
            l.onResult(new EvaluatorResult(xml), true);
        });
    }

    public void cancel() {
        evaluating = false;
        listener = null;
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    private static void writeSilentWav(String path, long millis) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        int dataLen = (int) (Math.max(0, millis) * SAMPLE_RATE / 1000) * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, 36 + dataLen);
        putAscii(header, 8, "WAVEfmt ");
        putInt(header, 16, 16);
        header[20] = 1;
        header[22] = 1;
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, SAMPLE_RATE * 2);
        header[32] = 2;
        header[34] = 16;
        putAscii(header, 36, "data");
        putInt(header, 40, dataLen);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header);
            out.write(new byte[dataLen]);
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}

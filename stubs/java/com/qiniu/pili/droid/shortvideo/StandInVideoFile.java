/*
 * Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo), which Maven Central does not serve.
 * Not part of the SDK: the stand-in's own "video" file. The recorder, trimmer, composer and editor
 * stand-ins write a small text file (duration and size on one line) that PLMediaFile reads back, so each
 * step hands the next one a file it can use.
 */
package com.qiniu.pili.droid.shortvideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class StandInVideoFile {
    static final String MAGIC = "PLSTANDIN-VIDEO";
    static final int WIDTH = 544;
    static final int HEIGHT = 960;

    private StandInVideoFile() {
    }

    /** Writes a file of the given length; returns false when it can't be written. */
    static boolean write(String path, long durationMs, int width, int height) {
        if (path == null) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((MAGIC + " " + durationMs + " " + width + " " + height + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** {durationMs, width, height}, or null when the file is not one of these. */
    static long[] read(String path) {
        try {
            String[] f = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim().split(" ");
            if (f.length == 4 && MAGIC.equals(f[0])) {
                return new long[]{Long.parseLong(f[1]), Long.parseLong(f[2]), Long.parseLong(f[3])};
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}

/*
 * Runs course file downloads on a pool of three threads. Callers queue requests with addTask and
 * pauseTask and apply them together with submit. submit keeps one Task per url in running, and
 * each Task streams the HTTP response into the file, saving the FileInfo through DbHolder and
 * broadcasting it at each step. A pause only sets a flag that the Task checks between reads, and
 * the Task removes itself from running when it ends.
 */
package com.calvolio.andr.corelib.download;

import android.content.Context;
import android.content.Intent;

import com.calvolio.andr.corelib.download.db.DbHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads course files in the background. Tasks are collected with addTask/pauseTask and handed
 * over with submit. A download resumes from the bytes already in its file; its state is kept in
 * DbHolder under its id, and every change is broadcast with the task's action and the FileInfo
 * as extra "sample_download_extra".
 */
public class DownloadHelper {
    /**
     * Key of the FileInfo extra in every broadcast; receivers must read it with the same key.
     */
    private static final String EXTRA_FILE_INFO = "sample_download_extra";
    /**
     * Status codes stored in FileInfo and in the database; receivers compare against these same
     * values.
     */
    private static final int STATUS_WAIT = 42;
    private static final int STATUS_LOADING = 44;
    private static final int STATUS_PAUSE = 45;
    private static final int STATUS_COMPLETE = 46;
    private static final int STATUS_FAIL = 47;
    // Progress is broadcast and stored at most this often while bytes come in.
    private static final long PROGRESS_INTERVAL_MS = 500;

    /**
     * Created lazily under the class lock in getInstance, so one queue and one pool serve the
     * whole app.
     */
    private static DownloadHelper instance;

    /**
     * Requests wait here until submit. Both this list and running are only touched inside
     * synchronized methods.
     */
    private final List<Request> requests = new ArrayList<>();
    /**
     * Keyed by url, so submit ignores a second addTask for a url whose download is still running
     * and not paused.
     */
    private final Map<String, Task> running = new HashMap<>();
    /**
     * At most three downloads transfer at once. Further tasks wait in the executor's queue with
     * the waiting status.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private DownloadHelper() {
    }

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * Adds a download (or the continuation of one) of url into file, broadcast under action.
     */
    public synchronized DownloadHelper addTask(String title, String cover, String id, String url, File file, String action) {
        // Returns this so calls can be chained before submit.
        requests.add(new Request(false, title, cover, id, url, file, action));
        return this;
    }

    /**
     * Adds the pausing of the download of url.
     */
    public synchronized DownloadHelper pauseTask(String title, String cover, String id, String url, File file, String action) {
        requests.add(new Request(true, title, cover, id, url, file, action));
        return this;
    }

    /**
     * Carries out the requests added since the last submit.
     */
    public synchronized void submit(Context context) {
        // Tasks and the database helper keep only the application context, so an Activity passed
        // in is not held after it finishes.
        Context appContext = context.getApplicationContext();
        // One DbHolder per submit, shared by all tasks started in that submit.
        DbHolder dbHolder = new DbHolder(appContext);
        for (Request request : requests) {
            Task task = running.get(request.url);
            // Pausing a running task only sets its flag. The task itself writes the pause status
            // when it next checks the flag.
            if (request.pause) {
                if (task != null) {
                    task.paused = true;
                } else {
                    // Nothing runs for this url, so the stored row is marked paused directly. A
                    // finished download keeps its complete status, and the info is broadcast
                    // either way so the UI refreshes.
                    FileInfo info = loadInfo(dbHolder, request);
                    if (info.getDownloadStatus() != STATUS_COMPLETE) {
                        info.setDownloadStatus(STATUS_PAUSE);
                        dbHolder.saveFile(info);
                    }
                    broadcast(appContext, request.action, info);
                }
            } else if (task == null || task.paused) {
                FileInfo info = loadInfo(dbHolder, request);
                // The task is stored and broadcast as waiting before the executor picks it up,
                // since all three threads may be busy.
                info.setDownloadStatus(STATUS_WAIT);
                dbHolder.saveFile(info);
                broadcast(appContext, request.action, info);
                task = new Task(appContext, dbHolder, request, info);
                running.put(request.url, task);
                executor.execute(task);
            }
        }
        // Cleared after every submit, so each request is applied exactly once.
        requests.clear();
    }

    private synchronized void finished(Task task) {
        // Removes the entry only if it still holds this task. A newer task for the same url, which
        // replaced this one in submit, stays in the map.
        if (running.get(task.request.url) == task) {
            running.remove(task.request.url);
        }
    }

    /**
     * Size, progress and status come from the stored row when there is one. The request's title,
     * cover, url and path always overwrite what was stored, and a new row gets the request id as
     * both id and resource id.
     */
    private static FileInfo loadInfo(DbHolder dbHolder, Request request) {
        FileInfo info = dbHolder.getFileInfo(request.id);
        if (info == null) {
            info = new FileInfo();
            info.setId(request.id);
        }
        info.setResourceId(request.id);
        info.setTitleName(request.title);
        info.setCoverurl(request.cover);
        info.setDownloadUrl(request.url);
        info.setFilePath(request.file.getAbsolutePath());
        return info;
    }

    private static void broadcast(Context context, String action, FileInfo info) {
        // Any receiver registered for the action gets the FileInfo, which can be sent because it
        // is Serializable.
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_FILE_INFO, info);
        context.sendBroadcast(intent);
    }

    private static class Request {
        final boolean pause;
        final String title;
        final String cover;
        final String id;
        final String url;
        final File file;
        final String action;

        Request(boolean pause, String title, String cover, String id, String url, File file, String action) {
            this.pause = pause;
            this.title = title;
            this.cover = cover;
            this.id = id;
            this.url = url;
            this.file = file;
            this.action = action;
        }
    }

    /**
     * A non-static inner class, so it can call finished on the helper that started it. paused is
     * volatile because submit sets it on the caller's thread while run reads it on a pool thread.
     */
    private class Task implements Runnable {
        final Context context;
        final DbHolder dbHolder;
        final Request request;
        final FileInfo info;
        volatile boolean paused;

        Task(Context context, DbHolder dbHolder, Request request, FileInfo info) {
            this.context = context;
            this.dbHolder = dbHolder;
            this.request = request;
            this.info = info;
        }

        @Override
        public void run() {
            // Only an IOException marks the download failed. Every exit still runs finished, so
            // the url can be started again.
            try {
                download();
            } catch (IOException e) {
                info.setDownloadStatus(STATUS_FAIL);
                update();
            } finally {
                finished(this);
            }
        }

        private void download() throws IOException {
            File file = request.file;
            // The bytes already on disk are the resume point. For example, a 4000-byte file asks
            // for the range starting at byte 4000.
            long done = file.isFile() ? file.length() : 0;
            // A pause that arrived before the thread started ends here, without opening a
            // connection.
            if (paused) {
                info.setDownloadLocation(done);
                info.setDownloadStatus(STATUS_PAUSE);
                update();
                return;
            }
            // A size of 0 or -1 means the size is unknown, so only a known size can show the file
            // is complete without a request.
            if (info.getSize() > 0 && done >= info.getSize()) {
                info.setDownloadLocation(done);
                info.setDownloadStatus(STATUS_COMPLETE);
                update();
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                // Only 200 and 206 are accepted. Any other code fails the task through the
                // IOException path.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    // The server sends the whole file, so it is written from the start.
                    done = 0;
                }
                // The content length is the size of this response body, not of the whole file, so
                // the total is the resume point plus it. For example, 4000 bytes done and a
                // 6000-byte partial body give a size of 10000, while an unknown length (-1) stores
                // -1.
                long length = connection.getContentLength();
                info.setSize(length < 0 ? -1 : done + length);
                info.setDownloadLocation(done);
                info.setDownloadStatus(STATUS_LOADING);
                update();

                InputStream in = connection.getInputStream();
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                try {
                    // Truncates the file to the resume point. This drops stale bytes past that
                    // point, or the whole old file after a 200 reply, before writing starts.
                    out.setLength(done);
                    out.seek(done);
                    byte[] buffer = new byte[8192];
                    long lastUpdate = System.currentTimeMillis();
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Checked after each block is written, so the stored location matches the
                        // bytes on disk when the task pauses.
                        if (paused) {
                            info.setDownloadLocation(done);
                            info.setDownloadStatus(STATUS_PAUSE);
                            update();
                            return;
                        }
                        long now = System.currentTimeMillis();
                        // Limits database writes and broadcasts to one per interval while bytes
                        // keep arriving. A slow stream can go longer between updates, since the
                        // check runs only after a read.
                        if (now - lastUpdate >= PROGRESS_INTERVAL_MS) {
                            lastUpdate = now;
                            info.setDownloadLocation(done);
                            update();
                        }
                    }
                } finally {
                    // Both streams are closed whether the loop ends, pauses or throws.
                    out.close();
                    in.close();
                }
                // The final size is what was actually written, replacing -1 or the total derived
                // from the header.
                info.setSize(done);
                info.setDownloadLocation(done);
                info.setDownloadStatus(STATUS_COMPLETE);
                update();
            } finally {
                // Disconnects on every exit, including the pause return and errors.
                connection.disconnect();
            }
        }

        /**
         * Every state change goes through here. The row is saved before the broadcast, so a
         * receiver that reads the database sees the state it was told about.
         */
        private void update() {
            dbHolder.saveFile(info);
            broadcast(context, request.action, info);
        }
    }
}

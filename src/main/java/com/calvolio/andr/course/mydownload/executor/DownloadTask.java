/*
 * Downloads one file on an executor thread, resuming from the length already on disk when the
 * server answers a Range request with 206 and starting again from zero when it answers 200.
 * Progress is kept in the GDFileDownInfo passed in, and update() saves it and broadcasts after
 * each status change and at most every half second while bytes arrive. Pausing is cooperative:
 * another thread sets status to 48 through setStatus, and run() checks it before it starts and
 * before it writes each buffer.
 */
package com.calvolio.andr.course.mydownload.executor;

import android.content.Context;
import android.content.Intent;

import com.calvolio.andr.corelib.entity.db.GDFileDownInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDFileDownInfoSvr;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.course.mydownload.model.DownloadInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个文件的下载：从已下载位置续传到 filePath，进度写入数据库，并以 intent 的 action 广播
 * （extra "extra_bradcast_intent" 为 DownloadInfo）。
 * <p>
 * status: 45 新建/已暂停, 42 等待, 44 下载中, 46 完成, 47 失败, 48 暂停
 */
public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";

    private final Context context;
    private final GDFileDownInfo fileInfo;
    /**
     * Volatile because setStatus is called by the thread that handles a pause request while run()
     * reads the field on the download thread; it stays 45 until run() begins.
     */
    private volatile int status = 45;
    private Intent intent;

    public DownloadTask(Context context, GDFileDownInfo fileInfo, Intent intent) {
        this.context = context.getApplicationContext();
        this.fileInfo = fileInfo;
        this.intent = intent;
    }

    public GDFileDownInfo getFileInfo() {
        return fileInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void run() {
        // A pause asked for before the executor reached this task ends it here, with no database
        // write and no broadcast.
        if (status == 48) {
            return;
        }
        status = 44;
        update(44);
        HttpURLConnection conn = null;
        try {
            File file = new File(fileInfo.getFilePath());
            // The resume offset is the current file length; a missing path or a directory gives 0,
            // and then no Range header is sent.
            long start = file.isFile() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(fileInfo.getDownloadUrl()).openConnection();
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            // Any other code, for example 404 or 416, is thrown here and turned into status 47 by
            // the catch below.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IllegalStateException("http " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // 服务器不支持断点，从头开始
                start = 0;
            }
            // getContentLength returns -1 when the length is unknown, so the size is then left
            // unchanged and set after the loop. Example: 1000 bytes on disk and a 206 with length
            // 500 give size 1500.
            long length = conn.getContentLength();
            if (length > 0) {
                fileInfo.setSize(start + length);
            }
            fileInfo.setDownloadLocation(start);
            InputStream in = conn.getInputStream();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                // Truncating to the resume point matters after a 200: start is 0 then, so the old
                // bytes are dropped and the file is rewritten from its beginning.
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                long lastNotify = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The pause is noticed only after a buffer has been read; the record is saved
                    // as 45 while the status field stays 48, and the finally blocks close the
                    // streams and the connection.
                    if (status == 48) {
                        update(45);
                        return;
                    }
                    out.write(buffer, 0, read);
                    fileInfo.setDownloadLocation(fileInfo.getDownloadLocation() + read);
                    long now = System.currentTimeMillis();
                    // lastNotify starts at 0, so the first buffer always triggers a progress
                    // update.
                    if (now - lastNotify > 500) {
                        lastNotify = now;
                        update(44);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // When no length was known, the final position becomes the size.
            if (fileInfo.getSize() <= 0) {
                fileInfo.setSize(fileInfo.getDownloadLocation());
            }
            status = 46;
            update(46);
        } catch (Exception e) {
            WDL.e(TAG, "download failed " + fileInfo.getDownloadUrl(), e);
            status = 47;
            update(47);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 保存状态和进度，并广播给列表页
     */
    private void update(int downloadStatus) {
        // Saves first and then broadcasts; it runs on the download thread on every call, including
        // the throttled progress calls.
        fileInfo.setDownloadStatus(downloadStatus);
        GDFileDownInfoSvr.getInstance(context).saveFileInfo(fileInfo);
        if (intent == null) {
            return;
        }
        DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("extra_bradcast_intent");
        if (info != null) {
            info.setDownloadStatus(downloadStatus);
            info.setDownloadLocation(fileInfo.getDownloadLocation());
            info.setSize(fileInfo.getSize());
            intent.putExtra("extra_bradcast_intent", info);
        }
        context.sendBroadcast(intent);
    }
}

/*
 * Receives batches of DownloadInfo in the start intent and handles each one in turn. For a pause
 * request it stops the matching running DownloadTask; otherwise it builds a task from the saved
 * record, or from a new record, and hands it to a shared executor. The static task map is keyed by
 * file id and guarded by its own lock, which lets a later start command find and pause a task
 * created by an earlier one. An entry leaves the map only when that task is paused.
 */
package com.calvolio.andr.course.mydownload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDFileDownInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDFileDownInfoSvr;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.course.mydownload.executor.DownloadTask;
import com.calvolio.andr.course.mydownload.executor.MyDownloadExecutor;
import com.calvolio.andr.course.mydownload.model.DownloadInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 下载服务：DownloadManager 把待执行的 DownloadInfo 列表放在 "extra_service_intent" 里启动本服务。
 * 状态 48 的任务表示暂停，其余的交给 MyDownloadExecutor 下载。
 */
public class MyDownloadService extends Service {
    private static final String TAG = "MyDownloadService";

    /**
     * Static, like tasks, so the pool and the map are shared by every instance of the service
     * rather than tied to one.
     */
    private static final MyDownloadExecutor executor = new MyDownloadExecutor(2, 2, 60,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private static final Map<String, DownloadTask> tasks = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            List<DownloadInfo> infos = (List<DownloadInfo>) intent.getSerializableExtra("extra_service_intent");
            if (infos != null) {
                for (DownloadInfo info : infos) {
                    handle(info);
                }
            }
        }
        // The system does not recreate the service after killing it, so no null intent arrives
        // here for pending work.
        return START_NOT_STICKY;
    }

    private void handle(DownloadInfo info) {
        // The id is both the map key and the database lookup key, so items without one are
        // skipped.
        if (info == null || TextUtils.isEmpty(info.getId())) {
            return;
        }
        synchronized (tasks) {
            DownloadTask running = tasks.get(info.getId());
            // A pause only flags the task, which stops at its next check, and drops its map entry
            // at once; a pause for an id with no task does nothing.
            if (info.getDownloadStatus() == 48) {
                if (running != null) {
                    running.setStatus(48);
                    tasks.remove(info.getId());
                }
                return;
            }
            // Every other status counts as active: 45 for a task still waiting in the queue, and
            // 44. Tasks that are finished, failed or paused get replaced by a new task.
            if (running != null && running.getStatus() != 46 && running.getStatus() != 47
                    && running.getStatus() != 48) {
                WDL.w(TAG, "already downloading " + info.getId());
                return;
            }
            String userId = WDApplication.getInstance().getLoginUserId();
            GDFileDownInfoSvr svr = GDFileDownInfoSvr.getInstance(this);
            // Reusing the saved record carries over the earlier URL, path and size; a new record
            // takes its fields from info.
            GDFileDownInfo fileInfo = svr.loadFileInfoById(userId, info.getId());
            if (fileInfo == null) {
                fileInfo = new GDFileDownInfo();
                fileInfo.setLoginUserId(userId);
                fileInfo.setFileId(info.getId());
                fileInfo.setMediaId(info.getResourceId());
                fileInfo.setTitleName(info.getTitleName());
                fileInfo.setCoverUrl(info.getCoverurl());
                fileInfo.setDownloadUrl(info.getDownloadUrl());
            }
            if (info.getFile() != null) {
                fileInfo.setFilePath(info.getFile().getAbsolutePath());
            }
            // The broadcast intent carries only the action, with no extras.
            Intent broadcast = new Intent(info.getAction());
            DownloadTask task = new DownloadTask(this, fileInfo, broadcast);
            tasks.put(info.getId(), task);
            executor.startDownload(task);
        }
    }
}

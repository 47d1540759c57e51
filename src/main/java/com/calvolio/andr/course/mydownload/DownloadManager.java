/*
 * Collects download tasks in one shared static list and hands them to MyDownloadService in a
 * batch. Callers chain enqueue or enqueueTask, which skip an entry already in the list, and then
 * call startDownloadService, which sends the whole list as an Intent extra and empties it. The
 * single instance is created lazily with double-checked locking.
 */
package com.calvolio.andr.course.mydownload;

import android.content.Context;
import android.content.Intent;

import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.course.mydownload.model.DownloadInfo;
import com.calvolio.andr.course.mydownload.service.MyDownloadService;

import java.util.ArrayList;

public class DownloadManager {
    //线程安全的单例模式
    private volatile static DownloadManager instance;

    private static ArrayList<DownloadInfo> pendingTasks = new ArrayList<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public synchronized void startDownloadService(Context context) {
        if (pendingTasks.isEmpty()) {
            WDL.w("没有下载任务可供执行");
            return;
        }
        Intent intent = new Intent(context, MyDownloadService.class);
        intent.putExtra("extra_service_intent", pendingTasks);
        context.startService(intent);
        // Emptied after the service is started so that tasks already sent are not sent again with
        // the next batch.
        pendingTasks.clear();
    }

    public DownloadManager enqueue(DownloadInfo downloadInfo) {
        if (!pendingTasks.contains(downloadInfo)) {
            pendingTasks.add(downloadInfo);
        }
        return this;
    }

    public DownloadManager enqueueTask(DownloadInfo downloadInfo) {
        if (!pendingTasks.contains(downloadInfo)) {
            pendingTasks.add(downloadInfo);
        }
        return this;
    }
}

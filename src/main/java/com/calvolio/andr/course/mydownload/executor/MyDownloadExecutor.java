/*
 * Queues download tasks on a thread pool, but only when their status allows it. startDownload
 * checks the task's status and sets a new one. It then swaps in a fresh broadcast intent carrying
 * a DownloadInfo built from the task's file record, and hands the task to the pool.
 */
package com.calvolio.andr.course.mydownload.executor;

import android.content.Intent;

import com.calvolio.andr.course.mydownload.model.DownloadInfo;
import com.calvolio.andr.corelib.entity.db.GDFileDownInfo;
import com.calvolio.andr.corelib.utils.WDL;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor分发
 */
public class MyDownloadExecutor extends ThreadPoolExecutor {

    /**
     * Passes every argument straight to ThreadPoolExecutor, so the caller picks pool size, idle
     * timeout and queue.
     */
    public MyDownloadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * 开始任务
     */
    public void startDownload(DownloadTask task) {
        int downloadStatus = task.getStatus();
        // Only status 45 or 47 is accepted; any other value is logged and the task never runs.
        if (downloadStatus == 45 || downloadStatus == 47) {//检查下载状态
            task.setStatus(42);

            // The new intent keeps only the old intent's action, so earlier extras are not carried
            // over.
            Intent intent = new Intent();
            intent.setAction(task.getIntent().getAction());
            intent.putExtra("extra_bradcast_intent", toTaskInfo(task.getFileInfo()));
            task.setIntent(intent);
            WDL.e("MyDownloadExecutor", "MyDownloadExecutor-------send");
            this.execute(task);//将任务加入的执行队列
        } else {
            WDL.w("MyDownloadExecutor", "文件状态不正确, 不进行下载 FileInfo=" + task.getFileInfo());
        }
    }

    private DownloadInfo toTaskInfo(GDFileDownInfo fileInfo) {
        DownloadInfo downloadInfo = new DownloadInfo();
        // Both the id and the resource id take the file id.
        downloadInfo.setId(fileInfo.getFileId());
        downloadInfo.setResourceId(fileInfo.getFileId());
        downloadInfo.setDownloadLocation(fileInfo.getDownloadLocation());
        downloadInfo.setDownloadUrl(fileInfo.getDownloadUrl());
        downloadInfo.setDownloadStatus(fileInfo.getDownloadStatus());
        downloadInfo.setCoverurl(fileInfo.getCoverUrl());
        downloadInfo.setTitleName(fileInfo.getTitleName());
        downloadInfo.setFilePath(fileInfo.getFilePath());
        downloadInfo.setSize(fileInfo.getSize());

        return downloadInfo;
    }

}

/*
 * Records crashes to disk before the process goes on to its previous handler. getInstance gives
 * the one shared handler. init stores the context and folder and installs it as the default
 * handler, remembering the one it replaces, and initUserInfo tags later logs with the user. On a
 * crash, saveCrashInfo writes a report of time, user fields, device model, SDK level, app version,
 * thread name and stack trace to a new file, and then the previous handler gets the same
 * exception.
 */
package com.calvolio.andr.corelib.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志
 * Writes every uncaught exception, with the device, app version and logged-in user, to a
 * "crash_<time>_id_<uid>.log" file in the crash folder (uploaded later by
 * WDCommonUtil.postMutiLogs), then hands it on to the handler that was installed before.
 */
public class WDUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static WDUncaughtExceptionHandler instance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private String mCrashPath;
    private String mUid;
    private String mUnm;
    private String mUacc;

    private WDUncaughtExceptionHandler() {
    }

    public static synchronized WDUncaughtExceptionHandler getInstance() {
        if (instance == null) {
            instance = new WDUncaughtExceptionHandler();
        }
        return instance;
    }

    public void init(Context context, String crashPath) {
        mContext = context;
        mCrashPath = crashPath;
        // Guards against repeated init calls. Without this check, a second call would store this
        // handler as its own predecessor, and uncaughtException would call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void initUserInfo(String uid, String unm, String uacc) {
        mUid = uid;
        mUnm = unm;
        mUacc = uacc;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        // With no previous handler, nothing more happens after the log is written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        // Before init, or with a null folder, nothing is written, but the previous handler still
        // runs.
        if (mCrashPath == null) {
            return;
        }
        // One timestamp serves both the report and the file name, so the two always match. Two
        // crashes in the same second with the same uid get the same name, and the later file
        // replaces the earlier one.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(time).append('\n');
        sb.append("uid=").append(mUid).append('\n');
        sb.append("unm=").append(mUnm).append('\n');
        sb.append("uacc=").append(mUacc).append('\n');
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        try {
            // A failed version lookup, including one caused by a missing context, is caught so
            // that the stack trace is still written.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append('\n');
            sb.append("versionCode=").append(pi.versionCode).append('\n');
        } catch (Exception e) {
            // no package info: the log goes without the version
        }
        sb.append("thread=").append(thread.getName()).append('\n');
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        sb.append(writer);

        File dir = new File(mCrashPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Without a uid the _id_ part is dropped, giving crash_<time>.log.
        String name = "crash_" + time + (mUid == null ? "" : "_id_" + mUid) + ".log";
        try {
            FileWriter fw = new FileWriter(new File(dir, name));
            fw.write(sb.toString());
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
